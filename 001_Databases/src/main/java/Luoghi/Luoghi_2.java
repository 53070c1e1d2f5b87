/*
 * Splits place strings such as "Roma (RM)" into the name before the first parenthesis and the code
 * inside it. It also lazily builds a shared list of street-type prefixes, ordered longest first.
 */
package Luoghi;

import MivoTro.Arrays;
import MivoTro.Strings;

import java.util.Comparator;

public class Luoghi_2 {
	public static String GetComune(String s) {
		int startProv = 0, endProv = 0;

		// The search looks for "(" and then for the next ")" after it. A string missing either
		// mark keeps all its text as the name. Assuming 1-based positions, as Left(s, startProv-1)
		// implies, "Roma (RM)" has "(" at 6, so Left takes 5 characters and Trim leaves "Roma".
		startProv = Strings.InStr(s, "(");
		if (startProv > 0)
			endProv = Strings.InStr(startProv, s, ")");

		if (startProv > 0 && endProv > startProv)
			return Strings.Trim(Strings.Left(s, startProv-1));
		else
			return Strings.Trim(s);
	}

	public static String GetProvincia(String s) {
		int startProv = 0, endProv = 0;

		startProv = Strings.InStr(s, "(");
		if (startProv > 0)
			endProv = Strings.InStr(startProv, s, ")");

		if (startProv > 0 && endProv > startProv)
			return Strings.Trim(Strings.Mid(s, startProv+1, endProv-startProv-1));
		else
			return Strings.vbNullString;
	}

	private static String _toponimiSupportati[] = null;
	public static String[] GetToponimiSupportati() {
		// The array is built and sorted on the first call only. Callers receive the cached array
		// itself, so any change they make shows up in later calls.
		if (_toponimiSupportati == null) {
			_toponimiSupportati = new String[]{
				"Via", "Zona Industriale", "Parco", "Rione", "Largo", "L.go", "Viale",
				"V.le", "Corso", "C.so", "Vicolo", "V.lo", "Strada provinciale", "SP",
				"Strada Statale", "SS", "Piazza", "P.zza", "C.da", "Cda", "Contrada",
				"Piazzale", "P.tta", "Piazzetta", "Str. vic.le", "Str. vicinale",
				"Loc.", "Localit\u00e0", "Vico", "Largo", "Vicolo"
			};
			// ordina dal toponimo più lungo al più corto
			Arrays.Sort(_toponimiSupportati, 0, _toponimiSupportati.length, new CTopComparer());
		}
		return _toponimiSupportati;
	}
	
	private static class CTopComparer implements Comparator {
		public CTopComparer() {
			super();
		}
		public int compare(Object a, Object b) {
			int al = Strings.Len((String)a);
			int bl = Strings.Len((String)b);
			// Returns b's length minus a's, so the longer string sorts first: "Viale" (5) against
			// "Via" (3) gives -2.
			return bl-al;
		}
	}
}

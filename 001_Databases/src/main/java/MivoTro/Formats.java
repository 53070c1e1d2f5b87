package MivoTro;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class Formats {
	
	/**
	 * Private, so the class is used only through its static members.
	 */
	private Formats() { }
	
	/**
	 * Orders the phone prefix list. Entries with a non-zero zona come before those with zona 0.
	 * Within each group longer prefixes come first, and entries with the same group and length
	 * compare as 0.
	 */
	private static class _prefixComparer implements Comparator<CPhonePrefix> {

		@Override
		public int compare(CPhonePrefix a, CPhonePrefix b) { 
			if (a.zona != 0 && b.zona == 0) return -1;
			else if (a.zona == 0 && b.zona != 0) return 1;
			// Subtracting b's length from a's gives descending length: comparing "+5993" with
			// "+39" gives 3 - 5 = -2, so "+5993" sorts first.
			return b.per.length() - a.per.length();
		}
		
	}
	
	/**
	 * Picks the largest unit the value reaches and divides with integer division, which drops the
	 * fraction. For example, 5,000,000 is at least MB (1,048,576) but below GB, and 5000000 /
	 * 1048576 = 4, giving "4 MB". Negative values fall into the bytes branch.
	 */
	public static String FormatBytes(long value) {
		String ret;
		if (value < Formats.KB)
			ret = FormatInteger(value) + " bytes";
		else if (value < Formats.MB)
			ret = FormatInteger(value / Formats.KB) + " KB";
		else if (value < Formats.GB)
			ret = FormatInteger(value / Formats.MB) + " MB";
		else
			ret = FormatInteger(value / Formats.GB) + " GB";
		return ret;
	}
	
	/**
	 * Dates go through Calendar.Format, numbers through a DecimalFormat pattern such as "#,##0.00",
	 * anything else comes back as text.
	 */
	public static String Format(Object value, String formatString) {
		if (value instanceof DateTime) return Calendar.Format((DateTime) value, formatString);
		if (value instanceof Number) return new DecimalFormat(formatString).format(ToDouble(value));
		return ToString(value);
	}

	/**
	 * Strips every space and uppercases, so it returns the same string as FormatPartitaIVA.
	 */
	public static String ParsePartitaIVA(String value) {
		return Strings.UCase(Strings.Replace(value, " ", ""));
	}

	public static String FormatPartitaIVA(String value) {
		return Strings.UCase(Strings.Replace(value, " ", ""));
	}
	
	/**
	 * Null gives an empty string; any other value gives its short time text.
	 */
	public static String FormatUserTime(DateTime value) {
		if (Formats.IsNullOrNothing(value)) return "";
		return value.ToShortTimeString();
	}
	
	/**
	 * Compares only the date part with Calendar.ToDay() first and then Calendar.YesterDay(). A
	 * match gives "Oggi alle" or "Ieri alle" plus the short time; any other date gives the short
	 * date and the short time.
	 */
	public static String FormatUserDateTimeOggi(DateTime value) {
		if (Formats.IsNullOrNothing(value)) return "";
		if (Calendar.Compare(Calendar.GetDatePart(value), Calendar.ToDay()) == 0) 
			return "Oggi alle " + value.ToShortTimeString();
		if (Calendar.Compare(Calendar.GetDatePart(value), Calendar.YesterDay()) == 0)
			return "Ieri alle " + value.ToShortTimeString();
		return value.ToShortDateString() + " " + value.ToShortTimeString();
	}
	
	/**
	 * True only for a Java null. A non-null object, including an empty string, gives false, so
	 * each Parse method checks for blank text itself.
	 */
	public static boolean IsNullOrNothing(Object value) {
		if (value == null) return true;
		return false;
	}
	
	/**
	 * Accepts a String, a java.util.Date or a DateTime. Null and blank text give null.
	 */
	public static DateTime ParseDate(Object value) {
		if (Formats.IsNullOrNothing(value)) return null;
		if (value instanceof String) {
			String dateStr = Strings.Trim((String) value);
			DateTime ret = null;
			if (dateStr.equals("")) return null;
			// Dots become colons, so a time written 10.30 parses as 10:30. A date written with
			// dots, such as 01.02.2023, then fits no pattern and comes back null.
			dateStr = Strings.Replace(dateStr, ".", ":");
			// Patterns are tried in this order and the first that parses wins, so the forms with a
			// time come first ("yy" also reads a four-digit year as it is). A failed attempt is
			// swallowed and ret stays null, so input that fits no pattern returns null.
			String[] formats = {
					"dd/MM/yy HH:mm:ss", 
					"dd/MM/yy HH:mm",
					"dd/MM/yy",
					"dd/MM/yyyy HH:mm:ss",
					"dd/MM/yyyy HH:mm",
					"dd/MM/yyyy",
			};
			for (int i = 0; i < formats.length; i++) {
				// Each pattern gets a new SimpleDateFormat, which is lenient by default, so
				// 32/01/23 rolls over to 1 February. parse reads from the start of the text, and a
				// pattern whose time part the text lacks throws, which moves the loop to the next
				// pattern.
				SimpleDateFormat formatter = new SimpleDateFormat(formats[i]);
				try {
					ret = new DateTime(formatter.parse(dateStr));
					break;
				} catch (Exception e) { }
			}
			return ret;
		}
		else if (value instanceof java.util.Date) {
			// Wraps a java.util.Date in a DateTime; any exception from that constructor gives
			// null.
			try { return new DateTime((java.util.Date) value); } catch (Exception e) { return null; }
		}
		else {
			// Any other non-String must already be a DateTime; other types throw ClassCastException.
			return (DateTime) value;
		}		
	}

	/**
	 * Reads month/day/year text. For example, "12/31/2020" splits into "12", "31" and "2020", and
	 * Calendar.MakeDate gets 2020, 12, 31. Indexing s[2] needs at least three parts, and a
	 * non-numeric part makes Integer.parseInt throw NumberFormatException.
	 */
	public static DateTime ParseUSADate(Object value) {
		if (Formats.IsNullOrNothing(value)) return null;
		String strValue = Strings.Trim(value.toString());
		if (strValue.equals("")) return null;
		String[] s = Strings.Split(strValue, "/");
		return Calendar.MakeDate(Integer.parseInt(s[2]), Integer.parseInt(s[0]), Integer.parseInt(s[1]));
	}

	public static DateTime ToDate(Object value) {
		return ToDate(value, null);
	}
	
	/**
	 * The default replaces only a null result, which comes from null, blank or unparseable text or
	 * a failed Date conversion. Any other value type still throws ClassCastException from
	 * ParseDate.
	 */
	public static DateTime ToDate(Object value, DateTime defaultValue) {
		DateTime ret = ParseDate(value);
		if (ret != null)
			return ret;
		else
			return defaultValue;
			
	}
	public static String FormatValuta(Object value) {
		if (Formats.IsNullOrNothing(value)) return "";
		return Formats.FormatNumber(value, 2);
	}
	
	/**
	 * Follows the same steps as FormatValuta: two decimals with grouping.
	 */
	public static String FormatValuta0(Object value) {
		if (Formats.IsNullOrNothing(value)) return "";
		return Formats.FormatNumber(value, 2);
	}
	
	/**
	 * Trims String input and normalises it through ToDecimalPoint; widens Number input with
	 * doubleValue. Null and blank text give null.
	 */
	public static Double ParseDouble(Object value) {
		if (Formats.IsNullOrNothing(value)) return null;
		if (value instanceof String) {
			String tValue = Strings.Trim((String) value);
			if (tValue.equals("")) return null;
			// With a decimal comma ("1.234,5") dots group thousands; without one, a single dot is the
			// decimal point ("2.0"). Double.parseDouble throws NumberFormatException on text it
			// cannot read.
			return Double.parseDouble(ToDecimalPoint(tValue));
		}
		else if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		else {
			// Any type other than String or Number ends here and throws ClassCastException.
			return (Double) value;
		}
	}
	
	/**
	 * Read exactly as ParseDouble reads it; the value is not divided by 100, so "12,5" gives 12.5.
	 */
	public static Double ParsePercentage(Object value) {
		return ParseDouble(value);
	}
	
	public static Double ParseValuta(Object value) {
		return ParseDouble(value);
	}

	public static double ToValuta(Object value) {
		return ToValuta(value, 0.0);
	}
	
	/**
	 * defValue replaces only the null that ParseValuta returns for null or blank input. Unreadable
	 * text still throws NumberFormatException.
	 */
	public static double ToValuta(Object value, double defValue) {
		Double ret = ParseValuta(value);
		if (ret != null)
			return ret;
		else
			return defValue;
	}
	
	public static String FormatFloat(Object value) {
		return Formats.FormatFloat(value, 2);
	}
	
	/**
	 * Null gives an empty string; other values are formatted with numDecimals places and grouping.
	 */
	public static String FormatFloat(Object value, int numDecimals) {
		if (Formats.IsNullOrNothing(value)) return "";
		return Formats.FormatNumber(value, numDecimals);
	}
	
	public static Integer ParseInteger(Object value) {
		if (Formats.IsNullOrNothing(value)) return null;
		if (value instanceof String) {
			String tValue = Strings.Trim((String) value);
			if (tValue.equals("")) return null;
			// Every dot is treated as a thousands separator and removed, so "1.234" gives 1234,
			// whereas ParseDouble reads it as 1.234. A comma makes Long.parseLong throw
			// NumberFormatException.
			tValue = Strings.Replace(tValue, ".", "");
			Long ret = Long.parseLong(tValue);
			// values above the int range wrap around as unsigned 32-bit
			if (ret > 2147483648L) ret = ret - (1L << 32); 
			// For example, "4294967295" is above 2147483648; subtracting 2^32 gives -1, and
			// intValue returns -1.
			return ret.intValue();
		}
		else if (value instanceof Number) {
			// intValue narrows Number input, so 3.9 becomes 3 and a long keeps only its low 32
			// bits.
			return ((Number) value).intValue();
		}
		// Other types are read from their toString with a grouping pattern. A parse failure is
		// swallowed and null is returned.
		DecimalFormat parser = new DecimalFormat("#,###,###,##0");
		try {
			return parser.parse(value.toString()).intValue();
		} catch (Exception ex) { }
		return null;
	}
	
	/**
	 * Takes the same steps as ParseInteger without the 32-bit wrap. Text beyond the long range
	 * throws NumberFormatException.
	 */
	public static Long ParseLong(Object value) {
		if (Formats.IsNullOrNothing(value)) return null;
		if (value instanceof String) {
			String tValue = Strings.Trim((String) value);
			if (tValue.equals("")) return null;
			tValue = Strings.Replace(tValue, ".", "");
			return Long.parseLong(tValue);
		}
		else if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		DecimalFormat parser = new DecimalFormat("#,###,###,##0");
		try {
			// DecimalFormat.parse returns a Long, or a Double for fractional or too-large values.
			// A Double fails the cast, the exception is swallowed, and null comes back.
			return (Long) parser.parse(value.toString());
		} catch (Exception ex) { }
		return null;
	}
	
	/**
	 * Null and blank text give null, a Boolean is returned as it is, and any other type is read
	 * through toString.
	 */
	public static Boolean ParseBool(Object value) {
		if (Formats.IsNullOrNothing(value)) return null;
		if (value instanceof Boolean)
			return (Boolean) value;
		String tmp = Strings.Trim(value.toString());
		if (tmp.equals(""))
			return null;
		// A number is true when not zero, as in VB, so "1" gives true. Otherwise Boolean.valueOf
		// yields true only for "true" in any letter case, and other text such as "yes" gives false.
		if (tmp.matches("[-+]?[0-9.,]*[0-9][0-9.,]*")) return ParseDouble(tmp) != 0;
		return Boolean.valueOf(tmp);
	}
	
	/**
	 * Null gives an empty string; otherwise the object's own toString is used.
	 */
	public static String ToString(Object value) {
		if (Formats.IsNullOrNothing(value)) return "";
		return value.toString();
	}
	
	public static double ToDouble(Object value) {
		return ToDouble(value, 0.0);
	}
	
	/**
	 * Follows the same default rule as ToValuta: only null or blank input yields defValue, and
	 * unreadable text throws.
	 */
	public static double ToDouble(Object value, double defValue) {
		Double ret = ParseDouble(value);
		if (ret != null)
			return ret;
		else
			return defValue;
	}

	/**
	 * Null gives an empty string; otherwise the short date text.
	 */
	public static String FormatUserDate(DateTime value) {
		if (IsNullOrNothing(value)) return "";
		return value.ToShortDateString();
	}
	
	/**
	 * Null gives an empty string; otherwise the short date and short time joined by one space.
	 */
	public static String FormatUserDateTime(DateTime value) {
		if (IsNullOrNothing(value)) return "";
		return value.ToShortDateString() + " " + value.ToShortTimeString();
	}

	/**
	 * Removes spaces and lets the first character decide. A leading digit means the numeric form,
	 * handled by FormatPartitaIVA. Otherwise the text is cut at positions 1, 4, 7, 12 and 16 into
	 * groups of 3, 3, 5, 4 and 1, so "ABCDEF12G34H567I" becomes "ABC DEF 12G34 H567 I".
	 */
	public static String FormatCodiceFiscale(String value) {
		String ret = Strings.Replace(value, " ", "");
		if (ret.equals("")) return "";
		char ch = ret.charAt(0);
		if (Character.isDigit(ch)) 
			return FormatPartitaIVA(ret);
		else {
			return Strings.Trim(Strings.Mid(ret, 1, 3) + " " + Strings.Mid(ret, 4, 3) + " " + 
					Strings.Mid(ret, 7, 5) + " " + Strings.Mid(ret, 12, 4) + " " +
					Strings.Mid(ret, 16, 1));
		}
	}
	
	/**
	 * Uses no decimals, with grouping and a leading zero and without parentheses.
	 */
	public static String FormatNumber(Object num) {
		return FormatNumber(num, 0, true, false, true);
	}
	
	public static String FormatNumber(Object num, int decimalNum) {
		return FormatNumber(num, decimalNum, true, false, true);
	}
	
	public static String FormatNumber(Object num, int decimalNum, boolean bolLeadingZero, boolean bolParens, boolean bolCommas) {
		// Input goes through ParseDouble, so text follows its rules: "1.234,5" is 1234.5, and null
		// becomes 0.
		double value = ToDouble(num);
		String strFormat;
		// With bolCommas the pattern groups every three digits; "##0" shows no separators.
		if (bolCommas) 
			strFormat = "#,###,###,##0";
		else
			strFormat = "##0";
		// Without the leading zero 0.5 gives ",5".
		if (!bolLeadingZero)
			strFormat = Strings.Left(strFormat, Strings.Len(strFormat) - 1) + "#";
		// A decimalNum of 0 or below adds no fraction part, so the value is rounded to a whole
		// number with DecimalFormat's default HALF_EVEN mode: 2.5 gives "2" and 3.5 gives "4".
		if (decimalNum > 0)
			strFormat = strFormat + "." + Strings.NChars(decimalNum, "0");
		// Negative numbers in parentheses: -1.5 gives "(1,5)".
		if (bolParens)
			strFormat = strFormat + ";(" + strFormat + ")";
		DecimalFormat formatter = new DecimalFormat(strFormat);
		return formatter.format(value);
	}
	
	/**
	 * Null gives an empty string; anything else is rounded to a whole number with grouping,
	 * half-even as in FormatNumber.
	 */
	public static String FormatInteger(Object value) {
		if (Formats.IsNullOrNothing(value)) return "";
		return Formats.FormatNumber(value, 0);
	}
	
	public static String FormatPercentage(Object value) {
		return FormatPercentage(value, 3);
	}
	
	/**
	 * Formats the value as given, without scaling by 100 and without a percent sign. For example,
	 * 12.5 with the default 3 decimals shows 12 and 500 around the locale's decimal separator.
	 */
	public static String FormatPercentage(Object value, int n) {
		if (Formats.IsNullOrNothing(value)) return "";
		return Formats.FormatNumber(value, n, true, false, true);
	}
	
	/**
	 * Uppercases the text, then keeps only letters A to Z and digits. Spaces, dashes and accented
	 * letters are dropped, so "abc-12 3" gives "ABC123".
	 */
	public static String ParseCodiceFiscale(String value) {
		String validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		String ret = "";
		value = Strings.UCase(value);
		// Walks positions 1 to Len, the way Mid takes them; an InStr result above 0 means the
		// character is in validChars.
		for (int i = 1; i <= Strings.Len(value); i++) {
			String ch = Strings.Mid(value, i, 1);
			if (Strings.InStr(validChars, ch) > 0)
				ret += ch;
		}
		return ret;
	}
	
	public static boolean ToBool(Object value) {
		return ToBool(value, false);
	}
	
	/**
	 * defValue is used only for null or blank input. Text that is neither numeric nor "true" gives
	 * false, not defValue.
	 */
	public static boolean ToBool(Object value, boolean defValue) {
		Boolean ret = ParseBool(value);
		return (ret != null) ? ret : defValue;
	}
	
	public static boolean ToBoolean(Object value) { return ToBool(value); }
	public static boolean ToBoolean(Object value, boolean defValue) { 
			return ToBool(value, defValue); 
	}

	public static int ToInteger(Object value) {
		return ToInteger(value, 0);
	}
	
	/**
	 * defValue covers null, blank text and types ParseInteger cannot read. Text with a comma or
	 * letters throws NumberFormatException instead.
	 */
	public static int ToInteger(Object value, int defValue) {
		Integer ret = ParseInteger(value);
		return (ret != null) ? ret : defValue;
	}
	
	public static long ToLong(Object value) {
		return ToLong(value, 0);
	}
	
	/**
	 * Follows the same default rule as ToInteger, through ParseLong.
	 */
	public static long ToLong(Object value, long defValue) {
		Long ret = ParseLong(value);
		return (ret != null) ? ret : defValue;
	}

	/**
	 * One entry of the phone prefix list. per is the text matched against the start of a number,
	 * destinazione is its label, and zona sets the sorting group: _AddPrefix entries use 0 and
	 * international codes use their first digit. The constructor trims every string.
	 */
	public static class CPhonePrefix {
		public String destinazione;
		public String per;
		public String da;
		public int zona;

		/**
		 * Delegates with an empty da and zona 0.
		 */
		public CPhonePrefix(String destinazione, String per) {
			this(destinazione, per, "", 0);
		}
		
		/**
		 * Delegates with zona 0.
		 */
		public CPhonePrefix(String destinazione, String per, String da) {
			this(destinazione, per, da, 0);
		}
		
		public CPhonePrefix(String destinazione, String per, String da, int zona) {
			this.destinazione = Strings.Trim(destinazione);
			this.per = Strings.Trim(per);
			this.da = Strings.Trim(da);
			this.zona = zona;
		}
		
	}
	
	/**
	 * Binary multiples: KB is 1,024, MB is 1,048,576 and GB is 1,073,741,824 bytes.
	 */
	private static final long KB = 1024;
	private static final long MB = 1024 * KB;
	private static final long GB = 1024 * MB;
	
	/**
	 * Null until the first FormatPhoneNumber call builds and sorts it; every later call reuses the
	 * same list.
	 */
	private static CCollection<CPhonePrefix> _phonePrefixes = null;
	public static final String _defaultPhoneNumberFormat = "ITA";
	/**
	 * The only characters ParsePhoneNumber keeps.
	 */
	public static final String _validPhoneNumberChars = "+0123456789";
	
	private static void _AddPrefixInt(int zona, String nazione, String per) {
		_AddPrefixInt(zona, nazione, per, "");
	}
	
	/**
	 * Adds an entry with a non-zero zona, which the comparator places ahead of all zona 0 entries.
	 */
	private static void _AddPrefixInt(int zona, String nazione, String per, String da) {
		_phonePrefixes.Add(new CPhonePrefix(nazione, per, da, zona));
	}
	
	private static void _AddPrefix(String destinazione, String per) {
		_AddPrefix(destinazione, per, "");
	}
	
	/**
	 * Adds an entry with zona 0.
	 */
	private static void _AddPrefix(String destinazione, String per, String da) {
		_phonePrefixes.Add(new CPhonePrefix(destinazione, per, da));
	}
	
	/**
	 * Builds the list in three runs: international codes with zona equal to the code's first
	 * digit, national codes beginning with 0, and three-digit mobile prefixes. The last two runs
	 * both use zona 0.
	 */
	private static void _InitPhonePrefixes() {
		_phonePrefixes = new CCollection<>();
		// The same per can appear under several labels, as "+1" does here; FormatPhoneNumber reads
		// only per.
		_AddPrefixInt(1, "Stati Uniti d'America", "+1");
		_AddPrefixInt(1, "Canada", "+1");
		_AddPrefixInt(2, "Egitto", "+20");
		_AddPrefixInt(2, "riservato al Marocco", "+210");
		_AddPrefixInt(2, "Sudan del Sud", "+211");
		_AddPrefixInt(2, "Marocco", "+212");
		_AddPrefixInt(2, "Algeria", "+213");
		_AddPrefixInt(2, "riservato all'Algeria", "+214");
		_AddPrefixInt(2, "riservato all'Algeria", "+215");
		_AddPrefixInt(2, "Tunisia", "+216");
		_AddPrefixInt(2, "riservato allaTunisia", "+217");
		_AddPrefixInt(2, "Libia", "+218");
		_AddPrefixInt(2, "riservato alla Libia", "+219");
		_AddPrefixInt(2, "Gambia", "+220");
		_AddPrefixInt(2, "Senegal", "+221");
		_AddPrefixInt(2, "Mauritania", "+222");
		_AddPrefixInt(2, "Mali", "+223");
		_AddPrefixInt(2, "Guinea", "+224");
		_AddPrefixInt(2, "Costa d'Avorio", "+225");
		_AddPrefixInt(2, "Burkina Faso", "+226");
		_AddPrefixInt(2, "Niger", "+227");
		_AddPrefixInt(2, "Togo", "+228");
		_AddPrefixInt(2, "Benin", "+229");
		_AddPrefixInt(2, "Mauritius", "+230");
		_AddPrefixInt(2, "Liberia", "+231");
		_AddPrefixInt(2, "Sierra Leone", "+232");
		_AddPrefixInt(2, "Ghana", "+233");
		_AddPrefixInt(2, "Nigeria", "+234");
		_AddPrefixInt(2, "Ciad", "+235");
		_AddPrefixInt(2, "Repubblica Centrafricana", "+236");
		_AddPrefixInt(2, "Camerun", "+237");
		_AddPrefixInt(2, "Capo Verde", "+238");
		_AddPrefixInt(2, "Sao Tome e Principe", "+239");
		_AddPrefixInt(2, "Guinea Equatoriale", "+240");
		_AddPrefixInt(2, "Gabon", "+241");
		_AddPrefixInt(2, "Repubblica del Congo (Brazzaville)", "+242");
		_AddPrefixInt(2, "Repubblica Democratica del Congo (Kinshasa, precedentemente detta Zaire)", "+243");
		_AddPrefixInt(2, "Angola", "+244");
		_AddPrefixInt(2, "Angola", "+244");
		_AddPrefixInt(2, "Guinea-Bissau", "+245");
		_AddPrefixInt(2, "Diego Garcia", "+246");
		_AddPrefixInt(2, "Isola Ascensione", "+247");
		_AddPrefixInt(2, "Seychelles", "+248");
		_AddPrefixInt(2, "Sudan", "+249");
		_AddPrefixInt(2, "Ruanda", "+250");
		_AddPrefixInt(2, "Etiopia", "+251");
		_AddPrefixInt(2, "Somalia", "+252");
		_AddPrefixInt(2, "Gibuti", "+253");
		_AddPrefixInt(2, "Kenia", "+254");
		_AddPrefixInt(2, "Tanzania", "+255");
		_AddPrefixInt(2, "Uganda", "+256");
		_AddPrefixInt(2, "Burundi", "+257");
		_AddPrefixInt(2, "Mozambico", "+258");
		_AddPrefixInt(2, "Zanzibar – mai implementato (vedi +255 Tanzania)", "+259");
		_AddPrefixInt(2, "Zambia", "+260");
		_AddPrefixInt(2, "Madagascar", "+261");
		_AddPrefixInt(2, "Riunione", "+262");
		_AddPrefixInt(2, "Zimbabwe", "+263");
		_AddPrefixInt(2, "Namibia", "+264");
		_AddPrefixInt(2, "Malawi", "+265");
		_AddPrefixInt(2, "Lesotho", "+266");
		_AddPrefixInt(2, "Botswana", "+267");
		_AddPrefixInt(2, "Swaziland", "+268");
		_AddPrefixInt(2, "Comore e Mayotte", "+269");
		_AddPrefixInt(2, "Sudafrica", "+27");
		_AddPrefixInt(2, "Sant'Elena", "+290");
		_AddPrefixInt(2, "Eritrea", "+291");
		_AddPrefixInt(2, "dismesso (era assegnato a San Marino, che ora usa +378)", "+295");
		_AddPrefixInt(2, "Aruba", "+297");
		_AddPrefixInt(2, "Isole Fær Øer", "+298");
		_AddPrefixInt(2, "Groenlandia", "+299");
		_AddPrefixInt(3, "Grecia", "+30");
		_AddPrefixInt(3, "Paesi Bassi", "+31");
		_AddPrefixInt(3, "Belgio", "+32");
		_AddPrefixInt(3, "Francia", "+33");
		_AddPrefixInt(3, "Spagna", "+34");
		_AddPrefixInt(3, "Gibilterra", "+350");
		_AddPrefixInt(3, "Portogallo", "+351");
		_AddPrefixInt(3, "Lussemburgo", "+352");
		_AddPrefixInt(3, "Irlanda", "+353");
		_AddPrefixInt(3, "Islanda", "+354");
		_AddPrefixInt(3, "Albania", "+355");
		_AddPrefixInt(3, "Malta", "+356");
		_AddPrefixInt(3, "Cipro", "+357");
		_AddPrefixInt(3, "Finlandia", "+358");
		_AddPrefixInt(3, "Bulgaria", "+359");
		_AddPrefixInt(3, "Ungheria", "+36");
		_AddPrefixInt(3, "era usato dalla Repubblica Democratica Tedesca. In tali regioni si usa adesso il codice +49 della Germania riunificata", "+37");
		_AddPrefixInt(3, "Lituania", "+370");
		_AddPrefixInt(3, "Lettonia", "+371");
		_AddPrefixInt(3, "Estonia", "+372");
		_AddPrefixInt(3, "Moldavia", "+373");
		_AddPrefixInt(3, "Armenia", "+374");
		_AddPrefixInt(3, "Bielorussia", "+375");
		_AddPrefixInt(3, "Andorra", "+376");
		_AddPrefixInt(3, "Principato di Monaco", "+377");
		_AddPrefixInt(3, "San Marino", "+378");
		_AddPrefixInt(3, "assegnato a Città del Vaticano, ma non attivato (usa +39 06 = Roma)", "+379");
		_AddPrefixInt(3, "era usato dalla Jugoslavia", "+38");
		_AddPrefixInt(3, "Ucraina", "+380");
		_AddPrefixInt(3, "Serbia", "+381");
		_AddPrefixInt(3, "Montenegro", "+382");
		_AddPrefixInt(3, "Croazia", "+385");
		_AddPrefixInt(3, "Slovenia", "+386");
		_AddPrefixInt(3, "Bosnia ed Erzegovina", "+387");
		_AddPrefixInt(3, "Spazio di numerazione telefonica europeo – Servizi Europei", "+388");
		_AddPrefixInt(3, "Macedonia (F.Y.R.O.M.)", "+389");
		_AddPrefixInt(3, "Italia", "+39");
		_AddPrefixInt(4, "Romania", "+40");
		_AddPrefixInt(4, "Svizzera", "+41");
		_AddPrefixInt(4, "era usato dalla Cecoslovacchia", "+42");
		_AddPrefixInt(4, "Repubblica Ceca", "+420");
		_AddPrefixInt(4, "Slovacchia", "+421");
		_AddPrefixInt(4, "Liechtenstein", "+423");
		_AddPrefixInt(4, "Austria", "+43");
		_AddPrefixInt(4, "Regno Unito", "+44");
		_AddPrefixInt(4, "Danimarca", "+45");
		_AddPrefixInt(4, "Svezia", "+46");
		_AddPrefixInt(4, "Norvegia", "+47");
		_AddPrefixInt(4, "Polonia", "+48");
		_AddPrefixInt(4, "Germania", "+49");
		_AddPrefixInt(5, "Isole Falkland", "+500");
		_AddPrefixInt(5, "Belize", "+501");
		_AddPrefixInt(5, "Guatemala", "+502");
		_AddPrefixInt(5, "El Salvador", "+503");
		_AddPrefixInt(5, "Honduras", "+504");
		_AddPrefixInt(5, "Nicaragua", "+505");
		_AddPrefixInt(5, "Costa Rica", "+506");
		_AddPrefixInt(5, "Panamá", "+507");
		_AddPrefixInt(5, "Saint Pierre e Miquelon", "+508");
		_AddPrefixInt(5, "Haiti", "+509");
		_AddPrefixInt(5, "Perù", "+51");
		_AddPrefixInt(5, "Messico", "+52");
		_AddPrefixInt(5, "Cuba", "+53");
		_AddPrefixInt(5, "Argentina", "+54");
		_AddPrefixInt(5, "Brasile", "+55");
		_AddPrefixInt(5, "Cile", "+56");
		_AddPrefixInt(5, "Colombia", "+57");
		_AddPrefixInt(5, "Venezuela", "+58");
		_AddPrefixInt(5, "Guadalupa", "+590");
		_AddPrefixInt(5, "Bolivia", "+591");
		_AddPrefixInt(5, "Guyana", "+592");
		_AddPrefixInt(5, "Ecuador", "+593");
		_AddPrefixInt(5, "Guyana Francese", "+594");
		_AddPrefixInt(5, "Paraguay", "+595");
		_AddPrefixInt(5, "Martinica", "+596");
		_AddPrefixInt(5, "Suriname", "+597");
		_AddPrefixInt(5, "Uruguay", "+598");
		_AddPrefixInt(5, "era usato dalle Antille Olandesi ora divise in", "+599");
		_AddPrefixInt(5, "Sint Eustatius", "+5993");
		_AddPrefixInt(5, "Saba", "+5994");
		_AddPrefixInt(5, "Sint Maarten", "+5995");
		_AddPrefixInt(5, "Bonaire", "+5997");
		_AddPrefixInt(5, "Curaçao", "+5999");
		_AddPrefixInt(6, "Malesia", "+60");
		_AddPrefixInt(6, "Australia", "+61");
		_AddPrefixInt(6, "Indonesia", "+62");
		_AddPrefixInt(6, "Filippine", "+63");
		_AddPrefixInt(6, "Nuova Zelanda", "+64");
		_AddPrefixInt(6, "Singapore", "+65");
		_AddPrefixInt(6, "Thailandia", "+66");
		_AddPrefixInt(6, "Timor Est – era assegnato alle Isole Marianne Settentrionali, che ora usano il prefisso +1", "+670");
		_AddPrefixInt(6, "era assegnato a Guam, che ora usa il prefisso +1", "+671");
		_AddPrefixInt(6, "Territori Australiani Esterni: Antartide, Isola del Natale, Isole Cocos e Isola Norfolk", "+672");
		_AddPrefixInt(6, "Brunei", "+673");
		_AddPrefixInt(6, "Nauru", "+674");
		_AddPrefixInt(6, "Papua Nuova Guinea", "+675");
		_AddPrefixInt(6, "Tonga", "+676");
		_AddPrefixInt(6, "Isole Salomone", "+677");
		_AddPrefixInt(6, "Vanuatu", "+678");
		_AddPrefixInt(6, "Figi", "+679");
		_AddPrefixInt(6, "Palau", "+680");
		_AddPrefixInt(6, "Wallis e Futuna", "+681");
		_AddPrefixInt(6, "Isole Cook", "+682");
		_AddPrefixInt(6, "Niue", "+683");
		_AddPrefixInt(6, "Samoa Americane", "+684");
		_AddPrefixInt(6, "Samoa", "+685");
		_AddPrefixInt(6, "Kiribati, Isola Gilbert", "+686");
		_AddPrefixInt(6, "Nuova Caledonia", "+687");
		_AddPrefixInt(6, "Tuvalu, Isole Ellice", "+688");
		_AddPrefixInt(6, "Polinesia Francese", "+689");
		_AddPrefixInt(6, "Tokelau", "+690");
		_AddPrefixInt(6, "Stati Federati di Micronesia", "+691");
		_AddPrefixInt(6, "Isole Marshall", "+692");
		_AddPrefixInt(7, "Russia, Kazakistan", "+7");
		_AddPrefixInt(8, "International Freephone", "+800");
		_AddPrefixInt(8, "riservato per Shared Cost Services", "+808");
		_AddPrefixInt(8, "Giappone", "+81");
		_AddPrefixInt(8, "Corea del Sud", "+82");
		_AddPrefixInt(8, "Vietnam", "+84");
		_AddPrefixInt(8, "Corea del Nord", "+850");
		_AddPrefixInt(8, "Hong Kong", "+852");
		_AddPrefixInt(8, "Macao", "+853");
		_AddPrefixInt(8, "Cambogia", "+855");
		_AddPrefixInt(8, "Laos", "+856");
		_AddPrefixInt(8, "Cina", "+86");
		_AddPrefixInt(8, "Servizio Inmarsat 'SNAC'", "+870");
		_AddPrefixInt(8, "riservato per il Servizio Mobile Marittimo", "+875");
		_AddPrefixInt(8, "riservato per il Servizio Mobile Marittimo", "+876");
		_AddPrefixInt(8, "riservato per il Servizio Mobile Marittimo", "+877");
		_AddPrefixInt(8, "Universal Personal Telecommunications services", "+878");
		_AddPrefixInt(8, "riservato per il Servizio Mobile Marittimo", "+879");
		_AddPrefixInt(8, "Bangladesh", "+880");
		_AddPrefixInt(8, "Mobile Satellite System", "+881");
		_AddPrefixInt(8, "International Networks", "+882");
		_AddPrefixInt(8, "Taiwan", "+886");
		_AddPrefixInt(9, "Turchia", "+90");
		_AddPrefixInt(9, "India", "+91");
		_AddPrefixInt(9, "Pakistan", "+92");
		_AddPrefixInt(9, "Afghanistan", "+93");
		_AddPrefixInt(9, "Sri Lanka", "+94");
		_AddPrefixInt(9, "Myanmar", "+95");
		_AddPrefixInt(9, "Maldive", "+960");
		_AddPrefixInt(9, "Libano", "+961");
		_AddPrefixInt(9, "Giordania", "+962");
		_AddPrefixInt(9, "Siria", "+963");
		_AddPrefixInt(9, "Iraq", "+964");
		_AddPrefixInt(9, "Kuwait", "+965");
		_AddPrefixInt(9, "Arabia Saudita", "+966");
		_AddPrefixInt(9, "Yemen", "+967");
		_AddPrefixInt(9, "Oman", "+968");
		_AddPrefixInt(9, "era usato dalla Repubblica Democratica dello Yemen, ora unificata con lo Yemen (+967)", "+969");
		_AddPrefixInt(9, "Palestina", "+970");
		_AddPrefixInt(9, "Emirati Arabi Uniti", "+971");
		_AddPrefixInt(9, "Israele", "+972");
		_AddPrefixInt(9, "Bahrain", "+973");
		_AddPrefixInt(9, "Qatar", "+974");
		_AddPrefixInt(9, "Bhutan", "+975");
		_AddPrefixInt(9, "Mongolia", "+976");
		_AddPrefixInt(9, "Nepal", "+977");
		_AddPrefixInt(9, "International Premium Rate Service", "+979");
		_AddPrefixInt(9, "Iran", "+98");
		_AddPrefixInt(9, "International Telecommunications Public Correspondence Service trial (ITPCS)", "+991");
		_AddPrefixInt(9, "Tagikistan", "+992");
		_AddPrefixInt(9, "Turkmenistan", "+993");
		_AddPrefixInt(9, "Azerbaigian", "+994");
		_AddPrefixInt(9, "Georgia", "+995");
		_AddPrefixInt(9, "Kirghizistan", "+996");
		_AddPrefixInt(9, "Uzbekistan", "+998");
		
		// From here on entries have zona 0, so after sorting they follow every international code,
		// longest first.
		_AddPrefix("Campioni d'Italia", "004191", "");
		_AddPrefix("", "010", "");
		_AddPrefix("", "011", "");
		_AddPrefix("", "0121", "");
		_AddPrefix("", "0122", "");
		_AddPrefix("", "0123", "");
		_AddPrefix("", "0124", "");
		_AddPrefix("", "0125", "");
		_AddPrefix("", "0131", "");
		_AddPrefix("", "0141", "");
		_AddPrefix("", "0142", "");
		_AddPrefix("", "0143", "");
		_AddPrefix("", "0144", "");
		_AddPrefix("", "015", "");
		_AddPrefix("", "0161", "");
		_AddPrefix("", "0163", "");
		_AddPrefix("", "0165", "");
		_AddPrefix("", "0166", "");
		_AddPrefix("", "0171", "");
		_AddPrefix("", "0172", "");
		_AddPrefix("", "0173", "");
		_AddPrefix("", "0174", "");
		_AddPrefix("", "0175", "");
		_AddPrefix("", "0182", "");
		_AddPrefix("", "0183", "");
		_AddPrefix("", "0184", "");
		_AddPrefix("", "0185", "");
		_AddPrefix("", "0187", "");
		_AddPrefix("", "019", "");
		_AddPrefix("", "02", "");
		_AddPrefix("", "030", "");
		_AddPrefix("", "031", "");
		_AddPrefix("", "0321", "");
		_AddPrefix("", "0322", "");
		_AddPrefix("", "0323", "");
		_AddPrefix("", "0324", "");
		_AddPrefix("", "0331", "");
		_AddPrefix("", "0332", "");
		_AddPrefix("", "0341", "");
		_AddPrefix("", "0342", "");
		_AddPrefix("", "0343", "");
		_AddPrefix("", "0344", "");
		_AddPrefix("", "0345", "");
		_AddPrefix("", "0346", "");
		_AddPrefix("", "035", "");
		_AddPrefix("", "0362", "");
		_AddPrefix("", "0363", "");
		_AddPrefix("", "0364", "");
		_AddPrefix("", "0365", "");
		_AddPrefix("", "0371", "");
		_AddPrefix("", "0372", "");
		_AddPrefix("", "0373", "");
		_AddPrefix("", "0374", "");
		_AddPrefix("", "0375", "");
		_AddPrefix("", "0376", "");
		_AddPrefix("", "0377", "");
		_AddPrefix("", "0381", "");
		_AddPrefix("", "0382", "");
		_AddPrefix("", "0383", "");
		_AddPrefix("", "0384", "");
		_AddPrefix("", "0385", "");
		_AddPrefix("", "0386", "");
		_AddPrefix("", "039", "");
		_AddPrefix("", "040", "");
		_AddPrefix("", "041", "");
		_AddPrefix("", "0421", "");
		_AddPrefix("", "0422", "");
		_AddPrefix("", "0423", "");
		_AddPrefix("", "0424", "");
		_AddPrefix("", "0425", "");
		_AddPrefix("", "0426", "");
		_AddPrefix("", "0427", "");
		_AddPrefix("", "0428", "");
		_AddPrefix("", "0429", "");
		_AddPrefix("", "0431", "");
		_AddPrefix("", "0432", "");
		_AddPrefix("", "0433", "");
		_AddPrefix("", "0434", "");
		_AddPrefix("", "0435", "");
		_AddPrefix("", "0436", "");
		_AddPrefix("", "0437", "");
		_AddPrefix("", "0438", "");
		_AddPrefix("", "0439", "");
		_AddPrefix("", "0442", "");
		_AddPrefix("", "0444", "");
		_AddPrefix("", "0445", "");
		_AddPrefix("", "045", "");
		_AddPrefix("", "0461", "");
		_AddPrefix("", "0462", "");
		_AddPrefix("", "0463", "");
		_AddPrefix("", "0464", "");
		_AddPrefix("", "0465", "");
		_AddPrefix("", "0471", "");
		_AddPrefix("", "0472", "");
		_AddPrefix("", "0473", "");
		_AddPrefix("", "0474", "");
		_AddPrefix("", "0481", "");
		_AddPrefix("", "049", "");
		_AddPrefix("", "050", "");
		_AddPrefix("", "051", "");
		_AddPrefix("", "0521", "");
		_AddPrefix("", "0522", "");
		_AddPrefix("", "0523", "");
		_AddPrefix("", "0524", "");
		_AddPrefix("", "0525", "");
		_AddPrefix("", "0532", "");
		_AddPrefix("", "0533", "");
		_AddPrefix("", "0534", "");
		_AddPrefix("", "0535", "");
		_AddPrefix("", "0536", "");
		_AddPrefix("", "0541", "");
		_AddPrefix("", "0542", "");
		_AddPrefix("", "0543", "");
		_AddPrefix("", "0544", "");
		_AddPrefix("", "0545", "");
		_AddPrefix("", "0546", "");
		_AddPrefix("", "0547", "");
		_AddPrefix("", "055", "");
		_AddPrefix("", "0564", "");
		_AddPrefix("", "0565", "");
		_AddPrefix("", "0566", "");
		_AddPrefix("", "0571", "");
		_AddPrefix("", "0572", "");
		_AddPrefix("", "0573", "");
		_AddPrefix("", "0574", "");
		_AddPrefix("", "0575", "");
		_AddPrefix("", "0577", "");
		_AddPrefix("", "0578", "");
		_AddPrefix("", "0583", "");
		_AddPrefix("", "0584", "");
		_AddPrefix("", "0585", "");
		_AddPrefix("", "0586", "");
		_AddPrefix("", "0587", "");
		_AddPrefix("", "0588", "");
		_AddPrefix("", "059", "");
		_AddPrefix("", "06", "");
		_AddPrefix("", "070", "");
		_AddPrefix("", "071", "");
		_AddPrefix("", "0721", "");
		_AddPrefix("", "0722", "");
		_AddPrefix("", "0731", "");
		_AddPrefix("", "0732", "");
		_AddPrefix("", "0733", "");
		_AddPrefix("", "0734", "");
		_AddPrefix("", "0735", "");
		_AddPrefix("", "0736", "");
		_AddPrefix("", "0737", "");
		_AddPrefix("", "0742", "");
		_AddPrefix("", "0743", "");
		_AddPrefix("", "0744", "");
		_AddPrefix("", "0746", "");
		_AddPrefix("", "075", "");
		_AddPrefix("", "0761", "");
		_AddPrefix("", "0763", "");
		_AddPrefix("", "0765", "");
		_AddPrefix("", "0766", "");
		_AddPrefix("", "0771", "");
		_AddPrefix("", "0773", "");
		_AddPrefix("", "0774", "");
		_AddPrefix("", "0775", "");
		_AddPrefix("", "0776", "");
		_AddPrefix("", "0781", "");
		_AddPrefix("", "0782", "");
		_AddPrefix("", "0783", "");
		_AddPrefix("", "0784", "");
		_AddPrefix("", "0785", "");
		_AddPrefix("", "0789", "");
		_AddPrefix("", "079", "");
		_AddPrefix("", "080", "");
		_AddPrefix("", "081", "");
		_AddPrefix("", "0823", "");
		_AddPrefix("", "0824", "");
		_AddPrefix("", "0825", "");
		_AddPrefix("", "0827", "");
		_AddPrefix("", "0828", "");
		_AddPrefix("", "0831", "");
		_AddPrefix("", "0832", "");
		_AddPrefix("", "0833", "");
		_AddPrefix("", "0835", "");
		_AddPrefix("", "0836", "");
		_AddPrefix("", "085", "");
		_AddPrefix("", "0861", "");
		_AddPrefix("", "0862", "");
		_AddPrefix("", "0863", "");
		_AddPrefix("", "0864", "");
		_AddPrefix("", "0865", "");
		_AddPrefix("", "0871", "");
		_AddPrefix("", "0872", "");
		_AddPrefix("", "0873", "");
		_AddPrefix("", "0874", "");
		_AddPrefix("", "0875", "");
		_AddPrefix("", "0881", "");
		_AddPrefix("", "0882", "");
		_AddPrefix("", "0883", "");
		_AddPrefix("", "0884", "");
		_AddPrefix("", "0885", "");
		_AddPrefix("", "089", "");
		_AddPrefix("", "090", "");
		_AddPrefix("", "091", "");
		_AddPrefix("", "0921", "");
		_AddPrefix("", "0922", "");
		_AddPrefix("", "0923", "");
		_AddPrefix("", "0924", "");
		_AddPrefix("", "0925", "");
		_AddPrefix("", "0931", "");
		_AddPrefix("", "0932", "");
		_AddPrefix("", "0933", "");
		_AddPrefix("", "0934", "");
		_AddPrefix("", "0935", "");
		_AddPrefix("", "0941", "");
		_AddPrefix("", "0942", "");
		_AddPrefix("", "095", "");
		_AddPrefix("", "0961", "");
		_AddPrefix("", "0962", "");
		_AddPrefix("", "0963", "");
		_AddPrefix("", "0964", "");
		_AddPrefix("", "0965", "");
		_AddPrefix("", "0966", "");
		_AddPrefix("", "0967", "");
		_AddPrefix("", "0968", "");
		_AddPrefix("", "0971", "");
		_AddPrefix("", "0972", "");
		_AddPrefix("", "0973", "");
		_AddPrefix("", "0974", "");
		_AddPrefix("", "0975", "");
		_AddPrefix("", "0976", "");
		_AddPrefix("", "0981", "");
		_AddPrefix("", "0982", "");
		_AddPrefix("", "0983", "");
		_AddPrefix("", "0984", "");
		_AddPrefix("", "0985", "");
		_AddPrefix("", "099", "");
		
		// These three-digit prefixes share zona 0 with the area codes, so after sorting they sit
		// among the three-character area codes, ahead of two-character ones such as "02" and "06".
		_AddPrefix("TIM", "330", "");
		_AddPrefix("TIM", "331", "");
		_AddPrefix("TIM", "333", "");
		_AddPrefix("TIM", "334", "");
		_AddPrefix("TIM", "335", "");
		_AddPrefix("TIM", "336");
		_AddPrefix("TIM", "337");
		_AddPrefix("TIM", "338");
		_AddPrefix("TIM", "339");
		_AddPrefix("TIM", "360");
		_AddPrefix("TIM", "361*");
		_AddPrefix("TIM", "362*");
		_AddPrefix("TIM", "363*");
		_AddPrefix("TIM", "366");
		_AddPrefix("TIM", "368");

		_AddPrefix("Vodafone", "340");
		_AddPrefix("Vodafone", "341*");
		_AddPrefix("Vodafone", "342");
		_AddPrefix("Vodafone", "343*");
		_AddPrefix("Vodafone", "345");
		_AddPrefix("Vodafone", "346");
		_AddPrefix("Vodafone", "347");
		_AddPrefix("Vodafone", "348");
		_AddPrefix("Vodafone", "349");
		_AddPrefix("Vodafone", "383*");

		_AddPrefix("Wind", "320");
		_AddPrefix("Wind", "322*");
		_AddPrefix("Wind", "323*");
		_AddPrefix("Wind", "324");
		_AddPrefix("Wind", "327");
		_AddPrefix("Wind", "328");
		_AddPrefix("Wind", "329");
		_AddPrefix("Wind", "380");
		_AddPrefix("Wind", "383");
		_AddPrefix("Wind", "388");
		_AddPrefix("Wind", "389");

		_AddPrefix("Tre", "390*");
		_AddPrefix("Tre", "391");
		_AddPrefix("Tre", "392");
		_AddPrefix("Tre", "393");
		_AddPrefix("Tre", "397*");

		_AddPrefix("RFI", "313");

		_AddPrefix("BIP MOBILE (H3G)", "373");

		_AddPrefix("BT Mobile (Vodafone)", "377");

		_AddPrefix("CoopVoce (TIM)", "331");
		_AddPrefix("CoopVoce (TIM)", "370");
		_AddPrefix("CoopVoce (TIM)", "371");
		_AddPrefix("CoopVoce (TIM)", "372");
		_AddPrefix("CoopVoce (TIM)", "373");

		_AddPrefix("Daily Telecom Mobile (Vodafone)", "377");
		_AddPrefix("Daily Telecom Mobile (Vodafone)", "378");

		_AddPrefix("ERG Mobile (Vodafone)", "375");
		_AddPrefix("ERG Mobile (Vodafone)", "376");
		_AddPrefix("ERG Mobile (Vodafone)", "377");
		
		// The comparer must be set before Sort; FormatPhoneNumber relies on the resulting order of
		// group, then length.
		_phonePrefixes.setComparer(new _prefixComparer());
		_phonePrefixes.Sort();
	}
	
	/**
	 * Trims the text, turns a leading "00" into "+", then keeps only characters of
	 * _validPhoneNumberChars, so "0039 06-1234" gives "+39061234". A plus found after the start is
	 * kept too.
	 */
	public static String ParsePhoneNumber(String text) {
		text = Strings.Trim(text);
		if (Strings.Left(text, 2).equals("00")) text = "+" + Strings.Mid(text, 3);
		String ret = "";
		for (int i = 1; i <= Strings.Len(text); i++) {
			String ch = Strings.Mid(text, i, 1);
			if (Strings.InStr(_validPhoneNumberChars, ch) >= 1) ret += ch;
		}
		return ret;
	}
	
	/**
	 * Walks the sorted list once, comparing each prefix at the current position p. A match appends
	 * the prefix and a space and moves p past it, and whatever remains is appended last. For
	 * example, "+39 06 12345" parses to "+390612345". "+39" matches at p=1 and p becomes 4. No
	 * longer zona 0 entry matches "0612345", but "06" does and p becomes 6, so the result is "+39
	 * 06 12345".
	 */
	public static String FormatPhoneNumber(String text) {
		text = ParsePhoneNumber(text);
		// Text with no digit or plus left after parsing gives an empty string.
		if (text.equals("")) return "";
		
		// formattazione prefisso + numero
		if (_phonePrefixes == null) _InitPhonePrefixes();
		// p is a 1-based position, as Mid expects.
		int p = 1;
		String ret = "";
		for (int i = 0; i < _phonePrefixes.Count(); i++) {
			CPhonePrefix prefix = _phonePrefixes.getItem(i);
			if (Strings.Mid(text, p, prefix.per.length()).equals(prefix.per)) {
				ret += prefix.per + " ";
				p += prefix.per.length();
			}
		}
		// With no prefix matched, the whole parsed number is returned unchanged.
		ret += Strings.Mid(text, p);
		
		return ret;
	}
	
	/**
	 * Splits the seconds into days, hours, minutes and seconds by repeated division. For example,
	 * 90061 = 86400 + 3600 + 60 + 1 gives "1 gg 1 h 1 m 1 s".
	 */
	public static String FormatDurata(long seconds) {
        int s = (int) (seconds % 60);
        seconds = (long) Math.floor(seconds / 60);
        int m = (int) (seconds % 60);
        seconds = (long) Math.floor(seconds / 60);
        int h = (int) (seconds % 24);
        int g = (int) Math.floor(seconds / 24);
        String ret = "";
        // Only non-zero parts appear, so 3600 gives "1 h" and 0 gives an empty string.
        if (g > 0) ret += "" + g + " gg";
        if (h > 0) ret = Strings.Combine(ret, "" + h + " h", " ");
        if (m > 0) ret = Strings.Combine(ret, "" + m + " m", " ");
        if (s > 0) ret = Strings.Combine(ret, "" + s + " s", " ");
		return ret;
	}

	/**
	 * Takes the same steps as ParseDouble but yields a Float; any type other than String or Number
	 * throws ClassCastException.
	 */
	public static Float ParseFloat(Object value) {
		if (Formats.IsNullOrNothing(value)) return null;
		if (value instanceof String) {
			String tValue = Strings.Trim((String) value);
			if (tValue.equals("")) return null;
			// Read as in ParseDouble.
			return Float.parseFloat(ToDecimalPoint(tValue));
		}
		else if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		else {
			return (Float) value;
		}
	}

	/**
	 * "1.234,5" and "1.234.567" become "1234.5" and "1234567"; "2.0" stays as it is.
	 */
	private static String ToDecimalPoint(String value) {
		// A comma, or a first dot whose position differs from the last dot's, marks the
		// comma-decimal form: every dot is dropped and the comma becomes the decimal point. A lone
		// dot with no comma stays as the decimal point. When a substring is absent, InStr and
		// InStrRev both give 0, so the dot test is false.
		if (Strings.InStr(value, ",") > 0 || Strings.InStr(value, ".") != Strings.InStrRev(value, "."))
			value = Strings.Replace(Strings.Replace(value, ".", ""), ",", ".");
		return value;
	}

	
}

/*
 * Holds a postal address that may be tied to a person, and moves it between a database row, XML
 * and free text. Setters trim their input, skip unchanged values and report each change through
 * DoChanged. The combined setters split text into toponym, street, number, city and province. The
 * person and the comune are looked up lazily and cached: changing the person's ID drops the cached
 * person, and changing city or province drops the cached comune. Parse and the String constructor
 * fill fields from multi-line text, and toString writes text in the same line shapes.
 */
package Luoghi;

import Anagrafica.CPersona;
import Anagrafica.Persone;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class CIndirizzo extends DBObject 
{
	/**
	 * Stored person ID; getPersonaID works out the effective ID from this field together with
	 * m_Persona.
	 */
	private int m_PersonaID;
	/**
	 * Cached person, loaded on demand by getPersona; null means it has not been loaded yet.
	 */
	private CPersona m_Persona;
	private String m_Nome;
	private String m_Citta;
	private String m_Provincia;
	private String m_CAP;
	/**
	 * Leading word of the street, taken from Luoghi_2.GetToponimiSupportati and kept apart from
	 * the street name in m_Via.
	 */
	private String m_Toponimo;
	private String m_Via;
	private String m_Civico;
	private String m_Note;
	/**
	 * Coordinates; MergeWith treats 0 as unset.
	 */
	private double m_Lat, m_Lng, m_Alt;


	/**
	 * Every string starts as "" rather than null, which the Strings.EQ(..., "") checks in
	 * MergeWith, toString and getNomeComune rely on.
	 */
	public CIndirizzo()
	{
		m_PersonaID = 0;
		m_Persona = null;
		m_Nome = "";
		m_Citta = "";
		m_Provincia = "";
		m_CAP = "";
		m_Toponimo = "";
		m_Via = "";
		m_Civico = "";
		m_Note = "";
		m_Lat = 0.0;
		m_Lng = 0.0;
		m_Alt = 0.0;
	}

	/**
	 * Starts from the empty defaults, so any part that Parse finds no line for stays empty.
	 */
	public CIndirizzo(String text)
	{
		this();
		Parse(text);
	}


	public CModule GetModule()
	{
		// Indirizzi.getModule returns null, so an address has no module.
		return Indirizzi.getModule();
	}




	/**
	 * Copies from the other address only the fields that are still empty, zero or null here, so
	 * values already set win. With city "Roma" here and "Milano" there, the city stays "Roma",
	 * while an empty CAP takes the other's. No DoChanged is raised.
	 */
	public void MergeWith(CIndirizzo indirizzo)
	{
		if (m_PersonaID == 0) m_PersonaID = indirizzo.m_PersonaID;
		if (m_Persona == null) m_Persona = indirizzo.m_Persona;
		if (Strings.EQ(m_Nome, "")) m_Nome = indirizzo.m_Nome;
		if (Strings.EQ(m_Citta, "")) m_Citta = indirizzo.m_Citta;
		if (Strings.EQ(m_Provincia, "")) m_Provincia = indirizzo.m_Provincia;
		if (Strings.EQ(m_CAP, "")) m_CAP = indirizzo.m_CAP;
		if (Strings.EQ(m_Toponimo, "")) m_Toponimo = indirizzo.m_Toponimo;
		if (Strings.EQ(m_Via, "")) m_Via = indirizzo.m_Via;
		if (Strings.EQ(m_Civico, "")) m_Civico = indirizzo.m_Civico;
		if (Strings.EQ(m_Note, "")) m_Note = indirizzo.m_Note;
		if (m_Lat == 0) m_Lat = indirizzo.m_Lat;
		if (m_Lng == 0) m_Lng = indirizzo.m_Lng;
		if (m_Alt == 0) m_Alt = indirizzo.m_Alt;
	}


	public double getLatitude()
	{
		return m_Lat;
	}

	public void setLatitude(double value)
	{
		final double oldValue = m_Lat;
		if (oldValue == value) return;
		m_Lat = value;
		DoChanged("Latitude", value, oldValue);
	}


	public double getLongitude()
	{
		return m_Lng;
	}

	public void setLongitude(double value)
	{
		final double oldValue = m_Lng;
		if (oldValue == value) return;
		m_Lng = value;
		DoChanged("Longitude", value, oldValue);
	}


	public double getAltitude()
	{
		return m_Alt;
	}

	public void setAltitude(double value)
	{
		final double oldValue = m_Alt;
		if (oldValue == value) return;
		m_Alt = value;
		DoChanged("Altitude", value, oldValue);
	}



	public int getPersonaID()
	{
		// Passes both the cached person and the stored ID to DBUtils.GetID, so the ID stays in
		// step after setPersona as well as after setPersonaID.
		return DBUtils.GetID(m_Persona, m_PersonaID);
	}

	public void setPersonaID(int value)
	{
		int oldValue = getPersonaID();
		if (oldValue == value) return;
		m_PersonaID = value;
		// Drops the cached person so that the next getPersona loads the one with the new ID.
		m_Persona = null;
		DoChanged("PersonaID", value, oldValue);
	}


	public CPersona getPersona()
	{
		// Loads lazily through Persone.GetItemById and caches the result until setPersonaID or
		// setPersona replaces it.
		if (m_Persona == null) m_Persona = Persone.GetItemById(m_PersonaID);
		return m_Persona;
	}

	public void setPersona(CPersona value)
	{
		// Goes through getPersona, so the comparison may itself trigger a load of the current
		// person.
		CPersona oldValue = getPersona();
		if (oldValue == value) return;
		m_Persona = value;
		// Keeps the stored ID in step with the object, so SaveToRecordset writes the new person's
		// ID.
		m_PersonaID = DBUtils.GetID(value);
		DoChanged("Persona", value, oldValue);
	}


	public String getNome()
	{
		return m_Nome;
	}

	public void setNome(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = m_Nome;
		if (oldValue == value) return;
		m_Nome = value;
		DoChanged("Nome", value, oldValue);
	}


	public String getCitta()
	{
		return m_Citta;
	}

	public void setCitta(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = m_Citta;
		if (oldValue == value) return;
		m_Citta = value;
		// The city is part of the name getComune looks up, so the cached comune is dropped.
		m_Comune = null;
		DoChanged("Citta", value, oldValue);
	}


	public String getProvincia()
	{
		return m_Provincia;
	}

	public void setProvincia(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = m_Provincia;
		if (oldValue == value) return;
		m_Provincia = value;
		m_Comune = null;
		DoChanged("Provincia", value, oldValue);
	}


	public String getCAP()
	{
		return m_CAP;
	}

	public void setCAP(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = m_CAP;
		if (oldValue == value) return;
		m_CAP = value;
		DoChanged("CAP", value, oldValue);
	}


	public String getToponimo()
	{
		return m_Toponimo;
	}

	public void setToponimo(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = m_Toponimo;
		if (oldValue == value) return;
		m_Toponimo = value;
		DoChanged("Toponimo", value, oldValue);
	}


	/**
	 * With no toponym the leading space is trimmed away: "" and "Roma" give "Roma".
	 */
	public String getToponimoEVia()
	{
		return Strings.Trim(m_Toponimo + " " + m_Via);
	}

	public void setToponimoEVia(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = getToponimoEVia();
		// Compares against the current combined value, so entering the same text again changes
		// nothing.
		if (Strings.Compare(oldValue, value) == 0) return;

		// Splits the leading toponym (if it is one of the supported ones) from the street name
		String[] items = Luoghi_2.GetToponimiSupportati();
		boolean found = false;
		// Collapses doubled spaces so that a toponym followed by two spaces still passes the
		// "toponym plus one space" test below.
		value = Strings.Replace(value, "  ", " ");
		for (int i = 0; i < items.length; i++)
		{
			// A toponym counts only as a whole word: "Vialetto dei Tigli" has none
			if (Strings.LCase(Strings.Left(value + " ", Strings.Len(items[i]) + 1)).equals(Strings.LCase(items[i] + " ")))
			{
				// Matching ignores case, but the toponym keeps the casing that was typed: if
				// "Viale" is supported, "viale Roma" gives toponym "viale" and street "Roma".
				m_Toponimo = Strings.Left(value, Strings.Len(items[i]));
				m_Via = Strings.Trim(Strings.Mid(value, Strings.Len(items[i]) + 1));
				found = true;
				// The first match wins, so the order of the supported list decides between entries
				// where one is a whole-word prefix of another.
				break;
			}
		}
		if (!found)
		{
			// With no supported toponym the whole text becomes the street, and any previous
			// toponym is cleared.
			m_Toponimo = "";
			m_Via = value;
		}
		DoChanged("ToponimoEVia", value, oldValue);
	}


	public String getToponimoViaECivico()
	{
		// Joins the street part and the number with the ", " separator through Strings.Combine.
		return Strings.Combine(getToponimoEVia(), m_Civico, ", ");
	}

	public void setToponimoViaECivico(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = getToponimoViaECivico();
		if (Strings.Compare(oldValue, value) == 0) return;

		// Splits at the first comma, unlike Parse, which splits at the last one: "Via Roma, 12"
		// sets the street part from "Via Roma" and the number to "12". Without a comma only the
		// street part is replaced and the current number is kept.
		int p = Strings.InStr(value, ",");
		if (p > 0)
		{
			// When the street part differs, setToponimoEVia fires its own ToponimoEVia change
			// before this method's ToponimoViaECivico change.
			setToponimoEVia(Strings.Left(value, p - 1));
			m_Civico = Strings.Trim(Strings.Mid(value, p + 1));
		}
		else
		{
			setToponimoEVia(value);
		}
		DoChanged("ToponimoViaECivico", value, oldValue);
	}


	public String getVia()
	{
		return m_Via;
	}

	public void setVia(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = m_Via;
		if (oldValue == value) return;
		m_Via = value;
		DoChanged("Via", value, oldValue);
	}



	public String getCivico()
	{
		return m_Civico;
	}

	public void setCivico(String value)
	{
		value = Strings.Trim(value);
		final String oldValue = m_Civico;
		if (oldValue == value) return;
		m_Civico = value;
		DoChanged("Civico", value, oldValue);
	}


	public String getNote()
	{
		return m_Note;
	}

	public void setNote(String value)
	{
		String oldValue = m_Note;
		if (oldValue == value) return;
		m_Note = value;
		DoChanged("Note", value, oldValue);
	}


	/**
	 * City "Roma" with province "RM" gives "Roma (RM)", and an empty province gives the city
	 * alone. getComune looks up this name and setNomeComune parses it back.
	 */
	public String getNomeComune()
	{
		return m_Citta + (Strings.EQ(m_Provincia, "") ? "" : " (" + m_Provincia + ")");
	}

	public void setNomeComune(String value)
	{
		String citta, provincia;
		int p;
		
		value = Strings.Trim(value);
		String oldValue = getNomeComune();
		if (oldValue == value) return;

		// Searches from the end, so the last "(" separates city from province: "Roma (RM)" gives
		// city "Roma" and province "RM". A "(" as the very first character, or none at all, leaves
		// the whole text as the city and the province empty.
		p = Strings.InStrRev(value, "(");
		if (p > 1)
		{
			citta = Strings.Trim(Strings.Left(value, p - 1));
			value = Strings.Mid(value, p + 1);
			p = Strings.InStrRev(value, ")");
			// Without a closing ")" everything after "(" becomes the province, so "Roma (RM" also
			// gives "RM".
			if (p >= 1)
				provincia = Strings.Trim(Strings.Left(value, p - 1));
			else
				provincia = Strings.Trim(value);
		}
		else
		{
			citta = Strings.Trim(value);
			provincia = "";
		}
		
		// Both parts are written directly, so the Citta and Provincia setters raise no events of
		// their own.
		m_Citta = citta;
		m_Provincia = provincia;
		// Drops the cached comune because its lookup name has changed.
		m_Comune = null;
		DoChanged("NomeComune", value, oldValue);
	}


	/**
	 * Cache for getComune, keyed by getNomeComune; null means it must be looked up again.
	 */
	private CComune m_Comune = null;



	public String GetTableName()
    {
		return "tbl_Indirizzi";
	}

	public CDBConnection GetConnection()
	{
		return DBUtils.getAPPConn();
	}




	public boolean LoadFromRecordset(DBReader reader) throws Exception
	{
		// The person comes from the "Persona" column, while XML uses "PersonaID".
		m_PersonaID = reader.Read("Persona", 0);
		m_Nome = reader.Read("Nome", "");
		m_Citta = reader.Read("Citta", "");
		m_Provincia = reader.Read("Provincia", "");
		m_CAP = reader.Read("CAP", "");
		m_Toponimo = reader.Read("Toponimo", "");
		m_Via = reader.Read("Via", "");
		m_Civico = reader.Read("Civico", "");
		m_Note = reader.Read("Note", "");
		// Coordinates pass their current values as the default, while the other columns pass 0 or
		// "".
		m_Lat = reader.Read("Lat", m_Lat);
		m_Lng = reader.Read("Lng", m_Lng);
		m_Alt = reader.Read("Alt", m_Alt);

		// Reads this class's columns first, then lets the base class read its own and return the
		// result.
		return super.LoadFromRecordset(reader);
	}

	public boolean SaveToRecordset(DBWriter writer) throws Exception
	{
		// Uses getPersonaID rather than the field, so a person given through setPersona is stored
		// by its ID.
		writer.Write("Persona", getPersonaID());
		writer.Write("Nome", m_Nome);
		writer.Write("Citta", m_Citta);
		writer.Write("Provincia", m_Provincia);
		writer.Write("CAP", m_CAP);
		writer.Write("Toponimo", m_Toponimo);
		writer.Write("Via", m_Via);
		writer.Write("Civico", m_Civico);
		writer.Write("Note", m_Note);
		writer.Write("Lat", m_Lat);
		writer.Write("Lng", m_Lng);
		writer.Write("Alt", m_Alt);

		return super.SaveToRecordset(writer);
	}


	/**
	 * Builds a two-line form: street and number, then CAP, city and province, leaving out empty
	 * parts along with their separators. Toponym "Via", street "Roma", number "12", CAP "00100",
	 * city "Roma" and province "RM" give "Via Roma, 12", CRLF, "00100 - Roma (RM)".
	 */
	public String toString()
	{
		String ret = "";
		// The toponym appears only together with a non-empty street.
		if (Strings.NE(m_Via, ""))
            ret += Strings.Trim(m_Toponimo + " " + m_Via);
		if (Strings.NE(m_Civico, ""))
		{
			if (Strings.NE(ret, "")) ret += ", ";
			ret += m_Civico;
		}
		if (Strings.NE(m_CAP, ""))
		{
			// The CAP starts a new CRLF line, which matches the "CAP - comune" line that Parse
			// reads.
			if (Strings.NE(ret, "")) ret += "\r\n";
			ret += m_CAP;
		}
		if (Strings.NE(m_Citta, ""))
		{
			if (Strings.NE(ret, "")) ret += " - ";
			ret += m_Citta;
		}
		if (Strings.NE(m_Provincia, ""))
		{
			if (Strings.NE(ret, "")) ret += " ";
			ret += "(" + m_Provincia + ")";
		}
		return ret;
	}

	/**
	 * A single line with street and number only, such as "Via Roma, 12"; the comma is added only
	 * when both sides are non-empty.
	 */
	public String ToStringFormat()
	{
		String ret = Strings.Trim(getToponimo() + " " + getVia());
		if (Strings.NE(ret, "") && Strings.NE(getCivico(), "")) ret += ", ";
		ret += getCivico();
		return ret;
	}


	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
    {
        // Takes the attribute and tag names that XMLSerialize writes, including "Note", which is
        // written as a tag. Fields are set directly without DoChanged, and any other name goes to
        // the base class.
        if (fieldName.equals("PersonaID"))
            m_PersonaID = XML_2.DeserializeInteger(fieldValue);
        else if (fieldName.equals("Nome"))
            m_Nome = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Citta"))
            m_Citta = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Provincia"))
            m_Provincia = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("CAP"))
            m_CAP = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Toponimo"))
            m_Toponimo = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Via"))
            m_Via = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Civico"))
            m_Civico = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Note"))
            m_Note = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Lat"))
            m_Lat = XML_2.DeserializeDouble(fieldValue);
        else if (fieldName.equals("Lng"))
            m_Lng = XML_2.DeserializeDouble(fieldValue);
        else if (fieldName.equals("Alt"))
            m_Alt = XML_2.DeserializeDouble(fieldValue);
        else
            super.SetFieldInternal(fieldName,fieldValue);
    }


	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		// Uses getPersonaID, so a person that was set as an object goes out by its ID.
		writer.WriteAttribute("PersonaID", getPersonaID());
		writer.WriteAttribute("Nome", m_Nome);
		writer.WriteAttribute("Citta", m_Citta);
		writer.WriteAttribute("Provincia", m_Provincia);
		writer.WriteAttribute("CAP", m_CAP);
		writer.WriteAttribute("Toponimo", m_Toponimo);
		writer.WriteAttribute("Via", m_Via);
		writer.WriteAttribute("Civico", m_Civico);
		writer.WriteAttribute("Lat", m_Lat);
		writer.WriteAttribute("Lng", m_Lng);
		writer.WriteAttribute("Alt", m_Alt);
		super.XMLSerialize(writer);
		// Note is written as a child element after all attributes, since XML attributes must come
		// before element content.
		writer.WriteTag("Note", m_Note);
	}




    public void CopyFrom(Object value)
    {
		// The cast throws ClassCastException for anything that is not a CIndirizzo.
		CIndirizzo v = (CIndirizzo)value;
		m_PersonaID = v.getPersonaID();
		// Only the person's ID is copied; getPersona reloads the object on demand.
		m_Persona = null;
		m_Nome = v.m_Nome;
		m_Citta = v.m_Citta;
		m_Provincia = v.m_Provincia;
		m_CAP = v.m_CAP;
		m_Toponimo = v.m_Toponimo;
		m_Via = v.m_Via;
		m_Civico = v.m_Civico;
		m_Note = v.m_Note;
		m_Lat = v.m_Lat;
		m_Lng = v.m_Lng;
		m_Alt = v.m_Alt;
		// The cached comune reference is taken over together with the city and province it was
		// looked up from.
		m_Comune = v.m_Comune;
    }


	/**
	 * Lines are separated by CRLF, and a later line overwrites an earlier one. A line starting
	 * with a digit is "CAP - comune". A line containing "(" is a comune with its province. Any
	 * other line is a street, with the number after the last comma: "Via X, 3, int 2" gives street
	 * "Via X, 3" and number "int 2". Blank lines are skipped.
	 */
	public void Parse(String text)
	{
		// Reduces doubled spaces before the text is split into lines and each line is classified.
		text = Strings.Replace(text, "  ", " ");

		String[] lines = Strings.Split(text, "\r\n");

		// City and province may change below, so the cached comune is dropped first.
		m_Comune = null;
		// Only the fields that some line sets are overwritten; every other field keeps its current
		// value.
		for (int i = 0; i< lines.length; i++)
		{
			final String line = Strings.Trim(lines[i]);
			if (Strings.EQ(line, "")) continue;
			// A first character between "0" and "9" marks the CAP line, such as "00100 - Roma
			// (RM)".
			if (Strings.GE(Strings.Left(line, 1),"0") && Strings.LE(Strings.Left(line, 1),"9"))
			{
				String[] nibbles = Strings.Split(line,"-");
				// The CAP is the text before the first "-"; a line with no "-" sets only the CAP.
				m_CAP = Strings.Trim(nibbles[0]);
				if (nibbles.length > 1)
				{
					// The comune is all that follows the first "-": its name may hold one too
					final String comune = Strings.Mid(line, Strings.InStr(line, "-") + 1);
					// The rest, " Roma (RM)" in the example, is passed to Luoghi_2 to be split
					// into city and province.
					m_Citta = Luoghi_2.GetComune(comune);
					m_Provincia = Luoghi_2.GetProvincia(comune);
				}
			}
			else
			{
				if (Strings.InStr(line,"(") > 0 && Strings.InStr(line, "(") > 0)
				{
					m_Citta = Luoghi_2.GetComune(line);
					m_Provincia = Luoghi_2.GetProvincia(line);
				}
				else
				{
					// The last comma separates street from number, so commas inside the street
					// part are kept.
					int p = Strings.InStrRev(line,",");
					if (p > 0)
					{
						m_Via = Strings.Trim(Strings.Left(line, p - 1));
						m_Civico = Strings.Trim(Strings.Mid(line, p + 1));
					}
					else
					{
						m_Via = line;
					}
				}
			}
		}
	}



	public CComune getComune() throws Exception
    {
		// An empty name makes GetItemByName return null, and null is not cached, so the lookup
		// runs again on each call.
		if (m_Comune == null)
			m_Comune = Comuni.GetItemByName(this.getNomeComune());
		return m_Comune;
	}

}

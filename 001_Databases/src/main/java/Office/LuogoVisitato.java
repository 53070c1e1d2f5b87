/*
 * Records one stop made during an Uscita: who made it, the place and its address, arrival and
 * departure times, a description, the person met, the material type and counts of items handed
 * over by hand, by post, by car and by other means. Operator, Uscita, place and person are each
 * held as an ID plus a cached object loaded on first use; setting an ID clears the cache and
 * setting an object rewrites the ID. The lower-case setters report changes through DoChanged,
 * while SetProgressivo and SetUscita assign silently for the collection's insert hooks. Ordering
 * follows Progressivo, then the database ID.
 */
package Office;

import Anagrafica.CPersona;
import Anagrafica.Persone;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBUtils;

import MivoTro.Arrays;
import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Strings;

import Luoghi.CIndirizzo;

import Sistema.CModule;
import Sistema.CUser;
import Sistema.Users;

import XML.XMLWriter;
import XML.XML_2;

public class LuogoVisitato extends DBObject implements Comparable
{
	private int m_IDOperatore = 0;
	private CUser m_Operatore = null;
	private int m_IDUscita = 0;
	private Uscita m_Uscita = null;
	private CIndirizzo m_Indirizzo = new CIndirizzo();
	private DateTime m_OraArrivo = null;
	private DateTime m_OraPartenza = null;
	private String m_Descrizione = "";
	private int m_IDLuogo = 0;
	private LuogoDaVisitare m_Luogo = null;
	private int m_IDPersona = 0;
	private CPersona m_Persona = null;
	private String m_TipoMateriale = "";
	private int m_ConsegnatiAMano = 0;
	private int m_ConsegnatiPostale = 0;
	private int m_ConsegnatiAuto = 0;
	private int m_ConsegnatiAltro = 0;
	private int m_Progressivo = 0;
	
	public int getProgressivo()
	{
		return m_Progressivo;
	}
	/**
	 * This is the notifying setter the collection calls when it renumbers entries after a move.
	 */
	public void setProgressivo(int value)
	{
		int oldValue = m_Progressivo;
		if (oldValue == value) return;
		m_Progressivo = value;
		DoChanged("Progressivo", value, oldValue);
	}

	/**
	 * Assigns with no comparison and no DoChanged; the collection's OnInsert and OnSet hooks call
	 * this.
	 */
	public void SetProgressivo(int value)
	{
		m_Progressivo = value;
	}

	public int getIDOperatore()
	{
		return DBUtils.GetID(m_Operatore, m_IDOperatore);
	}
	
	public void setIDOperatore(int value)
	{
		int oldValue = getIDOperatore();
		if (oldValue == value) return;
		m_IDOperatore = value;
		// Dropping the cached user makes getOperatore load the one for the new ID.
		m_Operatore = null;
		DoChanged("IDOperatore", value, oldValue);
	}
	
	public CUser getOperatore() throws Exception
	{
		// The user is loaded once and kept; later calls reuse it until the ID or the object is
		// replaced.
		if (m_Operatore == null) m_Operatore = Users.GetItemById(m_IDOperatore);
		return m_Operatore;
	}
	
	public void setOperatore(CUser value)
	{
		CUser oldValue = m_Operatore;
		if (oldValue == value) return;
		m_Operatore = value;
		m_IDOperatore = DBUtils.GetID(value);
		DoChanged("Operatore", value, oldValue);
	}
	
	
	public int getIDUscita()
	{
		return DBUtils.GetID(m_Uscita, m_IDUscita);
	}
	
	public void setIDUscita(int value)
	{
		int oldValue = getIDUscita();
		if (oldValue == value) return;
		m_IDUscita = value;
		m_Uscita = null;
		DoChanged("IDUscita", value, oldValue);
	}
	
	public Uscita getUscita() throws Exception
	{
		if (m_Uscita == null) m_Uscita = Uscite.GetItemById(m_IDUscita);
		return m_Uscita;
	}
	
	public void setUscita(Uscita value)
	{
		Uscita oldValue = m_Uscita;
		// Compares by reference, so a different Uscita instance with the same ID still counts as a
		// change.
		if (oldValue == value) return;
		m_Uscita = value;
		m_IDUscita = DBUtils.GetID(value);
		DoChanged("Uscita", value, oldValue);
	}
	
	
	/**
	 * The collection hooks use this to attach an entry to its Uscita without calling DoChanged.
	 */
	public void SetUscita(Uscita value)
	{
		m_Uscita = value;
		m_IDUscita = DBUtils.GetID(value);
	}

	public CIndirizzo Indirizzo()
	{
		return m_Indirizzo;
	}
	
	public DateTime getOraArrivo()
	{
		return m_OraArrivo;
	}
	public void setOraArrivo(DateTime value)
	{
		DateTime oldValue = m_OraArrivo;
		// Times are compared through Calendar.Compare, not by reference.
		if (Calendar.Compare(oldValue, value) == 0) return;
		m_OraArrivo = value;
		DoChanged("OraArrivo", value, oldValue);
	}
	
	public DateTime getOraPartenza()
	{
		return m_OraPartenza;
	}
	public void setOraPartenza(DateTime value)
	{
		DateTime oldValue = m_OraPartenza;
		if (Calendar.Compare(oldValue, value)== 0) return;
		m_OraPartenza = value;
		DoChanged("OraPartenza", value, oldValue);
	}
	
	public String getDescrizione()
	{
		return m_Descrizione;
	}
	/**
	 * Unlike TipoMateriale, the description is stored as given, without Strings.Trim.
	 */
	public void setDescrizione(String value)
	{
		String oldValue = m_Descrizione;
		if (Strings.Compare(oldValue, value) == 0) return;
		m_Descrizione = value;
		DoChanged("Descrizione", value, oldValue);
	}
	
	@Override
	public String toString()
	{
		// Shows the address name, which setPersona fills from the person's nominativo.
		return m_Indirizzo.getNome();
	}
	@Override
	public boolean IsChanged() throws Exception
	{
		// An edit to the address alone still makes the record count as changed.
		if (!super.IsChanged() && !m_Indirizzo.IsChanged()) return false;
		return true;
	}
	@Override
	public void Save(boolean force) throws Exception
	{
		super.Save(force);
		// The address flag is reset only after the base save returns; if that save throws, the
		// address stays flagged.
		m_Indirizzo.SetChanged(false);
	}

	@Override
	protected CDBConnection GetConnection()
	{
		return null;
	}
	@Override
	public String GetTableName()
	{
		return "tbl_OfficeLuoghiV";
	}
	public PercorsoDefinito getPercorso() throws Exception
	{
		// The route is reached only through the linked place, so no place means no route. The
		// second getLuogo call reuses the object cached by the first.
		if (getLuogo() == null) return null;
		return getLuogo().getPercorso();
	}
	public int getIDLuogo()
	{
		return DBUtils.GetID(m_Luogo, m_IDLuogo);
	}
	public void setIDLuogo(int value)
	{
		int oldValue = getIDLuogo();
		if (oldValue == value) return;
		m_IDLuogo = value;
		// Cleared so that getLuogo loads the place for the new ID.
		m_Luogo = null;
		DoChanged("IDLuogo", value, oldValue);
	}
	public LuogoDaVisitare getLuogo() throws Exception
	{
		if (m_Luogo == null) m_Luogo = LuoghiDaVisitare.GetItemById(m_IDLuogo);
		return m_Luogo;
	}
	public void setLuogo(LuogoDaVisitare value)
	{
		LuogoDaVisitare oldValue = m_Luogo;
		if (oldValue == value) return;
		m_Luogo = value;
		m_IDLuogo = DBUtils.GetID(value);
		DoChanged("Luogo", value, oldValue);
	}
	public int getIDPersona()
	{
		return DBUtils.GetID(m_Persona, m_IDPersona);
	}
	public void setIDPersona(int value)
	{
		int oldValue = getIDPersona();
		if (oldValue == value) return;
		m_IDPersona = value;
		m_Persona = null;
		DoChanged("IDPersona", value, oldValue);
	}
	public CPersona getPersona()
	{
		if (m_Persona == null) m_Persona = Persone.GetItemById(m_IDPersona);
		return m_Persona;
	}
	public void setPersona(CPersona value)
	{
		CPersona oldValue = m_Persona;
		if (oldValue == value) return;
		m_Persona = value;
		m_IDPersona = DBUtils.GetID(value);
		// Passing null keeps the current address name; a real person overwrites it with their
		// nominativo.
		if (value != null) m_Indirizzo.setNome(value.getNominativo());
		DoChanged("Persona", value, oldValue);
	}
	
	public String getTipoMateriale()
	{
		return m_TipoMateriale;
	}
	public void setTipoMateriale(String value)
	{
		// The value is trimmed before the comparison, so only the trimmed text is compared and
		// stored.
		value = Strings.Trim(value);
		String oldValue = m_TipoMateriale;
		if (Strings.Compare(oldValue, value) == 0) return;
		m_TipoMateriale = value;
		DoChanged("TipoMateriale", value, oldValue);
	}
	
	public int getConsegnatiAMano()
	{
		return m_ConsegnatiAMano;
	}
	public void setConsegnatiAMano(int value)
	{
		int oldValue = m_ConsegnatiAMano;
		if (oldValue == value) return;
		m_ConsegnatiAMano = value;
		DoChanged("ConsegnatiAMano", value, oldValue);
	}
	
	public int getConsegnatiPostale()
	{
		return m_ConsegnatiPostale;
	}
	public void setConsegnatiPostale(int value)
	{
		int oldValue = m_ConsegnatiPostale;
		if (oldValue == value) return;
		m_ConsegnatiPostale = value;
		DoChanged("ConsegnatiPostale", value, oldValue);
	}
	
	public int getConsegnatiAuto()
	{
		return m_ConsegnatiAuto;
	}
	public void setConsegnatiAuto(int value)
	{
		int oldValue = m_ConsegnatiAuto;
		if (oldValue == value) return;
		m_ConsegnatiAuto = value;
		DoChanged("ConsegnatiAuto", value, oldValue);
	}
	
	public int getConsegnatiAltro()
	{
		return m_ConsegnatiAltro;
	}
	public void setConsegnatiAltro(int value)
	{
		int oldValue = m_ConsegnatiAltro;
		if (oldValue == value) return;
		m_ConsegnatiAltro = value;
		DoChanged("ConsegnatiAltro", value, oldValue);
	}

	public int getConsegnatiTotale()
	{
		// Sums the four channels; for example, 2 by hand, 3 by post, 0 by car and 1 other gives 6.
		// The total is computed on each call and is not stored or serialized.
		return m_ConsegnatiAltro+m_ConsegnatiAMano+m_ConsegnatiAuto+m_ConsegnatiPostale;
	}
	
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		// Related records are written as IDs through the getters, never as nested objects.
		writer.WriteAttribute("IDOperatore",		getIDOperatore());
		writer.WriteAttribute("IDUscita",			getIDUscita());
		writer.WriteAttribute("OraArrivo",			m_OraArrivo);
		writer.WriteAttribute("OraPartenza",		m_OraPartenza);
		writer.WriteAttribute("Descrizione",		m_Descrizione);
		writer.WriteAttribute("IDLuogo",			getIDLuogo());
		writer.WriteAttribute("IDPersona",			getIDPersona());
		writer.WriteAttribute("TipoMateriale",		m_TipoMateriale);
		writer.WriteAttribute("ConsegnatiAMano",	m_ConsegnatiAMano);
		writer.WriteAttribute("ConsegnatiPostale",	m_ConsegnatiPostale);
		writer.WriteAttribute("ConsegnatiAuto",		m_ConsegnatiAuto);
		writer.WriteAttribute("ConsegnatiAltro",	m_ConsegnatiAltro);
		writer.WriteAttribute("Progressivo",		m_Progressivo);
		super.XMLSerialize(writer);
		// The address is written after the base attributes as a nested tag and read back as a
		// ready CIndirizzo.
		writer.WriteTag("Indirizzo", m_Indirizzo);
		
	}
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		if (fieldName.equals("IDOperatore"))
		{
			m_IDOperatore = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("IDUscita"))
		{
			m_IDUscita = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("Indirizzo"))
		{
			m_Indirizzo = (CIndirizzo)fieldValue;
		}
		else if (fieldName.equals("OraArrivo"))
		{
			m_OraArrivo = XML_2.DeserializeDate(fieldValue);
		}
		else if (fieldName.equals("OraPartenza"))
		{
			m_OraPartenza = XML_2.DeserializeDate(fieldValue);
		}
		else if (fieldName.equals("Descrizione"))
		{
			m_Descrizione = XML_2.DeserializeString(fieldValue);
		}
		else if (fieldName.equals("IDLuogo"))
		{
			m_IDLuogo = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("IDPersona"))
		{
			m_IDPersona = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("TipoMateriale"))
		{
			m_TipoMateriale = XML_2.DeserializeString(fieldValue);
		}
		else if (fieldName.equals("ConsegnatiAMano"))
		{
			m_ConsegnatiAMano = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("ConsegnatiPostale"))
		{
			m_ConsegnatiPostale = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("ConsegnatiAuto"))
		{
			m_ConsegnatiAuto = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("ConsegnatiAltro"))
		{
			m_ConsegnatiAltro = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("Progressivo"))
		{
			m_Progressivo = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("Luogo"))
		{
			// This branch takes an already-built place object directly, unlike IDLuogo, which
			// stores only the number for a later lazy load.
			m_Luogo = (LuogoDaVisitare)fieldValue;
		}
		else super.SetFieldInternal(fieldName, fieldValue);
	}

	@Override
	public CModule GetModule()
	{
		return LuoghiVisitati.Module();
	}

	public int compareTo(LuogoVisitato obj)
	{
		// Ties on Progressivo fall back to comparing the database IDs of the two entries.
		int ret = Arrays.Compare(m_Progressivo,obj.m_Progressivo);
		if (ret==0) ret = Arrays.Compare(DBUtils.GetID(this), DBUtils.GetID(obj));
		return ret;
	}
	@Override
	public int compareTo(Object obj)
	{
		return compareTo(((LuogoVisitato)obj));
	}
}

/*
 * Holds one place on a route: its label, route, address, person, order number and priority,
 * persisted through the DBObject base. Each public setter compares with the current value and
 * calls DoChanged only on a real change. Route and person are each kept as an ID plus a lazily
 * loaded object: setting the ID drops the cached object, and setting the object rewrites the ID.
 * XMLSerialize and SetFieldInternal use matching field names.
 */
package Office;

import Anagrafica.CPersona;
import Anagrafica.Persone;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBUtils;

import MivoTro.CompareMethod;
import MivoTro.PriorityEnum;
import MivoTro.Strings;

import Luoghi.CIndirizzo;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class LuogoDaVisitare extends DBObject implements Comparable
{
	private String m_Etichetta = "";
	private int m_IDPercorso = 0;
	private PercorsoDefinito m_Percorso = null;
	private CIndirizzo m_Indirizzo = new CIndirizzo();
	private int m_IDPersona = 0;
	private CPersona m_Persona = null;
	private String m_NomePersona = "";
	private int m_Progressivo = 0;
	private PriorityEnum m_Priorita = PriorityEnum.PRIORITY_NORMAL;
	
	public int getProgressivo()
	{
		return m_Progressivo;
	}
	public void setProgressivo(int value)
	{
		int oldValue = m_Progressivo;
		if (oldValue == value) return;
		m_Progressivo = value;
		DoChanged("Progressivo", value, oldValue);
	}
	
	public PriorityEnum getPriorita()
	{
		return m_Priorita;
	}
	public void setPriorita(PriorityEnum value)
	{
		PriorityEnum oldValue = m_Priorita;
		if (oldValue == value) return;
		m_Priorita = value;
		DoChanged("Priorita", value, oldValue);
	}
	
	public String getEtichetta()
	{
		return m_Etichetta;
	}
	public void setEtichetta(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_Etichetta;
		if (Strings.Compare(oldValue, value) == 0) return;
		m_Etichetta = value;
		DoChanged("Etichetta", value, oldValue);
	}
	
	public int getIDPercorso()
	{
		// Reads through DBUtils.GetID with both the cached object and the stored number, the same
		// way getIDPersona does.
		return DBUtils.GetID(m_Percorso, m_IDPercorso);
	}
	
	public void setIDPercorso(int value)
	{
		int oldValue = getIDPercorso();
		if (oldValue == value) return;
		m_IDPercorso = value;
		// Dropping the cached route makes getPercorso load the one for the new ID on its next
		// call.
		m_Percorso = null;
		DoChanged("IDPercorso", value, oldValue);
	}
	
	public PercorsoDefinito getPercorso() throws Exception
	{
		// With ID 0, PercorsiDefiniti.GetItemById returns null without a server call, so the field
		// stays null and this check repeats on every call.
		if (m_Percorso == null) m_Percorso = PercorsiDefiniti.GetItemById(m_IDPercorso);
		return m_Percorso;
	}
	
	public void setPercorso(PercorsoDefinito value)
	{
		PercorsoDefinito oldValue = m_Percorso;
		if (oldValue == value) return;
		m_Percorso = value;
		m_IDPercorso = DBUtils.GetID(value);
		DoChanged("Percorso", value, oldValue);
	}

	/**
	 * Makes the same assignments as setPercorso but with no comparison and no DoChanged, so no
	 * change is reported.
	 */
	public void SetPercorso(PercorsoDefinito value)
	{
		m_Percorso = value;
		m_IDPercorso = DBUtils.GetID(value);
	}

	public CIndirizzo Indirizzo()
	{
		return m_Indirizzo;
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
		// A null person leaves the previous NomePersona in place; only a real person overwrites
		// the stored name.
		if (value != null) m_NomePersona = value.getNominativo();
		DoChanged("Persona", value, oldValue);
	}
	
	public String getNomePersona()
	{
		return m_NomePersona;
	}
	public void setNomePersona(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_NomePersona;
		if (Strings.Compare(oldValue, value) == 0) return;
		m_NomePersona = value;
		DoChanged("NomePersona", value, oldValue);
	}
	
	@Override
	public CModule GetModule()
	{
		return LuoghiDaVisitare.Module();
	}

	@Override
	public boolean IsChanged() throws Exception
	{
		// The address is a separate object with its own change flag, so an edit to the address
		// alone still makes the record count as changed.
		if (!super.IsChanged() && !m_Indirizzo.IsChanged()) return false;
		return true;
	}
	@Override
	public void Save(boolean force) throws Exception
	{
		super.Save(force);
		// The address flag is reset only after the base save returns; if that save throws, the
		// address stays flagged as changed.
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
		return "tbl_OfficeLuoghiDaVisitare";
	}
	
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		writer.WriteAttribute("Progressivo",m_Progressivo);
		// Priority is written as its numeric value, and SetFieldInternal rebuilds it with
		// PriorityEnum.valueOf.
		writer.WriteAttribute("Priorita",m_Priorita.getValue());
		writer.WriteAttribute("Etichetta",m_Etichetta);
		writer.WriteAttribute("IDPercorso",getIDPercorso());
		writer.WriteAttribute("IDPersona",getIDPersona());
		writer.WriteAttribute("NomePersona",m_NomePersona);

		super.XMLSerialize(writer);
		
		// The address is written as a nested tag after the base attributes; SetFieldInternal takes
		// it back as a ready CIndirizzo, not as a plain value.
		writer.WriteTag("Indirizzo", m_Indirizzo);
		
	}
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		if (fieldName.equals("Progressivo"))
		{
			m_Progressivo = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("Priorita"))
		{
			m_Priorita = PriorityEnum.valueOf(XML_2.DeserializeInteger(fieldValue).intValue());
		}
		else if (fieldName.equals("Etichetta"))
		{
			m_Etichetta = XML_2.DeserializeString(fieldValue);
		}
		else if (fieldName.equals("IDPercorso"))
		{
			m_IDPercorso = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("Indirizzo"))
		{
			m_Indirizzo = (CIndirizzo)fieldValue;
		}
		else if (fieldName.equals("IDPersona"))
		{
			m_IDPersona = XML_2.DeserializeInteger(fieldValue);
		}
		else if (fieldName.equals("NomePersona"))
		{
			m_NomePersona = XML_2.DeserializeString(fieldValue);
		}
		else super.SetFieldInternal(fieldName, fieldValue);
	}
	
	@Override
	public String toString()
	{
		return m_Etichetta;
	}
	public int compareTo(LuogoDaVisitare obj)
	{
		// Orders by Progressivo first, so 3 against 5 gives -2. Equal numbers fall back to a text
		// comparison of the labels.
		int ret = m_Progressivo-obj.m_Progressivo;
		if (ret == 0) ret = Strings.Compare(m_Etichetta, obj.m_Etichetta, CompareMethod.Text);
		return ret;
	}
	@Override
	public int compareTo(Object obj)
	{
		// The cast means an argument that is not a LuogoDaVisitare throws ClassCastException.
		return compareTo((LuogoDaVisitare)obj);
	}
}

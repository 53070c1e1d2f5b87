/*
 * A note stored in tbl_Annotazioni, tied to an owner object and optionally to a context, a source
 * and a producing company. Each setter trims strings where relevant, returns early when the value
 * is unchanged, and otherwise reports the new and old values through DoChanged. The producer is
 * held both as an ID and as a lazily loaded CAzienda, and the two setters keep them consistent.
 * XMLSerialize and SetFieldInternal use the same field names, so a written note can be read back.
 */
package Sistema;

import Anagrafica.Aziende;
import Anagrafica.CAzienda;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBUtils;

import MivoTro.Strings;
import MivoTro.Types;

import XML.XMLWriter;
import XML.XML_2;

public class CAnnotazione extends DBObject
{
	private Object m_Owner;
	private int m_OwnerID; 
	private String m_OwnerType;
	
	private String m_Valore;
	
	private int m_IDContesto;
	private String m_TipoContesto;
	
	private String m_SourceName;
	private String m_SourceParam;
	
	private int m_IDProduttore;
	public int getIDProduttore() { return DBUtils.GetID(m_Produttore, m_IDProduttore);  }
	public void setIDProduttore(int value) 
	{
		int oldValue = getIDProduttore();
		if (oldValue == value)
			return;
		m_IDProduttore = value;
		// Drops the cached company so getProduttore loads the one matching the new ID on its next
		// call.
		m_Produttore = null;
		DoChanged("IDProduttore", value, oldValue);
	}
	
	private CAzienda m_Produttore;
	public CAzienda getProduttore() throws Exception 
	{ 
		// Loaded only when not cached, so the lookup runs again on every call while it keeps
		// returning null.
		if (m_Produttore == null)
			m_Produttore = Aziende.GetItemById(m_IDProduttore);
		return m_Produttore;
	}  
	public void setProduttore(CAzienda value)
	{
		CAzienda oldValue = m_Produttore;
		if (oldValue == value)
			return;
		m_Produttore = value;
		// Keeps the stored ID in line with the new company, so getIDProduttore and getProduttore
		// agree.
		m_IDProduttore = DBUtils.GetID(value);
		DoChanged("Produttore", value, oldValue);
	}

	public String toString() { return m_Valore; }

	
	public CAnnotazione()
	{
		
	}
	
	public int getOwnerID() { return m_OwnerID; }

	public Object getOwner() { return m_Owner; }
	public void setOwner(Object value)
	{
		Object oldValue = m_Owner;
		if (oldValue == value)
			return;
		m_Owner = value;
		// The owner's ID and type name are kept here so they can be serialized without the owner
		// object itself.
		m_OwnerID = DBUtils.GetID(value);
		m_OwnerType = Types.vbTypeName(value);
		DoChanged("Owner", value, oldValue);
	}
	/**
	 * Only swaps the reference: OwnerID and OwnerType keep their old values and DoChanged is not
	 * called, unlike setOwner.
	 */
	public void SetOwner(Object value)
	{
		m_Owner = value;
	}
	
	public String getValore() { return m_Valore;	}
	public void setValore(String value)
	{
		// Trimming happens before the comparison, so only a difference in the trimmed text raises
		// a change.
		value = Strings.Trim(value);
		String oldValue = m_Valore;
		if (Strings.Compare(oldValue, value) == 0)
			return;
		m_Valore = value;
		DoChanged("Valore", value, oldValue);
	}
	
	public int getIDContesto() { return m_IDContesto; }
	public void setIDContesto(int value) 
	{ 
		int oldValue = m_IDContesto;
		if (m_IDContesto == value)
			return;
		m_IDContesto = value;
		DoChanged("IDContesto", value, oldValue);		
	}
	
	public String getTipoContesto() { return m_TipoContesto; }
	public void setTipoContesto(String value) 
	{
		value = Strings.Trim(value);
		String oldValue = m_TipoContesto;
		if (Strings.Compare(oldValue, value) == 0)
			return;
		m_TipoContesto = value;
		DoChanged("TipoContesto", value, oldValue); 
	}

	public String getSourceName() { return m_SourceName; }
	public void setSourceName(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_SourceName;
		if (Strings.Compare(oldValue, value) == 0)
			return;
		m_SourceName = value;
		DoChanged("SourceName", value, oldValue);
	}
	
	public String getSourceParam() { return m_SourceParam; } 
	public void setSourceParam(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_SourceParam;
		if (Strings.Compare(oldValue, value) == 0)
			return;
		m_SourceParam = value;
		DoChanged("SourceParam", value, oldValue);
		
	}
	 
	public void XMLSerialize(XMLWriter writer) throws Exception 
	{
		// Owner and producer are written as IDs; the owner object itself is not serialized.
		writer.WriteAttribute("OwnerID", getOwnerID());
		writer.WriteAttribute("OwnerType", m_OwnerType);
		writer.WriteAttribute("IDContesto", this.m_IDContesto);
		writer.WriteAttribute("TipoContesto", this.m_TipoContesto);
		writer.WriteAttribute("SourceName", this.m_SourceName);
		writer.WriteAttribute("SourceParam", this.m_SourceParam);
		writer.WriteAttribute("IDProduttore", getIDProduttore());
		super.XMLSerialize(writer);
		// Valore is written as a child tag after the base content, not as an attribute.
		writer.WriteTag("Valore", m_Valore);
	}

	/**
	 * Maps the names written by XMLSerialize straight onto fields, bypassing the setters, so no
	 * trimming or change events happen; any other name goes to the base class.
	 */
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
	    if (fieldName.equals("OwnerID"))
	    	m_OwnerID = XML_2.DeserializeInteger(fieldValue);
	    else if (fieldName.equals("OwnerType"))
	    	m_OwnerType = XML_2.DeserializeString(fieldValue);
	    else if (fieldName.equals("Valore"))
	    	m_Valore = XML_2.DeserializeString(fieldValue);
	    else if (fieldName.equals("IDContesto"))
	    	m_IDContesto = XML_2.DeserializeInteger(fieldValue);
	    else if (fieldName.equals("TipoContesto"))
	    	m_TipoContesto = XML_2.DeserializeString(fieldValue);
	    else if (fieldName.equals("SourceName"))
	    	m_SourceName = XML_2.DeserializeString(fieldValue);
	    else if (fieldName.equals("SourceParam"))
	    	m_SourceParam = XML_2.DeserializeString(fieldValue);
	    else if (fieldName.equals("IDProduttore"))
	    	m_IDProduttore = XML_2.DeserializeInteger(fieldValue);
	    else
	    	super.SetFieldInternal(fieldName, fieldValue);
	}
	
	public CModule GetModule()
	{
		return Annotazioni.Module();
	}

	@Override
	protected CDBConnection GetConnection() 
	{
		return null;
	}

	public String GetTableName()
	{
	    return "tbl_Annotazioni";
	}

}

/*
 * Adds audit data and a lifecycle status to the persistent base object: creator and last-modifier
 * user IDs with their timestamps, and an ObjectStatus. User objects are loaded lazily from their
 * IDs. SaveToRecordset stamps the current user and time before writing, and also fills the creator
 * fields on the first save. A second status field keeps the status as of the last load or save, so
 * OnAfterSave can tell creation, deletion and plain modification apart.
 */
package Databases;

import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.EventArgs;
import MivoTro.Formats;

import Sistema.CUser;
import Sistema.Users;

import XML.XMLWriter;
import XML.XML_2;

public abstract class DBObject extends DBObjectBase implements IDBObject 
{
	//
	// VARIABILI LOCALI
	//
	private int m_CreatoDaID = 0;
	private CUser m_CreatoDa = null;
	private DateTime m_CreatoIl = null;
	private int m_ModificatoDaID = 0;
	private CUser m_ModificatoDa = null;
	private DateTime m_ModificatoIl = null;
	private ObjectStatus m_Stato = ObjectStatus.OBJECT_TEMP;
	// Conserval stato precedente per generare l'evento corretto
	private ObjectStatus m_StatoOld = ObjectStatus.OBJECT_TEMP;
	
	//
	// PROPRIETA'
	//
	public CUser getCreatoDa() throws Exception
	{
		// The user is looked up from the stored ID and cached; a null result is looked up again on
		// the next call.
		if (m_CreatoDa == null)
		{
			m_CreatoDa = Users.GetItemById(m_CreatoDaID);
		}
		return m_CreatoDa;
	}
	
	public int getCreatoDaID() 
	{
		return DBUtils.GetID(m_CreatoDa, m_CreatoDaID);
	}
	
	public DateTime getCreatoIl() 
	{
		return m_CreatoIl;
	}
	
	public CUser getModificatoDa()  throws Exception
	{
		if (m_ModificatoDa == null)
		{
			m_ModificatoDa = Users.GetItemById(m_ModificatoDaID);
		}
		return m_ModificatoDa;
	}
	
	public int getModificatoDaID()
	{
		return DBUtils.GetID(m_ModificatoDa, m_ModificatoDaID);
	}
	
	public DateTime getModificatoIl() 
	{
		return m_ModificatoIl;
	}
	public ObjectStatus getStato()
	{
		return m_Stato;
	}
	public void setStato(final ObjectStatus value)
	{
		final ObjectStatus oldValue = m_Stato;
		// Setting the current value again records no change and raises no PropertyChanged event.
		if (oldValue == value) return;
		m_Stato = value;
		DoChanged("Stato", value, oldValue);
	}
	//
	//Eventi ausiliari
	//

	protected void OnAfterSave(final EventArgs e) 
	{
		// Overrides the base ID-based check, so events depend on status alone. TEMP to VALID fires
		// OnCreate, VALID to DELETED fires OnAfterDelete, any other change ending in VALID
		// (including VALID to VALID) fires OnModified, and any other change fires nothing.
		if (m_StatoOld == ObjectStatus.OBJECT_TEMP && m_Stato == ObjectStatus.OBJECT_VALID)
		{
			OnCreate(e);
		} 
		else if (m_StatoOld == ObjectStatus.OBJECT_VALID && m_Stato == ObjectStatus.OBJECT_DELETED) 
		{
			OnAfterDelete(e);
		} 
		else if (m_Stato == ObjectStatus.OBJECT_VALID) 
		{
			OnModified(e);
		}
		// Recording the status here makes the next save compare against this one.
		m_StatoOld = m_Stato;
	}
	//
	// METODI
	//
	public void ForceUser(final CUser value) throws Exception
	{
		// Creator and modifier become the same user and time, and the changed flag is set so that
		// SaveToDatabase writes the object even when it already has an ID.
		m_CreatoDaID = DBUtils.GetID(value);
		m_CreatoDa = value;
		m_CreatoIl = Calendar.Now();
		m_ModificatoDaID = m_CreatoDaID;
		m_ModificatoDa = m_CreatoDa;
		m_ModificatoIl = m_CreatoIl;
		SetChanged(true);
	}
	public boolean LoadFromRecordset(final DBReader reader) throws Exception
	{
		// Only the IDs are reloaded; user objects already cached stay as they are.
		m_CreatoDaID = reader.Read("CreatoDa", 0).intValue();
		m_CreatoIl = reader.Read("CreatoIl", m_CreatoIl);
		m_ModificatoDaID = reader.Read("ModificatoDa", 0).intValue();
		m_ModificatoIl = reader.Read("ModificatoIl", m_ModificatoIl);
		m_Stato = ObjectStatus.get(reader.Read("Stato", 0).intValue());
		
		m_StatoOld =m_Stato; //Lo stato precedente eguaglia quello attuale
		// The base reads the ID and clears the changed flag after the audit fields are set.
		return super.LoadFromRecordset(reader);
	}
	public boolean SaveToRecordset(final DBWriter writer) throws Exception
	{
		// Ricaviamo l'utente corrente ed inseriamolo nella modifica
		m_ModificatoDa = Users.getCurrentUser();
		m_ModificatoDaID = DBUtils.GetID(m_ModificatoDa);
		m_ModificatoIl = Calendar.Now();
		// A zero creator ID marks a first save; the creator fields copy the modifier values just
		// set, so both pairs match.
		if (m_CreatoDaID == 0)
		{
			m_CreatoDa = m_ModificatoDa;
			m_CreatoDaID = m_ModificatoDaID;
			m_CreatoIl = m_ModificatoIl;
		}
		// The IDs are written through the getters, so a cached user object is resolved to its ID
		// by DBUtils.GetID.
		writer.Write("CreatoDa", getCreatoDaID());
		writer.Write("CreatoIl", m_CreatoIl);
		writer.Write("ModificatoDa", getModificatoDaID());
		writer.Write("ModificatoIl", m_ModificatoIl);
		writer.Write("Stato", m_Stato.getValue());
		return super.SaveToRecordset(writer);
	}

	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		// These attribute names are the ones SetFieldInternal checks when reading back; the m_ID
		// tag is written by the base afterwards.
		writer.WriteAttribute("m_CreatoDaID", m_CreatoDaID);
		writer.WriteAttribute("m_CreatoIl", m_CreatoIl);
		writer.WriteAttribute("m_ModificatoDaID", m_ModificatoDaID);
		writer.WriteAttribute("m_ModificatoIl", m_ModificatoIl);
		writer.WriteAttribute("m_Stato", m_Stato.getValue());
		super.XMLSerialize(writer);
	}
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		if (fieldName.equals("m_CreatoDaID")) m_CreatoDaID = XML_2.DeserializeInteger(fieldValue);
		if (fieldName.equals("m_CreatoIl")) m_CreatoIl = Formats.ToDate(XML_2.DeserializeDate(fieldValue));
		if (fieldName.equals("m_ModificatoDaID")) m_ModificatoDaID = XML_2.DeserializeInteger(fieldValue);
		if (fieldName.equals("m_ModificatoIl")) m_ModificatoIl = Formats.ToDate(XML_2.DeserializeDate(fieldValue));
		// Deserializing the status also resets the previous status, so transition detection starts
		// from the deserialized value.
		if (fieldName.equals("m_Stato")) 
		{
			m_Stato = ObjectStatus.get(XML_2.DeserializeInteger(fieldValue));
			m_StatoOld = m_Stato;
		}
		else super.SetFieldInternal(fieldName, fieldValue);
	}
	public void InitializeFrom(final Object value)
	{
	}
}

/*
 * Holds one position sample: latitude, longitude and altitude with two time instants, linked to a
 * user, a device and a context entity named by type and id. Setters store the value and report it
 * through DoChanged to the DBObjectBase parent. LoadFromRecordset and SaveToRecordset map the
 * fields to tbl_OfficeLuoghiV, XMLSerialize writes them as tags, and SetFieldInternal reads them
 * back by name, passing unknown names to the base. User and device are each kept as an id plus a
 * lazily loaded object.
 */
package Office;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.DateTime;
import MivoTro.FStrings;

import Sistema.CModule;
import Sistema.CUser;
import Sistema.Users;

import XML.XMLWriter;
import XML.XML_2;

public class GPSRecord extends DBObjectBase {
	//
	// members
	//
	private CUser m_User = null;
	private int m_UserID = 0;
	
	private Dispositivo m_Dispositivo = null;
	private String m_Descrizione = "";
	/**
	 * Id of the linked device, which getDispositivo uses to load it on demand.
	 */
	private int m_IDDispositivo = 0;
	
	private String m_ContextType = ""; // tipo di entità associata al record
	private int m_ContextID = 0; // id dell'entità associata al record 
	
	private DateTime m_Istante1 = new DateTime();
	/**
	 * Istante2 starts as the very same DateTime instance as Istante1, not a copy, so both refer to
	 * one object until a setter or a load replaces one of them.
	 */
	private DateTime m_Istante2 = m_Istante1;
	private double m_Latitudine = 0.0;
	private double m_Longitudine = 0.0;
	private double m_Altitudine = 0.0;
		
	
	//
	// constructor
	//
	public GPSRecord() {		
	}

	/**
	 * Sets only the coordinates; user, device, context and times keep their field defaults.
	 */
	public GPSRecord(double lat, double lon,double alt) {		
		m_Latitudine = lat;
		m_Longitudine = lon;
		m_Altitudine = alt ;
	}


	//
	// public interface
	//
	public CUser getUser() throws Exception {
		// The user is fetched by id on first access and cached until setUserID clears it.
		if (m_User == null) m_User = Users.GetItemById(m_UserID);
		return m_User;
	}
	public void setUser(CUser value) throws Exception {
		CUser oldValue = getUser();
		if (oldValue == value) return;
		m_User = value;
		m_UserID = DBUtils.GetID(value);
		DoChanged("User", value, oldValue);
	}
	
	public int getUserID() {
		return DBUtils.GetID(m_User,m_UserID);
	}
	public void setUserID(int value) {
		int oldValue = getUserID();
		if (oldValue == value) return;
		m_UserID = value;
		m_User = null;
		DoChanged("UserID", value, oldValue);
	}

	
	public Dispositivo getDispositivo() throws Exception {
		// The device is fetched by id on first access and cached; setIDDispositivo clears the
		// cache.
		if (m_Dispositivo == null) m_Dispositivo = Dispositivi.GetItemById(m_IDDispositivo);
		return m_Dispositivo;
	}
	public void setDispositivo(Dispositivo value) throws Exception {
		// Reading the old value may load the current device before it is replaced. The same
		// reference returns early without a change event.
		Dispositivo oldValue = getDispositivo();
		if (oldValue == value) return;
		m_Dispositivo = value;
		m_IDDispositivo = DBUtils.GetID(value);
		DoChanged("Dispositivo", value, oldValue);
	}

	public int getIDDispositivo() {		
		// Resolves the id from the cached device and the stored id through DBUtils.GetID.
		return DBUtils.GetID(m_Dispositivo,m_IDDispositivo);
	}
	public void setIDDispositivo(int value) {
		int oldValue = getIDDispositivo();
		if (oldValue == value) return;
		m_IDDispositivo = value;
		// Clearing the cached device makes the next getDispositivo load the one matching the new
		// id.
		m_Dispositivo = null;
		DoChanged("Dispositivo", value, oldValue);
	}
	
	public String getContextType() {
		return m_ContextType;
	}
	public void setContextType(String value) {
		// The input is trimmed and then compared with equals, so text that matches the stored
		// value once trimmed fires no change.
		value = FStrings.Trim(value);
		String oldValue = m_ContextType;
		if (oldValue.equals(value)) return;
		m_ContextType = value;
		DoChanged("ContextType", value, oldValue);
	}
	
	public String getDescrizione() {
		return m_Descrizione;
	}
	public void setDescrizione(String value) {
		value = FStrings.Trim(value);
		String oldValue = m_Descrizione;
		if (oldValue.equals(value)) return;
		m_Descrizione = value;
		DoChanged("Descrizione", value, oldValue);
	}

	public int getContextID() {
		return m_ContextID;
	}
	public void setContextID(int value) {
		int oldValue = m_ContextID;
		if (oldValue == value) return;
		m_ContextID = value;
		DoChanged("ContextID", value, oldValue);
	}

	public DateTime getIstante1() {
		return m_Istante1;
	}
	public void setIstante1(DateTime value) {	
		DateTime oldValue = m_Istante1;
		if (oldValue == value) return;
		m_Istante1 = value;
		DoChanged("Istante1", value, oldValue);
	}

	public DateTime getIstante2() {
		return m_Istante2;
	}

	public void setIstante2(DateTime value) {			
		DateTime oldValue = m_Istante2;
		if (oldValue == value) return;
		m_Istante2 = value;
		DoChanged("Istante2", value, oldValue);
	}
	
	public double getLatitudine() {
		return m_Latitudine;
	}
	public void setLatitudine(double value) {
		double oldValue = m_Latitudine;
		// Doubles are compared with ==. So 0.0 and -0.0 count as equal, and a NaN value counts as
		// changed on every call.
		if (oldValue == value) return;
		m_Latitudine = value;
		DoChanged("Latitudine", value, oldValue);
	}
	public double getLongitudine() {
		return m_Longitudine;
	}
	public void setLongitudine(double value) {
		double oldValue = m_Longitudine;
		if (oldValue == value) return;
		m_Longitudine = value;
		DoChanged("Longitudine", value, oldValue);
	}
	public double getAltitudine() {
		return m_Altitudine;
	}
	public void setAltitudine(double value) {
		double oldValue = m_Altitudine;
		if (oldValue == value) return;
		m_Altitudine = value;
		DoChanged("Altitudine", value, oldValue);
	}
		
	
	//
	// overrides
	//
	@Override
	public String toString() {
		// Example: latitude 45.0 and longitude 9.5 give "{ 45.0, 9.5 }"; altitude is left out.
		return "{ "+m_Latitudine+", "+m_Longitudine+" }";
	}


	@Override
	public CDBConnection GetConnection() {
		return DBUtils.getAPPConn();
	}

	
	@Override
	public CModule GetModule() {
		return GPSRecords.getModule();
	}

	
	@Override
	public String GetTableName() {
		return "tbl_OfficeLuoghiV";
	}



	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		// Missing columns fall back to zero for ids and coordinates, and to empty text for
		// strings.
		m_UserID = reader.Read("UserID", 0);
		m_IDDispositivo = reader.Read("IDDispositivo", 0);
		m_Descrizione = reader.Read("Descrizione", "");
		m_ContextType = reader.Read("ContextType", "");
		m_ContextID = reader.Read("ContextID", 0);
		
		// Times fall back to their current values, so an absent column keeps the DateTime set at
		// construction.
		m_Istante1 = reader.Read("Istante1", m_Istante1);
		m_Istante2 = reader.Read("Istante2", m_Istante2);
		m_Latitudine = reader.Read("Latitudine", 0.0);
		m_Longitudine = reader.Read("Longitudine", 0.0);
		m_Altitudine = reader.Read("Altitudine", 0.0);
		return super.LoadFromRecordset(reader);
	}
	
	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		// Ids are written through their getters, so a user or device assigned as an object is
		// saved with its resolved id.
		writer.Write("UserID", getUserID());
		writer.Write("IDDispositivo", getIDDispositivo());
		writer.Write("Descrizione", m_Descrizione);
		
		writer.Write("ContextType", m_ContextType);
		writer.Write("ContextID", m_ContextID);
		
		writer.Write("Istante1", m_Istante1);
		writer.Write("Istante2", m_Istante2);
		writer.Write("Latitudine", m_Latitudine);
		writer.Write("Longitudine", m_Longitudine);
		writer.Write("Altitudine", m_Altitudine);
		return super.SaveToRecordset(writer);
	}

	
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		super.XMLSerialize(writer);
		
		writer.WriteTag("UserID",getUserID());
		writer.WriteTag("IDDispositivo",getIDDispositivo());
		writer.WriteTag("Descrizione",m_Descrizione);
		
		writer.WriteTag("ContextType",m_ContextType);
		writer.WriteTag("ContextID",m_ContextID);
		
		writer.WriteTag("Istante1",m_Istante1);
		writer.WriteTag("Istante2",m_Istante2);
		
		writer.WriteTag("Latitudine",m_Latitudine);
		writer.WriteTag("Longitudine",m_Longitudine);
		writer.WriteTag("Altitudine",m_Altitudine);
	}
	
	
	@Override
	public void SetFieldInternal(String fieldName,Object fieldValue) throws Exception {
		// Uses fieldName.equals, so fieldName must not be null. Each known name assigns its field
		// directly without DoChanged, and the final else hands any other name to the base class.
		if (fieldName.equals("UserID")) m_UserID = XML_2.DeserializeInteger(fieldValue); else
		if (fieldName.equals("IDDispositivo")) m_IDDispositivo = XML_2.DeserializeInteger(fieldValue); else
		if (fieldName.equals("Descrizione")) m_Descrizione = XML_2.DeserializeString(fieldValue); else
		
		if (fieldName.equals("ContextType")) m_ContextType = XML_2.DeserializeString(fieldValue); else
		if (fieldName.equals("ContextID")) m_ContextID = XML_2.DeserializeInteger(fieldValue); else
		
		if (fieldName.equals("Istante1")) m_Istante1 = XML_2.DeserializeDate(fieldValue); else
		if (fieldName.equals("Istante2")) m_Istante2 = XML_2.DeserializeDate(fieldValue); else
		
		if (fieldName.equals("Latitudine")) m_Latitudine = XML_2.DeserializeDouble(fieldValue); else
		if (fieldName.equals("Longitudine")) m_Longitudine = XML_2.DeserializeDouble(fieldValue); else		
		if (fieldName.equals("Altitudine")) m_Altitudine = XML_2.DeserializeDouble(fieldValue); else	
		
		super.SetFieldInternal(fieldName, fieldValue);		
	}
}

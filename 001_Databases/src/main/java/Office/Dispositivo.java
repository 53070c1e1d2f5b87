/*
 * Represents an office device assigned to a user, with its name, type, model, serial, icon URL,
 * purchase and disposal dates, and state. Each setter stores the new value and reports the change
 * through DoChanged, which the DBObjectPO base receives. The same fields travel three ways.
 * LoadFromRecordset and SaveToRecordset map them to tbl_OfficeDevices columns, XMLSerialize writes
 * them as tags, and SetFieldInternal reads them back by tag name, passing unknown names to the
 * base class. The user is held both as an id and as a lazily loaded object.
 */
package Office;

import Databases.CDBConnection;
import Databases.DBObjectPO;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.DateTime;
import MivoTro.Strings;

import Sistema.CModule;
import Sistema.CUser;
import Sistema.Users;

import XML.XMLWriter;
import XML.XML_2;

public class Dispositivo extends DBObjectPO {
	//
	// members
	//
	private CUser m_User = null; // transient
	/**
	 * Id of the assigned user, kept even while m_User is null so that getUser can fetch the user
	 * on demand.
	 */
	private int m_UserID = 0;
	
	private String m_Nome = "";
	private String m_Tipo = "";
	private String m_Modello = "";
	private String m_Seriale = "";
	private String m_IconURL = "";
	
	private DateTime m_DataAcquisto = null;
	private DateTime m_DataDismissione = null;
	/**
	 * New devices start as NUOVO; the database stores the state as the enum's integer value.
	 */
	private StatoDispositivo m_StatoDispositivo = StatoDispositivo.NUOVO; 
	

	//
	// constructor
	//
	public Dispositivo() {
	}
	
	
	//
	// public interface
	//
	public CUser getUser() throws Exception {
		// The user is loaded by id only on first access. Later calls return the cached object
		// until setUserID clears it.
		if (m_User == null) m_User = Users.GetItemById(m_UserID);
		return m_User;
	}
	public void setUser(CUser value) throws Exception {
		// Reading the old value through getUser may load the current user before it is replaced.
		// Passing the same reference returns early with no change reported.
		CUser oldValue = getUser();
		if (oldValue == value) return;
		m_User = value;
		// Keeps the stored id in step with the object so that getUserID and saving agree.
		m_UserID = DBUtils.GetID(value);
		DoChanged("User", value, oldValue);
	}
	
	public int getUserID() {
		// Resolves the id from the cached user and the stored id through DBUtils.GetID.
		return DBUtils.GetID(m_User,m_UserID);
	}
	public void setUserID(int value) {
		int oldValue = getUserID();
		if (oldValue == value) return;
		m_UserID = value;
		// Dropping the cached user makes the next getUser load the user matching the new id.
		m_User = null;
		DoChanged("UserID", value, oldValue);
	}
	
	
	public String getNome() {
		return m_Nome;
	}
	public void setNome(String value) {
		// Input is trimmed before it is stored. The other string setters below follow the same
		// trim, compare, store and notify steps.
		value = Strings.Trim(value);
		String oldValue = m_Nome;
		if (oldValue == value) return;
		m_Nome = value;
		DoChanged("Nome", value, oldValue);
	}

	public String getTipo() {
		return m_Tipo;
	}
	public void setTipo(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Tipo;
		if (oldValue == value) return;
		m_Tipo = value;
		DoChanged("Tipo", value, oldValue);
	}
	
	public String getModello() {
		return m_Modello;
	}
	public void setModello(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Modello;
		if (oldValue == value) return;
		m_Modello = value;
		DoChanged("Modello", value, oldValue);
	}
	
	public String getSeriale() {
		return m_Seriale;
	}
	public void setSeriale(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Seriale;
		if (oldValue == value) return;
		m_Seriale = value;
		DoChanged("Seriale", value, oldValue);
	}
	
	public String getIconURL() {
		return m_IconURL;
	}
	public void setIconURL(String value) {
		value = Strings.Trim(value);
		String oldValue = m_IconURL;
		if (oldValue == value) return;
		m_IconURL = value;
		DoChanged("IconURL", value, oldValue);
	}	

	public StatoDispositivo getStatoDispositivo() {
		return m_StatoDispositivo;
	}
	public void setStatoDispositivo(StatoDispositivo value) {
		StatoDispositivo oldValue = m_StatoDispositivo;
		if (oldValue == value) return;
		m_StatoDispositivo = value;
		DoChanged("StatoDispositivo", value, oldValue);
	}

	public DateTime getDataAcquisto() {
		return m_DataAcquisto;
	}
	public void setDataAcquisto(DateTime value) {
		DateTime oldValue = m_DataAcquisto;
		if (oldValue == value) return;
		m_DataAcquisto = value;
		DoChanged("DataAcquisto", value, oldValue);
	}

	public DateTime getDataDismissione() {
		return m_DataDismissione;
	}
	public void setDataDismissione(DateTime value) {
		DateTime oldValue = m_DataDismissione;
		if (oldValue == value) return;
		m_DataDismissione = value;
		DoChanged("DataDismissione", value, oldValue);
	}

	
	//
	// overrides
	//
	@Override
	public String toString() {
		// Example: name Laptop, type PC, model X1 and serial 123 give "Laptop (PC, X1, 123)".
		return m_Nome+" ("+m_Tipo+", "+m_Modello+", "+m_Seriale+")";
	}


	@Override
	public CDBConnection GetConnection() {
		return DBUtils.getAPPConn();
	}

	
	@Override
	public CModule GetModule() {
		return Dispositivi.Module();
	}
	
	@Override
	public String GetTableName() {
		return "tbl_OfficeDevices";
	}

	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		// Missing columns fall back to zero for the user id and to empty text for the string
		// fields.
		m_UserID = reader.Read("UserID", 0);
		m_Nome = reader.Read("Nome", "");
		m_Tipo = reader.Read("Tipo", "");
		m_Modello = reader.Read("Modello", "");
		m_Seriale = reader.Read("Seriale", "");
		m_IconURL = reader.Read("IconURL", "");
		// Dates fall back to the current field value, which is null on a new instance.
		m_DataAcquisto = reader.Read("DataAcquisto", m_DataAcquisto);
		m_DataDismissione = reader.Read("DataDismissione", m_DataDismissione);
		// The stored integer is turned back into the enum with valueOf. SaveToRecordset writes
		// getValue, so the two must stay matched.
		m_StatoDispositivo = StatoDispositivo.valueOf(reader.Read("StatoDispositivo", 0));
		// Base fields are read last, and the base result becomes this method's result.
		return super.LoadFromRecordset(reader);
	}
	
	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		// Writes the id resolved by getUserID, so a user assigned as an object is saved with its
		// id.
		writer.Write("UserID", getUserID());
		writer.Write("Nome", m_Nome);
		writer.Write("Tipo", m_Tipo);
		writer.Write("Modello", m_Modello);
		writer.Write("Seriale", m_Seriale);
		writer.Write("IconURL", m_IconURL);
		writer.Write("DataAcquisto", m_DataAcquisto);
		writer.Write("DataDismissione", m_DataDismissione);
		// The state is saved as its integer value, the form LoadFromRecordset expects.
		writer.Write("StatoDispositivo", m_StatoDispositivo.getValue());
		
		return super.SaveToRecordset(writer);
	}

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// Base tags are written before this class's own tags.
		super.XMLSerialize(writer);
		
		writer.WriteTag("UserID",getUserID());
		writer.WriteTag("Nome",m_Nome);	
		writer.WriteTag("Tipo",m_Tipo);
		writer.WriteTag("Modello",m_Modello);
		writer.WriteTag("Seriale",m_Seriale);
		writer.WriteTag("IconURL",m_IconURL);

		writer.WriteTag("DataAcquisto",m_DataAcquisto);
		writer.WriteTag("DataDismissione",m_DataDismissione);
		writer.WriteTag("StatoDispositivo",m_StatoDispositivo);	
	}
	
	@Override
	public void SetFieldInternal(String fieldName,Object fieldValue) throws Exception {
		// Each known tag name assigns its deserialized value straight to the field, bypassing the
		// setters so no DoChanged fires. Any other name goes to the base class.
		if (Strings.EQ(fieldName,"UserID")) m_UserID = XML_2.DeserializeInteger(fieldValue); else
		if (Strings.EQ(fieldName,"Nome")) m_Nome = XML_2.DeserializeString(fieldValue); else
		if (Strings.EQ(fieldName,"Tipo")) m_Tipo = XML_2.DeserializeString(fieldValue); else
		if (Strings.EQ(fieldName,"Modello")) m_Modello = XML_2.DeserializeString(fieldValue); else
		if (Strings.EQ(fieldName,"Seriale")) m_Seriale = XML_2.DeserializeString(fieldValue); else
		if (Strings.EQ(fieldName,"IconURL")) m_IconURL = XML_2.DeserializeString(fieldValue); else
		
		if (Strings.EQ(fieldName,"DataAcquisto")) m_DataAcquisto = XML_2.DeserializeDate(fieldValue); else
		if (Strings.EQ(fieldName,"DataDismissione")) m_DataDismissione = XML_2.DeserializeDate(fieldValue); else
		if (Strings.EQ(fieldName,"StatoDispositivo")) m_StatoDispositivo = StatoDispositivo.valueOf(XML_2.DeserializeInteger(fieldValue)); 
		
		else super.SetFieldInternal(fieldName, fieldValue);
	}
}

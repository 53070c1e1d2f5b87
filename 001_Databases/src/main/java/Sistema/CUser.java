/*
 * Represents a user account stored in the "Login" table of the application connection. Its setters
 * trim text where needed and record changes through DoChanged. Offices, groups, settings and the
 * linked persona are loaded lazily and then cached. Password checks, password changes, login and
 * logout are delegated to remote web-service calls through RPC, and their reply strings are
 * interpreted here. Row persistence (LoadFromRecordset/SaveToRecordset) and XML round-trips
 * (XMLSerialize/SetFieldInternal) use partly different field names. Creation and deletion are
 * announced to Users.
 */
package Sistema;

import Anagrafica.CPersona;
import Anagrafica.IFonte;
import Anagrafica.Persone;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.Calendar;
import MivoTro.CompareMethod;
import MivoTro.DateTime;
import MivoTro.RPC;
import MivoTro.Strings;
import MivoTro.EventArgs;

import XML.XMLWriter;
import XML.XML_2;

public class CUser extends DBObject
	implements ISupportsSingleNotes, IFonte, Comparable<CUser> {
	
	private String m_UserName;
	private String m_Nominativo;
	private String m_IconURL;
	private String m_email;
	private DateTime m_ExpireDate;
	private DateTime m_ExpireLogin;
	private int m_ExpireDays;
	private CLoginHistory m_LastLogin;
	private CUserSettings m_Settings;
	private String m_HomePage;
	private int m_PersonaID;
	private CPersona	m_Persona;
	private boolean m_Visible;
	private String m_Note;
	private CUserUffici m_Uffici;
	private CUserGroups m_Groups;
	private UserStatus m_UserStato;
	private String m_ClientCertificate;
	
	/**
	 * A new user starts as USER_NEW and visible, with the default icon, no expiry dates, zero
	 * expiry days and no persona.
	 */
	public CUser(){
		m_UserName="";
		m_Nominativo="";
		m_ExpireDate = null;
		m_ExpireLogin = null;
		m_ExpireDays = 0;
		m_HomePage = "";
		m_PersonaID = 0;
		m_LastLogin = null;
		m_Visible = true;
		m_Settings = null;
		m_Persona = null;
		m_Uffici = null;
		m_UserStato = UserStatus.USER_NEW;
		m_email = "";
		m_Note = "";
		m_IconURL="/widgets/images/default.GIF";
		m_ClientCertificate = "";
	}

	public CUser(String userName) {
		this();
		SetUserName(userName);
		// Nominativo takes the name exactly as given, while SetUserName stores it trimmed.
		m_Nominativo = userName;
	}


	@Override
	public CModule GetModule() {
		return Users.getModule();
	}

	public String getClientCertificate() {
		return m_ClientCertificate;
	}
	/**
	 * Same pattern as the other setters: trim, return early when unchanged so no change is
	 * recorded, otherwise store and call DoChanged with the new and old values.
	 */
	public void setClientCertificate(String value) {
		value = Strings.Trim(value);
		String oldValue = m_ClientCertificate;
		if (oldValue.equals(value)) return;
		m_ClientCertificate = value;
		DoChanged("ClientCertificate", value, oldValue);
	}

	public UserStatus getUserStato() {
		return m_UserStato;
	}
	public void setUserStato(UserStatus value) {
		UserStatus oldValue = m_UserStato;
		if (oldValue == value) return;
		m_UserStato = value;
		DoChanged("UserStato", value, oldValue);
	}

	@Override
	public String getIconURL() {
		return m_IconURL;
	}
	public void setIconURL(String value) {
		value = Strings.Trim(value);
		String oldValue = m_IconURL;
		if (oldValue.equals(value)) return;
		m_IconURL = value;
		DoChanged("IconURL", value, oldValue);
	}

	
	public boolean CheckPassword(String value) throws Exception
	{
		// Sends the user's id and the candidate password; only a reply of exactly "0" counts as a
		// match, and any other reply returns false.
		String ret = RPC.invokeMethod("/websvc/?_m=Utente&_a=CheckPassword", "uid", RPC.int2n(DBUtils.GetID(this)), "pwd", RPC.str2n(value));
		if ("0".equals(ret)) return true;
		return false;
	}


	/**
	 * Loaded once on first access; later calls return the cached collection without asking the
	 * server again.
	 */
	public CUserUffici getUffici() throws Exception {
		if (m_Uffici == null) {
			m_Uffici = new CUserUffici();
			m_Uffici.Load(this);
		}
		return m_Uffici;
	}
	   

	@Override
	protected void OnCreate(EventArgs e){
		super.OnCreate(e);
		// After the base handling, notifies Users so listeners learn of the new user.
		Users.OnUserCreated(new UserEventArgs(this));
	}

	@Override
	protected void OnAfterDelete(EventArgs e) {
		super.OnAfterDelete(e);
		Users.OnUserDeleted(new UserEventArgs(this));
	}

	public String getUserName() {
		return m_UserName;
	}
	/**
	 * Unlike the other setters, this records no change; Rename is the path that does.
	 */
	public void SetUserName(String value) {
		m_UserName = Strings.Trim(value);
	}
	public String getNominativo() {
		return m_Nominativo;
	}
	public void setNominativo(String value) {
		value = Strings.Trim(value);
		String oldValue=m_Nominativo;
		if (oldValue.equals(value)) return;
		m_Nominativo = value;
		DoChanged("Nominativo", value, oldValue);
	}

	public DateTime getExpireDate() {
		return m_ExpireDate;
	}
	public void	setExpireDate(DateTime value) {
		DateTime oldValue = m_ExpireDate;
		// Compares by reference, so an equal but distinct DateTime is still recorded as a change.
		if (oldValue == value) return;
		m_ExpireDate = value;
		DoChanged("ExpireDate", value, oldValue);
	}

	public DateTime getExpireLogin() {
		return m_ExpireLogin;
	}
	public void	setExpireLogin(DateTime value) {
		DateTime oldValue = m_ExpireLogin;
		if (oldValue == value) return;
		m_ExpireLogin = value;
		DoChanged("ExpireLogin", value, oldValue);
	}
	
	public int getExpireDays() {
		return m_ExpireDays;
	}
	public void	setExpireDays(int value) {
		int oldValue = m_ExpireDays;
		if (oldValue == value) return;
		m_ExpireDays = value;
		DoChanged("ExpireDays", value, oldValue);
	}

	public String geteMail() {
		return m_email;
	}
	public void seteMail(String value) {
		value = Strings.Trim(value);
		String oldValue = m_email;
		if (oldValue == value) return;
		m_email = value;
		DoChanged("eMail", value, oldValue);
	}
	
	@Override
	public String getNote() {
		return m_Note;
	}
	@Override
	public void setNote(String value) {
		String oldValue = m_Note;
		if (oldValue == value) return;
		m_Note = value;
		DoChanged("Note", value, oldValue);
	}

	public String getHomePage() {
		return m_HomePage;
	}
	public void setHomePage(String value) {
		value = Strings.Trim(value);
		String oldValue = m_HomePage;
		if (oldValue == value) return;
		m_HomePage = value;
		DoChanged("HomePage", value, oldValue);
	}

	public boolean getVisible() {
		return m_Visible;
	}
	public void setVisible(boolean value) {
		if (m_Visible == value) return;
		m_Visible = value;
		// For a boolean the old value is always the opposite of the new one, so it is passed as
		// !value.
		DoChanged("Visible", value, !value);
	}

	public CUserSettings getSettings() throws Exception {
		// The first access builds CUserSettings, which loads from the server when this user has a
		// non-zero id; if that throws, the field stays null and the next call tries again.
		if (m_Settings==null) m_Settings = new CUserSettings(this);
		return m_Settings;
	}

	public int getPersonaID() {
		// Combines the cached persona and the stored id through DBUtils.GetID, the same value
		// SaveToRecordset writes.
		return DBUtils.GetID(m_Persona, m_PersonaID);
	}
	public void setPersonaID(int value){
		int oldValue = getPersonaID();
		if (oldValue == value) return;
		m_PersonaID = value;
		// Dropping the cached persona makes the next getPersona load the one matching the new id.
		m_Persona = null;
		DoChanged("PersonaID", value, oldValue);
	}

	public CPersona getPersona() {
		// A null result is not cached, so every later call looks the persona up again.
		if (m_Persona==null) m_Persona = Persone.GetItemById(m_PersonaID);
		return m_Persona;
	}
	public void setPersona(CPersona value) {
		// Comparing against getPersona may trigger a lookup by the stored id before the new
		// persona is assigned.
		CPersona oldValue = getPersona();
		if (oldValue == value) return;
		m_Persona = value;
		m_PersonaID = DBUtils.GetID(value);
		DoChanged("Persona", value, oldValue);
	}

	@Override
	public String getNome() {
		return m_Nominativo;
	}

	@Override
	public String toString() {
		return m_UserName;
	}

	/**
	 * Records the change like the other setters and saves the user. Returns 0 as ChangePassword
	 * does.
	 */
	public int Rename(String newUserName) throws Exception {
		String oldValue = m_UserName;
		SetUserName(newUserName);
		if (!oldValue.equals(m_UserName)) DoChanged("UserName", m_UserName, oldValue);
		// Save runs even when the trimmed name is unchanged.
		Save();
		return 0;
	}

	@Override
	public int compareTo(CUser obj) {
		// Orders by display name and breaks ties by user name, both with text comparison; two
		// users both named "Admin" are ordered by their user names.
		int ret = Strings.Compare(getNominativo(), obj.getNominativo(), CompareMethod.Text);
		if (ret==0) ret = Strings.Compare(getUserName(), obj.getUserName(), CompareMethod.Text);
		return ret;
	}


	public int ChangePassword(String oldPassword, String newPassword) throws Exception {
		// An empty reply means success; any other reply becomes the exception message.
		String ret = RPC.invokeMethod("/websvc/?_m=Utenti&_a=ChangeUserPassword", "uid", RPC.int2n(DBUtils.GetID(this)), "op", RPC.str2n(oldPassword), "np", RPC.str2n(newPassword));
		if(!"".equals(ret)) throw new Exception(ret);
		return 0;
	}
	
	public int ForcePassword(String newPassword) throws Exception {
		// Same reply rule as ChangePassword, but the old password is not required.
		String ret = RPC.invokeMethod("/websvc/?_m=Utenti&_a=ForceUserPassword", "uid", RPC.int2n(DBUtils.GetID(this)), "np", RPC.str2n(newPassword));
		if(!"".equals(ret)) throw new Exception(ret);
		return 0;
	}
	
	public CUserGroups getGroups() throws Exception {
		if (m_Groups == null) {
			m_Groups = new CUserGroups();
			m_Groups.Load(this);
		}
		return m_Groups;
	}

	public boolean IsAdministrator() throws Exception {
		return IsInGroup("Administrators");
	}

	/**
	 * Loads the groups on the first call; the name must match exactly under Objects.equals.
	 */
	public boolean IsInGroup(String groupName) throws Exception {
		return getGroups().Contains(groupName);
	}

	public boolean IsLogged() {
		return Sistema_2.getApplicationContext().IsUserLogged(this);
	}

	public boolean IsExpired() {
		if (getExpireLogin()!=null) {
			try {
				// Expired once now reaches ExpireLogin plus ExpireDays days; for example, with
				// ExpireDays 30 a user is expired from 30 days after ExpireLogin onward. If the
				// date arithmetic throws, the user is treated as expired.
				if (Calendar.Now().compareTo(Calendar.DateAdd("d", getExpireDays(), getExpireLogin()))>=0) return true; else return false;
			} catch (Exception ex) {
				return true;
			}
		} else return false;
	}

	public boolean IsImpersonating(){
		return false;
	}

	private CLoginHistory LogIn(String password) throws Exception{
		// The reply starts with a two-character status: "00" means the text from the third
		// character on is a serialized CLoginHistory, and any other status means that text is the
		// error message.
		String ret = RPC.invokeMethod("/websvc/?_m=Utenti&_a=LogIn", "usr", RPC.str2n(getUserName()), "pwd", RPC.str2n(password));
		if("00".equals(Strings.Left(ret, 2))) 
			return (CLoginHistory)XML_2.Deserialize(Strings.Mid(ret,3));
		else
			throw new Exception(Strings.Mid(ret,3));
	}
	
	/**
	 * Ignores the method argument and the reply, and returns true unless the call throws.
	 */
	boolean LogOut(LogOutMethods method) throws Exception {
		RPC.invokeMethod("/websvc/?_m=Sistema&_a=CurrentUserLogOut");
		return true;
	}

	@Override
	protected CDBConnection GetConnection() {
		return DBUtils.getAPPConn();
	}

	@Override
	public String GetTableName() {
		return "Login";
	}
	
	/**
	 * Columns not present fall back to the given defaults. ExpireDate and ExpireLogin keep their
	 * current values, and UserStato falls back to USER_NEW. Some column names differ from the
	 * property names ("Notes", "Persona", "ClientCert").
	 */
	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		m_UserName = reader.Read("UserName", "");
		m_ExpireDate = reader.Read("ExpireDate", m_ExpireDate);
		m_ExpireLogin = reader.Read("ExpireLogin", m_ExpireLogin);
		m_ExpireDays = reader.Read("ExpireDays", 0);
		m_Nominativo = reader.Read("Nominativo", "");
		m_email = reader.Read("email", "");
		m_Note = reader.Read("Notes", "");
		m_PersonaID = reader.Read("Persona", 0);
		m_HomePage = reader.Read("HomePage", "");
		m_Visible = reader.Read("Visible", true);
		// The stored integer is mapped back to the enum, with the USER_NEW value used when the
		// column is missing.
		m_UserStato = UserStatus.valueOf(reader.Read("UserStato", UserStatus.USER_NEW.getValue()));
		// The fallback here is an empty string, not the default icon that the constructor sets.
		m_IconURL	 = reader.Read("IconURL", "");
		m_ClientCertificate = reader.Read("ClientCert", "");
		return super.LoadFromRecordset(reader);
	}
	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		writer.Write("UserName", m_UserName);
		writer.Write("ExpireDate", m_ExpireDate);
		writer.Write("ExpireLogin", m_ExpireLogin);
		writer.Write("ExpireDays", m_ExpireDays);
		writer.Write("Nominativo", m_Nominativo);
		writer.Write("email", m_email);
		writer.Write("Notes", m_Note);
		// The Persona column receives the same combined id that getPersonaID returns.
		writer.Write("Persona", DBUtils.GetID(m_Persona, m_PersonaID));
		writer.Write("HomePage", m_HomePage);
		writer.Write("Visible", m_Visible);
		writer.Write("UserStato", m_UserStato.getValue());
		writer.Write("IconURL", m_IconURL);
		writer.Write("ClientCert", m_ClientCertificate);
		return super.SaveToRecordset(writer);
	}
	
	
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception{
		super.XMLSerialize(writer);
		// The tag names here must match those in SetFieldInternal; "PersonaID" and "Note" differ
		// from the "Persona" and "Notes" column names.
		writer.WriteTag("UserName", m_UserName);
		writer.WriteTag("Nominativo", m_Nominativo);
		writer.WriteTag("email", m_email);
		writer.WriteTag("ExpireDate", m_ExpireDate);
		writer.WriteTag("ExpireLogin", m_ExpireLogin);
		writer.WriteTag("ExpireDays", m_ExpireDays);
		writer.WriteTag("HomePage", m_HomePage);
		writer.WriteTag("PersonaID", getPersonaID());
		writer.WriteTag("Visible", m_Visible);
		writer.WriteTag("Note", m_Note);
		writer.WriteTag("UserStato", m_UserStato);
		writer.WriteTag("IconURL", m_IconURL);
		writer.WriteTag("ClientCert", m_ClientCertificate);
	}
	
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		// UserStato arrives as an integer and is mapped back to the enum; any name not listed here
		// goes to the base class.
		if(fieldName.equals("UserName")) m_UserName = XML_2.DeserializeString(fieldValue); 
		else if(fieldName.equals("Nominativo")) m_Nominativo = XML_2.DeserializeString(fieldValue); 
		else if(fieldName.equals("email")) m_email = XML_2.DeserializeString(fieldValue); 
		else if(fieldName.equals("ExpireDate")) m_ExpireDate = XML_2.DeserializeDate(fieldValue); 
		else if(fieldName.equals("ExpireLogin")) m_ExpireLogin = XML_2.DeserializeDate(fieldValue); 
		else if(fieldName.equals("ExpireDays")) m_ExpireDays = XML_2.DeserializeInteger(fieldValue); 
		else if(fieldName.equals("HomePage")) m_HomePage = XML_2.DeserializeString(fieldValue); 
		else if(fieldName.equals("PersonaID")) m_PersonaID = XML_2.DeserializeInteger(fieldValue); 
		else if(fieldName.equals("Visible")) m_Visible = XML_2.DeserializeBoolean(fieldValue); 
		else if(fieldName.equals("Note")) m_Note = XML_2.DeserializeString(fieldValue); 
		else if(fieldName.equals("UserStato")) m_UserStato = UserStatus.valueOf(XML_2.DeserializeInteger(fieldValue).intValue()); 
		else if(fieldName.equals("IconURL")) m_IconURL = XML_2.DeserializeString(fieldValue); 
		else if(fieldName.equals("ClientCert")) m_ClientCertificate = XML_2.DeserializeString(fieldValue); 
		else super.SetFieldInternal(fieldName, fieldValue);
	}

}

/*
 * Models one record in tbl_OfficeCommissioni: operator, planned date, exit and return times,
 * reason, place, company and person met, outcome, a follow-up date with notes, a status and a
 * linked RichiestaCERQ. Each linked entity is held three ways: a stored ID, an object loaded on
 * first get through GetItemById, and, except for the request, a copied display name. Most setters
 * return early when nothing changed and otherwise call DoChanged. LoadFromRecordset and
 * SaveToRecordset map the fields to columns, and XMLSerialize and SetFieldInternal map them to
 * tags with the same names, so a new field needs all four.
 */
package Office;

import Anagrafica.Aziende;
import Anagrafica.CAzienda;
import Anagrafica.CPersonaFisica;
import Anagrafica.Persone;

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

public class Commissione extends DBObjectPO {
	/**
	 * m_Operatore, m_Azienda, m_PersonaIncontrata and m_Richiesta are caches: null means the
	 * getter will load the object from the matching ID field.
	 */
	private CUser m_Operatore = null;
	private int m_IDOperatore = 0;
	/**
	 * Copied from getNominativo when setOperatore receives a non-null user, and stored in its own
	 * column, so getNomeOperatore does not load the user.
	 */
	private String m_NomeOperatore = "";
	private DateTime m_DataPrevista = null;
	private DateTime m_OraUscita = null;
	private DateTime m_OraRientro = null;
	private String m_Motivo = "";
	private String m_Luogo = "";
	private CAzienda m_Azienda = null;
	private int m_IDAzienda = 0;
	private String m_NomeAzienda = "";
	private CPersonaFisica m_PersonaIncontrata = null;
	private int m_IDPersonaIncontrata = 0;
	private String m_NomePersonaIncontrata = "";
	private String m_Esito = "";
	private DateTime m_Scadenzario = null;
	private String m_NoteScadenzario = "";
	/**
	 * Starts at NonIniziata. It is saved as its integer getValue() and rebuilt with
	 * StatoCommissione.valueOf.
	 */
	private StatoCommissione m_StatoCommissione = StatoCommissione.NonIniziata;
	private int m_IDRichiesta = 0;
	private RichiestaCERQ m_Richiesta = null;

	
	/** @nodoc */
	public Commissione() {
		super();		
	}

	public StatoCommissione getStatoCommissione() {
		return m_StatoCommissione;
	}
	public void setStatoCommissione(StatoCommissione value)
	{
		StatoCommissione oldValue = m_StatoCommissione;
		// Enum values compare by identity, so == is the full equality check here.
		if (oldValue == value)
			return;
		m_StatoCommissione = value;
		DoChanged("StatoCommissione", value, oldValue);
	}
	
	public CUser getOperatore() throws Exception { 
		// The user is loaded by m_IDOperatore on the first call and then cached. setIDOperatore
		// clears the cache, so the next call loads the new ID.
		if (m_Operatore == null)
			m_Operatore = Users.GetItemById(m_IDOperatore);
		return m_Operatore;
	}
	public void setOperatore(CUser value) throws Exception {
		// Reading the old value through getOperatore may trigger a load. This setter has no early
		// return, so DoChanged fires even when the same user is passed again. A null user leaves
		// m_NomeOperatore as it was.
		CUser oldValue = getOperatore();
		m_Operatore = value;
		m_IDOperatore = DBUtils.GetID(value);
		if (value != null)
			m_NomeOperatore = value.getNominativo();
		DoChanged("Operatore", value, oldValue);
	}
	
	public int getIDOperatore() {
		// Combines the cached user and the stored ID through DBUtils.GetID; getIDAzienda,
		// getIDPersonaIncontrata and getIDRichiesta follow the same pattern.
		return DBUtils.GetID(m_Operatore, m_IDOperatore);
	}
	public void setIDOperatore(int value) {
		int oldValue = getIDOperatore();
		if (oldValue == value)
			return;
		m_IDOperatore = value;
		// Drops the cached user so getOperatore loads from the new ID instead of returning the old
		// object.
		m_Operatore = null;
		DoChanged("IDOperatore", value, oldValue);
	}
	
	public String getNomeOperatore() {
		return m_NomeOperatore;
	}
	public void setNomeOperatore(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeOperatore;
		// The trimmed value is compared with String.equals, so a change of letter case alone still
		// counts as a change.
		if (oldValue.equals(value))
			return;
		m_NomeOperatore = value;
		DoChanged("NomeOperatore", value, oldValue);
	}
	
	public DateTime getDataPrevista() {
		return m_DataPrevista;
	}
	public void setDataPrevista(DateTime value) {
		DateTime oldValue = m_DataPrevista;
		// Dates are compared by reference, so a different DateTime object holding the same instant
		// still fires DoChanged.
		if (oldValue == value)
			return;
		m_DataPrevista = value;
		DoChanged("DataPrevista", value, oldValue);
	}
	
	public DateTime getOraUscita() {
		return m_OraUscita;
	}
	public void setOraUscita(DateTime value) {
		DateTime oldValue = m_OraUscita;
		if (oldValue == value)
			return;
		m_OraUscita = value;
		DoChanged("OraUscita", value, oldValue);
	}
	
	public DateTime getOraRientro() {
		return m_OraRientro;
	}
	public void setOraRientro(DateTime value) {
		DateTime oldValue = m_OraRientro;
		if (oldValue == value)
			return;
		m_OraRientro = value;
		DoChanged("OraRientro", value, oldValue);
	}
	
	public String getMotivo() {
		return m_Motivo;
	}
	public void setMotivo(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Motivo;
		if (oldValue.equals(value))
			return;
		m_Motivo = value;
		DoChanged("Motivo", value, oldValue);
	}
	
	public String getLuogo() {
		return m_Luogo;
	}
	public void setLuogo(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_Luogo;
		if (oldValue.equals(value))
			return;
		m_Luogo = value;
		DoChanged("Luogo", value, oldValue);
	}
	
	public CAzienda getAzienda() throws Exception { 
		if (m_Azienda == null)
			m_Azienda = Aziende.GetItemById(m_IDAzienda);
		return m_Azienda;
	}
	public void setAzienda(CAzienda value) {
		// The old value comes from the field without loading. If m_Azienda is still null,
		// DoChanged receives null as the old value even when m_IDAzienda pointed to a company.
		CAzienda oldValue = m_Azienda;
		if (oldValue == value)
			return;
		m_Azienda = value;
		m_IDAzienda = DBUtils.GetID(value);
		if (value != null)
			m_NomeAzienda = value.getNominativo();
		DoChanged("Azienda", value, oldValue);
	}
	
	public int getIDAzienda() {
		return DBUtils.GetID(m_Azienda, m_IDAzienda);
	}
	public void setIDAzienda(int value) {
		int oldValue = getIDAzienda();
		if (oldValue == value)
			return;
		m_IDAzienda = value;
		m_Azienda = null;
		DoChanged("IDAzienda", value, oldValue);
	}
	
	public String getNomeAzienda() {
		return m_NomeAzienda;
	}
	public void setNomeAzienda(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeAzienda;
		if (oldValue.equals(value))
			return;

		m_NomeAzienda = value;
		DoChanged("NomeAzienda", value, oldValue);
	}
	
	public CPersonaFisica getPersonaIncontrata() {
		if (m_PersonaIncontrata == null)
			m_PersonaIncontrata = (CPersonaFisica) Persone.GetItemById(m_IDPersonaIncontrata);
		return m_PersonaIncontrata;
	}
	public void setPersonaIncontrata(CPersonaFisica value) {
		// Uses getPersonaIncontrata for the old value, so the current person may be loaded before
		// the comparison.
		CPersonaFisica oldValue = getPersonaIncontrata();
		if (oldValue == value)
			return;
		m_PersonaIncontrata = value;
		m_IDPersonaIncontrata = DBUtils.GetID(value);
		if (value != null)
			m_NomePersonaIncontrata = value.getNominativo();
		
		DoChanged("PersonaIncontrata", value, oldValue);
	}

	public int getIDPersonaIncontrata() {
		return DBUtils.GetID(m_PersonaIncontrata, m_IDPersonaIncontrata);
	}
	public void setIDPersonaIncontrata(int value) {
		int oldValue = getIDPersonaIncontrata();
		if (oldValue == value)
			return;
		m_IDPersonaIncontrata = value;
		m_PersonaIncontrata = null;
		DoChanged("IDPersonaIncontrata", value, oldValue);
	}

	public String getNomePersonaIncontrata() {
		return m_NomePersonaIncontrata;
	}
	public void setNomePersonaIncontrata(String value) {
		String oldValue = m_NomePersonaIncontrata;
		value = Strings.Trim(value);
		if (oldValue.equals(value))
			return;
		m_NomePersonaIncontrata = value;
		DoChanged("NomePersonaIncontrata", value, oldValue);
	}

	public String getEsito() {
		return m_Esito;
	}
	public void setEsito(String value) {
		// Unlike the other text setters, the outcome is stored without trimming.
		String oldValue = m_Esito;
		if (oldValue.equals(value))
			return;
		m_Esito = value;
		DoChanged("Esito", value, oldValue);
	}
	
	public DateTime getScadenzario() {
		return m_Scadenzario;
	}
	public void setScadenzario(DateTime value) {
		DateTime oldValue = m_Scadenzario;
		if (oldValue == value)
			return;
		m_Scadenzario = value;
		DoChanged("Scadenzario", value, oldValue);
	}

	public String getNoteScadenzario() {
		return m_NoteScadenzario;
	}
	public void setNoteScadenzario(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NoteScadenzario;
		if (oldValue.equals(value))
			return;
		m_NoteScadenzario = value;
		DoChanged("NoteScadenzario", value, oldValue);
	}

	public int getIDRichiesta() {
		return DBUtils.GetID(m_Richiesta, m_IDRichiesta);
	}
	public void setIDRichiesta(int value) {
		int oldValue = getIDRichiesta();
		if (oldValue == value)
			return;

		m_IDRichiesta = value;
		m_Richiesta = null;
		DoChanged("IDRichiesta", value, oldValue);
	}

	public RichiestaCERQ getRichiesta() throws Exception
	{
		if (m_Richiesta == null)
			m_Richiesta = RichiesteCERQ.GetItemById(m_IDRichiesta);

		return m_Richiesta;
	}
	public void setRichiesta(RichiestaCERQ value) throws Exception {
		RichiestaCERQ oldValue = getRichiesta();
		if (oldValue == value)
			return;

		m_Richiesta = value;
		// No display name is copied for the request, unlike the operator, company and person.
		m_IDRichiesta = DBUtils.GetID(value);

		DoChanged("Richiesta", value, oldValue);
	}
	
	
	
	
	/** @nodoc */
	@Override
	public CDBConnection GetConnection() {
		return DBUtils.getAPPConn();
	}

	/** @nodoc */
	@Override
	public CModule GetModule() {
		return Commissioni.Module();
	}

	/** @nodoc */
	@Override
	public String GetTableName() {
		// LoadFromRecordset and SaveToRecordset read and write this table using the column names
		// that appear in those methods.
		return "tbl_OfficeCommissioni";
	}

	/** @nodoc */
	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		// The status is read as an integer with default 0 and mapped through valueOf. The columns
		// IDPersona and NomePersona feed the PersonaIncontrata fields. Each date read passes the
		// field's current value as its default.
		m_StatoCommissione = StatoCommissione.valueOf(reader.Read("StatoCommissione", 0));
		m_IDOperatore = reader.Read("IDOperatore", 0);
		m_NomeOperatore = reader.Read("NomeOperatore", "");
		m_DataPrevista = reader.Read("DataPrevista", m_DataPrevista);
		m_OraUscita = reader.Read("OraUscita", m_OraUscita);
		m_OraRientro = reader.Read("OraRientro", m_OraRientro);
		m_Motivo = reader.Read("Motivo", "");
		m_Luogo = reader.Read("Luogo", "");
		m_IDAzienda = reader.Read("IDAzienda", 0);
		m_NomeAzienda = reader.Read("NomeAzienda", "");
		m_IDPersonaIncontrata = reader.Read("IDPersona", 0);
		m_NomePersonaIncontrata = reader.Read("NomePersona", "");
		m_Esito = reader.Read("Esito", "");
		m_Scadenzario = reader.Read("Scadenzario", m_Scadenzario);
		m_NoteScadenzario = reader.Read("NoteScadenzario", "");
		m_IDRichiesta = reader.Read("IDRichiesta", 0);
		
		return super.LoadFromRecordset(reader);
	}

	/** @nodoc */
	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		// The status is written as getValue(), the integer form that LoadFromRecordset turns back
		// with valueOf. IDs are written through the getID methods, which combine the cached object
		// and the stored ID.
		writer.Write("StatoCommissione", m_StatoCommissione.getValue());
		writer.Write("IDOperatore", getIDOperatore());
		writer.Write("NomeOperatore", m_NomeOperatore);
		writer.Write("DataPrevista", m_DataPrevista);
		writer.Write("OraUscita", m_OraUscita);
		writer.Write("OraRientro", m_OraRientro);
		writer.Write("Motivo", m_Motivo);
		writer.Write("Luogo", m_Luogo);
		writer.Write("IDAzienda", getIDAzienda());
		writer.Write("NomeAzienda", m_NomeAzienda);
		writer.Write("IDPersona", getIDPersonaIncontrata());
		writer.Write("NomePersona", m_NomePersonaIncontrata);
		writer.Write("Esito", m_Esito);
		writer.Write("Scadenzario", m_Scadenzario);
		writer.Write("NoteScadenzario", m_NoteScadenzario);
		writer.Write("IDRichiesta", getIDRichiesta());
		
		// The base class's columns are written after this record's own, and the base class's
		// return value becomes the result.
		return super.SaveToRecordset(writer);
	}

	/** @nodoc */
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// Unlike Luogo, this class writes the base data before its own tags. Tag names match the
		// database column names, including IDPersona and NomePersona.
		super.XMLSerialize(writer);
		writer.WriteTag("StatoCommissione", m_StatoCommissione);
		writer.WriteTag("IDOperatore", getIDOperatore());
		writer.WriteTag("NomeOperatore", m_NomeOperatore);
		writer.WriteTag("DataPrevista", m_DataPrevista);
		writer.WriteTag("OraUscita", m_OraUscita);
		writer.WriteTag("OraRientro", m_OraRientro);
		writer.WriteTag("Motivo", m_Motivo);
		writer.WriteTag("Luogo", m_Luogo);
		writer.WriteTag("IDAzienda", getIDAzienda());
		writer.WriteTag("NomeAzienda", m_NomeAzienda);
		writer.WriteTag("IDPersona", getIDPersonaIncontrata());
		writer.WriteTag("NomePersona", m_NomePersonaIncontrata);
		writer.WriteTag("Esito", m_Esito);
		writer.WriteTag("Scadenzario", m_Scadenzario);
		writer.WriteTag("NoteScadenzario", m_NoteScadenzario);
		writer.WriteTag("IDRichiesta", getIDRichiesta());
	}

	/** @nodoc */
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		// Names are matched with Strings.EQ against the tags XMLSerialize writes. The status is
		// read back as an integer and mapped through valueOf. Unknown names pass to the base
		// class.
		if (Strings.EQ(fieldName, "StatoCommissione"))
			m_StatoCommissione = StatoCommissione.valueOf(XML_2.DeserializeInteger(fieldValue));
		else if (Strings.EQ(fieldName, "IDOperatore"))
			m_IDOperatore = XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "NomeOperatore"))
			m_NomeOperatore = XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "DataPrevista"))
			m_DataPrevista = XML_2.DeserializeDate(fieldValue);
		else if (Strings.EQ(fieldName, "OraUscita"))
			m_OraUscita = XML_2.DeserializeDate(fieldValue);
		else if (Strings.EQ(fieldName, "OraRientro"))
			m_OraRientro = XML_2.DeserializeDate(fieldValue);
		else if (Strings.EQ(fieldName, "Motivo"))
			m_Motivo = XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "Luogo"))
			m_Luogo = XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "IDAzienda"))
			m_IDAzienda = XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "NomeAzienda"))
			m_NomeAzienda = XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "IDPersona"))
			m_IDPersonaIncontrata = XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "NomePersona"))
			m_NomePersonaIncontrata = XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "Esito"))
			m_Esito = XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "Scadenzario"))
			m_Scadenzario = XML_2.DeserializeDate(fieldValue);
		else if (Strings.EQ(fieldName, "NoteScadenzario"))
			m_NoteScadenzario = XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "IDRichiesta"))
			m_IDRichiesta = XML_2.DeserializeInteger(fieldValue);
		else
			super.SetFieldInternal(fieldName, fieldValue);
	}
}

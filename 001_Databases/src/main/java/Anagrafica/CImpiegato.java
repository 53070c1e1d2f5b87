/*
 * Holds one record that links a CPersonaFisica to two CAzienda links (Azienda and EntePagante) and
 * a CUfficio sede, together with Posizione, Ufficio, hire and end dates, salary and TFR figures
 * and contract names. It saves the record to tbl_Impiegati and also to XML. Each link keeps three
 * things: an integer ID, a lazily loaded object and a copied display name. ID setters drop the
 * cached object so the next getter reloads it, and object setters update the ID and the name
 * together. The lowercase setters report each change through DoChanged, while loading from a
 * record or from XML assigns the fields directly.
 */
package Anagrafica;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.DateTime;
import MivoTro.Formats;
import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;

/**
 * Extends DBObject and overrides XMLSerialize, SetFieldInternal, LoadFromRecordset and
 * SaveToRecordset, each of which also calls the DBObject version: first for XML writing, last for
 * the other three.
 */
public class CImpiegato extends DBObject {
	 
	// Oggetto persona fisica
	private int m_PersonaID = 0;
	/**
	 * Cache for the person behind m_PersonaID; null means not loaded yet, and getPersona fills it
	 * from Persone.
	 */
	private CPersonaFisica m_Persona = null;
	/**
	 * Copied from the person's getNominativo by setPersona, so the name can be shown and stored
	 * without loading the person.
	 */
	private String m_NomePersona = "";
	
	// Oggetto datore di lavoro
	private int m_IDEntePagante;
    private CAzienda m_EntePagante;
    private String m_NomeEntePagante;
	/**
	 * Same ID, cached object and copied name pattern as the person fields, loaded from Aziende.
	 */
	private int m_AziendaID = 0;
	private CAzienda m_Azienda = null;
	private String m_NomeAzienda = "";
	
	// Ufficio
	private int m_IDSede = 0;
	/**
	 * Loaded from Uffici on demand; its name comes from getNome rather than getNominativo.
	 */
	private CUfficio m_Sede = null;
	private String m_NomeSede = "";
	
	// Mansione / Ufficio
	private String m_Posizione = "";
	/**
	 * Free text saved in its own column, independent of the CUfficio held in m_Sede.
	 */
	private String m_Ufficio = "";
	
	// Dates
	private DateTime m_DataAssunzione = null;
	/**
	 * Both dates stay null until set or loaded.
	 */
	private DateTime m_DataLicenziamento = null;
	
	// Stipendio e tutto il resto
	private Double m_StipendioNetto = 0.0;
	private Double m_StipendioLordo = 0.0;
	private Double m_TFR = 0.0;
	/**
	 * Starts as null, unlike the Double amounts that start at 0.0, so callers must check for null
	 * before unboxing it.
	 */
	private Integer m_MensilitaPercepite = null;
	private Double m_PercTFRAzienda = 0.0;
	
	private String m_NomeFPC = "";
	private String m_TipoContratto = "";
	private String m_TipoRapporto = "";

	// ---------------------------------------------------------------------------------
	// Construttori
	// ---------------------------------------------------------------------------------
	public CImpiegato() {
		// The three ente-pagante fields get their starting values here instead of at declaration:
		// 0, null and an empty name, as the other links have.
		m_IDEntePagante = 0;
		m_EntePagante = null;
		m_NomeEntePagante = "";
	}
	@Override
	public CModule GetModule() {		
		// No module is tied to this type; GetModule always returns null.
		return null;
	}

	// ---------------------------------------------------------------------------------
	// Persona
	// ---------------------------------------------------------------------------------
	public int getIDPersona() {
		// Passes both the cached person and the stored ID to DBUtils.GetID, the same pattern that
		// getIDAzienda, getIDSede and getIDEntePagante follow.
		return DBUtils.GetID(m_Persona, m_PersonaID);
	}
	public void setIDPersona(int value) {
		// Compares with getIDPersona, so setting the current ID again returns before DoChanged.
		int oldValue = getIDPersona(); if (oldValue == value) return;
		// Drops the cached person so that getPersona loads the one for the new ID; m_NomePersona
		// is left as it was.
		m_Persona = null;
		m_PersonaID = value;		
		DoChanged("IDPersona", value, oldValue);
	}
	public CPersonaFisica getPersona() {
		// While the cache is null, each call asks Persone.GetItemById again, so a lookup that
		// returns null is repeated on the next call.
		if (m_Persona==null) m_Persona = (CPersonaFisica)Persone.GetItemById(m_PersonaID);
		return m_Persona;
	}
	public void setPersona(CPersonaFisica value) {
		// Calls getPersona for the comparison, so this setter may load the current person from
		// Persone first.
		CPersonaFisica oldValue = getPersona(); if (oldValue == value) return;
		m_Persona = value;
		m_PersonaID = DBUtils.GetID(value);
		// Passing null clears the object and the ID but keeps the previous name.
		if (value != null) m_NomePersona = value.getNominativo();
		DoChanged("Persona", value, oldValue);
	}
	public String getNomePersona() {
		return m_NomePersona;
	}
	public void setNomePersona(String value) {
		// Trims before comparing and storing, as every text setter here does.
		value = Strings.Trim(value);
		String oldValue = m_NomePersona; if (oldValue == value) return;
		m_NomePersona = value;
		DoChanged("NomePersona", value, oldValue);
	}

	// ---------------------------------------------------------------------------------
	// Azienda
	// ---------------------------------------------------------------------------------	
	public CAzienda getAzienda() throws Exception {
		// Declared to throw because the lookup in Aziende can throw; setAzienda inherits this
		// through its call here.
		if (m_Azienda==null) m_Azienda = Aziende.GetItemById(m_AziendaID);
		return m_Azienda;
	}
	public void setAzienda(CAzienda value) throws Exception {
		// The comparison goes through getAzienda, so it may load the current company before
		// replacing it.
		CAzienda oldValue = getAzienda(); if (oldValue == value) return;
		m_Azienda = value;
		m_AziendaID = DBUtils.GetID(value);
		if (value != null) m_NomeAzienda = value.getNominativo();
		DoChanged("Azienda", value, oldValue);
	}
	public int getIDAzienda() {
		return DBUtils.GetID(m_Azienda, m_AziendaID);
	}
	public void setIDAzienda(int value) {
		int oldValue = getIDAzienda(); if (oldValue == value) return;		
		m_Azienda = null;
		m_AziendaID = value;		
		DoChanged("IDAzienda", value, oldValue);
	}
	/**
	 * Sets object, ID and, as setAzienda does, NomeAzienda, without DoChanged. Use setAzienda when
	 * a change must be recorded.
	 */
	public void SetAzienda(CAzienda value) {
		m_Azienda = value;
		m_AziendaID = DBUtils.GetID(value);
		if (value != null) m_NomeAzienda = value.getNominativo();
	}
	public String getNomeAzienda() {
		return m_NomeAzienda;
	}
	public void setNomeAzienda(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeAzienda; if (oldValue == value) return;
		m_NomeAzienda = value;
		DoChanged("NomeAzienda", value, oldValue);
	}
	
	public int getIDEntePagante() {
		return DBUtils.GetID(m_EntePagante, m_IDEntePagante);
	}
	public void setIDEntePagante(int value) {
		int oldValue = getIDEntePagante(); if (oldValue == value) return;		
		// Clearing the cache makes getEntePagante load the company for the new ID on its next
		// call.
		m_IDEntePagante = value;
		m_EntePagante = null;
		DoChanged("IDEntePagante", value, oldValue);
	}
	public CAzienda getEntePagante() throws Exception{
		// Lazy load by m_IDEntePagante, in the same way as getAzienda.
		if (this.m_EntePagante == null) m_EntePagante = Aziende.GetItemById(m_IDEntePagante);
		return this.m_EntePagante;
	}
	public void setEntePagante(CAzienda value) {
		// Compares with the field rather than getEntePagante(), so no load happens here; the ID is
		// compared too, so passing null also clears an ID set or loaded without the object.
		CAzienda oldValue = m_EntePagante; if (oldValue == value && getIDEntePagante() == DBUtils.GetID(value)) return;				
		m_EntePagante = value;
		m_IDEntePagante = DBUtils.GetID(value);
		if (value != null) m_NomeEntePagante = value.getNominativo();
		DoChanged("EntePagante",value,oldValue);
	}
	public String getNomeEntePagante() {
		return m_NomeEntePagante;
	}
	public void setNomeEntePagante(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeEntePagante; if (oldValue == value) return;		
		m_NomeEntePagante = value;
		DoChanged("NomeEntePagante",value,oldValue);
	}
	
	// ---------------------------------------------------------------------------------
	// Ufficio
	// ---------------------------------------------------------------------------------	
	public CUfficio getSede() {
		if (m_Sede==null) m_Sede = Uffici.GetItemById(m_IDSede);
		return m_Sede;
	}
	public void setSede(CUfficio value) {
		// The comparison goes through getSede, which may load the current office from Uffici.
		CUfficio oldValue = getSede(); if (oldValue == value) return;
		m_Sede = value;
		m_IDSede = DBUtils.GetID(value);
		if (value != null) m_NomeSede = value.getNome();
		DoChanged("Sede", value, oldValue);
	}
	public int getIDSede() {
		return DBUtils.GetID(m_Sede, m_IDSede);
	}
	public void setIDSede(int value) {
		// Compares with getIDSede and then drops the cached office, like setIDPersona.
		int oldValue = getIDSede(); if (oldValue == value) return;		
		m_Sede = null;
		m_IDSede = value;
		DoChanged("IDSede", value, oldValue);
	}
	public String getNomeSede() {
		return m_NomeSede;
	}
	public void setNomeSede(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeSede; if (oldValue == value) return;
		m_NomeSede = value;
		DoChanged("NomeSede", value, oldValue);
	}
	
	public String getUfficio() {
		return m_Ufficio;
	}
	public void setUfficio(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Ufficio; if (oldValue == value) return;
		m_Ufficio = value;
		DoChanged("Ufficio", value, oldValue);
	}
	
	public String getPosizione() {
		return m_Posizione;
	}
	public void setPosizione(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Posizione; if (oldValue == value) return;
		m_Posizione = value;
		DoChanged("Posizione", value, oldValue);
	}

	// ---------------------------------------------------------------------------------
	// Dates
	// ---------------------------------------------------------------------------------
	public DateTime getDataAssunzione() {
		return m_DataAssunzione;
	}
	public void setDataAssunzione(DateTime value) {
		DateTime oldValue = m_DataAssunzione; if (oldValue == value) return;
		m_DataAssunzione = value;
		DoChanged("DataAssunzione", value, oldValue);		
	}
	public DateTime getDataLicenziamento() {
		return m_DataLicenziamento;
	}
	public void setDataLicenziamento(DateTime value) {
		DateTime oldValue = m_DataLicenziamento; if (oldValue == value) return;
		m_DataLicenziamento = value;
		DoChanged("DataLicenziamento", value, oldValue);				
	}

	// ---------------------------------------------------------------------------------
	// Stipendio e trattamento economico
	// ---------------------------------------------------------------------------------
	public Double getStipendioNetto() {
		return m_StipendioNetto;
	}
	public void setStipendioNetto(Double value) {
		Double oldValue = m_StipendioNetto; if (oldValue == value) return;
		m_StipendioNetto = value;
		DoChanged("StipendioNetto", value, oldValue);
	}
	public Double getStipendioLordo() {
		return m_StipendioLordo;
	}
	public void setStipendioLordo(Double value) {
		Double oldValue = m_StipendioLordo; if (oldValue == value) return;
		m_StipendioLordo = value;
		DoChanged("StipendioLordo", value, oldValue);
	}
	public Double getTFR() {
		return m_TFR;
	}
	public void setTFR(Double value) {
		Double oldValue = m_TFR; if (oldValue == value) return;
		m_TFR = value;
		DoChanged("TFR",value,oldValue);		
	}
	public Integer getMensilitaPercepite() {
		return m_MensilitaPercepite;
	}
	public void setMensilitaPercepite(Integer value) {
		Integer oldValue = m_MensilitaPercepite; if (oldValue == value) return;
		m_MensilitaPercepite = value;
		DoChanged("MensilitaPercepite",value,oldValue);				
	}
	public Double getPercTFRAzienda() {
		return m_PercTFRAzienda;
	}
	public void setPercTFRAzienda(Double value) {
		Double oldValue = m_PercTFRAzienda; if (oldValue == value) return;
		m_PercTFRAzienda = value;
		DoChanged("PercTFRAzienda", value, oldValue);						
	}

	// ---------------------------------------------------------------------------------
	// FPC e contratto
	// ---------------------------------------------------------------------------------
	public String getNomeFPC() {
		return m_NomeFPC;
	}
	public void setNomeFPC(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeFPC; if (oldValue == value) return;
		m_NomeFPC = value;
		DoChanged("NomeFPC", value, oldValue);								
	}
	public String getTipoContratto() {
		return m_TipoContratto;
	}
	public void setTipoContratto(String value) {
		value = Strings.Trim(value);
		String oldValue = m_TipoContratto; if (oldValue == value) return;
		m_TipoContratto = value;
		DoChanged("TipoContratto", value, oldValue);								
	}
	public String getTipoRapporto() {
		return m_TipoRapporto;
	}
	public void setTipoRapporto(String value) {
		value = Strings.Trim(value);
		String oldValue = m_TipoRapporto; if (oldValue == value) return;
		m_TipoRapporto = value;
		DoChanged("TipoRapporto", value, oldValue);						
	}

	// ---------------------------------------------------------------------------------
	// Serializzazione XML
	// ---------------------------------------------------------------------------------
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		super.XMLSerialize(writer);		
		// IDs are written through the getters, so a link set only by object still gets its ID
		// stored; names and values are written straight from the fields.
		writer.WriteTag("m_PersonaID", getIDPersona());
		writer.WriteTag("m_NomePersona", m_NomePersona);
		writer.WriteTag("m_AziendaID", getIDAzienda());
		writer.WriteTag("m_NomeAzienda", m_NomeAzienda);
		writer.WriteTag("m_IDSede", getIDSede());
		writer.WriteTag("m_NomeSede", m_NomeSede);
		writer.WriteTag("m_Posizione", m_Posizione);		
		writer.WriteTag("m_Ufficio", m_Ufficio);
		writer.WriteTag("m_DataAssunzione", m_DataAssunzione);
		writer.WriteTag("m_DataLicenziamento", m_DataLicenziamento);
		writer.WriteTag("m_StipendioNetto", m_StipendioNetto);
		writer.WriteTag("m_StipendioLordo", m_StipendioLordo);
		writer.WriteTag("m_TFR", m_TFR);
		writer.WriteTag("m_MensilitaPercepite", m_MensilitaPercepite);
		writer.WriteTag("m_PercTFRAzienda", m_PercTFRAzienda);
		writer.WriteTag("m_NomeFPC", m_NomeFPC);
		writer.WriteTag("m_TipoContratto", m_TipoContratto);
		writer.WriteTag("m_TipoRapporto", m_TipoRapporto);
		
	
		// These two tags lack the m_ prefix of the tags above; SetFieldInternal matches them by
		// the same names, so renaming only one side loses the value when reading it back.
		writer.WriteTag("IDEntePagante", getIDEntePagante());
        writer.WriteTag("NomeEntePagante",m_NomeEntePagante);
	}
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		// Matches each tag name written by XMLSerialize and assigns the field directly: no
		// DoChanged is raised and no cached object is cleared. Names not listed here are passed to
		// DBObject.
		if (Strings.EQ(fieldName, "m_PersonaID")) m_PersonaID = XML.XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "m_NomePersona")) m_NomePersona = XML.XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "m_AziendaID")) m_AziendaID = XML.XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "m_NomeAzienda")) m_NomeAzienda = XML.XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "m_IDSede")) m_IDSede = XML.XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "m_NomeSede")) m_NomeSede = XML.XML_2.DeserializeString(fieldValue);		
		else if (Strings.EQ(fieldName, "m_Posizione")) m_Posizione = XML.XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "m_Ufficio")) m_Ufficio = XML.XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "m_DataAssunzione")) m_DataAssunzione = XML.XML_2.DeserializeDate(fieldValue);
		else if (Strings.EQ(fieldName, "m_DataLicenziamento")) m_DataLicenziamento = XML.XML_2.DeserializeDate(fieldValue);
		else if (Strings.EQ(fieldName, "m_StipendioNetto")) m_StipendioNetto = XML.XML_2.DeserializeDouble(fieldValue);
		else if (Strings.EQ(fieldName, "m_StipendioLordo")) m_StipendioLordo = XML.XML_2.DeserializeDouble(fieldValue);
		else if (Strings.EQ(fieldName, "m_TFR")) m_TFR = XML.XML_2.DeserializeDouble(fieldValue);
		else if (Strings.EQ(fieldName, "m_MensilitaPercepite")) m_MensilitaPercepite = XML.XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "m_PercTFRAzienda")) m_PercTFRAzienda = XML.XML_2.DeserializeDouble(fieldValue);
		else if (Strings.EQ(fieldName, "m_NomeFPC")) m_NomeFPC = XML.XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "m_TipoContratto")) m_TipoContratto = XML.XML_2.DeserializeString(fieldValue);
		else if (Strings.EQ(fieldName, "m_TipoRapporto")) m_TipoRapporto = XML.XML_2.DeserializeString(fieldValue);
		
		else if (Strings.EQ(fieldName, "IDEntePagante")) m_IDEntePagante = XML.XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "NomeEntePagante")) m_NomeEntePagante = XML.XML_2.DeserializeString(fieldValue);
		else super.SetFieldInternal(fieldName, fieldValue);
	}

	// ---------------------------------------------------------------------------------
	// Database
	// ---------------------------------------------------------------------------------
	@Override
	public String GetTableName() {
		// Table read by LoadFromRecordset and written by SaveToRecordset, through the connection
		// returned by GetConnection.
		return "tbl_Impiegati";
	}
	@Override
	public CDBConnection GetConnection() {
		return DBUtils.getAPPConn();
	}
	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		// The columns Persona and Azienda hold IDs, while the other two links use IDSede and
		// IDEntePagante; SaveToRecordset writes to the same column names.
		m_PersonaID = reader.Read("Persona", 0);
		m_NomePersona = reader.Read("NomePersona", "");
		m_AziendaID = reader.Read("Azienda",0);
		m_NomeAzienda = reader.Read("NomeAzienda", "");
		m_IDSede = reader.Read("IDSede",0);
		m_NomeSede = reader.Read("NomeSede", "");
		m_Ufficio = reader.Read("Ufficio", "");
		m_Posizione = reader.Read("Posizione", "");
		// For the dates, the amounts and MensilitaPercepite, the fallback passed to reader.Read is
		// the field's current value, while text columns fall back to an empty string and ID
		// columns to 0.
		m_DataAssunzione = reader.Read("DataAssunzione", m_DataAssunzione);
		m_DataLicenziamento = reader.Read("DataLicenziamento", m_DataLicenziamento);
		m_StipendioNetto = reader.Read("StipendioNetto", m_StipendioNetto);
		m_StipendioLordo = reader.Read("StipendioLordo", m_StipendioLordo);
		m_TFR = reader.Read("TFR", m_TFR);
		m_MensilitaPercepite = reader.Read("MensilitaPercepite", m_MensilitaPercepite);
		m_PercTFRAzienda = reader.Read("PercTFRAzienda", m_PercTFRAzienda);
		m_NomeFPC = reader.Read("NomeFPC", "");
		m_TipoContratto = reader.Read("TipoContratto", "");
		m_TipoRapporto = reader.Read("TipoRapporto", "");
		
		m_IDEntePagante = reader.Read("IDEntePagante", 0);
		m_NomeEntePagante = reader.Read("NomeEntePagante","");		
		// This type's columns are read first, then DBObject loads its own, and its result becomes
		// the return value.
		return super.LoadFromRecordset(reader);
	}
	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		// Uses the cached object and the stored ID through DBUtils.GetID, as getIDPersona and
		// getIDAzienda do.
		writer.Write("Persona", DBUtils.GetID(m_Persona, m_PersonaID));
		writer.Write("NomePersona", m_NomePersona);
		writer.Write("Azienda", DBUtils.GetID(m_Azienda, m_AziendaID));		
		writer.Write("NomeAzienda", m_NomeAzienda);
		writer.Write("IDSede", getIDSede());
		writer.Write("NomeSede", m_NomeSede);		
		writer.Write("Ufficio", m_Ufficio);
		writer.Write("Posizione", m_Posizione);
		writer.Write("DataAssunzione", m_DataAssunzione);
		writer.Write("DataLicenziamento", m_DataLicenziamento);
		writer.Write("StipendioNetto", m_StipendioNetto);
		writer.Write("StipendioLordo", m_StipendioLordo);
		writer.Write("TFR", m_TFR);
		writer.Write("MensilitaPercepite", m_MensilitaPercepite);
		writer.Write("PercTFRAzienda", m_PercTFRAzienda);
		writer.Write("NomeFPC", m_NomeFPC);
		writer.Write("TipoContratto", m_TipoContratto);
		writer.Write("TipoRapporto", m_TipoRapporto);
	
	
		writer.Write("IDEntePagante", getIDEntePagante());
		writer.Write("NomeEntePagante", m_NomeEntePagante);
		// DBObject writes its own columns after this type's, and its result is returned.
		return super.SaveToRecordset(writer);
	}

	@Override
	public String toString() {
		// Formats.FormatUserDate gives "" for a hire date never set.
		return m_NomePersona+ " impiegato presso "+m_NomeAzienda + " dal "+Formats.FormatUserDate(m_DataAssunzione);
	}
 }

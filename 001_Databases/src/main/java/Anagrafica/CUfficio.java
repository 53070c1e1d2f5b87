/*
 * Models an office of a company, stored in tbl_AziendaUffici on the application connection: its
 * name, owning company, a flat postal address, a minimum number of recontacts, and the users
 * assigned to it. The company is held as an ID, a cached object and a copied name; setIDAzienda
 * drops the cached object, while setAzienda refreshes all three. The address object is loaded and
 * saved column by column, and its changed flag is reset after loading, so IsChanged reports only
 * later edits.
 */
package Anagrafica;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.ArgumentOutOfRangeException;
import MivoTro.Strings;

import Luoghi.CIndirizzo;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class CUfficio extends DBObject {
	private String m_Nome = "";
	private int m_IDAzienda;
	/**
	 * Stored in its own column. Only setAzienda with a non-null company refreshes it; setIDAzienda
	 * leaves it unchanged.
	 */
	private String m_NomeAzienda;
	private CAzienda m_Azienda;
	private CUtentiXUfficioCollection m_Utenti = null;
	private CIndirizzo m_Indirizzo;
	/**
	 * Starts at 0 and cannot be made negative through setMinimoRicontatti.
	 */
	private int m_MinimoRicontatti;

	public CUfficio() {
		m_IDAzienda = 0;
		m_Azienda = null;
		m_NomeAzienda = "";
		m_Indirizzo = new CIndirizzo();
		m_Utenti = null;
		m_MinimoRicontatti = 0;
	}

	@Override
	public CModule GetModule() {
		return Uffici.getModule();
	}

	public String getNome() {
		return m_Nome;
	}

	public void setNome(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Nome;
		if (oldValue == value)
			return;
		m_Nome = value;
		DoChanged("Nome", value, oldValue);
	}

	public int getIDAzienda() {
		return DBUtils.GetID(m_Azienda, m_IDAzienda);
	}

	/**
	 * Clears the cached company, so getAzienda looks up the new ID, but NomeAzienda is left as it
	 * was.
	 */
	public void setIDAzienda(int value) {
		int oldValue = this.getIDAzienda();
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
		if (oldValue == value)
			return;
		m_NomeAzienda = value;
		DoChanged("NomeAzienda", value, oldValue);
	}

	/**
	 * Loads the company by the stored ID on the first call and keeps the result for later calls.
	 */
	public CAzienda getAzienda() throws Exception {
		if (m_Azienda == null)
			m_Azienda = Aziende.GetItemById(m_IDAzienda);
		return m_Azienda;
	}

	/**
	 * Objects are compared by reference. Passing null clears the cached company but keeps the old
	 * NomeAzienda.
	 */
	public void setAzienda(CAzienda value) {
		CAzienda oldValue = m_Azienda;
		if (oldValue == value)
			return;
		m_Azienda = value;
		m_IDAzienda = DBUtils.GetID(value);
		if (value != null)
			m_NomeAzienda = value.getNominativo();
		DoChanged("Azienda", value, oldValue);
	}

	/**
	 * The user list is built and filled on first access, then reused on later calls.
	 */
	public CUtentiXUfficioCollection getUtenti() throws Exception {
		if (m_Utenti == null) {
			m_Utenti = new CUtentiXUfficioCollection();
			m_Utenti.Initialize(this);
		}
		return m_Utenti;
	}

	public int getMinimoRicontatti() {
		return m_MinimoRicontatti;
	}

	/**
	 * Negative values are rejected before the comparison, so -1 throws even when it would change
	 * nothing.
	 */
	public void setMinimoRicontatti(int value) throws ArgumentOutOfRangeException {
		if (value < 0)
			throw new ArgumentOutOfRangeException("MinimoRicontatti deve essere non negativo");
		int oldValue = m_MinimoRicontatti;
		if (oldValue == value)
			return;
		m_MinimoRicontatti = value;
		DoChanged("MinimoRicontatti", value, oldValue);
	}

	/**
	 * Returns the live address object, so edits made through it are picked up by IsChanged and
	 * SaveToRecordset.
	 */
	public CIndirizzo getIndirizzo() {
		return m_Indirizzo;
	}

	@Override
	public CDBConnection GetConnection() {
		return DBUtils.getAPPConn();
	}
	
	@Override
	public String GetTableName() {
		return "tbl_AziendaUffici";
	}
	
	/**
	 * The address is filled through its setters, which may mark it as changed, so
	 * SetChanged(false) afterwards keeps a freshly loaded office from counting as modified.
	 */
	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		m_Nome = reader.Read("Nome", "");
		m_IDAzienda = reader.Read("IDAzienda", 0);
		m_NomeAzienda = reader.Read("NomeAzienda", "");
		m_Indirizzo.setVia(reader.Read("Via", ""));
		m_Indirizzo.setCivico(reader.Read("Civico", ""));
		m_Indirizzo.setCAP(reader.Read("CAP", ""));
		// The Comune column maps to the address city, and SaveToRecordset writes it back the same
		// way.
		m_Indirizzo.setCitta(reader.Read("Comune", ""));
		m_Indirizzo.setProvincia(reader.Read("Provincia", ""));
		m_MinimoRicontatti = reader.Read("MinimoRicontatti", 0);
		m_Indirizzo.SetChanged(false);
		return super.LoadFromRecordset(reader);
	}

	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		writer.Write("Nome", m_Nome);
		writer.Write("NomeAzienda", m_NomeAzienda);
		writer.Write("IDAzienda", this.getIDAzienda());
		writer.Write("Via", m_Indirizzo.getVia());
		writer.Write("Civico", m_Indirizzo.getCivico());
		writer.Write("CAP", m_Indirizzo.getCAP());
		writer.Write("Comune", m_Indirizzo.getCitta());
		writer.Write("Provincia", m_Indirizzo.getProvincia());
		writer.Write("MinimoRicontatti", m_MinimoRicontatti);
		return super.SaveToRecordset(writer);
	}

	/**
	 * Returns true if either the office fields or the address have changed.
	 */
	@Override
	public boolean IsChanged() throws Exception {
		if (super.IsChanged() || m_Indirizzo.IsChanged())
			return true;
		else
		    return false;
	}

	@Override
	public String toString() {
		// For example, Nome "Nord" with NomeAzienda "Beta" gives "Nord (Beta)"; with no company
		// name, the result ends in " ()".
		return m_Nome + " (" + m_NomeAzienda + ")";
	}
	
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// Writes the base fields first, then tags whose names SetFieldInternal matches; the
		// address is written as a nested object.
		super.XMLSerialize(writer);
		writer.WriteTag("Nome", m_Nome);
		writer.WriteTag("IDAzienda", this.getIDAzienda());
		writer.WriteTag("NomeAzienda", m_NomeAzienda);
		writer.WriteTag("Indirizzo", m_Indirizzo);
		writer.WriteTag("MinimoRicontatti", m_MinimoRicontatti);
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		if (Strings.EQ(fieldName, "Nome")) {
			m_Nome = XML_2.DeserializeString(fieldValue);
		} else if (Strings.EQ(fieldName, "IDAzienda")) {
			m_IDAzienda = XML_2.DeserializeInteger(fieldValue);
		} else if (Strings.EQ(fieldName, "NomeAzienda")) {
			m_NomeAzienda = XML_2.DeserializeString(fieldValue);
		} else if (Strings.EQ(fieldName, "Indirizzo")) {
			// Expects a CIndirizzo that is already built, and any other object causes a
			// ClassCastException. The old address object is replaced, not updated.
			m_Indirizzo = (CIndirizzo)fieldValue;
		} else if (Strings.EQ(fieldName, "MinimoRicontatti")) {
			m_MinimoRicontatti = XML_2.DeserializeInteger(fieldValue);
		} else
			super.SetFieldInternal(fieldName, fieldValue);	
	}
}

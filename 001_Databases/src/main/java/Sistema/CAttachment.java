/*
 * Holds one attachment record tied to an owner object and, optionally, a context object, with its
 * type, text, URL, validity period, verification details and links to a document, an issuing
 * company and a producer. Each linked item is kept as an ID plus an object that is loaded on first
 * access: setting the ID drops the loaded object, and setting the object updates the ID. The
 * property setters report each real change through DoChanged. XMLSerialize writes the fields as
 * attributes under the same names that SetFieldInternal reads back, and records are read and
 * written through the Attachments module and the "tbl_Attachments" table name.
 */
package Sistema;

import Anagrafica.Aziende;
import Anagrafica.CAzienda;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBUtils;

import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.NotSupportedException;
import MivoTro.RPC;
import MivoTro.Strings;
import MivoTro.Types;

import Office.GDE;

import XML.XMLWriter;
import XML.XML_2;

public class CAttachment extends DBObject {
	/**
	 * The object the attachment belongs to; the constructors, setOwner and SetOwner always set it
	 * together with m_OwnerID and m_OwnerType.
	 */
	private Object m_Owner = null;
	private int m_OwnerID = 0;
	private String m_OwnerType = "";
	private int m_IDContesto = 0;
	private String m_TipoContesto = "";
	private String m_Tipo = "";
	private int m_StatoDocumento = 0;
	private int m_VerificatoDaID = 0;
	/**
	 * Loaded on demand from m_VerificatoDaID; m_NomeVerificatoDa keeps a name copy that stays
	 * readable without loading the user.
	 */
	private CUser m_VerificatoDa = null;
	private String m_NomeVerificatoDa = "";
	private DateTime m_VerificatoIl = null;
	private String m_Testo = "";
	private String m_URL = "";
	private String m_Parametro = "";
	private DateTime m_DataInizio = null;
	private DateTime m_DataFine = null;
	private int m_IDDocumento = 0;
	/**
	 * Holds the loaded document for m_IDDocumento; the same ID-plus-object pairing is used for
	 * m_RilasciatoDa and m_Produttore.
	 */
	private CDocumento m_Documento = null;
	private int m_IDRilasciatoDa = 0;
	private CAzienda m_RilasciatoDa = null;
	private String m_NomeRilasciatoDa = "";
	private int m_IDProduttore = 0;
	private CAzienda m_Produttore = null;

	public CAttachment() {
	}

	/**
	 * Takes the owner's ID from DBUtils.GetID and its type name from Types.vbTypeName, so both can
	 * be written to XML without the owner object.
	 */
	public CAttachment(Object owner) {
		this();
		m_Owner = owner;
		m_OwnerID = DBUtils.GetID(owner);
		m_OwnerType = Types.vbTypeName(owner);
	}

	/**
	 * The context is stored only as an ID and a type name; unlike the owner, no reference to the
	 * context object is kept.
	 */
	public CAttachment(Object owner,Object context) {
		this(owner);
		m_IDContesto = DBUtils.GetID(context);
		m_TipoContesto = Types.vbTypeName(context);
	}

	
	public int getIDProduttore() {
		// Passes both the loaded company and the stored ID to DBUtils.GetID, so setters and
		// XMLSerialize all read the ID through this one call.
		return DBUtils.GetID(m_Produttore, m_IDProduttore);
	}
	public void setIDProduttore(int value) {
		// Reads the old value through the getter so that the comparison and the DoChanged event
		// use the same ID the getter reports.
		int oldValue = getIDProduttore();
		if (oldValue == value)
			return;
		m_IDProduttore = value;
		// Drops the loaded company so that the next getProduttore call loads the company for the
		// new ID instead of returning the old one.
		m_Produttore = null;
		DoChanged("IDProduttore", value, oldValue);
	}
	public CAzienda getProduttore() throws Exception {
		// If the lookup returns null, nothing is cached, so every later call repeats the lookup.
		if (m_Produttore == null)
			m_Produttore = Aziende.GetItemById(m_IDProduttore);
		return m_Produttore;
	}
	public void setProduttore(CAzienda value) {
		CAzienda oldValue = m_Produttore;
		// Compares references, not IDs: a different object with the same ID still counts as a
		// change and raises DoChanged.
		if (oldValue == value)
			return;
		m_Produttore = value;
		m_IDProduttore = DBUtils.GetID(value);
		DoChanged("Produttore", value, oldValue);
	}


	public boolean IsValid() {
		return IsValid(Calendar.Now());
	}

	/**
	 * Delegates to Calendar.CheckBetween with m_DataInizio and m_DataFine as the bounds; the
	 * parameterless overload checks the current time.
	 */
	public boolean IsValid(DateTime at) {
		return Calendar.CheckBetween(at, m_DataInizio, m_DataFine);
	}

	
	public int getIDRilasciatoDa() {
		return DBUtils.GetID(m_RilasciatoDa, m_IDRilasciatoDa);
	}
	public void setIDRilasciatoDa(int value) {
		int oldValue = getIDRilasciatoDa();
		if (oldValue == value)
			return;
		m_IDRilasciatoDa = value;
		m_RilasciatoDa = null;
		DoChanged("IDRilasciatoDa", value, oldValue);
	}
	public CAzienda getRilasciatoDa() throws Exception {
		if (m_RilasciatoDa == null)
			m_RilasciatoDa = Aziende.GetItemById(m_IDRilasciatoDa);
		return m_RilasciatoDa;
	}
	public void setRilasciatoDa(CAzienda value) {
		CAzienda oldValue = m_RilasciatoDa;
		if (oldValue == value)
			return;
		m_RilasciatoDa = value;
		m_IDRilasciatoDa = DBUtils.GetID(value);
		// The stored name is copied only from a non-null company, so setting null clears the link
		// but keeps the previous m_NomeRilasciatoDa.
		if (value != null) m_NomeRilasciatoDa = value.getNominativo();		
		DoChanged("RilasciatoDa", value, oldValue);
	}

	public String getNomeRilasciatoDa() {
		return m_NomeRilasciatoDa;
	}
	public void setNomeRilasciatoDa(String value) {
		// Input is trimmed before the comparison, so " abc " and "abc" count as the same value and
		// raise no change event; the other string setters trim in the same way.
		value = Strings.Trim(value);
		String oldValue = m_NomeRilasciatoDa;
		if (Strings.Compare(oldValue,value) == 0)
			return;
		m_NomeRilasciatoDa = value;
		DoChanged("NomeRilasciatoDa", value, oldValue);
	}

	public int getIDDocumento() {
		return DBUtils.GetID(m_Documento, m_IDDocumento);
	}
	public void setIDDocumento(int value) {
		int oldValue = getIDDocumento();
		if (oldValue == value)
			return;
		m_IDDocumento = value;
		m_Documento = null;
		DoChanged("IDDocumento", value, oldValue);
	}
	public CDocumento getDocumento() throws Exception {
		if (m_Documento == null)
			m_Documento = GDE.GetItemById(m_IDDocumento);
		return m_Documento;
	}
	public void setDocumento(CDocumento value) {
		CDocumento oldValue = m_Documento;
		if (oldValue == value)
			return;
		// This setter does not touch m_NomeRilasciatoDa-style name fields; CDocumento has no name
		// copy, so only the ID and the object are updated.
		m_IDDocumento = DBUtils.GetID(value);
		m_Documento = value;
		DoChanged("Documento", value, oldValue);
	}

	public String getParametro() {
		return m_Parametro;
	}
	public void setParametro(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Parametro;
		if (Strings.Compare(oldValue,value) == 0)
			return;
		m_Parametro = value;
		DoChanged("Parametro", value, oldValue);
	}

	public DateTime getDataInizio() {
		return m_DataInizio;
	}
	public void setDataInizio(DateTime value) throws NotSupportedException {
		DateTime oldValue = m_DataInizio;
		if (Calendar.Compare(oldValue,value) == 0)
			return;
		m_DataInizio = value;
		DoChanged("DataInizio", value, oldValue);
	}

	public DateTime getDataFine() {
		return m_DataFine;
	}
	public void setDataFine(DateTime value) throws NotSupportedException {
		DateTime oldValue = m_DataFine;
		if (Calendar.Compare(oldValue,value) == 0)
			return;
		m_DataFine = value;
		DoChanged("DataFine", value, oldValue);
	}

	public CModule getModule() {
		return Attachments.Module();
	}

	public int CompareTo(CAttachment other) throws NotSupportedException {
		// Orders attachments by creation time, taken from getCreatoIl on the base class, through
		// Calendar.Compare.
		return Calendar.Compare(this.getCreatoIl(), other.getCreatoIl());
	}

	public int getIDContesto() {
		return m_IDContesto;
	}
	public void setIDContesto(int value) {
		// The context has no cached object, so only the ID is changed; m_TipoContesto is left as
		// it was.
		int oldValue = getIDContesto();
		if (oldValue == value)
			return;
		m_IDContesto = value;
		DoChanged("IDContesto", value, oldValue);
	}

	
	public String getTipoContesto() {
		return m_TipoContesto;
	}
	public void setTipoContesto(String value) {
		value = Strings.Trim(value);
		String oldValue = m_TipoContesto;
		if (Strings.Compare(oldValue,value) == 0)
			return;
		m_TipoContesto = value;
		DoChanged("TipoContesto", value, oldValue);
	}

	
	public int getOwnerID() {
		return m_OwnerID;
	}
	public void setOwnerID(int value) {
		int oldValue = getOwnerID();
		if (oldValue == value)
			return;
		m_OwnerID = value;
		DoChanged("OwnerID", value, oldValue);
	}

	public String getOwnerType() {
		return m_OwnerType;
	}
	public void setOwnerType(String value) {
		value = Strings.Trim(value);
		String oldValue = m_OwnerType;
		// The check uses the field directly, which holds the same value as oldValue.
		if (Strings.Compare(m_OwnerType,value) == 0)
			return;
		m_OwnerType = value;
		DoChanged("OwnerType", value, oldValue);
	}

	public Object getOwner() {
		return m_Owner;
	}
	/**
	 * Updates the owner, its ID and its type together but raises a single "Owner" event, not
	 * separate OwnerID or OwnerType events.
	 */
	public void setOwner(Object value) {
		Object oldValue = m_Owner;
		if (oldValue == value)
			return;
		m_Owner = value;
		m_OwnerID = DBUtils.GetID(value);
		m_OwnerType = Types.vbTypeName(value);
		DoChanged("Owner", value, oldValue);
	}
	/**
	 * Assigns the owner without an equality check or DoChanged; CAttachments calls it while
	 * filling a collection, so loading records raises no change events.
	 */
	public void SetOwner(Object value) {
		m_Owner = value;
		m_OwnerID = DBUtils.GetID(value);
		m_OwnerType = Types.vbTypeName(value);
	}

	public String getTipo() {
		return m_Tipo;
	}
	public void setTipo(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Tipo;
		if (Strings.Compare(oldValue,value) == 0)
			return;
		m_Tipo = value;
		DoChanged("Tipo", value, oldValue);
	}

	
	public int getStatoDocumento() {
		return m_StatoDocumento;
	}
	public void setStatoDocumento(int value) {
		int oldValue = m_StatoDocumento;
		if (oldValue== value)
			return;
		m_StatoDocumento = value;
		DoChanged("StatoDocumento", value, oldValue);
	}

	
	public int getVerificatoDaID() {
		return m_VerificatoDaID;
	}
	public void setVerificatoDaID(int value) {
		int oldValue = getVerificatoDaID();
		if (oldValue == value)
			return;
		m_VerificatoDaID = value;
		// Clears the loaded user so getVerificatoDa reloads it for the new ID; m_NomeVerificatoDa
		// is not cleared and may still name the previous user.
		m_VerificatoDa = null;
		DoChanged("VerificatoDaID", value, oldValue);
	}
	public CUser getVerificatoDa() throws Exception {
		if (m_VerificatoDa == null)
			m_VerificatoDa = Users.GetItemById(m_VerificatoDaID);
		return m_VerificatoDa;
	}
	public void setVerificatoDa(CUser value) {
		CUser oldValue = m_VerificatoDa;
		if (oldValue == value)
			return;
		m_VerificatoDa = value;
		m_VerificatoDaID = DBUtils.GetID(value);
		// As in setRilasciatoDa, a null user leaves the stored name unchanged.
		if (value !=null) m_NomeVerificatoDa = value.getNominativo();		
		DoChanged("VerificatoDa", value, oldValue);
	}

	public String getNomeVerificatoDa() {
		return m_NomeVerificatoDa;
	}
	public void setNomeVerificatoDa(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeVerificatoDa;
		if (Strings.Compare(oldValue, value) == 0)
			return;
		m_NomeVerificatoDa = value;
		DoChanged("NomeVerificatoDa", value, oldValue);
	}
	
	public DateTime getVerificatoIl() {
		return m_VerificatoIl;
	}
	public void setVerificatoIl(DateTime value) throws NotSupportedException {
		DateTime oldValue = m_VerificatoIl;
		if (Calendar.Compare(oldValue,value) == 0)
			return;
		m_VerificatoIl = value;
		DoChanged("VerificatoIl", value, oldValue);
	}

	
	public String getTesto() {
		return m_Testo;
	}
	public void setTesto(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Testo;
		if (Strings.Compare(oldValue,value) == 0)
			return;
		m_Testo = value;
		DoChanged("Testo", value, oldValue);
	}

	
	public String getURL() {
		return m_URL;
	}
	public void setURL(String value) {
		value = Strings.Trim(value);
		String oldValue = m_URL;
		// The arguments are in the opposite order from the other string setters; only equality to
		// 0 is tested, so this has no effect.
		if (Strings.Compare(value,oldValue) == 0)
			return;
		m_URL = value;
		DoChanged("URL", value, oldValue);
	}

	
	/**
	 * Returns the stored URL as it is; getFullLink is the version that prefixes relative paths
	 * with the RPC entry point.
	 */
	public String getLink() {
		return m_URL;
	}
	// Relative links (starting with "/") are resolved against the RPC entry point
	public String getFullLink() {
		// For example, "/docs/a.pdf" becomes getEntryPoint() + "/docs/a.pdf", as RPC joins its
		// paths; any other URL is returned unchanged.
		if ("/".equals(Strings.Left(m_URL, 1)))
			return RPC.getEntryPoint() + m_URL;
		else
			return m_URL;
	}


	/**
	 * Linked objects are written only as IDs, read through the getters so that a loaded object's
	 * ID is used. The "RilasciatoDa" attribute carries the stored name, not the company.
	 * Base-class attributes follow these.
	 */
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		writer.WriteAttribute("OwnerID", getOwnerID());
		writer.WriteAttribute("OwnerType", m_OwnerType);
		writer.WriteAttribute("Tipo", m_Tipo);
		writer.WriteAttribute("StatoDocumento", m_StatoDocumento);
		writer.WriteAttribute("VerificatoDaID", getVerificatoDaID());
		writer.WriteAttribute("NomeVerificatoDa", m_NomeVerificatoDa);
		writer.WriteAttribute("VerificatoIl", m_VerificatoIl);
		writer.WriteAttribute("IDProduttore",getIDProduttore());
		writer.WriteAttribute("Testo", m_Testo);
		writer.WriteAttribute("URL", m_URL);
		writer.WriteAttribute("IDContesto", m_IDContesto);
		writer.WriteAttribute("TipoContesto", m_TipoContesto);
		writer.WriteAttribute("Parametro", m_Parametro);
		writer.WriteAttribute("DataInizio", m_DataInizio);
		writer.WriteAttribute("DataFine", m_DataFine);
		writer.WriteAttribute("IDDocumento", getIDDocumento());
		writer.WriteAttribute("IDRilasciatoDa", getIDRilasciatoDa());
		writer.WriteAttribute("RilasciatoDa", m_NomeRilasciatoDa);
		super.XMLSerialize(writer);

	}

	/**
	 * Assigns fields directly, with no trimming, no DoChanged and no clearing of loaded objects.
	 * Names not listed here are passed to the base class.
	 */
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		
		if (fieldName.equals("IDProduttore")) {
			m_IDProduttore = XML.XML_2.DeserializeInteger(fieldValue);
		} else	if (fieldName.equals("OwnerID")) {
			m_OwnerID = XML.XML_2.DeserializeInteger(fieldValue);
		} else if (fieldName.equals("OwnerType")) {
			m_OwnerType = XML.XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("Tipo")) {
			m_Tipo = XML.XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("StatoDocumento")) {
			m_StatoDocumento = XML.XML_2.DeserializeInteger(fieldValue);
		} else if (fieldName.equals("VerificatoDaID")) {
			m_VerificatoDaID = XML_2.DeserializeInteger(fieldValue);
		} else if (fieldName.equals("NomeVerificatoDa")) {
			m_NomeVerificatoDa = XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("VerificatoIl")) {
			m_VerificatoIl = XML_2.DeserializeDate(fieldValue);
		} else if (fieldName.equals("Testo")) {
			m_Testo = XML.XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("URL")) {
			m_URL = XML.XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("IDContesto")) {
			m_IDContesto = XML.XML_2.DeserializeInteger(fieldValue);
		} else if (fieldName.equals("TipoContesto")) {
			m_TipoContesto = XML.XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("Parametro")) {
			m_Parametro = XML.XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("DataInizio")) {
			m_DataInizio = XML_2.DeserializeDate(fieldValue);
		} else if (fieldName.equals("DataFine")) {
			m_DataFine = XML_2.DeserializeDate(fieldValue);
		} else if (fieldName.equals("IDDocumento")) {
			m_IDDocumento = XML.XML_2.DeserializeInteger(fieldValue);
		} else if (fieldName.equals("IDRilasciatoDa")) {
			m_IDRilasciatoDa = XML.XML_2.DeserializeInteger(fieldValue);
		} else if (fieldName.equals("RilasciatoDa")) {
			// Reads the name written by XMLSerialize under "RilasciatoDa"; the company object
			// itself is loaded later from IDRilasciatoDa.
			m_NomeRilasciatoDa = XML_2.DeserializeString(fieldValue);
		} else {
			super.SetFieldInternal(fieldName, fieldValue);
		}
	}
	
	
	@Override
	public String toString() {
		// For example, Tipo "Contratto" with Testo "firmato" gives "Contratto: firmato".
		return m_Tipo + ": " + m_Testo;
	}
	


	/**
	 * Returns the same module as getModule; both read it from Attachments.Module().
	 */
	@Override
	public CModule GetModule() {
		return Attachments.Module();
	}

	@Override
	protected CDBConnection GetConnection() {
		// Returns no connection of its own; the record is reached through the module and the web
		// service instead.
		return null;
	}

	@Override
	public String GetTableName() {
		return "tbl_Attachments";
	}

}

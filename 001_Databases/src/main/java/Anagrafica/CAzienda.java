/*
 * Models a company as a CPersona of type PERSONA_GIURIDICA, stored in the shared tbl_Persone table
 * with its fields mapped onto person columns (the company name goes in Cognome). Its employees,
 * paying entity and contact person are held as IDs with lazily loaded objects: employees come from
 * CImpiegati.LoadAzienda on the first getImpiegati, the paying entity from Aziende.GetItemById,
 * and the contact person from the employee list. Setters report edits through DoChanged. Once the
 * employee list has been loaded, it is checked and saved together with the company.
 */
package Anagrafica;

import Databases.CDBConnection;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.ArgumentOutOfRangeException;
import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class CAzienda extends CPersona {
    private String m_RagioneSociale;
    private String m_FormaGiuridica;
    private String m_Categoria;
    private double m_CapitaleSociale;
    private double m_Fatturato;
    private int m_NumeroDipendenti;
    private String m_Tipologia;
    /**
     * Stays null until getImpiegati runs; IsChanged, SaveToDatabase and Save test it for null, so
     * a list that was never loaded is neither checked nor saved.
     */
    private CImpiegati m_Impiegati;
    private int m_IDEntePagante;
    private String m_NomeEntePagante;
    /**
     * Cache of the paying company; with m_IDEntePagante it forms an ID/object pair read through
     * DBUtils.GetID, and clearing it makes getEntePagante reload by ID.
     */
    private CAzienda m_EntePagante;
    private int m_IDReferente;
    /**
     * Cache of the contact person, paired with m_IDReferente the same way; both keep Java's 0 and
     * null defaults because the constructor doesn't set them.
     */
    private CImpiegato m_Referente;

    public CAzienda() {
        this.m_RagioneSociale = "";
        this.m_FormaGiuridica = "";
        this.m_Categoria = "";
        this.m_CapitaleSociale = 0.0D;
        this.m_Fatturato = 0.0D;
        this.m_NumeroDipendenti = 0;
        this.m_Tipologia = "";
        this.m_Impiegati = null;
        this.m_IDEntePagante = 0;
        this.m_NomeEntePagante = "";
        this.m_EntePagante = null;
    }

    /**
     * Aziende.getModule returns null, so this does too.
     */
    public CModule GetModule() {
        return Aziende.getModule();
    }

    /**
     * Each field declared here is taken from the other company only while it still holds its blank
     * or zero default, so values already set here win. The base class merge runs last. The cast
     * throws if value is not a CAzienda.
     */
    @Override
    public void MergeWith(CPersona value) throws Exception {
        CAzienda persona = (CAzienda)value;
        if(Strings.EQ(this.m_RagioneSociale, "")) {
            this.m_RagioneSociale = persona.m_RagioneSociale;
        }

        if(Strings.EQ(this.m_FormaGiuridica, "")) {
            this.m_FormaGiuridica = persona.m_FormaGiuridica;
        }

        if(Strings.EQ(this.m_Categoria, "")) {
            this.m_Categoria = persona.m_Categoria;
        }

        if(this.m_CapitaleSociale == 0.0D) {
            this.m_CapitaleSociale = persona.m_CapitaleSociale;
        }

        if(this.m_Fatturato == 0.0D) {
            this.m_Fatturato = persona.m_Fatturato;
        }

        if(this.m_NumeroDipendenti == 0) {
            this.m_NumeroDipendenti = persona.m_NumeroDipendenti;
        }

        if(Strings.EQ(this.m_Tipologia, "")) {
            this.m_Tipologia = persona.m_Tipologia;
        }

        // Reading getEntePagante may load the paying company by ID; when m_IDEntePagante is 0,
        // Aziende.GetItemById returns null without running a query.
        if(this.getEntePagante() == null) {
            this.setEntePagante(persona.getEntePagante());
        }

        if(Strings.EQ(this.m_NomeEntePagante, "")) {
            this.m_NomeEntePagante = persona.m_NomeEntePagante;
        }

        // Only the ID is copied, not the cached object, so a later getReferente resolves it among
        // this company's own employees.
        if(this.getIDReferente() == 0) {
            this.m_IDReferente = persona.m_IDReferente;
        }

        super.MergeWith(persona);
    }

    public int getIDReferente() {
        return DBUtils.GetID(this.m_Referente, this.m_IDReferente);
    }

    /**
     * Changing the ID drops the cached object so the next getReferente looks it up again; unlike
     * setReferente, it doesn't check the employee list.
     */
    public void setIDReferente(int value) {
        int oldValue = this.getIDReferente();
        if(oldValue == value) {
            return;
        }

        this.m_IDReferente = value;
        this.m_Referente = null;
        this.DoChanged("IDReferente", Integer.valueOf(value), Integer.valueOf(oldValue));
    }

    /**
     * The first call after a reset searches getImpiegati for m_IDReferente, which for a company
     * with a nonzero ID may call the web service to load the list.
     */
    public CImpiegato getReferente() throws Exception {
        if(this.m_Referente == null) {
            this.m_Referente = this.getImpiegati().GetItemById(this.m_IDReferente);
        }

        return this.m_Referente;
    }

    /**
     * Returns early when the new object has the same ID as the current one; otherwise the check
     * below loads the employee list if needed and rejects anyone not found in it by ID.
     */
    public void setReferente(CImpiegato value) throws Exception {
        int oldValue = this.getIDReferente();
        if(oldValue == DBUtils.GetID(value)) {
            return;
        }

        // the contact person must be one of the company's employees
        if(this.getImpiegati().GetItemById(DBUtils.GetID(value)) == null) {
            throw new ArgumentOutOfRangeException("Il referente non è presente nell\'elenco degli impiegati");
        }

        this.m_Referente = value;
        this.m_IDReferente = DBUtils.GetID(value);
        // The event carries the new object but the old ID as the old value.
        this.DoChanged("Referente", value, Integer.valueOf(oldValue));
    }

    /**
     * Built once: a company whose ID is 0 gets an empty list, and any other company fills it from
     * the web service through LoadAzienda.
     */
    public CImpiegati getImpiegati() throws Exception {
        if(this.m_Impiegati == null) {
            this.m_Impiegati = new CImpiegati();
            this.m_Impiegati.LoadAzienda(this);
        }

        return this.m_Impiegati;
    }

    public String getFormaGiuridica() {
        return this.m_FormaGiuridica;
    }

    /**
     * Trims the value before comparing and storing, then reports the change under FormaGiuridica;
     * the Categoria, Tipologia, RagioneSociale and NomeEntePagante setters follow the same
     * pattern.
     */
    public void setFormatGiuridica(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_FormaGiuridica;
        if(oldValue == value) {
            return;
        }

        this.m_FormaGiuridica = value;
        this.DoChanged("FormaGiuridica", value, oldValue);
    }

    public String getCategoria() {
        return this.m_Categoria;
    }

    public void setCategoria(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_Categoria;
        if(oldValue == value) {
            return;
        }

        this.m_Categoria = value;
        this.DoChanged("Categoria", value, oldValue);
    }

    public String getTipologia() {
        return this.m_Tipologia;
    }

    public void setTipologia(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_Tipologia;
        if(oldValue == value) {
            return;
        }

        this.m_Tipologia = value;
        this.DoChanged("Tipologia", value, oldValue);
    }

    public double getCapitaleSociale() {
        return this.m_CapitaleSociale;
    }

    /**
     * The numeric setters compare exactly and fire DoChanged only when the value differs, boxing
     * both values for the event.
     */
    public void setCapitaleSociale(double value) {
        double oldValue = this.m_CapitaleSociale;
        if(oldValue == value) {
            return;
        }

        this.m_CapitaleSociale = value;
        this.DoChanged("CapitaleSociale", Double.valueOf(value), Double.valueOf(oldValue));
    }

    public double getFatturato() {
        return this.m_Fatturato;
    }

    public void setFatturato(double value) {
        double oldValue = this.m_Fatturato;
        if(oldValue == value) {
            return;
        }

        this.m_Fatturato = value;
        this.DoChanged("Fatturato", Double.valueOf(value), Double.valueOf(oldValue));
    }

    public int getNumeroDipendenti() {
        return this.m_NumeroDipendenti;
    }

    public void setNumeroDipendenti(int value) {
        int oldValue = this.m_NumeroDipendenti;
        if(oldValue == value) {
            return;
        }

        this.m_NumeroDipendenti = value;
        this.DoChanged("NumeroDipendenti", Integer.valueOf(value), Integer.valueOf(oldValue));
    }

    public int getIDEntePagante() {
        return DBUtils.GetID(this.m_EntePagante, this.m_IDEntePagante);
    }

    /**
     * Clears the cached company so getEntePagante reloads by the new ID; NomeEntePagante is left
     * as it was.
     */
    public void setIDEntePaganet(int value) {
        int oldValue = this.getIDEntePagante();
        if(oldValue == value) {
            return;
        }

        this.m_IDEntePagante = value;
        this.m_EntePagante = null;
        this.DoChanged("IDEntePagante", Integer.valueOf(value), Integer.valueOf(oldValue));
    }

    /**
     * Loads by m_IDEntePagante on first use; an ID of 0 yields null, and a null result is retried
     * on every call because the cache stays empty.
     */
    public CAzienda getEntePagante() throws Exception {
        if(this.m_EntePagante == null) {
            this.m_EntePagante = Aziende.GetItemById(this.m_IDEntePagante);
        }

        return this.m_EntePagante;
    }

    /**
     * Skips only when both the object and its ID are unchanged; a non-null company also copies its
     * Nominativo into NomeEntePagante, while null keeps the old name.
     */
    public void setEntePagante(CAzienda value) throws Exception {
        CAzienda oldValue = this.m_EntePagante;
        if(oldValue == value && this.getIDEntePagante() == DBUtils.GetID(value)) {
            return;
        }

        this.m_EntePagante = value;
        this.m_IDEntePagante = DBUtils.GetID(value);
        if(value != null) {
            this.m_NomeEntePagante = value.getNominativo();
        }

        this.DoChanged("EntePagante", value, oldValue);
    }

    public String getNomeEntePagante() {
        return this.m_NomeEntePagante;
    }

    public void setNomeEntePaganete(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_NomeEntePagante;
        if(oldValue == value) {
            return;
        }

        this.m_NomeEntePagante = value;
        this.DoChanged("NomeEntePagante", value, oldValue);
    }

    /**
     * Aziende.GetItemById filters its cursor on this same type, so only companies are returned
     * there.
     */
    public TipoPersona getTipoPersona() {
        return TipoPersona.PERSONA_GIURIDICA;
    }

    public String getRagioneSociale() {
        return this.m_RagioneSociale;
    }

    public void setRagioneSociale(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_RagioneSociale;
        if(oldValue == value) {
            return;
        }

        this.m_RagioneSociale = value;
        this.DoChanged("RagioneSociale", value, oldValue);
    }

    /**
     * Companies share tbl_Persone with other persons; the TipoPersona filter in
     * Aziende.GetItemById tells them apart.
     */
    public String GetTableName() {
        return "tbl_Persone";
    }

    /**
     * Employees are asked only when the base reports no change and the list has been loaded.
     */
    public boolean IsChanged() throws Exception {
        boolean ret = super.IsChanged();
        if(!ret && this.m_Impiegati != null) {
            ret = DBUtils.IsChanged(this.m_Impiegati);
        }

        return ret;
    }

    /**
     * The base record is saved first; when the employee list is loaded, its save result replaces
     * the base result as the return value.
     */
    public boolean SaveToDatabase(CDBConnection dbConn, boolean force) throws Exception {
        boolean ret = super.SaveToDatabase(dbConn, force);
        if(this.m_Impiegati != null) {
            ret = dbConn.Save(this.m_Impiegati);
        }

        return ret;
    }

    /**
     * Same order as SaveToDatabase: the company first, then the loaded employees.
     */
    public void Save(boolean force) throws Exception {
        super.Save(force);
        if(this.m_Impiegati != null) {
            this.m_Impiegati.Save(force);
        }

    }

    /**
     * Several fields use person columns: the name comes from Cognome, the legal form from
     * TipoAzienda and the contact person from IDImpiego. Current values are passed as read
     * defaults, and the base class reads its fields last.
     */
    public boolean LoadFromRecordset(DBReader reader) throws Exception {
        this.m_RagioneSociale = reader.Read("Cognome", this.m_RagioneSociale);
        this.m_FormaGiuridica = reader.Read("TipoAzienda", this.m_FormaGiuridica);
        this.m_CapitaleSociale = reader.Read("CapitaleSociale", Double.valueOf(this.m_CapitaleSociale)).doubleValue();
        this.m_Fatturato = reader.Read("Fatturato", Double.valueOf(this.m_Fatturato)).doubleValue();
        this.m_NumeroDipendenti = reader.Read("NumeroDipendenti", Integer.valueOf(this.m_NumeroDipendenti)).intValue();
        this.m_Categoria = reader.Read("Categoria", this.m_Categoria);
        this.m_Tipologia = reader.Read("Tipologia", this.m_Tipologia);
        this.m_IDEntePagante = reader.Read("IDEntePagante", Integer.valueOf(this.m_IDEntePagante)).intValue();
        this.m_NomeEntePagante = reader.Read("NomeEntePagante", this.m_NomeEntePagante);
        this.m_IDReferente = reader.Read("IDImpiego", Integer.valueOf(this.m_IDReferente)).intValue();
        return super.LoadFromRecordset(reader);
    }

    /**
     * Mirrors the columns of LoadFromRecordset; RNome1 gets OnlyChars of the company name and
     * RNome2 is blanked. IDs come from the getters, so an ID set only as an object is still
     * written.
     */
    public boolean SaveToRecordset(DBWriter writer) throws Exception {
        writer.Write("Cognome", this.m_RagioneSociale);
        writer.Write("TipoAzienda", this.m_FormaGiuridica);
        writer.Write("CapitaleSociale", Double.valueOf(this.m_CapitaleSociale));
        writer.Write("Fatturato", Double.valueOf(this.m_Fatturato));
        writer.Write("NumeroDipendenti", Integer.valueOf(this.m_NumeroDipendenti));
        writer.Write("Categoria", this.m_Categoria);
        writer.Write("Tipologia", this.m_Tipologia);
        writer.Write("RNome1", OnlyChars(this.m_RagioneSociale));
        writer.Write("RNome2", "");
        writer.Write("IDEntePagante", Integer.valueOf(this.getIDEntePagante()));
        writer.Write("NomeEntePagante", this.m_NomeEntePagante);
        writer.Write("IDImpiego", Integer.valueOf(this.getIDReferente()));
        return super.SaveToRecordset(writer);
    }

    /**
     * Tag names here, such as m_capitalesociale, must match those in SetFieldInternal or the
     * values won't be restored.
     */
    public void XMLSerialize(XMLWriter writer) throws Exception {
        super.XMLSerialize(writer);
        writer.WriteTag("RagioneSociale", this.m_RagioneSociale);
        writer.WriteTag("FormaGiuridica", this.m_FormaGiuridica);
        writer.WriteTag("m_capitalesociale", Double.valueOf(this.m_CapitaleSociale));
        writer.WriteTag("m_fatturato", Double.valueOf(this.m_Fatturato));
        writer.WriteTag("m_numerodipendenti", Integer.valueOf(this.m_NumeroDipendenti));
        writer.WriteTag("m_categoria", this.m_Categoria);
        writer.WriteTag("m_tipologia", this.m_Tipologia);
        writer.WriteTag("IDEntePagante", Integer.valueOf(this.getIDEntePagante()));
        writer.WriteTag("NomeEntePagante", this.m_NomeEntePagante);
        writer.WriteTag("IDReferente", Integer.valueOf(this.getIDReferente()));
    }

    /**
     * Names not matched here fall through to the base class.
     */
    public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
        if(Strings.EQ(fieldName, "RagioneSociale")) {
            this.m_RagioneSociale = XML_2.DeserializeString(fieldValue);
        } else if(Strings.EQ(fieldName, "FormaGiuridica")) {
            this.m_FormaGiuridica = XML_2.DeserializeString(fieldValue);
        } else if(Strings.EQ(fieldName, "m_categoria")) {
            this.m_Categoria = XML_2.DeserializeString(fieldValue);
        } else if(Strings.EQ(fieldName, "m_capitalesociale")) {
            this.m_CapitaleSociale = XML_2.DeserializeNumber(fieldValue);
        } else if(Strings.EQ(fieldName, "m_fatturato")) {
            this.m_Fatturato = XML_2.DeserializeNumber(fieldValue);
        } else if(Strings.EQ(fieldName, "m_numerodipendenti")) {
            this.m_NumeroDipendenti = XML_2.DeserializeInteger(fieldValue);
        } else if(Strings.EQ(fieldName, "m_tipologia")) {
            this.m_Tipologia = XML_2.DeserializeString(fieldValue);
        } else if(Strings.EQ(fieldName, "IDEntePagante")) {
            this.m_IDEntePagante = XML_2.DeserializeInteger(fieldValue);
        } else if(Strings.EQ(fieldName, "IDReferente")) {
            this.m_IDReferente = XML_2.DeserializeInteger(fieldValue);
        } else if(Strings.EQ(fieldName, "NomeEntePagante")) {
            this.m_NomeEntePagante = XML_2.DeserializeString(fieldValue);
        } else {
            super.SetFieldInternal(fieldName, fieldValue);
        }

    }

    /**
     * The company name serves as the display name; when this company is set as another's paying
     * entity, setEntePagante copies it into that company's NomeEntePagante.
     */
    public String getNominativo() {
        return this.m_RagioneSociale;
    }
}

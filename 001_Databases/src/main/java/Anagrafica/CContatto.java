/*
 * Models a person's contact entry, with a type, a name, a value and a validated flag, kept in
 * tbl_Contatti on the application connection. The person is held as an ID plus a lazily loaded
 * CPersona, read through getPersonaID and getPersona. MergeWith fills blanks while CopyFrom
 * overwrites everything. The same fields map to database columns and XML tags under matching
 * names, and compareTo orders contacts that have a value first.
 */
package Anagrafica;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.ArgumentNullException;
import MivoTro.CompareMethod;
import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class CContatto extends DBObject implements Comparable<CContatto> {
    /**
     * Stored ID of the owner; getPersonaID combines it with m_Persona through DBUtils.GetID, and
     * the object is loaded from it on demand.
     */
    private int m_PersonaID;
    private CPersona m_Persona;
    private String m_Tipo;
    private String m_Nome;
    private String m_Valore;
    private boolean m_Validated;

    public CContatto() {
        this.m_PersonaID = 0;
        this.m_Persona = null;
        this.m_Tipo = "";
        this.m_Nome = "";
        this.m_Valore = "";
        this.m_Validated = false;
    }

    /**
     * Requires a person; SetPersona stores it and its ID without raising DoChanged, and the type
     * and name are trimmed.
     */
    public CContatto(CPersona persona, String tipo, String nome) throws ArgumentNullException {
        this();
        if(persona == null) {
            throw new ArgumentNullException("persona");
        }

        this.SetPersona(persona);
        this.m_Tipo = Strings.Trim(tipo);
        this.m_Nome = Strings.Trim(nome);
    }

    public CModule GetModule() {
        return null;
    }

    /**
     * Fills only blank fields from the other contact, while Validated becomes true if either side
     * is validated. Example: if this has value "" and the other has "x", this takes "x"; the
     * person is copied only while this contact has ID 0.
     */
    public void MergeWith(CContatto contatto) {
        if(this.getPersonaID() == 0) {
            this.m_PersonaID = contatto.getPersonaID();
            this.m_Persona = contatto.m_Persona;
        }

        if(Strings.EQ(this.m_Tipo, "")) {
            this.m_Tipo = contatto.m_Tipo;
        }

        if(Strings.EQ(this.m_Nome, "")) {
            this.m_Nome = contatto.m_Nome;
        }

        if(Strings.EQ(this.m_Valore, "")) {
            this.m_Valore = contatto.m_Valore;
        }

        this.m_Validated = this.m_Validated || contatto.m_Validated;
    }

    public int getPersonaID() {
        return DBUtils.GetID(this.m_Persona, this.m_PersonaID);
    }

    /**
     * Dropping the cached person makes getPersona reload it by the new ID.
     */
    public void setPersonaID(int value) {
        int oldValue = this.getPersonaID();
        if(oldValue == value) {
            return;
        }

        this.m_Persona = null;
        this.m_PersonaID = value;
        this.DoChanged("PersonaID", Integer.valueOf(value), Integer.valueOf(oldValue));
    }

    /**
     * Loads through Persone.GetItemById on first use and keeps the result.
     */
    public CPersona getPersona() {
        if(this.m_Persona == null) {
            this.m_Persona = Persone.GetItemById(this.m_PersonaID);
        }

        return this.m_Persona;
    }

    /**
     * Compares against getPersona, which may load the current person first; only a different
     * object triggers SetPersona and the change event.
     */
    public void setPersona(CPersona value) {
        CPersona oldValue = this.getPersona();
        if(oldValue == value) {
            return;
        }

        this.SetPersona(value);
        this.DoChanged("Persona", value, oldValue);
    }

    protected void SetPersona(CPersona value) {
        this.m_Persona = value;
        this.m_PersonaID = DBUtils.GetID(value);
    }

    public String getNome() {
        return this.m_Nome;
    }

    public void setNome(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_Nome;
        if(oldValue == value) {
            return;
        }

        this.m_Nome = value;
        this.DoChanged("Nome", value, oldValue);
    }

    public String getTipo() {
        return this.m_Tipo;
    }

    public void setTipo(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_Tipo;
        if(oldValue == value) {
            return;
        }

        this.m_Tipo = value;
        this.DoChanged("Tipo", value, oldValue);
    }

    public String getValore() {
        return this.m_Valore;
    }

    public void setValore(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_Valore;
        if(oldValue == value) {
            return;
        }

        this.m_Valore = value;
        this.DoChanged("Valore", value, oldValue);
    }

    public boolean getValidated() {
        return this.m_Validated;
    }

    public void setValidated(boolean value) {
        if(this.m_Validated == value) {
            return;
        }

        this.m_Validated = value;
        // The old value is !value because this line is reached only when the flag changes.
        this.DoChanged("Validated", Boolean.valueOf(value), Boolean.valueOf(!value));
    }

    /**
     * The Persona tag carries the ID written by XMLSerialize, so only the ID is restored here.
     */
    public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
        if(Strings.EQ(fieldName, "Persona")) {
            this.m_PersonaID = XML_2.DeserializeInteger(fieldValue);
        } else if(Strings.EQ(fieldName, "Nome")) {
            this.m_Nome = XML_2.DeserializeString(fieldValue);
        } else if(Strings.EQ(fieldName, "Tipo")) {
            this.m_Tipo = XML_2.DeserializeString(fieldValue);
        } else if(Strings.EQ(fieldName, "Valore")) {
            this.m_Valore = XML_2.DeserializeString(fieldValue);
        } else if(Strings.EQ(fieldName, "Validated")) {
            this.m_Validated = XML_2.DeserializeBoolean(fieldValue);
        } else {
            super.SetFieldInternal(fieldName, fieldValue);
        }

    }

    public void XMLSerialize(XMLWriter writer) throws Exception {
        super.XMLSerialize(writer);
        writer.WriteTag("Persona", Integer.valueOf(this.getPersonaID()));
        writer.WriteTag("Nome", this.m_Nome);
        writer.WriteTag("Tipo", this.m_Tipo);
        writer.WriteTag("Valore", this.m_Valore);
        writer.WriteTag("Validated", Boolean.valueOf(this.m_Validated));
    }

    /**
     * Overwrites every field, unlike MergeWith, and raises no change events.
     */
    public void CopyFrom(CContatto contatto) {
        this.m_PersonaID = contatto.getPersonaID();
        this.m_Persona = contatto.m_Persona;
        this.m_Tipo = contatto.m_Tipo;
        this.m_Nome = contatto.m_Nome;
        this.m_Valore = contatto.m_Valore;
        this.m_Validated = contatto.m_Validated;
    }

    public String GetTableName() {
        return "tbl_Contatti";
    }

    public boolean LoadFromRecordset(DBReader reader) throws Exception {
        // Reads use fixed defaults (0, empty, false), not the current values.
        this.m_PersonaID = reader.Read("Persona", Integer.valueOf(0)).intValue();
        this.m_Tipo = reader.Read("Tipo", "");
        this.m_Nome = reader.Read("Nome", "");
        this.m_Valore = reader.Read("Valore", "");
        this.m_Validated = reader.Read("Validated", Boolean.valueOf(false)).booleanValue();
        return super.LoadFromRecordset(reader);
    }

    public boolean SaveToRecordset(DBWriter writer) throws Exception {
        // The person is written by ID, taken through getPersonaID so a person set only as an
        // object is covered too.
        writer.Write("Persona", Integer.valueOf(this.getPersonaID()));
        writer.Write("Nome", this.m_Nome);
        writer.Write("Tipo", this.m_Tipo);
        writer.Write("Valore", this.m_Valore);
        writer.Write("Validated", Boolean.valueOf(this.m_Validated));
        return super.SaveToRecordset(writer);
    }

    /**
     * Contacts use DBUtils.getAPPConn, the same connection as CCanale.
     */
    public CDBConnection GetConnection() {
        return DBUtils.getAPPConn();
    }

    /**
     * Returns just the value, which is an empty string for a new contact.
     */
    public String toString() {
        return this.m_Valore;
    }

    // contacts with a value sort before empty ones, then by value
    public int compareTo(CContatto other) {
        int hasValueThis = Strings.NE(this.m_Valore, "")?1:0;
        int hasValueOther = Strings.NE(other.m_Valore, "")?1:0;
        // Example: this "a" and other "" give 0 - 1 = -1, so this sorts first; when both or
        // neither have a value, Strings.Compare with CompareMethod.Text decides.
        int ret = hasValueOther - hasValueThis;
        if(ret == 0) {
            ret = Strings.Compare(this.m_Valore, other.m_Valore, CompareMethod.Text);
        }

        return ret;
    }
}

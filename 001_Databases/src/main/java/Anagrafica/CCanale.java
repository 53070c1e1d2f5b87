/*
 * Defines a channel record with a single trimmed Nome, kept in tbl_Canali on the application
 * connection and written to XML as an attribute that SetFieldInternal reads back.
 */
package Anagrafica;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBUtils;

import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

/**
 * Canale attraverso cui una persona è stata contattata, stored like any other object and looked
 * up by ID through Canali.
 */
public class CCanale extends DBObject {
    private String m_Nome;

    public CCanale() {
        this.m_Nome = "";
    }

    public CModule GetModule() {
        return null;
    }

    public String getNome() {
        return this.m_Nome;
    }

    public void setNome(String value) {
        value = Strings.Trim(value);
        String oldValue = this.m_Nome;
        // Strings.EQ compares the trimmed text, so setting the same name again raises no change.
        if (Strings.EQ(oldValue, value)) {
            return;
        }
        this.m_Nome = value;
        this.DoChanged("Nome", value, oldValue);
    }

    protected CDBConnection GetConnection() {
        return DBUtils.getAPPConn();
    }

    public String GetTableName() {
        return "tbl_Canali";
    }

    public void XMLSerialize(XMLWriter writer) throws Exception {
        // Nome is written as an attribute before the base class output, unlike the tag style used
        // by the other persona classes.
        writer.WriteAttribute("Nome", this.m_Nome);
        super.XMLSerialize(writer);
    }

    public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
        if (Strings.EQ(fieldName, "Nome")) {
            this.m_Nome = XML_2.DeserializeString(fieldValue);
        } else {
            super.SetFieldInternal(fieldName, fieldValue);
        }
    }
}

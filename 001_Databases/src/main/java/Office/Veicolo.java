/*
 * Models a vehicle record stored in tbl_OfficeVeicoli. Every setter follows one pattern: it
 * compares the incoming value with the stored one and returns early when they match; otherwise it
 * stores the value and calls DoChanged with the property name, new value and old value.
 * XMLSerialize and SetFieldInternal map the same property names to fields in opposite directions,
 * so the two must be kept in step. String fields start empty, numeric and date fields start null
 * to mean not set, and the state starts at NUOVO.
 */
package Office;

import Databases.CDBConnection;
import Databases.DBObjectPO;

import MivoTro.Arrays;
import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class Veicolo extends DBObjectPO {
    /**
     * String fields start as empty strings rather than null, so their getters return "" until a
     * value is set or deserialized.
     */
    private String m_Nome = "";
    private String m_Tipo = "";
    private String m_Modello = "";
    private String m_Seriale = "";
    private String m_Alimentazione = "";
    /**
     * Numeric fields use boxed types so that null can mean not set, and their setters accept null.
     */
    private Double m_KmALitro = null;
    private String m_IconURL = "";
    private DateTime m_DataAcquisto = null;
    private DateTime m_DataDismissione = null;
    /**
     * A new Veicolo starts in state NUOVO; in XML this field is written and read as the integer
     * from getValue().
     */
    private StatoVeicolo m_StatoVeicolo = StatoVeicolo.NUOVO;
    private String m_Targa = "";
    private DateTime m_DataImmatricolazione = null;
    private Float m_ConsumoUrbano = null;
    private Float m_ConsumoExtraUrbano = null;
    private Float m_ConsumoCombinato = null;
    
    private String m_Note = "";

    public String getTarga() {
        return m_Targa;
    }

    /**
     * The value is passed through Strings.Trim before comparing, so a plate that differs from the
     * stored one only in surrounding whitespace raises no change. DoChanged fires only after the
     * field already holds the new value.
     */
    public void setTarga(String value) {
        value = Strings.Trim(value);
        String oldValue = m_Targa;

        if (Strings.Compare(value, oldValue) == 0)
            return;
        m_Targa = value;
        DoChanged("Targa", value, oldValue);
    }


    public DateTime getDataImmatricolazione() {
        return m_DataImmatricolazione;
    }
    
    public void setDataImmatricolazione(DateTime value) {
        DateTime oldValue = m_DataImmatricolazione;

        // Calendar.Compare decides equality; a result of 0 skips both the assignment and the
        // change notification.
        if (Calendar.Compare(value, oldValue) == 0)
            return;
        m_DataImmatricolazione = value;
        DoChanged("DataImmatricolazione", value, oldValue);
    }
    
    public Float getConsumoUrbano() {
        return m_ConsumoUrbano;
    }
    
    public void setConsumoUrbano(Float value) {
        Float oldValue = m_ConsumoUrbano;
        
        // Only a 0 result from Arrays.Compare counts as unchanged. Any other result stores the
        // value, null included, and reports the old one.
        if (Arrays.Compare(oldValue, value) == 0)
            return;
        m_ConsumoUrbano = value;
        DoChanged("ConsumoUrbano", value, oldValue);
    }
    
    public Float getConsumoExtraUrbano() {
        return m_ConsumoExtraUrbano;
    }
    
    public void setConsumoExtraUrbano(Float value) {
        Float oldValue = m_ConsumoExtraUrbano;
        
        if (Arrays.Compare(oldValue, value) == 0)
            return;
        m_ConsumoExtraUrbano = value;
        DoChanged("ConsumoExtraUrbano", value, oldValue);
    }

    public Float getConsumoCombinato() {
        return m_ConsumoCombinato;
    }
    
    public void setConsumoCombinato(Float value) {
        Float oldValue = m_ConsumoCombinato;

        if (Arrays.Compare(oldValue, value) == 0)
            return;
        m_ConsumoCombinato = value;
        DoChanged("ConsumoCombinato", value, oldValue);
    }
    
    public String getNote() {
        return m_Note;
    }
    
    /**
     * Unlike the other string setters, Note is stored without Strings.Trim, so surrounding
     * whitespace is kept and a whitespace-only edit counts as a change.
     */
    public void setNote(String value) {
        String oldValue = m_Note;

        if (Strings.Compare(oldValue, value) == 0)
            return;
        m_Note = value;
        DoChanged("Note", value, oldValue);

    }

    @Override
    public CModule GetModule() {
        return Veicoli.Module();
    }
    
    public String getAlimentazione() {
        return m_Alimentazione;
    }

    public void setAlimentazione(String value) {
        value = Strings.Trim(value);
        String oldValue = m_Alimentazione;

        if (Strings.Compare(oldValue, value) == 0)
            return;
        m_Alimentazione = value;
        DoChanged("Alimentazione", value, oldValue);
    }

    public Double getKmALitro() {
        return m_KmALitro;
    }

    public void setKmALitro(Double value) {
        // The early return covers two cases: both values null, or both non-null with
        // Double.compare equal. With old 12.5 and new 12.5 the method returns; with old null and
        // new 12.5, or old 12.5 and new null, it falls through and fires DoChanged. Double.compare
        // treats 0.0 and -0.0 as different, so switching between them counts as a change.
        Double oldValue = m_KmALitro;
        // il valore può essere null (non impostato)
        if (oldValue == null ? value == null : value != null && Double.compare(oldValue, value) == 0)
            return;
        m_KmALitro = value;
        DoChanged("KmALitro", value, oldValue);
    }

    public String getNome() {
        return m_Nome;
    }

    public void setNome(String value) {
        value = Strings.Trim(value);
        String oldValue = m_Nome;

        if (Strings.Compare(oldValue, value) == 0)
            return;
        m_Nome = value;
        DoChanged("Nome", value, oldValue);
    }

    public String getTipo() {
        return m_Tipo;
    }

    public void setTipo(String value) {
        value = Strings.Trim(value);
        String oldValue = m_Tipo;

        if (Strings.Compare(oldValue, value) == 0)
            return;
        m_Tipo = value;
        DoChanged("Tipo", value, oldValue);
    }

    public String getModello() {
        return m_Modello;
    }

    public void setModello(String value) {
        value = Strings.Trim(value);
        String oldValue = m_Modello;

        if (Strings.Compare(oldValue, value) == 0)
            return;
        m_Modello = value;
        DoChanged("Modello", value, oldValue);
    }

    public String getSeriale() {
        return m_Seriale;
    }

    public void setSeriale(String value) {
        value = Strings.Trim(value);
        String oldValue = m_Seriale;

        if (Strings.Compare(oldValue, value) == 0)
            return;
        m_Seriale = value;
        DoChanged("Seriale", value, oldValue);
    }

    public String getIconURL() {
        return m_IconURL;
    }

    public void setIconURL(String value) {
        value = Strings.Trim(value);
        String oldValue = m_IconURL;

        if (Strings.Compare(oldValue, value) == 0)
            return;
        m_IconURL = value;
        DoChanged("IconURL", value, oldValue);
    }

    public StatoVeicolo getStatoVeicolo() {
        return m_StatoVeicolo;
    }
    
    public void setStatoVeicolo(StatoVeicolo value) {
        // Compared with ==, so only the identical StatoVeicolo instance counts as unchanged.
        StatoVeicolo oldValue = m_StatoVeicolo;

        if (oldValue == value)
            return;
        m_StatoVeicolo = value;
        DoChanged("StatoVeicolo", value, oldValue);
    }

    public DateTime getDataAcquisto() {
        return m_DataAcquisto;
    }

    public void setDataAcquisto(DateTime value) {
        DateTime oldValue = m_DataAcquisto;

        if (Calendar.Compare(oldValue, value) == 0)
            return;
        m_DataAcquisto = value;
        DoChanged("DataAcquisto", value, oldValue);
    }

    public DateTime getDataDismissione() {
        return m_DataDismissione;
    }

    public void setDataDismissione(DateTime value) {
        DateTime oldValue = m_DataDismissione;

        if (Calendar.Compare(oldValue, value) == 0)
            return;
        m_DataDismissione = value;
        DoChanged("DataDismissione", value, oldValue);
    }

    @Override
    public String toString() {
        // Returns only the name, so a vehicle with no name shows as an empty string.
        return m_Nome;
    }

    @Override
    public void XMLSerialize(XMLWriter writer) throws Exception {
        // Attributes are written first, then the base class's output, and Note last as a tag
        // rather than an attribute. The names match the keys SetFieldInternal tests, so renaming
        // one side alone breaks the pairing between them.
        writer.WriteAttribute("Nome", m_Nome);
        writer.WriteAttribute("Tipo", m_Tipo);
        writer.WriteAttribute("Modello", m_Modello);
        writer.WriteAttribute("Seriale", m_Seriale);
        writer.WriteAttribute("Alimentazione", m_Alimentazione);
        writer.WriteAttribute("KmALitro", m_KmALitro);
        writer.WriteAttribute("IconURL", m_IconURL);
        writer.WriteAttribute("DataAcquisto", m_DataAcquisto);
        writer.WriteAttribute("DataDismissione", m_DataDismissione);
        // The state is written as its integer code, which SetFieldInternal turns back into a state
        // with StatoVeicolo.valueOf.
        writer.WriteAttribute("StatoVeicolo", m_StatoVeicolo.getValue());
        writer.WriteAttribute("Targa", m_Targa);
        writer.WriteAttribute("DataImmatricolazione", m_DataImmatricolazione);
        writer.WriteAttribute("ConsumoUrbano", m_ConsumoUrbano);
        writer.WriteAttribute("ConsumoExtraUrbano", m_ConsumoExtraUrbano);
        writer.WriteAttribute("ConsumoCombinato", m_ConsumoCombinato);

        super.XMLSerialize(writer);
        writer.WriteTag("Note", m_Note);
    }

    @Override
    public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
        // Names are matched case-sensitively with equals, and a null fieldName throws
        // NullPointerException at the first test. A match assigns the field directly, bypassing
        // the setters, so no trimming or DoChanged happens while loading. Any name not listed here
        // is passed to the base class.
        if (fieldName.equals("Nome")) m_Nome = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Tipo")) m_Tipo = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Modello")) m_Modello = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Seriale")) m_Seriale = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("Alimentazione")) m_Alimentazione = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("KmALitro")) m_KmALitro = XML_2.DeserializeDouble(fieldValue);
        else if (fieldName.equals("IconURL")) m_IconURL = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("DataAcquisto")) m_DataAcquisto = XML_2.DeserializeDate(fieldValue);
        else if (fieldName.equals("DataDismissione")) m_DataDismissione = XML_2.DeserializeDate(fieldValue);
        else if (fieldName.equals("StatoVeicolo")) m_StatoVeicolo = StatoVeicolo.valueOf(XML_2.DeserializeInteger(fieldValue).intValue());
        else if (fieldName.equals("Targa")) m_Targa = XML_2.DeserializeString(fieldValue);
        else if (fieldName.equals("DataImmatricolazione")) m_DataImmatricolazione = XML_2.DeserializeDate(fieldValue);
        else if (fieldName.equals("ConsumoUrbano")) m_ConsumoUrbano = XML_2.DeserializeFloat(fieldValue);
        else if (fieldName.equals("ConsumoExtraUrbano")) m_ConsumoExtraUrbano = XML_2.DeserializeFloat(fieldValue);
        else if (fieldName.equals("ConsumoCombinato")) m_ConsumoCombinato = XML_2.DeserializeFloat(fieldValue);
        else if (fieldName.equals("Note")) m_Note = XML_2.DeserializeString(fieldValue);
        else super.SetFieldInternal(fieldName, fieldValue);
    }

    @Override
    protected CDBConnection GetConnection() {
        return null;
    }

    @Override
    public String GetTableName() {
        return "tbl_OfficeVeicoli";
    }

}

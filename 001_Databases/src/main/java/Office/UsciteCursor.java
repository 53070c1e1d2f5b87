/*
 * Describes a queryable cursor over the tbl_OfficeUscite table that yields Uscita objects. One
 * CCursorField is declared per column and exposed through an accessor of the same name, so callers
 * can reach and configure it. GetCursorFields appends all seventeen of these fields to the ones
 * the base cursor already contributes. Add creates a new Uscita through the base class and stamps
 * it with the current user as operator. GetModule and GetTableName tell the base class which
 * module and table it works against.
 */
package Office;

import Databases.CCursorField;
import Databases.CCursorFieldsCollection;
import Databases.DBObjectCursorPO;
import Databases.DBReader;

import Sistema.CModule;
import Sistema.Users;

import java.util.Date;

public class UsciteCursor extends DBObjectCursorPO<Uscita>{
    
    /**
     * Each field is built with its column name as the string key. The accessors return these exact
     * instances, which are the same ones GetCursorFields registers, so settings made through an
     * accessor reach the collection.
     */
    private CCursorField<Integer> m_IDOperatore = new CCursorField<>("IDOperatore");
    private CCursorField<String> m_NomeOperatore = new CCursorField<>("NomeOperatore");
    private CCursorField<Date> m_OraUscita = new CCursorField<>("OraUscita");
    private CCursorField<Date> m_OraRientro = new CCursorField<>("OraRientro");
    private CCursorField<Double> m_DistanzaPercorsa = new CCursorField<>("DistanzaPercorsa");
    private CCursorField<Integer> m_IDVeicoloUsato = new CCursorField<>("IDVeicoloUsato");
    private CCursorField<String> m_NomeVeicoloUsato = new CCursorField<>("NomeVeicoloUsato");
    private CCursorField<Float> m_LitriCarburante = new CCursorField<>("LitriCarburante");
    private CCursorField<Double> m_Rimborso = new CCursorField<>("Rimborso");
    private CCursorField<String> m_Indirizzo_Via = new CCursorField<>("Indirizzo_Via");
    private CCursorField<String> m_Indirizzo_Civico = new CCursorField<>("Indirizzo_Civico");
    private CCursorField<String> m_Indirizzo_Citta = new CCursorField<>("Indirizzo_Citta");
    private CCursorField<String> m_Indirizzo_Provincia = new CCursorField<>("Indirizzo_Provincia");
    private CCursorField<String> m_Indirizzo_CAP = new CCursorField<>("Indirizzo_CAP");
    private CCursorField<Double> m_Lat = new CCursorField<>("Lat");
    private CCursorField<Double> m_Lng = new CCursorField<>("Lng");
    private CCursorField<Double> m_Alt = new CCursorField<>("Alt");
    
    public CCursorField<String> Indirizzo_Via() { return m_Indirizzo_Via; }
    public CCursorField<String> Indirizzo_Civico() { return m_Indirizzo_Civico; }
    public CCursorField<String> Indirizzo_Citta() { return m_Indirizzo_Citta; }
    public CCursorField<String> Indirizzo_Provincia() { return m_Indirizzo_Provincia; }
    public CCursorField<String> Indirizzo_CAP() { return m_Indirizzo_CAP; }
    public CCursorField<Double> Lat() { return m_Lat; }
    public CCursorField<Double> Lng() { return m_Lng; }
    public CCursorField<Double> Alt() { return m_Alt; }
    
    public CCursorField<Integer> IDVeicoloUsato() { return m_IDVeicoloUsato; }
    public CCursorField<String> NomeVeicoloUsato() { return m_NomeVeicoloUsato; }
    public CCursorField<Float> LitriCarburante() { return m_LitriCarburante; }
    public CCursorField<Double> Rimborso() { return m_Rimborso; }
    public CCursorField<Integer> IDOperatore() { return m_IDOperatore; }
    public CCursorField<String> NomeOperatore() { return m_NomeOperatore; }
    public CCursorField<Date> OraUscita() { return m_OraUscita; }
    public CCursorField<Date> OraRientro() { return m_OraRientro; }
    public CCursorField<Double> DistanzaPercorsa() { return m_DistanzaPercorsa; }

    @Override
    public Uscita Add() throws Exception{
        Uscita ret = super.Add();        
        ret.setOperatore(Users.getCurrentUser());
        return ret;
    }    
    
    @Override
    protected CModule GetModule() {
        return Uscite.getModule();
    }

    @Override
    protected Uscita InstantiateNew(DBReader reader) {
        return new Uscita();
    }

    @Override
    protected String GetTableName() {
        return "tbl_OfficeUscite";
    }

    @Override
    protected CCursorFieldsCollection GetCursorFields() {
        // Starts from the base collection so the inherited fields stay included, then appends this
        // cursor's seventeen fields in a fixed order. A field declared above but not added here is
        // left out of the collection.
        CCursorFieldsCollection col = super.GetCursorFields();
        col.Add(m_IDOperatore);
        col.Add(m_NomeOperatore);
        col.Add(m_OraUscita);
        col.Add(m_OraRientro);
        col.Add(m_DistanzaPercorsa);
        col.Add(m_IDVeicoloUsato);
        col.Add(m_NomeVeicoloUsato);
        col.Add(m_LitriCarburante);
        col.Add(m_Rimborso);
        col.Add(m_Indirizzo_Via);
        col.Add(m_Indirizzo_Civico);
        col.Add(m_Indirizzo_Citta);
        col.Add(m_Indirizzo_Provincia);
        col.Add(m_Indirizzo_CAP);
        col.Add(m_Lat);
        col.Add(m_Lng);
        col.Add(m_Alt);
        return col;
    }
    
}

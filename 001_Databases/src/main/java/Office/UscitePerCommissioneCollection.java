/*
 * Holds the CommissionePerUscita links of one Commissione and keeps each item pointing at that
 * owner. Load fetches the links of a saved commission over RPC and deserializes them into the
 * collection. OnInsert, OnSet and setCommissione stamp the current owner onto items as they are
 * added, replaced, or when the owner changes.
 */
package Office;

import Databases.DBUtils;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;
import MivoTro.RPC;

import XML.XML_2;

public class UscitePerCommissioneCollection extends CCollection<CommissionePerUscita>{
    private Commissione m_Commissione = null;
    
    public UscitePerCommissioneCollection(){ }
    
    public UscitePerCommissioneCollection(Commissione comm) throws Exception{
        Load(comm);
    }
    
    @Override
    protected void OnInsert(int index, CommissionePerUscita value) {
        if (m_Commissione!=null) value.SetCommissione(m_Commissione);
        super.OnInsert(index, value);
    }
    
    @Override
    protected void OnSet(int index, CommissionePerUscita oldValue, CommissionePerUscita newValue) {
        if (m_Commissione!=null) newValue.SetCommissione(m_Commissione);
        super.OnSet(index, oldValue, newValue);
    }
    
    protected void Load(Commissione commissione) throws Exception{
        // A null argument throws before the collection is cleared. An ID of 0 leaves the
        // collection empty, and so does an empty RPC reply.
        if (commissione==null) throw new ArgumentNullException("commissione");
        Clear();
        m_Commissione = commissione;
        if (DBUtils.GetID(commissione)!=0){//solo se la commissione è già stata salvata
            String ret = RPC.invokeMethod("/websvc/?_m=modOfficeUscite&_a=GetUsciteXCommissione", "id", RPC.int2n(DBUtils.GetID(m_Commissione)));
            //recupero le uscite relative alla commissione
            if (!"".equals(ret)){
                this.AddRange(XML_2.Deserialize(ret));
            }
        }
    }
    
    protected void setCommissione(Commissione value) {
        m_Commissione = value;
        for (int i = 0; i < Count(); i++)
            getItem(i).SetCommissione(value);
    }
}

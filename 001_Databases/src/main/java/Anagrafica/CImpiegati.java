/*
 * Holds a company's employees: once a company is set, each CImpiegato passed through OnInsert is
 * linked to it, and LoadAzienda rebuilds the list from a web service reply deserialized from XML.
 */
package Anagrafica;

import Databases.DBUtils;
import Databases.ObjectStatus;

import MivoTro.CCollection;
import MivoTro.RPC;

import XML.XML_2;

public class CImpiegati extends CCollection<CImpiegato> {
    private CAzienda m_Azienda = null;

    public CImpiegati() {
    }

    protected void SetAzienda(CAzienda value) {
        this.m_Azienda = value;
    }

    protected void OnInsert(int index, CImpiegato value) {
        // Without a company, items are inserted unlinked.
        if(this.m_Azienda != null) {
            value.SetAzienda(this.m_Azienda);
        }

        super.OnInsert(index, value);
    }

    public CImpiegato AddImpiegato(CPersonaFisica persona, String ufficio, String posizione) {
        CImpiegato item = new CImpiegato();
        item.setPersona(persona);
        item.setUfficio(ufficio);
        item.setPosizione(posizione);
        item.setStato(ObjectStatus.OBJECT_VALID);
        super.Add(item);
        return item;
    }

    /**
     * Always returns true; any earlier items are dropped first, and an ID of 0 or an empty reply
     * leaves the list empty.
     */
    protected boolean LoadAzienda(CAzienda azienda) throws Exception {
        super.List.clear();
        this.m_Azienda = azienda;
        if(DBUtils.GetID(azienda) == 0) {
            return true;
        } else {
            // fetch the company's employees from the web service
            String ret = RPC.invokeMethod("/websvc/?_m=Aziende&_a=getImpiegati", "aid", RPC.int2n(DBUtils.GetID(azienda)));
            if(!"".equals(ret)) {
                this.AddRange((Object[])XML_2.Deserialize(ret));
            }

            return true;
        }
    }
}

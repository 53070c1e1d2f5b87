package Anagrafica;

import Sistema.CModule;

public class Aziende {
    /**
     * Looks up a company by ID among legal persons only, ignoring access rights and fetching at
     * most one row.
     */
    public static CAzienda GetItemById(int id) throws Exception {
        if (id == 0) return null;
        CPersonaCursor c = new CPersonaCursor();
        c.TipoPersona().setValue(TipoPersona.PERSONA_GIURIDICA.getValue());
        c.ID().setValue(id);
        c.setIgnoreRights(true);
        c.setPageSize(1);
        CAzienda ret = (CAzienda)c.getItem();
        c.Reset();
        return ret;
    }

    public static CModule getModule() {
        return null;
    }

    public static CAzienda getAziendaPrincipale() {
        return null;
    }
}

package Anagrafica;

import MivoTro.Formats;

import Sistema.CModule;
import Sistema.IApplicationContext;
import Sistema.Sistema_2;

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

    /**
     * The main company is the one whose ID the application gives in its settings under
     * IDAziendaPrincipale (Sistema_2.getApplicationContext); null when it gives none.
     */
    public static CAzienda getAziendaPrincipale() {
        IApplicationContext ctx = Sistema_2.getApplicationContext();
        try {
            return GetItemById(ctx == null ? 0 : Formats.ToInteger(ctx.getSettings().GetItemByKey("IDAziendaPrincipale")));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}

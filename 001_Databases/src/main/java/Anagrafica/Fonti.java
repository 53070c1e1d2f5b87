package Anagrafica;

import Sistema.CGeneralClass;

public class Fonti {

	/**
	 * The source type names the module that holds the source (for example "Utenti" for a CUser),
	 * and the source is fetched from it by ID. Callers must accept null: ID 0 or an unknown ID.
	 */
	public static IFonte GetItemById(String tipoFonte, String secondoTipoFonte, int idFonte) {
		try {
			return new CGeneralClass<IFonte>(tipoFonte, null, false, false).GetItemById(idFonte);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}

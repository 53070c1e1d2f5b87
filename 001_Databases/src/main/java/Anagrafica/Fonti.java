package Anagrafica;

public class Fonti {

	/**
	 * Callers must accept null; the source is keyed by two types and an id.
	 */
	public static IFonte GetItemById(String tipoFonte, String secondoTipoFonte, int idFonte) {
		return null;
	}

}

package Office;

import Sistema.CModule;

/**
 * Static entry point for Veicolo lookups and for the module Veicolo reports.
 */
public class Veicoli {

	public static Veicolo GetItemById(int idveicolo) {
		return null;
	}

	public static CModule Module(){
		return null;
	}

}

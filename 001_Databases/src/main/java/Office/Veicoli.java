/*
 * Looks up a Veicolo by ID through an RPC call, giving null when the ID is 0 or the reply is
 * empty.
 */
package Office;

import MivoTro.RPC;

import Sistema.CModule;

import XML.XML_2;

public class Veicoli {

	public static Veicolo GetItemById(int idveicolo) throws Exception {
		if (idveicolo == 0)
			return null;
		String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetVeicoloByID" ,"id",RPC.int2n(idveicolo));
		return (ret.equals("") ? null : (Veicolo)XML_2.Deserialize(ret));
	}

	public static CModule Module(){
		return null;
	}

}

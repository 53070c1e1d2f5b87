/*
 * Fetches a document by id through a remote call, giving null for id zero or an empty reply.
 */
package Office;

import MivoTro.RPC;

import Sistema.CDocumento;

import XML.XML_2;

public class GDE {
	
	public static CDocumento GetItemById(int id) throws Exception {
		if (id == 0)
			return null;
		String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetDocumentoByID" ,"id",RPC.int2n(id));
		return (ret.equals("") ? null : (CDocumento)XML_2.Deserialize(ret));
	}
}

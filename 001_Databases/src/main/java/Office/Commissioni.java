/*
 * Static lookup point for Commissione: the module found by name is cached on first use, and single
 * items are fetched by ID over RPC, giving null for ID 0 or an empty reply.
 */
package Office;

import MivoTro.RPC;

import Sistema.CModule;
import Sistema.Modules;

import XML.XML_2;

public class Commissioni {
	private Commissioni() { }
	
	private static CModule m_Module;
	public static CModule Module() {
		if (m_Module == null) 
			m_Module = Modules.GetItemByName("modOfficeCommissioni");
		return m_Module;
	}
	
	public static Commissione GetItemById(int value) throws Exception {
		if (value == 0)
			return null;
		String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetCommissioneByID" ,"id",RPC.int2n(value));
		return (ret.equals("") ? null : (Commissione)XML_2.Deserialize(ret));
	}
}

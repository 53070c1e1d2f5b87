/*
 * Static access point for visited places. GetItemById fetches one by id over a remote call, and
 * Module looks up modOfficeLuoghiV once and caches it.
 */
package Office;

import MivoTro.RPC;

import Sistema.CModule;
import Sistema.Modules;

import XML.XML_2;

public class LuoghiVisitati {

	private static CModule m_Module;


	private LuoghiVisitati() {
	}

	public static LuogoVisitato GetItemById(int value) throws Exception {
		// Zero ids and empty replies both give null, and id zero makes no remote call.
		if (value == 0) return null;
		String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetLuogoVisitatoByID","id",RPC.int2n(value));
		return ret.equals("") ? null : (LuogoVisitato)XML_2.Deserialize(ret);
	}
	
	public static CModule Module() {
		if (m_Module==null) m_Module = Modules.GetItemByName("modOfficeLuoghiV");
		return m_Module;
	}

}

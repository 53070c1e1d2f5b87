/*
 * Static lookups for Dispositivo over RPC, by numeric ID or by serial number, each giving null on
 * an empty reply; the "modOfficeDevices" module is looked up once and cached.
 */
package Office;

import MivoTro.RPC;

import Sistema.CModule;
import Sistema.Modules;

import XML.XML_2;

public class Dispositivi {
	private Dispositivi() { }
	
	public static Dispositivo GetItemById(int value) throws Exception {
		if (value == 0)
			return null;
		String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetDispositivoByID" ,"id",RPC.int2n(value));
		return (ret.equals("") ? null : (Dispositivo)XML_2.Deserialize(ret));
	}
	
	static CModule m_Module = null;
	public static CModule Module() {
		if (m_Module == null) 
			m_Module = Modules.GetItemByName("modOfficeDevices");
		return m_Module;
	}

	/**
	 * Unlike GetItemById, this does not short-circuit any input, so every call, including one with
	 * a null or empty serial, goes to the server.
	 */
	public static Dispositivo GetItemBySeriale(String value) throws Exception {
		String ret = RPC.invokeMethod("/websvcf/?_a=GetDispositivoBySeriale" ,"sn",RPC.str2n(value));
		return (ret.equals("") ? null : (Dispositivo)XML_2.Deserialize(ret));
	}
}

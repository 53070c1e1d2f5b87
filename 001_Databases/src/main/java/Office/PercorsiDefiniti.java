/*
 * Gives static access to predefined routes. GetItemById fetches one route by ID over RPC and
 * deserializes the XML reply, returning null for ID 0 or an empty reply. Module looks up its
 * module by name once and caches it, and the private constructor prevents instances.
 */
package Office;

import MivoTro.RPC;

import Sistema.CModule;
import Sistema.Modules;

import XML.XML_2;

public class PercorsiDefiniti 
{
	private static CModule m_Module = null;
	
	private PercorsiDefiniti() 
	{
	}
	
	public static PercorsoDefinito GetItemById(int id) throws Exception
	{
		if (id == 0) return null;
		String xml = RPC.invokeMethod("/websvcf/default.aspx?_a=GetPercorsoDefinitoByID","id",RPC.int2n(id));
		if (xml.equals("")) return null;
		return (PercorsoDefinito)XML_2.Deserialize(xml);
	}
	
	public static CModule Module()
	{
		if (m_Module == null) m_Module = Modules.GetItemByName("modOfficePercorsiDefiniti");
		return m_Module;
	}	
}

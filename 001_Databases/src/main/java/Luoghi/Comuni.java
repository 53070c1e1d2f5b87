/*
 * Looks up comuni on the remote web service by name or by ID through RPC and deserializes the XML
 * reply into a CComune, returning null when the reply is empty.
 */
package Luoghi;

import MivoTro.RPC;
import MivoTro.Strings;

import Sistema.CModule;
import Sistema.Modules;

import XML.XML_2;

public class Comuni
{

	private Comuni()
	{
	}


	public static CComune GetItemByName(String nomeComune) throws Exception 
	{
		nomeComune = Strings.Trim(nomeComune);
		// An empty or blank name returns null without sending a request.
		if (Strings.Compare(nomeComune,"") == 0) return null;
		
		String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetComuneByName", "nc", RPC.str2n(nomeComune));
		return ret.equals("") ? null : (CComune)XML_2.Deserialize(ret);
	}
	
	
    public static CModule Module()
    {
        // Looks the module up by name once and then caches it.
        if (m_Module == null)
        	m_Module = Modules.GetItemByName("Comuni");
        return m_Module;
    }
    private static CModule m_Module;

    
	public static CComune GetItemById(int value)  throws Exception 
	{
		// An ID of 0 returns null without sending a request.
		if (value == 0) return null;

		String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetComuneByID", "id", RPC.int2n(value));
		return ret.equals("") ? null : (CComune)XML_2.Deserialize(ret);
	}

}

/*
 * Looks up a request by ID through a remote RPC call and deserializes the XML reply; ID 0 or an
 * empty reply gives null.
 */
package Office;

import MivoTro.RPC;

import Sistema.CModule;

import XML.XML_2;

public class RichiesteCERQ
{
  public static CModule getModule()
  {
    return null;
  }

  public static RichiestaCERQ GetItemById(int id) throws Exception {
    if (id == 0)
      return null;
    String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetRichiestaCERQByID" ,"id",RPC.int2n(id));
    return (ret.equals("") ? null : (RichiestaCERQ)XML_2.Deserialize(ret));
  }
}

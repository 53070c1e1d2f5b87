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

  public static RichiestaCERQ GetItemById(int m_IDRichiesta) throws Exception {
    if (m_IDRichiesta == 0)
      return null;
    String ret = RPC.invokeMethod("/websvcf/default.aspx?_a=GetRichiestaCERQByID" ,"id",RPC.int2n(m_IDRichiesta));
    return (ret.equals("") ? null : (RichiestaCERQ)XML_2.Deserialize(ret));
  }
}

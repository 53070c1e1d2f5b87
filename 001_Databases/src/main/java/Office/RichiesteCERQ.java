package Office;

import Sistema.CModule;

/**
 * Both members return null for any input. Callers must handle null.
 */
public class RichiesteCERQ
{
  public static CModule getModule()
  {
    return null;
  }

  public static RichiestaCERQ GetItemById(int m_IDRichiesta) {
    return null;
  }
}

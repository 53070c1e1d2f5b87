package Sistema;

import Databases.DBUtils;

import MivoTro.RPC;

public class CModule {
	private String m_ModuleName;

	public CModule(String moduleName) {
		m_ModuleName = moduleName;
	}

	/**
	 * Asks the server whether the current user may do the action in this module: "1" allows it.
	 */
	public boolean UserCanDoAction(String action) throws Exception {
		String ret = RPC.invokeMethod("/websvc/?_m=Sistema&_a=UserCanDoAction", "mn", RPC.str2n(m_ModuleName), "an", RPC.str2n(action), "uid", RPC.int2n(DBUtils.GetID(Users.getCurrentUser())));
		return "1".equals(ret);
	}
}

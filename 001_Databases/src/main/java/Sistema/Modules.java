package Sistema;

import MivoTro.CKeyCollection;

public class Modules {

	private static CKeyCollection<CModule> m_Items = new CKeyCollection<CModule>();

	/**
	 * The module of that name, made on first request and kept for later ones. Its rights are asked
	 * of the server by CModule.UserCanDoAction.
	 */
	public static CModule GetItemByName(String moduleName) {
		CModule ret = m_Items.GetItemByKey(moduleName);
		if (ret == null) {
			ret = new CModule(moduleName);
			m_Items.Add(moduleName, ret);
		}
		return ret;
	}
}

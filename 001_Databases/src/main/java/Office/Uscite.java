/*
 * Static helpers for Uscita: a lazily cached module and a fetch by id through a cursor.
 */
package Office;

import Sistema.CModule;
import Sistema.Modules;

public class Uscite {
	private Uscite() {	/* this is a static class */ }
	
	private static CModule m_Module = null;
	public static CModule getModule() {
		if (m_Module==null) m_Module = Modules.GetItemByName("modOfficeUscite");
		return m_Module;
	}

	public static Uscita GetItemById(int id) throws Exception {
		// An id of 0 returns null; otherwise a one-row cursor that ignores rights is read and then
		// reset.
		if (id==0) return null;

		UsciteCursor cursor = new UsciteCursor();
		cursor.setPageSize(1);
		cursor.setIgnoreRights(true);
		cursor.ID().setValue(id);
		Uscita ret = cursor.getItem();
		cursor.Reset();
		return ret;
	}
	
}

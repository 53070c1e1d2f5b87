package Anagrafica;

import Databases.DBUtils;
import Databases.ObjectStatus;

import MivoTro.CCollection;

import Sistema.CUser;
import Sistema.CUserCursor;

/**
 * The valid users who work in one office, that is whose offices (CUser.getUffici) include it.
 */
public class CUtentiXUfficioCollection extends CCollection<CUser> {

	/**
	 * CUfficio.getUtenti calls this once, with the owning office, on first access. An office with
	 * ID 0 has no users.
	 */
	public void Initialize(CUfficio ufficio) throws Exception {
		Clear();
		if (DBUtils.GetID(ufficio) == 0)
			return;
		CUserCursor cursor = new CUserCursor();
		cursor.Stato().setValue(ObjectStatus.OBJECT_VALID);
		cursor.setIgnoreRights(true);
		while (!cursor.EOF()) {
			CUser user = cursor.getItem();
			if (user.getUffici().HasOffice(ufficio))
				Add(user);
			cursor.MoveNext();
		}
		cursor.Reset();
	}
}

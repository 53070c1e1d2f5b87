/*
 * Extends IDBObjectBase with user, user ID and DateTime getters for the CreatoDa and ModificatoDa
 * groups, plus getStato and ForceUser.
 */
package Databases;

import MivoTro.DateTime;

import Sistema.CUser;

public interface IDBObject extends IDBObjectBase {
	CUser getCreatoDa() throws Exception;
	int getCreatoDaID();
	DateTime getCreatoIl();
	CUser getModificatoDa() throws Exception;
	int getModificatoDaID();
	DateTime getModificatoIl();
	ObjectStatus getStato();
	void ForceUser(CUser newUser) throws Exception;
}

/*
 * Exposes an ID, a CUfficio and a name for the PuntoOperativo.
 */
package Databases;

import Anagrafica.CUfficio;

public interface IDBPOObject {
	int getIDPuntoOperativo();
	CUfficio getPuntoOperativo();
	String getNomePuntoOperativo();
}

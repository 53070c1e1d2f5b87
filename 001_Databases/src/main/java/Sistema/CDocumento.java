package Sistema;

import Databases.CDBConnection;
import Databases.DBObject;

/**
 * Document of the GDE archive, as an attachment refers to it by ID.
 */
public class CDocumento extends DBObject {

	@Override
	public CModule GetModule() {
		return null;
	}

	@Override
	protected CDBConnection GetConnection() {
		return null;
	}

	@Override
	public String GetTableName() {
		return null;
	}
}

/*
 * Base class for a database connection: it keeps a path and credentials, opens and closes a JDBC
 * Connection that a subclass creates, and while open builds cached table and query collections.
 * Opening, closing and each query raise an instance event first and then the matching DBUtils
 * hook, and each query gets a process-wide ID. Schema changes are left to subclasses, while saving
 * and deleting hand the object back to its own IDBMinObject methods. OpenDB must come before
 * Tables, Queries, ExecuteReader or ExecuteCommand, and CloseDB drops the cached collections.
 * Path, credentials, tables and queries are written to XML and read back field by field.
 */
package Databases;

import Databases.Data.DMDDBCommand;
import Databases.Data.DMDDataReader;

import MivoTro.ArgumentNullException;
import MivoTro.Calendar;
import MivoTro.Event;
import MivoTro.EventArgs;
import MivoTro.NotImplementedException;
import MivoTro.NotSupportedException;
import MivoTro.Strings;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

import java.sql.Connection;
import java.sql.Types;

public abstract class CDBConnection implements IFinSeAXMLSerializable
{

	public static final int QUERYMAXEXECTIMELOG = 250;
	public Event<EventArgs> ConnectionOpened;


	public Event<EventArgs> ConnectionClosed;
	public Event<EventArgs> ConnectionError;

	public Event<DBQueryEventArgs> QueryBegin;


	public Event<DBQueryCompletedEventArgs> QueryCompleted;


	private static final int MAXDEBUGITEMS = 500;

	/**
	 * Shared by every instance and changed only inside GetUniqueQueryID, so query IDs never repeat
	 * across connections.
	 */
	private static int queryCNT = 0;
	private String m_Path;
	protected String m_UserName;
	protected String m_Password;
	/**
	 * Null means closed; IsOpen tests only this field.
	 */
	private Connection m_dbConn;
	/**
	 * Built on first call to Tables() and reset to null by CloseDB; SetFieldInternal may also set
	 * it.
	 */
	private CDBTablesCollection m_Tables;
	private CDBQueriesCollection m_Queries;
	private Object m_DBLock = new Object();

	/**
	 * The strings start as empty rather than null because setPath compares with m_Path.equals,
	 * which would fail on a null m_Path.
	 */
	public CDBConnection()
	{
		ConnectionOpened = new Event();
		ConnectionClosed = new Event();
		ConnectionError = new Event();
		QueryBegin = new Event();
		QueryCompleted = new Event();
		m_Path = "";
		m_UserName = "";
		m_Password = "";
		m_dbConn = null;
		m_Tables = null;
		m_Queries = null;
	}

	public String getPath()
	{
		return m_Path;
	}

	public void setPath(String value)
	{
		// Trimming first means " db " and "db" count as the same path, so the assignment is
		// skipped.
		value = MivoTro.Strings.Trim(value);
		if (m_Path.equals(value))
			return;
		m_Path = value;
	}

	public void SetCredentials(String userName, String password)
	{
		m_UserName = userName;
		m_Password = password;
	}

	/**
	 * The collection is built only on the first call while open: each table from the subclass is
	 * marked unchanged, already created and bound to this connection. m_Tables is assigned only
	 * after the loop, so an exception partway through leaves it null and the next call rebuilds
	 * it. Once cached it is returned without checking IsOpen.
	 */
	public synchronized CDBTablesCollection Tables() throws Exception
	{
		if (m_Tables == null)
		{
			if (!IsOpen())
				throw new DBException("Il DB [" + getPath() + "] non è aperto");
			CDBTablesCollection tables = new CDBTablesCollection(this);
			for(CDBTable item : GetTablesArray()){
				tables.Add(item);
				item.SetChanged(false);
				item.SetCreated(true);
				item.SetConnection(this);
			}
			m_Tables = tables;
		}
		return m_Tables;
	}

	protected abstract CDBTable[] GetTablesArray() throws Exception;

	/**
	 * Unlike Tables, the open check runs on every call, so a cached collection is still refused
	 * while the connection is closed.
	 */
	public synchronized CDBQueriesCollection Queries() throws Exception
	{
		if (!IsOpen())
			throw new DBException("Il DB [" + getPath() + "] non è aperto");
		if (m_Queries == null)
			m_Queries = new CDBQueriesCollection(this);
		return m_Queries;
	}

	/**
	 * Maps a Java null to DBNull.Value and passes every other value through unchanged.
	 */
	public <T> Object ToDB(T value)
	{
		if (value == null)
			return DBNull.Value;
		else
			return value;
	}

	public synchronized boolean IsOpen()
	{
		if (m_dbConn == null)
			return false;
		else
			return true;
	}

	/**
	 * Events run after m_dbConn is set, so handlers already see IsOpen return true. It returns
	 * true or throws.
	 */
	public synchronized boolean OpenDB() throws Exception
	{
		if (IsOpen())
			throw new DBException("Il database è già aperto");
		if (m_dbConn == null)
			m_dbConn = CreateConnection();

		DBEventArgs e = new DBEventArgs(this);
		OnConnectionOpened(e);
		DBUtils.doConnectionOpened(e);
		return true;
	}

	/**
	 * Called by OpenDB to supply the live connection; whatever it returns becomes m_dbConn.
	 */
	protected abstract Connection CreateConnection() throws Exception;

	public synchronized boolean CloseDB() throws Exception
	{
		if (!IsOpen())
			throw new DBException("Il database non è aperto");
		// If close throws, m_dbConn stays set, the caches are kept and no close events fire.
		m_dbConn.close();
		m_dbConn = null;
		m_Tables = null;
		m_Queries = null;

		// Fields are cleared before the events, so handlers see a closed connection with no cached
		// tables or queries.
		DBEventArgs e = new DBEventArgs(this);
		OnConnectionClosed(e);
		DBUtils.doConnectionClosed(e);
		return true;
	}

	protected void OnConnectionClosed(DBEventArgs e)
	{
		ConnectionClosed.Invoke(this, e);
	}

	protected void OnConnectionOpened(DBEventArgs e)
	{
		ConnectionOpened.Invoke(this, e);
	}

	public void Create() throws Exception
	{
		CreateInternal();
	}



	/**
	 * Static and synchronized, so IDs are unique across instances and threads; the first ID is 1.
	 * The int counter wraps to negative values after 2147483647 calls.
	 */
	private static synchronized int GetUniqueQueryID()
	{
		queryCNT++;
		return queryCNT;
	}

	/**
	 * Raises QueryBegin for sql, which a command is about to run; the instance event runs before the
	 * DBUtils one.
	 */
	public DBQueryEventArgs OnQueryBegin(String sql) throws Exception
	{
		// The start time is taken here and carried into the completion arguments.
		DBQueryEventArgs e = new DBQueryEventArgs(GetUniqueQueryID(), this, sql, Calendar.Now());
		QueryBegin.Invoke(this, e);
		DBUtils.doQueryBegin(e);
		return e;
	}

	/**
	 * Raises QueryCompleted for the query of begin once it has run, with its exception if it failed.
	 */
	public void OnQueryCompleted(DBQueryEventArgs begin, Exception ex) throws Exception
	{
		// Reuses the ID, SQL and start time of begin, so a QueryCompleted handler can pair it with
		// its QueryBegin and compute the elapsed time from the two timestamps.
		DBQueryCompletedEventArgs e = new DBQueryCompletedEventArgs(begin.getQueryID(), this, begin.getSQL(), begin.getStartTime(), Calendar.Now(), ex);
		QueryCompleted.Invoke(this, e);
		DBUtils.doQueryCompleted(e);
	}

	/**
	 * Returns null while the connection is closed.
	 */
	public Connection GetConnection()
	{
		return m_dbConn;
	}

	/**
	 * Only the reader is returned. The command stays open as long as the reader reads from it.
	 */
	public DMDDataReader ExecuteReader(String sql) throws Exception
	{
		DMDDBCommand dbCmd = null;

		if (!IsOpen())
			throw new DBException("Il DB [" + getPath() + "] non è aperto");
		// Only this method trims the SQL; ExecuteCommand passes it unchanged.
		sql = MivoTro.Strings.Trim(sql);

		dbCmd = CreateCommand(sql);
		return dbCmd.ExecuteReader();
	}

	public boolean Save(Object obj) throws Exception
	{
		return Save(obj, "ID");
	}

	/**
	 * Delegates to SaveObject with force false and returns true; failures surface as exceptions.
	 */
	public boolean Save(Object obj, String idFieldName) throws Exception
	{
		SaveObject(obj, false);
		return true;
	}

	/**
	 * Delegates to DeleteObject with force false.
	 */
	public void Delete(Object obj) throws Exception
	{
		DeleteObject(obj, false);
	}

	public void ExecuteCommand(String command) throws Exception
	{
		if (!IsOpen())
			throw new DBException("Il DB [" + getPath() + "] non è aperto");
		DMDDBCommand dbCmd = CreateCommand(command);
		try
		{
			dbCmd.ExecuteNonQuery();
		}
		finally
		{
			// Disposing in finally releases the command even when execution throws.
			dbCmd.Dispose();
		}
	}

	public DMDDBCommand CreateCommand(String sql) throws Exception
	{
		// Create is called before the command is returned, so callers receive it ready to execute.
		DMDDBCommand ret = new DMDDBCommand(this, sql);
		ret.Create();
		return ret;
	}

	public String GetSaveTableName(Object obj) throws Exception
	{
		// Throws ClassCastException when obj does not implement IDBObjectBase.
		return ((IDBObjectBase)obj).GetTableName();
	}

	protected abstract void CreateInternal() throws Exception;
	public abstract void CreateTableConstraint(CDBTableConstraint constraint) throws Exception;
	public abstract void DropTableConstraint(CDBTableConstraint constraint) throws Exception;
	public abstract void UpdateTableConstraint(CDBTableConstraint constraint) throws Exception;
	public abstract void CreateField(CDBEntityField field) throws Exception;
	public abstract void DropField(CDBEntityField field) throws Exception;
	public abstract void UpdateField(CDBEntityField field) throws Exception;
	public abstract void CreateTable(CDBTable table) throws Exception;
	public abstract void DropTable(CDBTable table) throws Exception;
	public abstract void UpdateTable(CDBTable table) throws Exception;
	public abstract void CreateView(CDBQuery query) throws Exception;
	public abstract void DropView(CDBQuery query) throws Exception;
	public abstract void UpdateView(CDBQuery query) throws Exception;
	public abstract void CreateFieldConstraint(CDBFieldConstraint constraint) throws Exception;
	public abstract void DropFieldConstraint(CDBFieldConstraint constraint) throws Exception;
	public abstract void UpdateFieldConstraint(CDBFieldConstraint constraint) throws Exception;


	/**
	 * Default uses the entity name as is; subclasses can override it.
	 */
	public String GetInternalTableName(CDBEntity e)
	{
		return e.getName();
	}

	public String GetFriendlyName(String name)
	{
		return name;
	}

	/**
	 * Tables() and Queries() run here, so serializing a closed connection throws unless both
	 * collections were already set.
	 */
	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		writer.WriteAttribute("Path", m_Path);
		writer.WriteAttribute("UserName", m_UserName);
		writer.WriteAttribute("Password", m_Password);
		writer.WriteTag("Tables", Tables());
		writer.WriteTag("Queries", Queries());
	}

	/**
	 * Unknown field names are ignored. Collections are taken as given and re-owned by this
	 * connection, with no open check.
	 */
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		if (fieldName.equals("Path"))
			m_Path = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("UserName"))
			m_UserName = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("Password"))
			m_Password = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("Tables"))
		{
			m_Tables = (CDBTablesCollection)fieldValue;
			m_Tables.SetOwner(this);
		}
		else if (fieldName.equals("Queries"))
		{
			m_Queries = (CDBQueriesCollection)fieldValue;
			m_Queries.SetOwner(this);
		}
	}

	/**
	 * Maps a java.sql.Types code to an adDataTypeEnum value; several codes share one result, e.g.
	 * FLOAT and DOUBLE both give adDouble and NCHAR and CHAR both give adChar. Any code not listed
	 * throws NotSupportedException.
	 */
	public adDataTypeEnum dbTypeToAD( int type) throws Exception
	{
		switch (type)
		{
			case Types.LONGNVARCHAR:
				return adDataTypeEnum.adLongVarChar;
			case Types.NCHAR:
				return adDataTypeEnum.adChar;
			case Types.NVARCHAR:
				return adDataTypeEnum.adVarChar;
			case Types.ROWID:
				return adDataTypeEnum.adInteger;
			case Types.BIT:
				return adDataTypeEnum.adBoolean;
			case Types.TINYINT:
				return adDataTypeEnum.adTinyInt;
			case Types.BIGINT:
				return adDataTypeEnum.adBigInt;
			case Types.LONGVARBINARY:
				return adDataTypeEnum.adLongVarBinary;
			case Types.VARBINARY:
				return adDataTypeEnum.adVarBinary;
			case Types.BINARY:
				return adDataTypeEnum.adBinary;
			case Types.LONGVARCHAR:
				return adDataTypeEnum.adLongVarChar;
			case Types.NULL:
				return adDataTypeEnum.adEmpty;
			case Types.CHAR:
				return adDataTypeEnum.adChar;
			case Types.NUMERIC:
				return adDataTypeEnum.adNumeric;
			case Types.DECIMAL:
				return adDataTypeEnum.adDecimal;
			case Types.INTEGER:
				return adDataTypeEnum.adInteger;
			case Types.SMALLINT:
				return adDataTypeEnum.adSmallInt;
			case Types.FLOAT:
				return adDataTypeEnum.adDouble;
			case Types.REAL:
				return adDataTypeEnum.adSingle;
			case Types.DOUBLE:
				return adDataTypeEnum.adDouble;
			case Types.VARCHAR:
				return adDataTypeEnum.adVarChar;
			case Types.BOOLEAN:
				return adDataTypeEnum.adBoolean;
			case Types.DATALINK:
				return adDataTypeEnum.adVariant;
			case Types.DATE:
				return adDataTypeEnum.adDate;
			case Types.TIME:
				return adDataTypeEnum.adDBTime;
			case Types.TIMESTAMP:
				return adDataTypeEnum.adDBTimeStamp;
			case Types.OTHER:
				return adDataTypeEnum.adVariant;
			case Types.JAVA_OBJECT:
				return adDataTypeEnum.adVariant;
			case Types.DISTINCT:
				return adDataTypeEnum.adVariant;
			case Types.STRUCT:
				return adDataTypeEnum.adVariant;
			case Types.ARRAY:
				return adDataTypeEnum.adArray;
			case Types.BLOB:
				return adDataTypeEnum.adBinary;
			case Types.CLOB:
				return adDataTypeEnum.adBinary;
			case Types.REF:
				return adDataTypeEnum.adVariant;
			case Types.SQLXML:
				return adDataTypeEnum.adVariant;
			case Types.NCLOB:
				return adDataTypeEnum.adVariant;
			default:
				throw new NotSupportedException("Tipo SQL non supportato");
		}
	}

	/**
	 * Builds the column type text for a field. For example, adInteger gives COUNTER when
	 * auto-increment is on, otherwise INT; adVarChar with max length 50 gives TEXT(50), and with 0
	 * or less gives MEMO. All date and time kinds give DATE.
	 */
	public String GetSqlDataType(CDBEntityField field) throws Exception
	{

		switch (field.getDataType())
		{
			case adDecimal:
				return "DECIMAL";
			case adTinyInt:
				return "TINYINT";
			case adSmallInt:
				return "SHORT";
			case adInteger:
				return (field.getAutoIncrement() ? "COUNTER" : "INT");
			case adBigInt:
				return "LONG";
			case adUnsignedTinyInt:
				return "TINYINT";
			case adUnsignedSmallInt:
				return "SHORT";
			case adUnsignedInt:
				return "INT";
			case adUnsignedBigInt:
				return "LONG";
			case adSingle:
				return "SINGLE";
			case adDouble:
				return "DOUBLE";
			case adCurrency:
				return "DECIMAL";
			case adNumeric:
				return "NUMERIC(" + MivoTro.Strings.CStr(field.getMaxLength()) + ")";
			case adEmpty:
				return "NULL";
			case adBoolean:
				return "BIT";
			case adDate:
				return "DATE";
			case adDBDate:
				return "DATE";
			case adDBTime:
				return "DATE";
			case adDBTimeStamp:
				return "DATE";
			case adChar:
				return "CHAR";
			case adVarChar:
				return (field.getMaxLength() <= 0 ? "MEMO" : "TEXT(" + MivoTro.Strings.CStr(field.getMaxLength()) + ")");
			case adWChar:
				return "CHAR";
			case adVarWChar:
				return (field.getMaxLength() <= 0 ? "MEMO" : "TEXT(" + MivoTro.Strings.CStr(field.getMaxLength()) + ")");
			case adArray:
			case adBinary:
			case adVarBinary:
			case adLongVarBinary:
				return "IMAGE";
			case adLongVarChar:
			case adLongVarWChar:
				return "MEMO";
			default:
				throw new NotSupportedException();
		}
	}

	/**
	 * Throws ArgumentNullException for null and ClassCastException when obj is not an
	 * IDBMinObject.
	 */
	public void SaveObject(Object obj, boolean force) throws Exception
	{
		if (obj == null)
			throw new ArgumentNullException("obj");
		((IDBMinObject)obj).SaveToDatabase(this, force);
	}

	public void DeleteObject(Object obj, boolean force) throws Exception
	{
		if (obj == null)
			throw new ArgumentNullException("obj");
		((IDBMinObject)obj).DropFromDatabase(this, force);
	}
}

/*
 * Connects to an Access database file through the JDBC-ODBC bridge and turns the base connection's
 * schema operations into bracket-quoted Access SQL, which is run with ExecuteCommand. LoadDrivers
 * registers the bridge driver once per process. CreateConnection then opens a connection to the
 * URL that GetConnectionString builds from the path. GetTablesArray reads the table list from JDBC
 * metadata into CDBTable objects bound back to this connection. Any change to an index goes
 * through UpdateTableConstraint, which drops the index and creates it again. The provider,
 * locking-mode and security-info setters throw once the connection is open, so they must be called
 * before it is opened.
 */
package Databases.OLE;

import Databases.CDBConnection;
import Databases.CDBEntity;
import Databases.CDBEntityField;
import Databases.CDBFieldConstraint;
import Databases.CDBQuery;
import Databases.CDBTable;
import Databases.CDBTableConstraint;
import Databases.Data.DMDDBCommand;

import MivoTro.CCollection;
import MivoTro.DateTime;
import MivoTro.InvalidOperationException;
import MivoTro.NotImplementedException;
import MivoTro.Strings;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;

public class COleDBConnection extends CDBConnection
{
	/**
	 * Shared by all instances; once it is true, later calls return at once without loading the
	 * class again.
	 */
	private static boolean loaded = false;
	public static boolean LoadDrivers() throws Exception
	{
		if (loaded)
			return true;
		
		try
		{
			// Loading the class registers the bridge driver with DriverManager. A missing class is
			// printed and reported as false rather than thrown, so callers must check the result.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			loaded = true;
		}
		catch (ClassNotFoundException cnfex)
		{
			System.out.println("Problem in loading SUN ODBC driver");
			cnfex.printStackTrace();
			loaded = false;
		}
		return loaded;
	}
	private String                       m_Provider = "Microsoft.Jet.OLEDB.4.0\" '\"Microsoft.ACE.OLEDB.12.0";
	private boolean                      m_PersistSecurityInfo;
	/**
	 * Defaults to RowLevelLock and can be changed only while the connection is closed.
	 */
	private OleDbLockMode                m_LockingMode = OleDbLockMode.RowLevelLock;
	
	public COleDBConnection()
	{
		m_PersistSecurityInfo = false;
	}
	public String getProvider()
	{
		return m_Provider;
	}
	public void setProvider(String value) throws Exception
	{
		if (IsOpen())
			throw new InvalidOperationException("La connessione è già aperta");
		m_Provider = Strings.Trim(value);
	}
	public OleDbLockMode getLockingMode()
	{
		return m_LockingMode;
	}
	public void setLockingMode(OleDbLockMode value) throws Exception
	{
		if(IsOpen())
			throw new InvalidOperationException("La connessione è già aperta");
		m_LockingMode = value;
	}
	public boolean getPersistSecurityInfo()
	{
		return m_PersistSecurityInfo;
	}
	public void setPersistSecurityInfo(boolean value) throws Exception
	{
		if(IsOpen())
			throw new InvalidOperationException("La connessione è già aperta");
		m_PersistSecurityInfo = value;
	}
	/**
	 * For path C:\db\a.mdb this gives "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb,
	 * *.accdb)};DBQ=C:\db\a.mdb;DriverID=22;READONLY=false;".
	 */
	public String GetConnectionString()
	{
		StringBuffer ret = new StringBuffer();
		ret.append("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb, *.accdb)};");
		ret.append("DBQ="+getPath()+";");
		ret.append("DriverID=22;");
		ret.append("READONLY=false;");
		return ret.toString();
	}
	@Override
	public Connection CreateConnection() throws Exception
	{
		String connStr = GetConnectionString();
		// DriverManager can resolve this URL only after the bridge driver is registered, for
		// example by LoadDrivers. The credentials given with SetCredentials go with it.
		return DriverManager.getConnection(connStr, m_UserName, m_Password);
	}
	/**
	 * The SQL goes unchanged into a DMDDBCommand bound to this connection.
	 */
	public Object CreateCommandInternal(String sql) throws Exception
	{
		return new DMDDBCommand(this, sql);
	}
	@Override
	public CDBTable[] GetTablesArray() throws Exception
	{
		Connection conn = GetConnection();
		DatabaseMetaData dbmd = conn.getMetaData();
		CCollection<CDBTable> ret = new CCollection<CDBTable>();
		String catalog = null;
		String schemaPattern = null;
		String tableNamePattern = null;
		// Asking only for the JDBC type "TABLE" leaves out entries the driver reports as VIEW or
		// SYSTEM TABLE.
		String types[] = { "TABLE" };
		// A null catalog, schema or name pattern means no filter on that column.
		ResultSet resultSet = dbmd.getTables(catalog, schemaPattern, tableNamePattern, types);
		while (resultSet.next()) 
		{
		  // getTables result columns 1, 2 and 3 are TABLE_CAT, TABLE_SCHEM and TABLE_NAME in JDBC.
		  String tableName = Strings.Trim(resultSet.getString(3));
		  
		  String tableCatalog = Strings.Trim(resultSet.getString(1));
		  String tableSchema = Strings.Trim(resultSet.getString(2));
		  String tableType = "";
		  String tableGUID = "";
		  String tableDescription ="";
		  String propID = "";
		  // Metadata gives no dates, so both dates get the time of this read, and both hold the
		  // same object.
		  DateTime dateCreated = DateTime.Now();
		  DateTime dateModified = dateCreated;
		  
			CDBTable table = new CDBTable();
			table.setCatalog(tableCatalog);
			table.setSchema(tableSchema);
			table.setName(tableName);
			table.setType(tableType);
			table.setGuid(tableGUID);
			table.setDescription(tableDescription);
			table.setPropID(propID);
			table.setDateCreated(dateCreated);
			table.setDateModified(dateModified);
			// The flags mark the table as one that exists in the database with no pending edits.
			table.SetChanged(false);
			table.SetCreated(true);
			table.SetConnection(this);
			ret.Add(table);
		}
		resultSet.close();
		resultSet = null;
		// An empty database yields an empty array, not null.
		return (CDBTable[])ret.ToArray(CDBTable.class);
	}
	@Override
	public String GetSqlDataType(CDBEntityField field) throws Exception
	{
		return super.GetSqlDataType(field);
	}
	@Override
	public String GetInternalTableName(CDBEntity table)
	{
		// Brackets let names with spaces or reserved words appear in Access SQL; for example,
		// Order Details becomes [Order Details].
		return "[" + table.getName() + "]";
	}
	@Override
	public String GetFriendlyName(String name)
	{
		// The name is trimmed first, and only a name that both starts with [ and ends with ] loses
		// its outer pair; for example, "[Orders" is returned unchanged.
		name = Strings.Trim(name);
		if (name.startsWith("[") && name.endsWith("]"))
			name = Strings.Mid(name, 2, Strings.Len(name) - 2);
		return name;
	}
	@Override
	public void CreateField(CDBEntityField field) throws Exception
	{
		// For table Orders and field Qty this gives ALTER TABLE [Orders] ADD COLUMN [Qty] followed
		// by the type from GetSqlDataType.
		String dbSQL = "ALTER TABLE [" + field.getOwner().getName() + "]";
		dbSQL += " ADD COLUMN [" + field.getName() + "]";
		dbSQL += " " + GetSqlDataType(field);
		ExecuteCommand(dbSQL);
	}
	@Override
	public void CreateTable(CDBTable table) throws Exception
	{
		String sql;
		// hasField puts a comma before every field but the first. For example, Id and Name (no
		// nulls) give CREATE TABLE [T] ([Id] type,[Name] type NOT NULL). With no fields, CREATE
		// TABLE [T] () is sent as it is.
		boolean hasField = false;
		sql = "";
		sql += "CREATE TABLE [" + table.getName() + "] (";
		for (Object f: table.Fields())
		{
			CDBEntityField field = (CDBEntityField)f;
			if (hasField)
			{
				sql += ",";
			}
			sql += "[" + field.getName() + "] ";
			sql += GetSqlDataType(field);
			// Only fields that disallow nulls get NOT NULL; the others take the database default.
			if (!field.getAllowDBNull())
				sql += " NOT NULL";
			hasField = true;
		}
		sql += ")"; 
		ExecuteCommand(sql);
	}
	@Override
	public void CreateView(CDBQuery view) throws Exception
	{
		// A CDBQuery holds no query text, so there is no SELECT to write after CREATE VIEW [name] AS.
		throw new NotImplementedException();
	}
	@Override
	public void DropField(CDBEntityField field) throws Exception
	{
		String dbSQL = "ALTER TABLE [" + field.getOwner().getName() + "]";
		dbSQL += " DROP COLUMN [" + field.getName() + "]";
		ExecuteCommand(dbSQL);
	}
	@Override
	public void DropTable(CDBTable table) throws Exception
	{
		String dbSQL;
		dbSQL = "DROP TABLE [" + table.getName() + "]";
		ExecuteCommand(dbSQL);
	}
	@Override
	public void DropView(CDBQuery view) throws Exception
	{
		ExecuteCommand("DROP VIEW [" + view.getName() + "]");
	}
	@Override
	public void UpdateField(CDBEntityField field) throws Exception
	{
		// Only the type is written again; the column keeps its name.
		String dbSQL = "ALTER TABLE [" + field.getOwner().getName() + "]";
		dbSQL += " ALTER COLUMN [" + field.getName() + "]";
		dbSQL += " " + GetSqlDataType(field);
		ExecuteCommand(dbSQL);
	}
	@Override
	public void UpdateTable(CDBTable table) throws Exception
	{
		// A field not yet created gets Create, and a created, changed field gets Update. Unchanged
		// fields are skipped, and nothing is dropped here.
		for (Object f: table.Fields())
		{
			CDBEntityField field = (CDBEntityField)f;
			if (!field.IsCreated())
			{
				field.Create();
			}
			else if (field.IsChanged())
			{
				field.Update();
			}
		}
	}
	@Override
	public void UpdateView(CDBQuery view) throws Exception
	{
		throw new NotImplementedException();
	}
	@Override
	public void CreateFieldConstraint(CDBFieldConstraint c) throws Exception
	{
		// Access can't change the columns of an index: it is written again with its columns.
		UpdateTableConstraint(c.getOwner());
	}
	@Override
	public void DropFieldConstraint(CDBFieldConstraint c) throws Exception
	{
		// The column entry is removed first, so the rebuilt index no longer lists it.
		c.getOwner().Columns().Remove(c);
		UpdateTableConstraint(c.getOwner());
	}
	@Override
	public void UpdateFieldConstraint(CDBFieldConstraint c) throws Exception
	{
		UpdateTableConstraint(c.getOwner());
	}
	@Override
	public void CreateTableConstraint(CDBTableConstraint c) throws Exception
	{
		String cols = "";
		// Each column name is bracketed and joined with Combine, using a comma as the separator
		// and starting from an empty string.
		for (Object f : c.Columns())
			cols = Strings.Combine(cols, "[" + ((CDBFieldConstraint)f).getColumn().getName() + "]", ",");
		// The index is always created as a plain index, with no UNIQUE or PRIMARY KEY, whatever
		// kind of constraint c is.
		ExecuteCommand("CREATE INDEX [" + c.getName() + "] ON [" + c.getOwner().getName() + "] (" + cols + ")");
	}
	@Override
	public void DropTableConstraint(CDBTableConstraint c) throws Exception
	{
		// Access requires the table as well: DROP INDEX [name] ON [table].
		String dbSQL = "DROP INDEX [" + c.getName() + "]";
		dbSQL += " ON [" + c.getOwner().getName() + "]";
		ExecuteCommand(dbSQL);
	}
	@Override
	public void UpdateTableConstraint(CDBTableConstraint c) throws Exception
	{
		// The drop must come first, or the create would meet an index of the same name. If the
		// create then fails, the index stays dropped.
		DropTableConstraint(c);
		CreateTableConstraint(c);
	}
	/**
	 * Makes a new, empty Access file at the path (the Access driver's CREATE_DB); it is not opened.
	 */
	@Override
	public void CreateInternal() throws Exception
	{
		// The connection opened only to make the file is closed at once.
		DriverManager.getConnection("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb, *.accdb)};CREATE_DB=" + getPath() + ";").close();
	}
}

/*
 * Stand-in for the JDBC-ODBC bridge of the old JDK (sun.jdbc.odbc.JdbcOdbcDriver) with the Microsoft
 * Access ODBC driver behind it; no current JDK has either. It registers itself as a JDBC 4 driver,
 * accepts jdbc:odbc: URLs, takes the Access file from DBQ (or CREATE_DB, which makes a new file) and
 * hands on to UCanAccess. Other attributes (Driver, DriverID, READONLY ...) are not read.
 * Access SQL that UCanAccess refuses is carried over: the types SHORT and IMAGE become SMALLINT and
 * BLOB, BIT (Access's Yes/No, a BYTE in UCanAccess) becomes YESNO and REAL (Access's SINGLE, a DOUBLE in
 * UCanAccess) becomes SINGLE; ALTER TABLE .. DROP COLUMN,
 * ALTER TABLE .. ALTER COLUMN and DROP INDEX .. ON .. rebuild the table without the column or index
 * (or with the column's new type). CREATE VIEW/DROP VIEW are not carried over.
 * getColumns and getIndexInfo answer as the Access driver does: a COUNTER is auto-increment, MEMO a
 * long text (LONGCHAR), SINGLE a REAL, and indexes have the names the file gives them.
 */
package sun.jdbc.odbc;

import io.github.spannm.jackcess.Index;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ucanaccess.jdbc.UcanaccessConnection;
import net.ucanaccess.jdbc.UcanaccessDriver;

public class JdbcOdbcDriver implements Driver
{
	private static final String PREFIX = "jdbc:odbc:";
	private static final String NAME = "\\s*\\[?([^\\]]+?)\\]?\\s*";
	private static final Pattern DROP_COLUMN = Pattern.compile("(?is)\\s*ALTER\\s+TABLE" + NAME + "DROP\\s+COLUMN" + NAME);
	private static final Pattern ALTER_COLUMN = Pattern.compile("(?is)\\s*ALTER\\s+TABLE" + NAME + "ALTER\\s+COLUMN\\s*\\[([^\\]]+)\\]\\s*(.+?)\\s*");
	private static final Pattern DROP_INDEX = Pattern.compile("(?is)\\s*DROP\\s+INDEX" + NAME + "ON" + NAME);

	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcOdbcDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		String file = null;
		String user = null;
		String pwd = null;
		boolean create = false;
		for (String attr : url.substring(PREFIX.length()).split(";"))
		{
			int i = attr.indexOf('=');
			if (i < 0)
				continue;
			String key = attr.substring(0, i).trim().toUpperCase();
			String value = attr.substring(i + 1).trim();
			if (key.equals("DBQ"))
				file = value;
			else if (key.equals("CREATE_DB"))
			{
				file = value;
				create = true;
			}
			else if (key.equals("UID"))
				user = value;
			else if (key.equals("PWD"))
				pwd = value;
		}
		if (file == null || file.isEmpty())
			throw new SQLException("[Microsoft][ODBC Microsoft Access Driver] DBQ mancante in " + url);
		Properties props = new Properties();
		if (info != null)
			props.putAll(info);
		if (user != null && !user.isEmpty())
			props.setProperty("user", user);
		if (pwd != null && !pwd.isEmpty())
			props.setProperty("password", pwd);
		String target = "jdbc:ucanaccess://" + file + ";immediatelyReleaseResources=true";
		if (create)
			target += ";newDatabaseVersion=" + (file.toLowerCase().endsWith(".mdb") ? "V2000" : "V2010");
		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		t.setContextClassLoader(JdbcOdbcDriver.class.getClassLoader());
		Connection conn;
		try
		{
			conn = new UcanaccessDriver().connect(target, props);
		}
		finally
		{
			t.setContextClassLoader(cl);
		}
		return (Connection)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				new Handler(conn, conn));
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion()
	{
		return 2;
	}

	@Override
	public int getMinorVersion()
	{
		return 1;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/** Access types that UCanAccess does not know, or takes as another (BIT, Access's Yes/No, would be a BYTE; REAL a DOUBLE), in CREATE TABLE and ALTER TABLE. */
	static String Types(String sql)
	{
		if (!sql.trim().toUpperCase().matches("(?s)(CREATE|ALTER)\\s+TABLE.*"))
			return sql;
		return sql.replaceAll("(?i)(?<![\\[\\w])SHORT(?![\\]\\w])", "SMALLINT").replaceAll("(?i)(?<![\\[\\w])IMAGE(?![\\]\\w])", "BLOB")
				.replaceAll("(?i)(?<![\\[\\w])BIT(?![\\]\\w])", "YESNO").replaceAll("(?i)(?<![\\[\\w])REAL(?![\\]\\w])", "SINGLE");
	}

	/** Runs a statement that UCanAccess refuses as what it takes; false when the statement is not one of them. */
	static boolean CarryOver(Connection conn, String sql) throws SQLException
	{
		Matcher m;
		if ((m = DROP_COLUMN.matcher(sql)).matches())
			Rebuild(conn, m.group(1), m.group(2), null, null);
		else if ((m = ALTER_COLUMN.matcher(sql)).matches())
			Rebuild(conn, m.group(1), m.group(2), Types("ALTER TABLE " + m.group(3)).substring(12), null);
		else if ((m = DROP_INDEX.matcher(sql)).matches())
			Rebuild(conn, m.group(2), null, null, m.group(1));
		else
			return false;
		return true;
	}

	/**
	 * Copies the table into a new one without the column dropColumn (or with alterColumn of type newType),
	 * keeps its primary key and other indexes except dropIndex, then puts it in the old one's place.
	 */
	private static void Rebuild(Connection conn, String table, String column, String newType, String dropIndex) throws SQLException
	{
		String tmp = table + "_" + Long.toHexString(System.nanoTime());
		List<String> cols = new ArrayList<String>();
		List<String> defs = new ArrayList<String>();
		boolean counter = false;
		DatabaseMetaData md = conn.getMetaData();
		io.github.spannm.jackcess.Table jt;
		try
		{
			jt = ((UcanaccessConnection)conn).getDbIO().getTable(table);
		}
		catch (java.io.IOException e)
		{
			throw new SQLException(e);
		}
		try (ResultSet rs = md.getColumns(null, null, table, null))
		{
			while (rs.next())
			{
				// The name is a pattern, where _ and % match any character: only this table's columns.
				if (!table.equalsIgnoreCase(rs.getString("TABLE_NAME")))
					continue;
				String name = rs.getString("COLUMN_NAME");
				io.github.spannm.jackcess.Column jc = jt.getColumn(name);
				String type = jc.getType().name();
				if (name.equalsIgnoreCase(column) && newType == null)
					continue;
				if (name.equalsIgnoreCase(column))
					type = newType;
				else if (jc.isAutoNumber() && type.equals("LONG"))
					type = "COUNTER";
				else if (type.equals("TEXT"))
					type = "TEXT(" + jc.getLengthInUnits() + ")";
				else
					type = AccessType(type);
				counter |= type.equalsIgnoreCase("COUNTER");
				cols.add("[" + name + "]");
				defs.add("[" + name + "] " + type + (rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls && !type.equalsIgnoreCase("COUNTER") ? " NOT NULL" : ""));
			}
		}
		if (cols.isEmpty())
			throw new SQLException("Tabella [" + table + "] non trovata");
		List<String> indexes = new ArrayList<String>();
		String pk = null;
		{
			for (Index ix : jt.getIndexes())
			{
				if (ix.isForeignKey() || ix.getName().equalsIgnoreCase(dropIndex))
					continue;
				String list = "";
				boolean keep = true;
				for (Index.Column c : ix.getColumns())
				{
					keep &= !(c.getName().equalsIgnoreCase(column) && newType == null);
					list += (list.isEmpty() ? "" : ",") + "[" + c.getName() + "]";
				}
				if (!keep)
					continue;
				if (ix.isPrimaryKey())
					pk = list;
				else
					indexes.add("CREATE " + (ix.isUnique() ? "UNIQUE " : "") + "INDEX [" + ix.getName() + "] ON [" + table + "] (" + list + ")");
			}
		}
		String colList = String.join(",", cols);
		try (Statement st = conn.createStatement())
		{
			st.execute("CREATE TABLE [" + tmp + "] (" + String.join(",", defs) + (pk != null ? ", PRIMARY KEY (" + pk + ")" : "") + ")");
			if (counter)
				st.execute("DISABLE AUTOINCREMENT ON [" + tmp + "]");
			st.execute("INSERT INTO [" + tmp + "] (" + colList + ") SELECT " + colList + " FROM [" + table + "]");
			if (counter)
				st.execute("ENABLE AUTOINCREMENT ON [" + tmp + "]");
			st.execute("DROP TABLE [" + table + "]");
			st.execute("ALTER TABLE [" + tmp + "] RENAME TO [" + table + "]");
			for (String ix : indexes)
				st.execute(ix);
		}
	}

	/** The Access SQL type for a column type that UCanAccess reports (Jackcess names). */
	private static String AccessType(String type)
	{
		switch (type)
		{
			case "INT": return "SMALLINT";
			case "SHORT_DATE_TIME": return "DATETIME";
			case "FLOAT": return "SINGLE";
			case "OLE": return "BLOB";
			case "MONEY": return "CURRENCY";
			case "BOOLEAN": return "YESNO";
			case "BINARY": return "BINARY(255)";
			default: return type;
		}
	}

	/**
	 * The index list with the names the Access file gives its indexes (UCanAccess reports them as
	 * TABLE_INDEX, and the primary key as SYS_PK_n).
	 */
	private static ResultSet IndexNames(Connection conn, String table, ResultSet rs) throws Exception
	{
		final java.util.Map<String, String> names = new java.util.HashMap<String, String>();
		for (Index ix : ((UcanaccessConnection)conn).getDbIO().getTable(table).getIndexes())
			names.put(ix.isPrimaryKey() ? "SYS_PK" : (table + "_" + ix.getName()).toUpperCase(), ix.getName());
		return (ResultSet)Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				(p, m, a) -> {
					Object ret;
					try
					{
						ret = m.invoke(rs, a);
					}
					catch (InvocationTargetException e)
					{
						throw e.getCause();
					}
					if (m.getName().equals("getString") && ("INDEX_NAME".equals(a[0]) || Integer.valueOf(6).equals(a[0])) && ret != null)
					{
						String key = ((String)ret).toUpperCase();
						ret = names.getOrDefault(key.startsWith("SYS_PK") ? "SYS_PK" : key, (String)ret);
					}
					return ret;
				});
	}

	/**
	 * A fact of the column list (getColumns) as the Access driver gives it: a COUNTER is auto-increment
	 * also in the session that made it, a MEMO is a long text (LONGCHAR) and a SINGLE is a REAL, where
	 * UCanAccess reports VARCHAR(16777216) and DOUBLE or NUMERIC(100); other facts are UCanAccess's, ret.
	 */
	private static Object ColumnFact(Connection conn, ResultSet rs, java.lang.reflect.Method m, Object[] a, Object ret) throws Exception
	{
		if (!m.getName().startsWith("get") || a == null || a.length != 1 || !(a[0] instanceof String || a[0] instanceof Integer))
			return ret;
		String label = a[0] instanceof String ? ((String)a[0]).toUpperCase() : rs.getMetaData().getColumnName((Integer)a[0]);
		io.github.spannm.jackcess.Column jc = ((UcanaccessConnection)conn).getDbIO().getTable(rs.getString("TABLE_NAME")).getColumn(rs.getString("COLUMN_NAME"));
		String type = jc.getType().name();
		String[] access = type.equals("MEMO") ? new String[] { "-1", "LONGCHAR", "1073741823" } : type.equals("FLOAT") ? new String[] { "7", "REAL", "24" } : null;
		int k = java.util.Arrays.asList("DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE").indexOf(label);
		String fact;
		if (label.equals("IS_AUTOINCREMENT"))
			fact = jc.isAutoNumber() ? "YES" : "NO";
		else if (access != null && k >= 0)
			fact = access[k];
		else
			return ret;
		return m.getReturnType() == int.class ? (Object)Integer.valueOf(fact) : fact;
	}

	/** Passes every call on, carrying over the statements UCanAccess refuses and the column facts of getColumns. */
	private static class Handler implements InvocationHandler
	{
		private final Connection m_Conn;
		private final Object m_Target;

		Handler(Connection conn, Object target)
		{
			m_Conn = conn;
			m_Target = target;
		}

		/**
		 * Under a host that loads the classes again (Robolectric), the triggers that HSQLDB loads through
		 * the context class loader must be the copies of UCanAccess that this class hands on to.
		 */
		@Override
		public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable
		{
			Thread t = Thread.currentThread();
			ClassLoader cl = t.getContextClassLoader();
			t.setContextClassLoader(JdbcOdbcDriver.class.getClassLoader());
			try
			{
				return Invoke(method, args);
			}
			finally
			{
				t.setContextClassLoader(cl);
			}
		}

		private Object Invoke(java.lang.reflect.Method method, Object[] args) throws Throwable
		{
			String name = method.getName();
			if (args != null && args.length > 0 && args[0] instanceof String && !name.startsWith("set") && !name.startsWith("get") && !name.equals("nativeSQL"))
			{
				final String sql = (String)args[0];
				if (name.equals("prepareStatement") && (DROP_COLUMN.matcher(sql).matches() || ALTER_COLUMN.matcher(sql).matches() || DROP_INDEX.matcher(sql).matches()))
				{
					// Nothing is prepared: the statement runs when executed.
					return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { PreparedStatement.class }, new Handler(m_Conn,
							Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { PreparedStatement.class }, (p, m, a) -> {
								if (m.getName().startsWith("execute"))
								{
									CarryOver(m_Conn, sql);
									return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? (Object)0 : (Object)0L;
								}
								if (m.getName().equals("close") || m.getName().equals("clearParameters"))
									return null;
								if (m.getName().equals("isClosed"))
									return Boolean.FALSE;
								throw new SQLFeatureNotSupportedException(m.getName());
							})));
				}
				if (m_Target instanceof Statement && name.startsWith("execute") && CarryOver(m_Conn, sql))
					return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? (Object)0 : (Object)0L;
				args[0] = Types(sql);
			}
			try
			{
				Object ret = method.invoke(m_Target, args);
				if (m_Target instanceof ResultSet)
					return ColumnFact(m_Conn, (ResultSet)m_Target, method, args, ret);
				if (name.equals("createStatement") || name.equals("prepareStatement"))
					return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { ret instanceof PreparedStatement ? PreparedStatement.class : Statement.class }, new Handler(m_Conn, ret));
				if (name.equals("getMetaData") && ret instanceof DatabaseMetaData)
					return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { DatabaseMetaData.class }, new Handler(m_Conn, ret));
				if (name.equals("getIndexInfo"))
					return IndexNames(m_Conn, (String)args[2], (ResultSet)ret);
				if (name.equals("getColumns"))
					return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { ResultSet.class }, new Handler(m_Conn, ret));
				return ret;
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
		}
	}
}

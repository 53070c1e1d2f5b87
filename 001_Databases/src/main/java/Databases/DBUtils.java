/*
 * Static helpers for the data layer. They turn Java values into SQL literal text (bare numbers,
 * quoted strings, True/False, #…# dates) and join arrays of such literals into separated lists.
 * They map Java types to adDataTypeEnum codes and those codes to DBTypesEnum families. Callers
 * report connection and cursor activity through the do… methods, which keep a lock-guarded list of
 * open connections before raising the public events. doQueryBegin and doQueryCompleted pair up by
 * query ID to time queries in PendingQueries while statistics are enabled.
 */
package Databases;

import Databases.OLE.COleDBConnection;

import MivoTro.ArgumentException;
import MivoTro.Arrays;
import MivoTro.CCollection;
import MivoTro.CKeyCollection;
import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Event;
import MivoTro.Formats;
import MivoTro.NotImplementedException;
import MivoTro.NotSupportedException;
import MivoTro.Strings;

import Sistema.StatsItem;

import java.util.Date;
import java.util.Iterator;

public class DBUtils {
	/**
	 * Shared application and log connections, assigned only by getAPPConn and getLOGConn on first
	 * access.
	 */
	private static CDBConnection m_AppConn = null;
	private static CDBConnection m_LogConn = null;
	public static Event<DBEventArgs> ConnectionOpened = new Event<DBEventArgs>();
	public static Event<DBEventArgs> ConnectionClosed = new Event<DBEventArgs>();
	public static Event<DBEventArgs> ConnectionError = new Event<DBEventArgs>();
	public static Event<DBCursorEventArgs> CursorOpened = new Event<DBCursorEventArgs>();
	public static Event<DBCursorEventArgs> CursorClosed = new Event<DBCursorEventArgs>();
	
	/**
	 * One monitor guards both m_OpenedConnections and m_PendingQueries; the event handlers are
	 * invoked after it is released.
	 */
	private static final Object lockObject = new Object();
	
	/**
	 * Connections reported open; doConnectionOpened adds to it and doConnectionClosed removes from
	 * it.
	 */
	private static CCollection<CDBConnection> m_OpenedConnections = new CCollection<CDBConnection>();
	
	/**
	 * Statistics collection is off until explicitly enabled. While it is on, each query that runs
	 * holds a StatsItem in PendingQueries, keyed by its query ID.
	 */
	private static boolean m_StopStatistics = true;
	private static CKeyCollection<StatsItem> m_PendingQueries = new CKeyCollection<StatsItem>();
	
	private DBUtils() {
	}
	
	public static boolean getStopStatistics() { return m_StopStatistics; }
	public static void setStopStatistics(boolean value) { m_StopStatistics = value; };
	
	/**
	 * Builds a new collection from the list while holding the lock, so the result does not share
	 * the live list that other threads change.
	 */
	public static CCollection<CDBConnection> GetAllOpenedConnections() throws Exception {
		synchronized(lockObject) {
			return new CCollection<CDBConnection>(m_OpenedConnections);
		}
	}
	
	/**
	 * Adds the connection before raising ConnectionOpened, so handlers already find it in
	 * GetAllOpenedConnections.
	 */
	public static void doConnectionOpened(DBEventArgs e) {
		synchronized(lockObject) {
			m_OpenedConnections.Add(e.getConnection());
		}
		ConnectionOpened.Invoke(null, e);
	}
	
	public static void doConnectionClosed(DBEventArgs e) {
		synchronized(lockObject) {
			m_OpenedConnections.Remove(e.getConnection());
		}
		// The connection is already out of the list when the ConnectionClosed handlers run.
		ConnectionClosed.Invoke(null, e);
	}
	
	public static void doConnectionError(DBEventArgs e) {
		ConnectionError.Invoke(null, e);
	}
	
	public static void doCursorOpened(DBCursorEventArgs e) {
		CursorOpened.Invoke(null, e);
	}
	
	public static void doCursorClosed(DBCursorEventArgs e) {
		CursorClosed.Invoke(null, e);
	}
	
	/**
	 * Does nothing while statistics are stopped. Otherwise it starts timing a StatsItem for the
	 * SQL text and stores it under the query ID as a string, the same key doQueryCompleted builds.
	 */
	public static void doQueryBegin(DBQueryEventArgs e) {
		if (m_StopStatistics) return;
		StatsItem item = new StatsItem(e.getSQL(), 0);
		item.Begin();
		synchronized(lockObject) {
			m_PendingQueries.Add(Strings.CStr(e.getQueryID()), item);
		}
	}
	
	/**
	 * This method does not check m_StopStatistics, so a query begun while statistics were on is
	 * still ended after they are switched off. An ID with no pending item, for example one begun
	 * while they were off, returns without effect.
	 */
	public static void doQueryCompleted(DBQueryCompletedEventArgs e) throws Exception {
		String key = Strings.CStr(e.getQueryID());
		synchronized(lockObject) {
			StatsItem item = m_PendingQueries.GetItemByKey(key);
			if (item == null) return;
			item.End(item);
			m_PendingQueries.RemoveByKey(key);
		}
	}
	
	public static String MakeArrayStr(int[] items) {
		return MakeArrayStr(items, ",");
	}
	
	/**
	 * Puts the separator only between items, so three items give a, sep, b, sep, c and an empty
	 * array gives an empty string. Each item is rendered by DBNumber.
	 */
	public static String MakeArrayStr(int[] items, String separator) {
		StringBuffer ret = new StringBuffer();
		for (int i=0; i<items.length; i++) {
			if (i>0) ret.append(separator);
			ret.append(DBNumber(items[i]));
		}
		return ret.toString();
	}
	
	public static String MakeArrayStr(double[] items) {
		return MakeArrayStr(items, ",");
	}
	
	/**
	 * Same joining as the int overload, with each double rendered by DBNumber.
	 */
	public static String MakeArrayStr(double[] items, String separator) {
		StringBuffer ret = new StringBuffer();
		for (int i=0; i<items.length; i++) {
			if (i>0) ret.append(separator);
			ret.append(DBNumber(items[i]));
		}
		return ret.toString();
	}
	
	public static String MakeArrayStr(String[] items) {
		return MakeArrayStr(items, ",");
	}
	
	/**
	 * Each element is quoted and escaped by DBString, so a null element appears as the bare word
	 * NULL inside the list.
	 */
	public static String MakeArrayStr(String[] items, String separator) {
		StringBuffer ret = new StringBuffer();
		for (int i=0; i<items.length; i++) {
			if (i>0) ret.append(separator);
			ret.append(DBString(items[i]));
		}
		return ret.toString();
	}
	
	public static String MakeArrayStr(boolean[] items) {
		return MakeArrayStr(items, ",");
	}
	
	/**
	 * Elements are rendered by DBBool as the unquoted words True or False.
	 */
	public static String MakeArrayStr(boolean[] items, String separator) {
		StringBuffer ret = new StringBuffer();
		for (int i=0; i<items.length; i++) {
			if (i>0) ret.append(separator);
			ret.append(DBBool(items[i]));
		}
		return ret.toString();
	}
	
	public static String MakeArrayStr(DateTime[] items) {
		return MakeArrayStr(items, ",");
	}
	
	/**
	 * Elements are rendered by DBDate as #…# literals.
	 */
	public static String MakeArrayStr(DateTime[] items, String separator) {
		StringBuffer ret = new StringBuffer();
		for (int i=0; i<items.length; i++) {
			if (i>0) ret.append(separator);
			ret.append(DBDate(items[i]));
		}
		return ret.toString();
	}
	
	/**
	 * Maps Java null to the DBNull.Value sentinel; FromDB maps it back.
	 */
	public static Object ToDB(Object value) {
		if (value == null) {
			return DBNull.Value;
		} else {
			return value;
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T FromDB(Object value) {
		if (value == DBNull.Value) {
			return null;
		} else {
			return (T)value;
		}
	}
	
	public static String DBNumber(Object value) {
		// Both null and DBNull give the unquoted literal NULL.
		if (value == null || value instanceof DBNull) {
			return "NULL";
		} else {
			// A locale decimal comma becomes a SQL decimal point, so "3,5" becomes 3.5. The value
			// is otherwise inserted as text, unquoted. An enum (ObjectStatus, StatoCommissione ...)
			// stands for its getValue().
			if (value instanceof Enum) {
				// Uses the enum's public getValue() if the reflective lookup and call succeed; any
				// exception there falls back to the enum's ordinal.
				try { value = value.getClass().getMethod("getValue").invoke(value); } catch (Exception ex) { value = ((Enum) value).ordinal(); }
			}
			return Strings.Trim(Strings.Replace(Strings.CStr(value), ",", "."));
		}
	}
	
	/**
	 * The argument must implement IDBObjectBase; any other object throws ClassCastException here
	 * and in SetID.
	 */
	public static void ResetID(Object item) {
		((IDBObjectBase)item).ResetID();
	}
	
	public static void SetID(Object item, int id) {
		((IDBObjectBase)item).SetID(id);
	}
	
	public static CDBConnection OpenDatabase(String dbType, String dbPath) throws Exception {
		// Opens with empty user name and password.
		return OpenDatabase(dbType, dbPath, "", "");
	}
	
	public static CDBConnection OpenDatabase(String dbType, String dbPath, String userName, String password) throws Exception {
		CDBConnection ret = null;
		// The type is trimmed and lower-cased first, so " MDB " also matches.
		dbType = Strings.LCase(Strings.Trim(dbType));
		if (dbType.equals("mdb")) {
			// Path and credentials are set before OpenDB, and the connection is returned already
			// opened; every other type throws NotSupportedException.
			ret = new COleDBConnection();
			ret.setPath(dbPath);
			ret.SetCredentials(userName, password);
			ret.OpenDB();
			return ret;
		} else {
			throw new NotSupportedException();
		}
	}
	
	/**
	 * Both CompactDB overloads always throw NotImplementedException.
	 */
	public void CompactDB(String dbPath) throws Exception {
		throw new NotImplementedException();
	}
	
	public void CompactDB(String dbPath, String target) throws Exception {
		throw new NotImplementedException();
	}
	
	@SuppressWarnings("unchecked")
	public static boolean IsChanged(Object value) throws Exception {
		if (value instanceof Iterable<?>) {
			for (Object v : (Iterable<?>)value) {
				if (IsChanged(v)) {
					return true;
				}
			}
			return false;
		} else if (value instanceof DBObjectBase) {
			return ((DBObjectBase)value).IsChanged();
		} else {
			throw new ArgumentException("value non implementa alcuna interfaccia valida");
		}
	}
	
	/**
	 * Uses the same dispatch as IsChanged, but applies the flag to every element rather than
	 * stopping early.
	 */
	public static void SetChanged(Object obj, boolean value) throws Exception {
		if (obj instanceof Iterable<?>) {
			for (Object v : (Iterable<?>)obj) {
				SetChanged(v, value);
			}
		} else if (obj instanceof DBObjectBase) {
			((DBObjectBase)obj).SetChanged(value);
		} else {
			throw new ArgumentException("obj non implementa alcuna interfaccia valida");
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static adDataTypeEnum GetADOType(Class t) {
		if (t == String.class) {
			return adDataTypeEnum.adWChar;
		} else if (t == boolean.class || t == Boolean.class) {
			return adDataTypeEnum.adBoolean;
		} else if (t == byte.class || t == Byte.class) {
			return adDataTypeEnum.adUnsignedTinyInt;
		} else if (t == short.class || t == Short.class) {
			return adDataTypeEnum.adSmallInt;
		} else if (t == int.class || t == Integer.class) {
			return adDataTypeEnum.adInteger;
		} else if (t == long.class || t == Long.class) {
			return adDataTypeEnum.adBigInt;
		} else if (t == float.class || t == Float.class) {
			return adDataTypeEnum.adSingle;
		} else if (t == double.class || t == Double.class) {
			return adDataTypeEnum.adDouble;
		} else if (t == DateTime.class || t == Calendar.class || t == Date.class) {
			return adDataTypeEnum.adDate;
		} else if (Arrays.IsArray(t)) {
			return adDataTypeEnum.adBinary;
		} else if (t.isEnum()) {
			return adDataTypeEnum.adInteger;
		} else {
			return adDataTypeEnum.adBinary;
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T GetOriginalValue(DBObjectBase obj, String fieldName) {
		// Unchecked cast of the field's original value; T must match what GetOriginalFieldValue
		// stored.
		return (T)obj.GetOriginalFieldValue(fieldName);
	}
	
	public static String GetTableName(Object obj) {
		// Cursor objects are tested first; anything else must implement IDBObjectBase or the cast
		// throws.
		if (obj instanceof DBObjectCursorBase) {
			return ((DBObjectCursorBase)obj).GetTableName();
		} else {
			return ((IDBObjectBase)obj).GetTableName();
		}
	}
	
	public static CDBConnection GetConnection(Object obj) {
		return ((DBObjectBase)obj).GetConnection();
	}	
	
	/**
	 * Returns a new collection of the StatsItems still pending, built while holding the lock.
	 */
	public static CCollection<StatsItem> PendingQueries() throws Exception {
		synchronized(lockObject) {
			return new CCollection<StatsItem>(m_PendingQueries);
		}
	}
	
	/**
	 * Writes a fixed-width yyyyMMddHHmmss string. Each part is zero-padded and cut to its width
	 * from the right, so month 3 becomes "03" and year 987 becomes "0987". A null date gives an
	 * empty string.
	 */
	public static String ToDBDateStr(DateTime d) {
		if (d == null) return "";
		StringBuffer ret = new StringBuffer();
		ret.append(Strings.Right("0000" + Calendar.Year(d), 4));
		ret.append(Strings.Right("00" + Calendar.Month(d), 2));
		ret.append(Strings.Right("00" + Calendar.Day(d), 2));
		ret.append(Strings.Right("00" + Calendar.Hour(d), 2));
		ret.append(Strings.Right("00" + Calendar.Minute(d), 2));
		ret.append(Strings.Right("00" + Calendar.Second(d), 2));
		return ret.toString();
	}
	
	/**
	 * Reverses ToDBDateStr using 1-based Mid positions 1, 5, 7, 9, 11 and 13. Blank text gives
	 * null, and a non-numeric part makes parseInt throw NumberFormatException.
	 */
	public static DateTime FromDBDateStr(String str) {
		str = Strings.Trim(str);
		if ("".equals(str)) return null;
		int year = Integer.parseInt(Strings.Mid(str, 1, 4));
		int month = Integer.parseInt(Strings.Mid(str, 5, 2));
		int day = Integer.parseInt(Strings.Mid(str, 7, 2));
		int hour = Integer.parseInt(Strings.Mid(str, 9, 2));
		int minute = Integer.parseInt(Strings.Mid(str, 11, 2));
		int second = Integer.parseInt(Strings.Mid(str, 13, 2));
		return Calendar.MakeDate(year, month, day, hour, minute, second);
	}
	
	public static String DBString(Object value) {
		if (value == null || value instanceof DBNull) {
			return "NULL";
		} else {
			// Doubles each single quote before wrapping the text in quotes, so O'Hara becomes
			// 'O''Hara'.
			return Strings.JoinW("'", Strings.Replace(Strings.CStr(value), "'", "''"), "'");
		}
	}
	
	public static String DBBool(Object value) {
		if (value == null || value instanceof DBNull) {
			return "NULL";
		} else {
			// Formats.ToBool decides the truth value; the result is the unquoted word True or
			// False.
			boolean b = Formats.ToBool(value);
			return (b ? "True" : "False");
		}
	}
	
	public static String DBDate(Object value) {
		if (value == null || value instanceof DBNull) {
			return "NULL";
		} else {			
			// Parses the value with Formats.ParseDate and writes month first. The parts are
			// unpadded, so minute 5 prints as 5, not 05.
			DateTime d = Formats.ParseDate(value);
			return "#" + Calendar.Month(d) + "/" +
					Calendar.Day(d) + "/" +
					Calendar.Year(d) + " " +
					Calendar.Hour(d) + ":" +
					Calendar.Minute(d) + ":" +
					Calendar.Second(d) + "#";
		}
	}
	
	public static int GetID(Object obj) {
		return GetID(obj, 0);
	}
	
	/**
	 * Returns defValue only for null; a non-null object must implement IDBObjectBase or the cast
	 * throws.
	 */
	public static int GetID(Object obj, int defValue) {
		if (obj == null) {
			return defValue;
		} else {
			return ((IDBObjectBase)obj).getID();
		}
	}
	
	public static CDBConnection getAPPConn() {
		if (m_AppConn == null) {
			// Only constructs the connection; opening it is left to the caller.
			m_AppConn = new COleDBConnection();
		}
		return m_AppConn;
	}
	
	public static CDBConnection getLOGConn() {
		if (m_LogConn == null) {
			m_LogConn = new COleDBConnection();
		}
		return m_LogConn;
	}
	
	public static adDataTypeEnum GetADOType(Object t) {
		if (t instanceof String) {
			return adDataTypeEnum.adWChar;
		} else if (t instanceof Boolean) {
			return adDataTypeEnum.adBoolean;
		} else if (t instanceof Byte) {
			return adDataTypeEnum.adTinyInt;
		} else if (t instanceof Short) {
			return adDataTypeEnum.adSmallInt;
		} else if (t instanceof Integer) {
			return adDataTypeEnum.adInteger;
		} else if (t instanceof Long) {
			return adDataTypeEnum.adBigInt;
		} else if (t instanceof Float) {
			return adDataTypeEnum.adSingle;
		} else if (t instanceof Double) {
			return adDataTypeEnum.adDouble;
		} else if (t instanceof DateTime || t instanceof Date || t instanceof java.util.Calendar) {
			return adDataTypeEnum.adDate;
		} else if (t instanceof Character) {
			return adDataTypeEnum.adWChar;
		} else {
			return adDataTypeEnum.adBinary;
		}
	}
	
	/**
	 * Groups the ADO codes into families. Integer, floating, currency and decimal codes are all
	 * numeric; binary, variable binary and adArray are binary. Any code not listed falls to
	 * DBUNSUPPORTED_TYPE.
	 */
	public static DBTypesEnum GetDataTypeFamily(adDataTypeEnum rdt) {
		switch (rdt) {
		case adTinyInt:
		case adSmallInt:
		case adInteger:
		case adBigInt:
		case adUnsignedTinyInt:
		case adUnsignedSmallInt:
		case adUnsignedInt:
		case adUnsignedBigInt:
		case adSingle:
		case adDouble:
		case adCurrency:
		case adDecimal:
		case adNumeric:
			return DBTypesEnum.DBNUMERIC_TYPE;
		case adBoolean:
			return DBTypesEnum.DBBOOLEAN_TYPE;
		case adDate:
		case adDBDate:
		case adDBTime:
		case adDBTimeStamp:
			return DBTypesEnum.DBDATETIME_TYPE;
		case adBSTR:
		case adChar:
		case adVarChar:
		case adLongVarChar:
		case adWChar:
		case adVarWChar:
		case adLongVarWChar:
			return DBTypesEnum.DBTEXT_TYPE;
		case adBinary:
		case adVarBinary:
		case adLongVarBinary:
		case adArray:
			return DBTypesEnum.DBBINARY_TYPE;
		default:
			return DBTypesEnum.DBUNSUPPORTED_TYPE;
		}
	}
}

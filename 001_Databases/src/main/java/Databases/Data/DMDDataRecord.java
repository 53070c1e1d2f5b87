/*
 * Abstract read view of the current row: field count, values by name or column, and typed getters.
 * DMDDataReader implements it over a JDBC ResultSet, so int column indexes count from 1 as in
 * JDBC; getItem(1) is the first column.
 */
package Databases.Data;

import MivoTro.DateTime;

public abstract class DMDDataRecord {
	
	public abstract int getFieldCount() throws Exception;
	public abstract Object getItem(String name) throws Exception;
	public abstract Object getItem(int i) throws Exception;
	
	public abstract boolean GetBoolean(int i) throws Exception;
	public abstract byte GetByte(int i) throws Exception;
	/**
	 * Copies at most length bytes of column i, starting at offset dataIndex counted from 0, into
	 * buffer from bufferIndex, and returns how many were copied.
	 */
	public abstract long GetBytes(int i,long dataIndex, byte[] buffer, int bufferIndex, int length) throws Exception;
	public abstract char GetChar(int i) throws Exception;
	/**
	 * Same contract for characters. DMDDataReader clamps the count at zero, so a dataIndex past
	 * the end copies nothing.
	 */
	public abstract long GetChars(int i,long dataIndex, char[] buffer, int bufferIndex, int length) throws Exception;
	public abstract DMDDataReader GetData(int i) throws Exception;
	public abstract String GetDataTypeName(int i) throws Exception;
	public abstract DateTime GetDateTime(int i) throws Exception;
	public abstract double GetDecimal(int i) throws Exception;
	public abstract double GetDouble(int i) throws Exception;
	public abstract Class GetFieldType(int i) throws Exception;
	public abstract float GetFloat(int i) throws Exception;
	public abstract Object GetGuid(int i) throws Exception;
	public abstract short GetInt16(int i) throws Exception;
	public abstract int GetInt32(int i) throws Exception;
	public abstract long GetInt64(int i) throws Exception;
	public abstract String GetName(int i) throws Exception;
	public abstract int GetOrdinal(String name) throws Exception;
	public abstract String GetString(int i) throws Exception;
	public abstract Object GetValue(int i) throws Exception;
	/**
	 * Fills values from its start and returns how many were filled, at most the smaller of its
	 * length and the field count.
	 */
	public abstract int GetValues(Object[] values) throws Exception;
	
	public abstract boolean IsDBNull(int i) throws Exception;
}

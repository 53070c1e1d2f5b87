package Databases.Data;

import MivoTro.DateTime;
import MivoTro.InvalidOperationException;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Date;

/**
 * Reads rows from one ResultSet produced by a DMDDBCommand; closing it does not close the
 * command's statement.
 */
public class DMDDataReader extends DMDDataRecord {

	private DMDDBCommand cmd;
	private ResultSet res = null;
	private ResultSetMetaData md = null;
	
	/*
	 * Costruttore 
	 * */
	public DMDDataReader(DMDDBCommand cmd, ResultSet res) {
		this.cmd = cmd;
		this.res = res;
		res = null;
	}
    
	/*
	 * Viene impostata a true se il DataReader è chiuso, altrimenti false.
	 * */
	public boolean IsClosed() throws Exception {
		// Closed either after Close has run or when JDBC has closed the result set, for example
		// because the statement was executed again.
		if (this.res == null) return true;
		else if (this.res.isClosed()) return true;
		return false;
	}
	
	/*
	 * Chiude l'oggetto 
	 * */
	public void Close() throws Exception {
		if (this.res != null) this.res.close();
		this.res = null;
	}
	
	/*
	 * Avanza al record successivo
	 * */
	public boolean NextResult() throws Exception {
		// Moves to the next row of the same result set, exactly like Read.
		if (this.res == null) throw new InvalidOperationException("Oggetto chiuso");
		return this.res.next();
	}
	
	/*
	 * Fa avanzare il DataReader al record successivo
	 * */
	public boolean Read() throws Exception {
		// Throws once Close has run; past the last row it just returns false.
		if (this.res == null) throw new InvalidOperationException("Oggetto chiuso"); 
		return this.res.next();
	}

	
	/*
	 * Restituisce il numero di colonne
	 * */
	@Override
	public int getFieldCount() throws Exception { 
		return this.getMD().getColumnCount();
		
	}
	/*
	 * Restituisce l'item per nome
	 * */
	@Override
	public Object getItem(String name) throws Exception {
		return this.res.getObject(name);
	}
	/*
	 * Restituisce l'item di posizione i-esima
	 * */
	@Override
	public Object getItem(int i) throws Exception {
		return this.res.getObject(i);
	}
	/*
	 * Ottiene il valore booleano dalla colonna i
	 * */
	@Override
	public boolean GetBoolean(int i) throws Exception {
		// Primitive getters return JDBC defaults for SQL NULL (false, 0, 0.0), so use IsDBNull to
		// tell a null from a real zero.
		return this.res.getBoolean(i);
	}
	/*
	 * Restituisce byte alla posizione i
	 * */
	@Override
	public byte GetByte(int i) throws Exception {
		return this.res.getByte(i);
	}
	/*
	 * Legge un flusso di byte dallo specifico dataField nel buffer
	 * */
	@Override
	public long GetBytes(int i,long dataIndex, byte[] buffer, int bufferIndex, int length) throws Exception {
		Blob blob = this.res.getBlob(i);
		// Copies at most length bytes, fewer near the end. A 10-byte blob read from dataIndex 4
		// with length 100 gives min(100, 10 - 4) = 6.
		int blobLength = (int)Math.min(length,(int)blob.length()-dataIndex);
        byte[] blobAsBytes = blob.getBytes(dataIndex + 1, blobLength);
        // The blob is freed after reading, so each call fetches it from the row again.
        blob.free();
        // buffer must have room for bufferIndex plus the returned count, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for(int k=0; k<blobLength; ++k) {
            buffer[bufferIndex+k] = blobAsBytes[k];
        }
        return blobLength;
	}
	/*
	 * Legge un carattere alla coordinata i
	 * */
	@Override
	public char GetChar(int i) throws Exception {
		return this.res.getString(i).charAt(0);
	}
	/*
	 * Legge al più length caratteri della colonna i, da dataIndex, nel buffer da bufferIndex
	 * */
	@Override
	public long GetChars(int i, long dataIndex, char[] buffer, int bufferIndex, int length) throws Exception {
		String s = this.res.getString(i);
		int n = (int)Math.max(0, Math.min(length, s.length() - dataIndex));
		s.getChars((int)dataIndex, (int)dataIndex + n, buffer, bufferIndex);
		return n;
	}
	/*
	 * Restituisce un reader sulle righe della colonna i (un ARRAY)
	 * */
	@Override
	public DMDDataReader GetData(int i) throws Exception {
		return new DMDDataReader(this.cmd, this.res.getArray(i).getResultSet());
	}
	/*
	 * Restituisce il nome del tipo della colonna
	 * */
	@Override
	public String GetDataTypeName(int i) throws Exception {
		return this.getMD().getColumnTypeName(i);
	}
	
	/*
	 * Restituisce un datatime alla colonna alla posizione i
	 * */
	@Override
	public DateTime GetDateTime(int i) throws Exception {
		Date d = this.res.getTimestamp(i);
		return new DateTime(d);
	}

	@Override
	public double GetDecimal(int i) throws Exception {
		// Read as a double, so decimals that a double cannot hold exactly, such as 0.1, come back
		// approximated.
		return this.res.getDouble(i);
	}
	@Override
	public double GetDouble(int i) throws Exception {
		return this.res.getDouble(i);
	}
	/*
	 * Restituisce il type della colonna
	 * */
	@Override
	public Class GetFieldType(int i) throws Exception {
		String className = this.getMD().getColumnClassName(i); 
		// Throws ClassNotFoundException if the class named by the driver cannot be loaded.
		return Class.forName(className);
	}
	@Override
	public float GetFloat(int i) throws Exception {
		return this.res.getFloat(i);
	}
	@Override
	public Object GetGuid(int i) throws Exception {
		return this.res.getObject(i);
	}
	@Override
	public short GetInt16(int i) throws Exception {
		return this.res.getShort(i);
	}
	@Override
	public int GetInt32(int i) throws Exception {
		return this.res.getInt(i);
	}
	@Override
	public long GetInt64(int i) throws Exception {
		return this.res.getLong(i);
	}
	@Override
	public String GetName(int i) throws Exception {
		return this.getMD().getColumnName(i);
	}
	@Override
	public int GetOrdinal(String name) throws Exception {
		// Returns the JDBC column index for the name, and JDBC column indexes start at 1.
		return this.res.findColumn(name);
	}
	@Override
	public String GetString(int i) throws Exception {
		return this.res.getString(i);
	}
	@Override
	public Object GetValue(int i) throws Exception {
		return this.res.getObject(i);
	}
	/*
	 * Copia i valori della riga in values, al più quanti ne contiene; restituisce quanti ne ha copiati
	 * */
	@Override
	public int GetValues(Object[] values) throws Exception {
		int n = Math.min(values.length, this.getFieldCount());
		for (int i = 0; i < n; i++) values[i] = this.res.getObject(i + 1);
		return n;
	}
	@Override
	public boolean IsDBNull(int i) throws Exception {
		// getObject returns null for SQL NULL, and that is the only test made.
		if (this.res.getObject(i) == null) return true;
		else return false;
	}

	// Restituisce i MD
	private ResultSetMetaData getMD() throws Exception {
		// Fetched from the result set on every call and not cached.
		return this.res.getMetaData();
	}
}

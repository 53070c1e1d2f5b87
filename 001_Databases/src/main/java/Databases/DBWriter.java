/*
 * Buffers field values for one table row, keyed by field name, and on Update binds each as an
 * @name parameter of the table's insert or update command and runs it. The constructors choose the
 * schema, the connection and the starting row state. Write fills the buffer and turns an unchanged
 * row into an update, and Close drops every reference. Update leaves the buffer and state as they
 * are, so a second call writes the same values again.
 */
package Databases;

import Databases.Data.DMDDBCommand;

import MivoTro.ArgumentNullException;
import MivoTro.ArgumentOutOfRangeException;
import MivoTro.CCollection;
import MivoTro.CKeyCollection;
import MivoTro.Formats;
import MivoTro.InvalidConstraintException;
import MivoTro.PropertyChangedEventArgs;
import MivoTro.Strings;

import java.lang.reflect.Array;

/**
 * Collects field values for one row and writes them with the table's insert or update command;
 * values are keyed by field name, and bound to the command's @field parameters.
 */
public class DBWriter {
	
	// Row state: -1 detached, 0 unchanged, 1 update, 2 insert
	private int m_RowState;
	private DBObjectBase m_obj;
	private CDBConnection m_Connection;
	private CKeyCollection m_Values;
	private String m_Prefix;
	private CDBTable m_Schema;

	public DBWriter(DBObjectBase obj) throws Exception {
		super();
		if (obj == null) throw new ArgumentNullException("obj");
		
		this.m_Schema = obj.GetTable();
		this.m_Connection = obj.GetConnection();
		
		this.m_Prefix = "";
		this.m_Values = new CKeyCollection();
		this.m_obj = obj;
		// An object whose ID is 0 has no row yet and starts in insert state; any other ID starts
		// unchanged until a field is written.
		this.m_RowState = (DBUtils.GetID(obj) == 0 ? 2 : 0);
	}
	
	/**
	 * Writes obj to the given connection, into its table there.
	 */
	public DBWriter(DBObjectBase obj, CDBConnection conn) throws Exception {
		super();
		if (obj == null) throw new ArgumentNullException("obj");
		if (conn == null) throw new ArgumentNullException("conn");
		
		this.m_Schema = conn.Tables().getItem(obj.GetTableName());
		this.m_Connection = conn;
		
		this.m_Prefix = "";
		this.m_Values = new CKeyCollection();
		this.m_obj = obj;
		this.m_RowState = (DBUtils.GetID(obj) == 0 ? 2 : 0);
	}
	
	public DBWriter(CDBTable schema, String prefix) throws Exception {
		super();
		if (schema == null) throw new ArgumentNullException("schema");
		
		this.m_Connection = schema.getConnection();
		this.m_Schema = schema;
		this.m_Prefix = Strings.Trim(prefix);
		this.m_Values = new CKeyCollection();
		
		// No object is tied to this writer, so Update neither adds an ID to the values nor reads
		// back a new identity.
		this.m_RowState = 0;
	}

	public CDBConnection getConnection() {
		return this.m_Connection;
	}

	public CDBEntity getSchema() {
		return this.m_Schema;
	}
	public String getPrefix() {
		return m_Prefix;
	}
	public void setPrefix(String value) {
		m_Prefix = Strings.Trim(value);
	}
	
	public void Add() throws Exception {
		// Refuses to switch to insert while written values are still buffered, because Update
		// would then insert them too.
		if (this.m_Values.Count() > 0) throw new Exception("Ci sono dati non salvati");
		this.m_RowState = 2;
	}
	public void Update() throws Exception {
		DMDDBCommand cmd = null;
		String[] keys = null;
		switch (this.m_RowState) {
		case 2: // insert
			cmd = this.m_Schema.GetInsertCommand();
			keys = this.m_Values.getKeys();
			for (String k : keys) {
				Object value = this.m_Values.getItem(k);
				// Each stored key must name a parameter of the insert command.
				cmd.Parameters().getItem("@" + k).setValue(value);
			}
			cmd.ExecuteNonQuery();
			// A new object takes the ID the database gave it.
			if (this.m_obj != null) {
				// The insert command is closed here because cmd is reassigned next; the close
				// after the switch only reaches the identity query.
				cmd.Close();
				cmd = this.m_Connection.CreateCommand("SELECT @@IDENTITY");
				this.m_obj.SetID(Formats.ToInteger(cmd.ExecuteScalar()));
			}
			break;
		case 1: // update
			// The update command is built from the pending values, so all writes must happen
			// before this call. The row is matched on the object's ID.
			if (this.m_obj != null) this.m_Values.SetItemByKey(this.m_obj.GetIDFieldName(), this.m_obj.getID());
			cmd = this.m_Schema.GetUpdateCommand(this.m_Values);
			// Keys are read after the ID was stored, so the ID field is bound as a parameter as
			// well.
			keys = this.m_Values.getKeys();
			for (String k : keys) {
				Object value = this.m_Values.getItem(k);
				cmd.Parameters().getItem("@" + k).setValue(value);
			}
			cmd.ExecuteNonQuery();
			break;
		}
		// States 0 and -1 match no case, leave cmd null and run nothing.
		if (cmd != null) cmd.Close();
		cmd = null;
	}
	public void Write(String fieldName, String value) throws Exception {
		// Strings are only checked when the writer has a schema. For example, a field with max
		// length 10 rejects an 11-character value, and a max length of 0 skips the length check.
		if (this.m_Schema != null) {
			CDBEntityField f = this.m_Schema.Fields().GetItemByKey(fieldName);
			if (f == null) {
				throw new MissingFieldException(this.m_Schema.getName(), fieldName);
			} else {
				if (value == null) {
					if (f.getAllowDBNull() == false) {
						throw new InvalidConstraintException("Il campo [" + this.m_Schema.getName() + "." + fieldName + "] non può essere NULL");
					}
				} else if (f.getMaxLength() > 0 && Strings.Len(value) > f.getMaxLength()) {
					throw new ArgumentOutOfRangeException("Il campo [" + this.m_Schema.getName() + "." + fieldName + "] non può superare " + f.getMaxLength() + " caratteri");
				}
			}
		}
		this.setItem(fieldName, value);
	}
	/**
	 * No schema checks here; a String argument still resolves to the String overload above, which
	 * is more specific.
	 */
	public <T> void Write(String fieldName, T value) throws Exception {
        this.setItem(fieldName, value);
	}
	public void Write(String fieldName, int[] value) throws Exception {
        this.setItem(fieldName, value);
	}
	public void Write(String fieldName, Array value) throws Exception {
        this.setItem(fieldName, value);
	}

	public CCollection<PropertyChangedEventArgs> GetChangedFields() {
		return new CCollection<PropertyChangedEventArgs>();
	}
	
	/**
	 * Treats null and DBNull as the same empty value: (null, DBNull) gives true, (null, 5) gives
	 * false, and two non-empty values compare with equals.
	 */
	protected boolean CheckEquality(Object first, Object second) {
		boolean ret = false;
		if (first == second) {
			ret = true;
		} else {
			if (first == null || first instanceof DBNull) {
				if (second == null || second instanceof DBNull) {
					ret = true;
				} else
					ret = false;
			} else {
				if (second == null || second instanceof DBNull) {
					ret = false;
				} else
					ret = first.equals(second);
			}
		}
		return ret;
	}
	protected void setItem(String fieldName, Object value) throws Exception {
		// Only an unchanged row becomes an update; a row in insert state stays an insert.
		if (this.m_RowState == 0) this.m_RowState = 1;
		this.m_Values.SetItemByKey(fieldName, value);
	}

	public void Close() {
		this.m_RowState = -1;

		this.m_obj = null;

		this.m_Connection = null;
		this.m_Values = null;
		this.m_Prefix = null;
		
		this.m_Schema = null;
	}
}

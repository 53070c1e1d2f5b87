/*
 * Wraps one JDBC PreparedStatement built from SQL text that names parameters as @name. The
 * constructor or setCommandText rewrites those names to ? placeholders, records them in order and
 * prepares pstat from the result. Parameters() lazily builds a parameter collection from the
 * recorded names, and setting a parameter's value binds it straight into pstat. ExecuteNonQuery
 * and ExecuteReader run the statement between the connection's OnQueryBegin and OnQueryCompleted
 * callbacks, passing any thrown exception to the latter. Changing the command text closes and
 * replaces the statement and drops the collection, so parameters must be fetched again afterwards.
 */
package Databases.Data;

import Databases.CDBConnection;
import Databases.DBQueryEventArgs;

import MivoTro.ArgumentNullException;
import MivoTro.NotImplementedException;
import MivoTro.Strings;

import java.sql.PreparedStatement;

/*
 * Esegue un comando
 * 
 * 
 * */
public class DMDDBCommand {
	
	// Connessione
	public CDBConnection Connection;
	
	private String m_CommandText;
	public PreparedStatement pstat;
	
	public CommandType CommandType;
	public int CommandTimeout = 30;
	
	protected DMDDataParameterCollection m_Parameters = null;
	/** The names of the @parameters in the command text, in order; JDBC binds them as ?. */
	protected java.util.ArrayList<String> m_ParameterNames = new java.util.ArrayList<String>();
	protected UpdatedRowSource updatedRowSource;
	
	
	/*
	 * Costruttore
	 */
	public DMDDBCommand(CDBConnection conn, String sql) throws Exception {
		if (conn == null) throw new ArgumentNullException("conn");
		sql = Strings.Trim(sql);
		if (sql.equals("")) throw new ArgumentNullException("sql");
		
		this.updatedRowSource = UpdatedRowSource.Both;
		this.pstat = null;
		
		// Impostazioni
		this.Connection = conn;
		this.m_CommandText = Strings.Trim(sql);
		
		this.pstat = this.Connection.GetConnection().prepareStatement(this.ToJDBC(sql));
	}
	
	/**
	 * Replaces each @name outside quotes with ? and notes the name; @@IDENTITY stays.
	 */
	private String ToJDBC(String sql) {
		this.m_ParameterNames.clear();
		// Quoted literals (with '' escapes) and [bracketed] names also match, but group 1 is null
		// for them, so they are skipped and copied through unchanged. The lookbehind keeps
		// @@IDENTITY and x@y whole. Example: a=@a AND b='@b' gives a=? AND b='@b' with names [@a].
		// A repeated name is recorded once per occurrence.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("'(?:[^']|'')*'|\\[[^\\]]*\\]|(?<![@\\w])(@\\w+)").matcher(sql);
		StringBuffer ret = new StringBuffer();
		while (m.find()) {
			if (m.group(1) == null) continue;
			this.m_ParameterNames.add(m.group(1));
			m.appendReplacement(ret, "?");
		}
		m.appendTail(ret);
		return ret.toString();
	}
	
	
	/**
	 * Ottiene la command text corrente
	 * */
	public String getCommandText() {
		return m_CommandText;
	}
	
	/**
	 * Imposta la command text corrente
	 * */
	public void setCommandText(String value) throws Exception {
		this.Close();
		value = Strings.Trim(value);
		this.pstat = this.Connection.GetConnection().prepareStatement(this.ToJDBC(value));
		this.m_CommandText = value;
		// The old parameters were bound to the closed statement and the old text's positions, so
		// the next Parameters() call rebuilds them from the new names.
		this.m_Parameters = null;
	}
	
	
	/*
	 * Restituisce la lista dei parametri dell'oggetto DbCommand
	 */
	public synchronized DMDDataParameterCollection Parameters() throws Exception {
		if (m_Parameters == null) m_Parameters = new DMDDataParameterCollection(this);
		return m_Parameters;
	}
	
	/*
	 * Esegue la command text corrente
	 */
	public void ExecuteNonQuery() throws Exception {
		DBQueryEventArgs e = this.Connection.OnQueryBegin(this.m_CommandText);
		Exception err = null;
		try {
			this.pstat.execute();
		} catch (Exception ex) {
			// Assigning before rethrowing lets the finally block report the failure; on success
			// err stays null.
			throw err = ex;
		} finally {
			this.Connection.OnQueryCompleted(e, err);
		}
	}
	public Object ExecuteScalar() throws Exception {
		Object ret = null;
		DMDDataReader ris = this.ExecuteReader();
		// JDBC columns count from 1, so this is the first column of the first row; with no rows
		// the result is null.
		if (ris.Read()) ret = ris.getItem(1);
		ris.Close();
		return ret;
	}
	public DMDDataReader ExecuteReader() throws Exception {
		DBQueryEventArgs e = this.Connection.OnQueryBegin(this.m_CommandText);
		Exception err = null;
		try {
			return new DMDDataReader(this, this.pstat.executeQuery());
		} catch (Exception ex) {
			throw err = ex;
		} finally {
			// This runs as soon as executeQuery returns, so the completion callback comes before
			// the caller reads any rows.
			this.Connection.OnQueryCompleted(e, err);
		}
	}
	public DMDDataReader ExecuteReader(CommandBehavior behavior) throws Exception { throw new NotImplementedException(); }
	
	public void Close() throws Exception {
		if (this.pstat != null) this.pstat.close();
		this.pstat = null;
	}
	
	public void Create() throws Exception {
		
	}
	
	public void Dispose() throws Exception {
		this.Close();
	}

	
	/*
	 * Non implementato
	 */
	public Object getTransaction() throws Exception {
		throw new NotImplementedException();
	}

	/*
	 * Gestisce le righe aggiornate
	 */
	public UpdatedRowSource getUpdateRowSource() throws Exception { return this.updatedRowSource; }
	public void setUpdateRowSource(UpdatedRowSource value) throws Exception { this.updatedRowSource = value; }

	// Non fa nulla
	public void Cancel() throws Exception { 
		
		
	}
	
	// Non fa nulla
	public void Prepare() throws Exception { }
}

package Databases.Data;

import Databases.adDataTypeEnum;

import MivoTro.ArgumentNullException;
import MivoTro.CKeyCollection;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.Iterator;

/**
 * Parameters keyed by name, filled from the command's prepared statement.
 */
public class DMDDataParameterCollection implements Iterable {
	DMDDBCommand cmd = null;
	CKeyCollection<DMDDBParameter> items = new CKeyCollection<DMDDBParameter>();
	
	/*
	 * Costruttore
	 * */
	public DMDDataParameterCollection() {
		
	}
	public DMDDataParameterCollection(DMDDBCommand cmd) throws Exception {
		this();
		
		if (cmd == null) throw new ArgumentNullException("cmd");
		
		this.cmd = cmd;
		
		// This needs a prepared statement, so the command must not have a null pstat, for example
		// after a failed setCommandText.
		PreparedStatement ps = cmd.pstat;
		ResultSetMetaData md = ps.getMetaData();
		int cc = md.getColumnCount();
		
		// Aggiungo i parametri
		int i;
		// One parameter per column reported by the metadata, each given position i for binding.
		for(i = 0; i < cc; i++) {
			DMDDBParameter p = new DMDDBParameter(cmd, i);
			p.setDbType(md.getColumnType(i));
			p.setParameterName(md.getColumnName(i));
			p.setSourceColumn(md.getColumnLabel(i));
			p.setValue(null);
			// The byte casts wrap values above 127; for example, a precision of 200 is stored as
			// -56.
			p.setPrecision((byte)md.getPrecision(i));
			p.setScale((byte)md.getScale(i));
			p.setSize(md.getColumnDisplaySize(i));
			// isNullable returns columnNoNulls (0), columnNullable (1) or columnNullableUnknown
			// (2). Only 0 counts as not nullable, so unknown is treated as nullable.
			p.SetIsNullable(md.isNullable(i) != 0 ? true : false);
			
			// Keyed by the trimmed column name.
			this.items.Add(p.getParameterName(), p);
		}
	}
	
	/*
	 * Prendo i parametri
	 * */
	public DMDDBParameter getItem(String parameterName) throws Exception { return this.items.getItem(parameterName); }
	public void setItem(String parameterName, DMDDBParameter value) throws Exception { this.items.setItem(parameterName, value); }
	
	/*
	 * Rimuove un parametro
	 * */
	public void RemoveAt(String parameterName) throws Exception { this.items.RemoveByKey(parameterName); }
	
	/*
	 * Restituisce true se contiene il parametro
	 * */
	public boolean Contains(String parameterName) throws Exception {
		// A missing name gives a negative index from IndexOf.
		if (IndexOf(parameterName) >= 0) return true;
		return false;
	}
	
	/**
	 * Restituisce l'indice del campo con il nome specificato
	 * @param parameterName: nome del campo
	 * @return indice del campo
	 * @throws Exception
	 */
	public int IndexOf(String parameterName) throws Exception {
		return this.items.IndexOfKey(parameterName);
	}
	
	/*
	 * Restituisce l'iteratore
	 * */
	@Override
	public Iterator iterator() {
		return items.iterator();
	}
	
	/**
	 * Non implementato: restituisce sempre null.
	 * 
	 * */
	public DMDDBParameter Add(String parameterName, adDataTypeEnum dataType) {
		return null;
	}
	
	
}

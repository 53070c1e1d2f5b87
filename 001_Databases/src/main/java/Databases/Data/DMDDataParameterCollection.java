package Databases.Data;

import Databases.adDataTypeEnum;

import MivoTro.ArgumentNullException;
import MivoTro.CKeyCollection;

import MivoTro.Strings;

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
		
		// Aggiungo i parametri
		int i;
		// One parameter per @name of the command text, bound at its position counted from 1.
		for(i = 0; i < cmd.m_ParameterNames.size(); i++) {
			if (this.items.ContainsKey(cmd.m_ParameterNames.get(i))) continue;
			DMDDBParameter p = new DMDDBParameter(cmd, i + 1);
			p.setParameterName(cmd.m_ParameterNames.get(i));
			p.setSourceColumn(p.getParameterName().substring(1));
			p.setValue(null);
			// Keyed by the trimmed name, @ included.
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
	 * Returns the parameter of that name in the command text, given the type; a name the text
	 * lacks is added unbound.
	 * */
	public DMDDBParameter Add(String parameterName, adDataTypeEnum dataType) throws Exception {
		DMDDBParameter p = this.items.GetItemByKey(Strings.Trim(parameterName));
		if (p == null) {
			p = new DMDDBParameter(this.cmd, 0);
			p.setParameterName(parameterName);
			this.items.Add(p.getParameterName(), p);
		}
		p.setDbType(dataType.getValue());
		return p;
	}
	
	
}

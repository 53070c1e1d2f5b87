/*
 * Holds tables keyed by table name and attaches the owning connection to each table on insert or
 * replacement. When the owner changes, it attaches the new connection to every held table. Without
 * an owner, tables keep whatever connection they already had.
 */
package Databases;

import java.util.Iterator;

import MivoTro.CKeyCollection;

public class CDBTablesCollection extends CKeyCollection<CDBTable>
{
	//
	// VARIABILI LOCALI
	//
	private CDBConnection m_Owner = null;
	//
	// COSTRUTTORE
	//
	public CDBTablesCollection()
	{
	}
	public CDBTablesCollection(final CDBConnection connection)
	{
		this();
		m_Owner = connection;
	}
	//
	// PROPRIETA
	//
	public CDBConnection getConnection()
	{
		return m_Owner;
	}
	@Override
	protected void OnInsert(int index, CDBTable value)
	{
		if (m_Owner != null)
		{
			value.SetConnection(m_Owner);
		}
		super.OnInsert(index, value);
	}	
	@Override
	protected void OnSet(int index, CDBTable oldValue, CDBTable newValue)
	{
		if (m_Owner != null)
		{
			newValue.SetConnection(m_Owner);
		}
		super.OnSet(index, oldValue, newValue);
	}
	//
	// METODI
	//
	public void Add(final CDBTable table)
	{
		// The key is the table's name at the time of adding, so a rename must re-key the entry, as
		// CDBTable.RenameItnernal does.
		super.Add(table.getName(), table);
	}
	public CDBTable Add(final String tableName)
	{
		// Creates, registers and returns a new table, so the caller receives it already connected
		// when an owner is set.
		CDBTable item = new CDBTable(tableName);
		Add(item);
		return item;
	}
	protected void SetOwner(final CDBConnection owner)
	{
		m_Owner = owner;
		for (@SuppressWarnings("rawtypes")
		Iterator iTable = this.iterator(); iTable.hasNext(); ) 
		{
			final CDBTable table = (CDBTable)iTable.next();
			table.SetConnection(owner);
		}
	}
}

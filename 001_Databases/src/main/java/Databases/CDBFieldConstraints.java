/*
 * Keeps the column constraints of one table constraint and gives each item that owner and its
 * connection, both for items already present when the owner is set and for items inserted or
 * replaced later.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;

public class CDBFieldConstraints extends CCollection<CDBFieldConstraint>
{
	private CDBTableConstraint m_Owner = null;

	public CDBFieldConstraints()
	{
	}
	
	public CDBFieldConstraints(CDBTableConstraint tblConstraint) throws Exception
	{
		this();
		
		// The parameterless constructor leaves the owner null; this one requires an owner.
		if (tblConstraint == null)
			throw new ArgumentNullException("tblConstraint");
		
		this.SetOwner(tblConstraint);
	}
	
	protected void SetOwner(CDBTableConstraint owner)
	{
		m_Owner = owner;
		
		for (Object t : this)
			((CDBFieldConstraint) t).SetOwner(owner);
	}
	
	@Override protected void OnInsert(int index, CDBFieldConstraint value)
	{
		if (m_Owner != null)
			value.SetOwner(m_Owner);
		
		super.OnInsert(index, value);
	}
	@Override protected void OnSet(int index, CDBFieldConstraint oldValue, CDBFieldConstraint newValue)
	{
		if (m_Owner != null)
			newValue.SetOwner(m_Owner);
		
		super.OnSet(index, oldValue, newValue);
	}
	
	public CDBFieldConstraint Add(CDBEntityField column)
	{
		CDBFieldConstraint item = new CDBFieldConstraint(column);
		
		this.Add(item);
		
		return item;
	}
}

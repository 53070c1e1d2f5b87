/*
 * Holds the constraints of one entity keyed by name, giving every inserted or replaced item the
 * collection's owner. When the owner has a connection and already exists, Initialize refills it
 * from the JDBC index metadata, one constraint per index.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.CKeyCollection;

import java.sql.ResultSet;

public class CDBConstraintsCollection extends CKeyCollection< CDBTableConstraint >
{
	private CDBEntity m_Owner = null;

	public CDBConstraintsCollection()
	{
	}

	public CDBConstraintsCollection(CDBEntity owner) throws Exception
	{
		this();
		Initialize(owner);
	}

	public CDBEntity getOwner()
	{
		return m_Owner;
	}

	/**
	 * Also re-owns the items already held.
	 */
	protected void SetOwner(CDBEntity value)
	{
		m_Owner = value;
		for(Object c : this)
			((CDBTableConstraint)c).SetOwner(value);
	}

	/**
	 * With no owner yet, the item keeps its own owner.
	 */
	protected void OnInsert(int index, CDBTableConstraint value)
	{
		if (m_Owner != null)
			value.SetOwner(m_Owner);
		super.OnInsert(index, value);
	}

	protected void OnSet(int index, CDBTableConstraint oldValue, CDBTableConstraint newValue)
	{
		if (m_Owner != null)
			newValue.SetOwner(m_Owner);
		super.OnSet(index, oldValue, newValue);
	}
	protected void Initialize(CDBEntity owner) throws Exception
	{
		if (owner == null) throw new ArgumentNullException("owner");

		// Clearing first lets Initialize be called again to rebuild from scratch.
		super.Clear();


		m_Owner = owner;

		if (owner.getConnection() != null)
		{
			if (owner.IsCreated())
			{
				// One constraint per index, its columns in their order in the index.
				ResultSet rs = owner.getConnection().GetConnection().getMetaData().getIndexInfo(null, null, owner.getName(), false, false);
				while (rs.next())
				{
					String name = rs.getString("INDEX_NAME");
					// getIndexInfo gives table statistics rows with a null INDEX_NAME; they are
					// skipped.
					if (name == null)
						continue;
					// Rows of one index share its name, so later rows add their column to the same
					// constraint.
					CDBTableConstraint c = GetItemByKey(name);
					if (c == null)
					{
						c = new CDBTableConstraint();
						c.setName(name);
						Add(name, c);
					}
					c.Columns().Add(owner.Fields().getItem(rs.getString("COLUMN_NAME")));
					c.SetChanged(false);
					c.SetCreated(true);
				}
				rs.close();
			}
		}
	}
}

/*
 * Lists a connection's queries keyed by name, loading them from the database's view metadata, and
 * points every query at the owning connection through OnInsert, OnSet and SetOwner.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.CKeyCollection;

import java.sql.ResultSet;

public class CDBQueriesCollection extends CKeyCollection<CDBQuery>
{
	private CDBConnection m_Owner = null;

	public CDBQueriesCollection()
	{

	}

	public CDBQueriesCollection(CDBConnection connection) throws Exception
	{
		this();

		Initialize(connection);
	}

	public CDBConnection getConnection()
	{
		return m_Owner;
	}

	@Override protected void OnInsert(int index, CDBQuery value)
	{
		if (m_Owner != null)
			value.SetConnection(m_Owner);

		super.OnInsert(index, value);
	}

	@Override protected void OnSet(int index, CDBQuery oldValue, CDBQuery newValue)
	{
		if (m_Owner != null)
			newValue.SetConnection(m_Owner);

		super.OnSet(index, oldValue, newValue);
	}

	protected void Initialize(CDBConnection conn) throws Exception
	{
		if (conn == null)
			throw new ArgumentNullException("conn");

		this.Clear();

		// The owner is set before loading, so OnInsert finds it set when the queries are added.
		m_Owner = conn;

		// The saved queries are the database's views.
		ResultSet rs = conn.GetConnection().getMetaData().getTables(null, null, null, new String[] { "VIEW" });
		while (rs.next())
		{
			CDBQuery q = new CDBQuery();
			// Column 3 of getTables is TABLE_NAME. setName marks the query changed, so
			// SetChanged(false) follows and loaded views count as unchanged.
			q.setName(rs.getString(3));
			q.SetChanged(false);
			q.SetCreated(true);
			Add(q.getName(), q);
		}
		rs.close();
	}

	protected void SetOwner(CDBConnection owner)
	{
		m_Owner = owner;

		for (Object query : this)
			((CDBQuery) query).SetConnection(owner);
	}

}

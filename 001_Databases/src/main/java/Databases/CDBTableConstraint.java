/*
 * Describes a constraint on an owning entity; its columns live in a lazily created
 * CDBFieldConstraints, and create, drop and update delegate to the connection. Setting the owner
 * copies the owner's connection and points the column collection back at this constraint. XML
 * serialization writes the columns as a "Columns" tag, which SetFieldInternal reads back by
 * replacing the column list.
 */
package Databases;

import MivoTro.NotImplementedException;

import XML.XMLWriter;

public class CDBTableConstraint extends CDBObject
{
	//
	// VARIABILI LOCALI
	//
	private CDBEntity m_Owner = null;
	private CDBFieldConstraints m_Columns = null;
	//
	// PROPRIETA
	//
	public CDBEntity getOwner()
	{
		return m_Owner;
	}
	protected void SetOwner(final CDBEntity value)
	{
		m_Owner = value;
		// A null owner leaves the previous connection in place.
		if (value != null)
		{
			SetConnection(value.getConnection());
		}
		if (m_Columns != null)
		{
			m_Columns.SetOwner(this);
		}
	}
	/**
	 * Synchronized so concurrent first calls share one collection instance.
	 */
	public synchronized CDBFieldConstraints Columns() throws Exception
	{
		if (m_Columns == null)
		{
			m_Columns = new CDBFieldConstraints(this);
		}
		return m_Columns;
	}
	/*'
	' * Implementazione metodi
	' */
	protected void CreateInternal1() throws Exception
	{
		getConnection().CreateTableConstraint(this);
	}
	protected void DropInternal1() throws Exception
	{
		getConnection().DropTableConstraint(this);
		// Requires an owner: the constraint is removed by name from the owner's Constraints()
		// after the connection drops it.
		m_Owner.Constraints().RemoveByKey(getName());
	}
	protected void UpdateInternal1() throws Exception
	{
		getConnection().UpdateTableConstraint(this);
	}
	protected void RenameItnernal(final String newName) throws NotImplementedException
	{
		throw new NotImplementedException();
	}
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		super.XMLSerialize(writer);
		writer.WriteTag("Columns", this.Columns());
	}
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception 
	{
		if (fieldName.equals("Columns"))
		{
			// Clearing first makes deserialization replace the columns rather than append to them.
			Columns().Clear();
			Columns().AddRange(fieldValue);
		}
		else super.SetFieldInternal(fieldName, fieldValue);
	}
}

/*
 * Links one column to a table constraint as a database object whose create, update and drop calls
 * go to the connection taken from the owning table constraint. Its XML holds the base name and
 * flags, followed by a Column tag for the referenced field, which SetFieldInternal reads back as a
 * CDBEntityField.
 */
package Databases;

import MivoTro.NotImplementedException;

import XML.XMLWriter;

public class CDBFieldConstraint extends CDBObject
{
	private   CDBTableConstraint m_Owner  = null   ;
	private   CDBEntityField     m_Column = null   ;

	public CDBFieldConstraint()
	{
		super();
	}
	
	public CDBFieldConstraint(CDBEntityField column)
	{
		this();
		
		m_Column = column;
	}

	public CDBEntityField getColumn()                       { return m_Column; }
	
	public CDBTableConstraint getOwner()                    { return m_Owner; }
	protected void SetOwner (CDBTableConstraint owner) 
	{ 
		m_Owner = owner; 
		
		if (owner != null)
		{
			this.SetConnection(owner.getConnection());
		}
	}
	
	@Override protected void CreateInternal1() throws Exception
	{
		this.getConnection().CreateFieldConstraint(this);
	}

	@Override
	protected void DropInternal1() throws Exception {
		this.getConnection().DropFieldConstraint(this);
	}

	@Override
	protected void UpdateInternal1() throws Exception {
		this.getConnection().UpdateFieldConstraint(this);
	}

	@Override
	protected void RenameItnernal(String newName) throws Exception {
		// Always throws, so Rename fails and the name stays as it was.
		throw new NotImplementedException();
	}

	@Override public void XMLSerialize(XMLWriter writer) throws Exception
	{
		super.XMLSerialize(writer);
		writer.WriteTag("Column", m_Column);
	}

	@Override public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		if (fieldName.equals("Column")) { m_Column = (CDBEntityField) fieldValue; }
		else
			super.SetFieldInternal(fieldName, fieldValue);
	}
	
}

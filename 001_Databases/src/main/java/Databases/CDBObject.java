/*
 * Base for named database objects. It holds the connection, the name and two flags, Changed and
 * Created, and turns Create, Update and Drop into calls on the subclass's internal hooks. Create
 * and Drop set the flags only after the hook returns, so a hook that throws leaves them as they
 * were, and Update calls Create for an object not yet created. Objects sort by name, and the name
 * and flags are written to and read from XML.
 */
package Databases;

import MivoTro.CompareMethod;
import MivoTro.EventArgs;
import MivoTro.Strings;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

public abstract class CDBObject implements IFinSeAXMLSerializable, Comparable
{
	private  CDBConnection m_Connection;
	private  String        m_Name      ;
	private  boolean       m_Changed = false;
	private  boolean       m_Created = false;

	public CDBObject()
	{
		
	}
	
	public CDBObject(String name)
	{
		this();
		
		m_Name     = Strings.Trim(name);
	}

	public CDBConnection getConnection()                    { return m_Connection; }
	public void SetConnection(CDBConnection value)        
	{ 
		m_Connection = value; 
	}

	public String getName()                                 { return m_Name; }
	public void setName(String value)                     
	{ 
		value = Strings.Trim(value);
		
		String oldValue = m_Name;
		
		// Only a real change marks the object changed; setting the same name again leaves the flag
		// as it was.
		if (oldValue == null ? value == null : oldValue.equals(value)) return;
		
		m_Name = value;
		
		this.SetChanged(true);
	}
	
	/**
	 * Sets the name as given, without trimming it or marking the object changed.
	 */
	protected void SetName(String value)                    { m_Name = value; }
	
	protected void OnConnectionClosed(Object sender, EventArgs e) {}

	@Override public String toString() { return m_Name; }

	public boolean IsChanged() { return m_Changed; }
	public void SetChanged(boolean value) { m_Changed = value; }

	public boolean IsCreated() { return m_Created; }

	public void SetCreated(boolean value) { m_Created = value; }

	public void Create() throws Exception
	{
		CDBObject.this.CreateInternal1();
		
		this.SetChanged(false);
		this.SetCreated(true);
	}

	protected abstract void CreateInternal1() throws Exception;

	public void Update() throws Exception
	{
		if (this.IsCreated())
		{
			CDBObject.this.UpdateInternal1();
			this.SetChanged(false);
		}
		else
		{
			this.Create();
		}
	}

	protected abstract void UpdateInternal1() throws Exception;

	public void Drop() throws Exception
	{
		CDBObject.this.DropInternal1();
		
		// A dropped object counts as changed and not created, so a later Update runs Create again.
		this.SetChanged(true);
		this.SetCreated(false);
	}

	protected abstract void DropInternal1() throws Exception;

	public void Rename(String newName) throws Exception
	{
		newName = Strings.Trim(newName);

		this.RenameItnernal(newName);

		// The name changes only after the hook succeeds, and the change does not set the changed
		// flag.
		m_Name = newName;
	}

	protected abstract void RenameItnernal(String newName) throws Exception;

	@Override public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		// Unknown field names are ignored here, which ends the chain of subclass SetFieldInternal
		// overrides.
		if (fieldName.equals("Name"))                { m_Name = XML_2.DeserializeString(fieldValue); }
		else if (fieldName.equals("Changed"))    { m_Changed = XML_2.DeserializeBoolean(fieldValue); }
		else if (fieldName.equals("Created"))    { m_Created = XML_2.DeserializeBoolean(fieldValue); }
	}

	@Override public void XMLSerialize(XMLWriter writer) throws Exception
	{
		writer.WriteAttribute("Name", m_Name);
		writer.WriteAttribute("Changed", m_Changed);
		writer.WriteAttribute("Created", m_Created);
	}

	public int compareTo(CDBObject obj) {
		return Strings.Compare(m_Name, obj.m_Name, CompareMethod.Text);
	}
	
	/**
	 * An argument that is not a CDBObject fails with a ClassCastException.
	 */
	@Override public int compareTo(Object obj) { return compareTo((CDBObject)obj); }

}

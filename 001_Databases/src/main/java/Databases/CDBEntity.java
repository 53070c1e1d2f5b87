/*
 * Describes a table-like database object: catalog, schema, type, identifiers, description, dates
 * and flags, plus its fields and constraints, which are built only when first asked for. Fields()
 * and Constraints() create their collections lazily under the object's lock, and both collections
 * are given this entity as owner so that they and their items share its connection. Change
 * tracking combines this object's own flag with the flags of its loaded fields. XMLSerialize
 * writes the scalar attributes, then the base name and flags, then the two child collections, and
 * SetFieldInternal reads each of them back under the same names.
 */
package Databases;

import MivoTro.DateTime;
import MivoTro.EventArgs;
import MivoTro.Strings;

import XML.XMLWriter;
import XML.XML_2;

public abstract class CDBEntity extends CDBObject
{
	private   String                   m_Catalog;
	private   String                   m_Schema;
	private   String                   m_Type;
	private   String                   m_Guid;
	private   String                   m_PropID;
	private   String                   m_Description;
	private   DateTime                 m_DateCreated;
	private   DateTime                 m_DateModified;
	private   CDBEntityFields          m_Fields;
	private   CDBConstraintsCollection m_Constraints;
	private   boolean                  m_IsHidden;
	/**
	 * Written to and read from XML under the attribute name "TrackChanged", not "TrackChanges".
	 */
	private   boolean                  m_TrackChanges;
	
	public CDBEntity()
	{
		super();
		
		m_Catalog      = "";
		m_Schema       = "";
		m_Type         = "";
		m_Guid         = "";
		m_PropID       = "";
		m_Description  = "";
		m_DateCreated  = null;
		m_DateModified = null;
		m_Fields       = null;
		m_Constraints  = null;
		m_IsHidden     = false;
		m_TrackChanges = false;
	}
	
	/**
	 * Uses the protected SetName, so the name is stored as given, untrimmed, and the new entity is
	 * not marked changed, unlike a call to setName.
	 */
	public CDBEntity(String name)
	{
		this();
		
		SetName(name);
	}
	
	public boolean getTrackChanges() { return m_TrackChanges; }
	public void setTrackChanges(boolean value) { m_TrackChanges = value; }

	/**
	 * The first call builds a CDBEntityFields from this entity, which reads the columns from
	 * database metadata when the entity has a connection and is marked created; otherwise the
	 * collection starts empty. Later calls return the same instance, and synchronized keeps two
	 * threads from building two collections.
	 */
	public synchronized CDBEntityFields Fields() throws Exception
	{
		if (m_Fields == null)
			m_Fields = new CDBEntityFields(this);
		
		return m_Fields;
	}
	
	public String getDescription() { return m_Description; }
	public void setDescription(String value) { m_Description = value; }

	public String getSchema() { return m_Schema; }
	public void setSchema(String value) { m_Schema = Strings.Trim(value); }
	
	public String getGuid() { return m_Guid; }
	public void setGuid(String value) { m_Guid = Strings.Trim(value); }
	
	public String getPropID() { return m_PropID; }
	public void setPropID(String value) { m_PropID = Strings.Trim(value); }

	public String getType() { return m_Type; }
	public void setType(String value) { m_Type = Strings.Trim(value); }
	
	public String getCatalog() { return m_Catalog; }
	public void setCatalog(String value) { m_Catalog = Strings.Trim(value); }
	
	public DateTime getDateCreated() { return m_DateCreated; }
	public void setDateCreated(DateTime value) { m_DateCreated = value; }
	
	public DateTime getDateModified() { return m_DateModified; }
	public void setDateModified(DateTime value) { m_DateModified = value; }
	
	public boolean getIsHidden() { return m_IsHidden; }
	public void setIsHidden(boolean value) { m_IsHidden = value; }
	
	public synchronized CDBConstraintsCollection Constraints() throws Exception
	{
		if (m_Constraints == null)
			m_Constraints = new CDBConstraintsCollection(this);
		
		return m_Constraints;
	}
	
	@Override protected void OnConnectionClosed(Object sender, EventArgs e)
	{
	}

	/**
	 * Fields and constraints already loaded (or read back from XML) follow the entity's connection.
	 */
	@Override public void SetConnection(CDBConnection value)
	{
		// The base connection is set first because each child's SetOwner copies the connection
		// from this entity; in the other order the children would get the old connection.
		super.SetConnection(value);
		if (m_Fields != null) m_Fields.SetOwner(this);
		if (m_Constraints != null) m_Constraints.SetOwner(this);
	}

	/**
	 * True if the base flag is set or any loaded field is changed; an entity whose fields were
	 * never loaded reports only its own flag, and constraints are not consulted.
	 */
	@Override public boolean IsChanged()
	{
		if (super.IsChanged()) return true;
		
		if (m_Fields == null) return false;
		
		for (Object f : m_Fields)
		{
			if (((CDBEntityField) f).IsChanged())
				return true;
		}
		
		return false;
	}
	
	/**
	 * With a connection, the connection decides the table name; without one, the plain name is
	 * used.
	 */
	public String getInternalName()
	{
		if (getConnection() != null)
			return getConnection().GetInternalTableName(this);
		else
			return getName();
	}
	
	/**
	 * Calling Fields() and Constraints() here builds any collection not yet loaded, so serializing
	 * a connected, created entity can query the database for its columns.
	 */
	@Override public void XMLSerialize(XMLWriter writer) throws Exception
	{
		writer.WriteAttribute("Catalog", m_Catalog);
		writer.WriteAttribute("Schema", m_Schema);
		writer.WriteAttribute("Type", m_Type);
		writer.WriteAttribute("Guid", m_Guid);
		writer.WriteAttribute("PropID", m_PropID);
		writer.WriteAttribute("Description", m_Description);
		writer.WriteAttribute("DateCreated", m_DateCreated);
		writer.WriteAttribute("DateModified", m_DateModified);
		writer.WriteAttribute("IsHidden", m_IsHidden);
		writer.WriteAttribute("TrackChanged", m_TrackChanges);
		super.XMLSerialize(writer);
		writer.WriteTag("Fields", Fields());
		writer.WriteTag("Constraints", Constraints());
	}
	
	/**
	 * Names not listed fall through to CDBObject, which handles Name, Changed and Created. For
	 * Fields and Constraints the value is already a deserialized collection, and SetOwner ties it
	 * and its items to this entity and its connection.
	 */
	@Override public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		if (fieldName.equals("Catalog"))           { m_Catalog      = XML_2.DeserializeString(fieldValue); }
		else if (fieldName.equals("Schema"))       { m_Schema       = XML_2.DeserializeString(fieldValue); }
		else if (fieldName.equals("Type"))         { m_Type         = XML_2.DeserializeString(fieldValue); }
		else if (fieldName.equals("Guid"))         { m_Guid         = XML_2.DeserializeString(fieldValue); }
		else if (fieldName.equals("PropID"))       { m_PropID       = XML_2.DeserializeString(fieldValue); }
		else if (fieldName.equals("Description"))  { m_Description  = XML_2.DeserializeString(fieldValue); }
		else if (fieldName.equals("DateCreated"))  { m_DateCreated  = XML_2.DeserializeDate(fieldValue);   }
		else if (fieldName.equals("DateModified")) { m_DateModified = XML_2.DeserializeDate(fieldValue);   }
		else if (fieldName.equals("IsHidden"))     { m_IsHidden     = XML_2.DeserializeBoolean(fieldValue); }
		else if (fieldName.equals("TrackChanged")) { m_TrackChanges = XML_2.DeserializeBoolean(fieldValue); }
		else if (fieldName.equals("Fields"))
		{ 
			m_Fields = (CDBEntityFields) fieldValue; 
			m_Fields.SetOwner(this); 
		}
		else if (fieldName.equals("Constraints"))
		{ 
			m_Constraints = (CDBConstraintsCollection) fieldValue; 
			m_Constraints.SetOwner(this); 
		}
		else
			super.SetFieldInternal(fieldName, fieldValue);
		
	}
	
}

/*
 * Describes one column of a CDBEntity: its data type, length, nullability, auto-increment seed and
 * step, ordinal, default value, and display and mapping details. A field takes its connection from
 * its owning entity through SetOwner. Create and update are passed to that connection, and drop is
 * too, after which the field is also removed from the owner's field collection. XMLSerialize and
 * SetFieldInternal write and read each property under the same attribute name, with the base name
 * and flags handled by CDBObject.
 */
package Databases;

import MivoTro.Formats;
import MivoTro.NotImplementedException;
import MivoTro.Strings;

import XML.XMLWriter;
import XML.XML_2;

public class CDBEntityField extends CDBObject
{
	/**
	 * Set through SetOwner by the owning collection; DropInternal1 relies on it to remove the
	 * field from the owner's Fields.
	 */
	private   CDBEntity             m_Owner               ;
	private   boolean               m_IsAutoIncrement     ;
	private   adDataTypeEnum        m_DataType            ;
	private   int                   m_Length              ;
	private   int                   m_AutoIncrementSeed   ;
	private   int                   m_AutoIncrementStep   ;
	private   boolean               m_AllowDBNull         ;
	private   String                m_Caption             ;
	private   int                   m_Ordinal             ;
	private   String                m_Namespace           ;
	private   String                m_Expression          ;
	/**
	 * Starts as DBNull.Value. After an XML round trip it holds a string, since XMLSerialize writes
	 * it through Formats.ToString and SetFieldInternal reads it back with DeserializeString.
	 */
	private   Object                m_DefaultValue        = DBNull.Value;
	private   String                m_ColumnMapping       ;
	private   String                m_Prefix              ;
	private   boolean               m_ReadOnly            ;
	private   boolean               m_Unique              ;

	public CDBEntityField()
	{
		super();
		
		m_Owner               = null;
		m_IsAutoIncrement     = false;
		// Stays null with the no-argument constructor until a data type is set.
		m_DataType            = null;
		m_Length              = 0;
		m_AutoIncrementSeed   = 0;
		// With these defaults a bare field counts from seed 0 in steps of 1, allows nulls, and is
		// neither auto-increment, read-only nor unique.
		m_AutoIncrementStep   = 1;
		m_AllowDBNull         = true;
		m_Caption             = "";
		m_Ordinal             = 0;
		m_Namespace           = "";
		m_Expression          = "";
		m_ColumnMapping       = "";
		m_Prefix              = "";
		m_ReadOnly            = false;
		m_Unique              = false;
	}
	
	/**
	 * SetName stores the name untrimmed and does not mark the new field changed.
	 */
	public CDBEntityField(String name, adDataTypeEnum dataType)
	{
		this();
		
		SetName(name);
		
		m_DataType = dataType;
	}
	
	public CDBEntity getOwner() { return m_Owner; }
	/**
	 * The connection is copied once. A later change to the owner's connection reaches the field
	 * only when SetOwner runs again, as it does when CDBEntity.SetConnection passes the change
	 * through its field collection. A null owner clears the back reference but keeps the
	 * connection the field already had.
	 */
	protected void SetOwner(CDBEntity value) 
	{ 
		m_Owner = value; 
		
		if (value != null)
			SetConnection(value.getConnection());
	}
	
	public int getMaxLength() { return m_Length; }
	public void setMaxLength(int value) { m_Length = value; }
	
	public adDataTypeEnum getDataType() { return m_DataType; }
	public void setDataType(adDataTypeEnum value) { m_DataType = value; }
	
	public boolean getAutoIncrement() { return m_IsAutoIncrement; }
	public void setAutoIncrement(boolean value) { m_IsAutoIncrement = value; }
	
	public int getAutoIncrementSeed() { return m_AutoIncrementSeed; }
	public void setAutoIncrementSeed(int value) { m_AutoIncrementSeed = value; }
	
	public int getAutoIncrementStep() { return m_AutoIncrementStep; }
	public void setAutoIncrementStep(int value) { m_AutoIncrementStep = value; }
	
	public boolean getAllowDBNull() { return m_AllowDBNull; }
	public void setAllowDBNull(boolean value) { m_AllowDBNull = value; }
	
	public int getOrdinal() { return m_Ordinal; }
	public void setOrdinal(int value) { m_Ordinal = value; }
	
	public String getPrefix() { return m_Prefix; }
	public void setPrefix(String value) { m_Prefix = Strings.Trim(value); }
	
	public boolean getReadOnly() { return m_ReadOnly; }
	public void setReadOnly(boolean value) { m_ReadOnly = value; }
	
	public boolean getUnique() { return m_Unique; }
	public void setUnique(boolean value) { m_Unique = value; }
	
	public String getNamespace() { return m_Namespace; }
	public void setNamespace(String value) { m_Namespace = Strings.Trim(value); }
	
	public String getExpression() { return m_Expression; }
	public void setExpression(String value) { m_Expression = Strings.Trim(value); }
	
	public Object getDefaultValue() { return m_DefaultValue; }
	public void setDefaultValue(Object value) { m_DefaultValue = value; }
	
	public String getColumnMapping() { return m_ColumnMapping; }
	public void setColumnMapping(String value) { m_ColumnMapping = Strings.Trim(value); }
	
	public String getCaption() { return m_Caption; }
	public void setCaption(String value) { m_Caption = value; }

	@Override protected void CreateInternal1() throws Exception
	{
		// Needs a connection. The owner's field collection is not touched, so adding the field to
		// it is a separate step.
		getConnection().CreateField(this);
	}

	@Override
	protected void DropInternal1() throws Exception {
		// The database drop runs first, so if it throws, the field stays in the owner's
		// collection. Removal uses the current name, so the collection key must still match
		// getName().
		getConnection().DropField(this);
		m_Owner.Fields().RemoveByKey(getName());
	}

	@Override
	protected void UpdateInternal1() throws Exception {
		getConnection().UpdateField(this);
	}

	@Override
	protected void RenameItnernal(String newName) throws Exception {
		// Always throws, so CDBObject.Rename on a field fails before the name changes.
		throw new NotImplementedException();
	}

	@Override public void XMLSerialize(XMLWriter writer) throws Exception
	{
		writer.WriteAttribute("IsAutoIncrement", m_IsAutoIncrement);
		// Written as the enum's integer value. SetFieldInternal turns it back into the enum with
		// adDataTypeEnum.valueOf. A field with no type yet writes none and reads back without one.
		if (m_DataType != null) writer.WriteAttribute("DataType", m_DataType.getValue());
		writer.WriteAttribute("Length", m_Length);
		writer.WriteAttribute("AutoIncrementSeed", m_AutoIncrementSeed);
		writer.WriteAttribute("AutoIncrementStep", m_AutoIncrementStep);
		writer.WriteAttribute("AllowDBNull", m_AllowDBNull);
		writer.WriteAttribute("Caption", m_Caption);
		writer.WriteAttribute("Ordinal", m_Ordinal);
		writer.WriteAttribute("Namespace", m_Namespace);
		writer.WriteAttribute("Expression", m_Expression);
		writer.WriteAttribute("DefaultValue", Formats.ToString(m_DefaultValue));
		writer.WriteAttribute("ColumnMapping", m_ColumnMapping);
		writer.WriteAttribute("Prefix", m_Prefix);
		writer.WriteAttribute("ReadOnly", m_ReadOnly);
		writer.WriteAttribute("Unique", m_Unique);
		super.XMLSerialize(writer);
	}
	
	@Override public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
		// Each branch overwrites one property. Attributes missing from the XML keep their
		// constructor defaults; for example, AutoIncrementStep stays 1 and AllowDBNull stays true.
		if (fieldName.equals("IsAutoIncrement"))          { m_IsAutoIncrement   = XML_2.DeserializeBoolean(fieldValue); }
		else if (fieldName.equals("DataType"))            { m_DataType          = adDataTypeEnum.valueOf(XML_2.DeserializeInteger(fieldValue)); }
		else if (fieldName.equals("Length"))              { m_Length            = XML_2.DeserializeInteger(fieldValue); }
		else if (fieldName.equals("AutoIncrementSeed"))   { m_AutoIncrementSeed = XML_2.DeserializeInteger(fieldValue); }
		else if (fieldName.equals("AutoIncrementStep"))   { m_AutoIncrementStep = XML_2.DeserializeInteger(fieldValue); }
		else if (fieldName.equals("AllowDBNull"))         { m_AllowDBNull       = XML_2.DeserializeBoolean(fieldValue); }
		else if (fieldName.equals("Caption"))             { m_Caption           = XML_2.DeserializeString(fieldValue) ; }
		else if (fieldName.equals("Ordinal"))             { m_Ordinal           = XML_2.DeserializeInteger(fieldValue); }
		else if (fieldName.equals("Namespace"))           { m_Namespace         = XML_2.DeserializeString(fieldValue) ; }
		else if (fieldName.equals("Expression"))          { m_Expression        = XML_2.DeserializeString(fieldValue) ; }
		else if (fieldName.equals("DefaultValue"))        { m_DefaultValue      = XML_2.DeserializeString(fieldValue) ; }
		else if (fieldName.equals("ColumnMapping"))       { m_ColumnMapping     = XML_2.DeserializeString(fieldValue) ; }
		else if (fieldName.equals("Prefix"))              { m_Prefix            = XML_2.DeserializeString(fieldValue) ; }
		else if (fieldName.equals("ReadOnly"))            { m_ReadOnly          = XML_2.DeserializeBoolean(fieldValue); }
		else if (fieldName.equals("Unique"))              { m_Unique            = XML_2.DeserializeBoolean(fieldValue); }
		else
			super.SetFieldInternal(fieldName, fieldValue);
	}
	
}// CDBEntityField

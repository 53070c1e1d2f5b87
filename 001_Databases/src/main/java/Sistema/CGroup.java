/*
 * Represents a user group that carries only a group name in addition to the base fields. It has no
 * module, connection or table of its own. It is written to and read from XML through its
 * serializer and field setter.
 */
package Sistema;

import Databases.CDBConnection;
import Databases.DBObjectBase;

import XML.XMLWriter;
import XML.XML_2;

/**
 * Group of users, as returned by the web service for a user's groups.
 */
public class CGroup extends DBObjectBase {
	/**
	 * Stays empty until SetFieldInternal receives a "GroupName" field, because no setter exists.
	 */
	private String m_GroupName = "";

	public String getGroupName() {
		return m_GroupName;
	}

	@Override
	public CModule GetModule() {
		return null;
	}

	@Override
	protected CDBConnection GetConnection() {
		return null;
	}

	@Override
	public String GetTableName() {
		return null;
	}

	/**
	 * Writes GroupName as a child tag after the base output, whereas SetFieldInternal reads it
	 * under the same name.
	 */
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		super.XMLSerialize(writer);
		writer.WriteTag("GroupName", m_GroupName);
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		if (fieldName.equals("GroupName")) m_GroupName = XML_2.DeserializeString(fieldValue);
		else super.SetFieldInternal(fieldName, fieldValue);
	}

}

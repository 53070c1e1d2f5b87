/*
 * Builds queries over the "Login" table of the application connection that yield CUser objects. It
 * adds filter fields for user name, display name, e-mail and visibility to the base cursor fields.
 * GroupID is carried through XML serialization, but it is not added to the cursor fields here.
 */
package Sistema;

import Databases.CCursorField;
import Databases.CCursorFieldsCollection;
import Databases.CDBConnection;
import Databases.DBObjectCursor;
import Databases.DBReader;
import Databases.DBUtils;

import MivoTro.Strings;

import XML.XMLWriter;
import XML.XML_2;

public class CUserCursor extends DBObjectCursor<CUser>
{
	/**
	 * Zero by default; it is written and read back through XML only.
	 */
	private int m_GroupID;
	private CCursorField<String> m_UserName = new CCursorField<String>("UserName");
	private CCursorField<String> m_Nominativo = new CCursorField<String>("Nominativo");
	private CCursorField<String> m_eMail = new CCursorField<String>("eMail");
	private CCursorField<Boolean> m_Visible = new CCursorField<Boolean>("Visible");
	
	public CCursorField<Boolean> Visible(){
		return m_Visible;
	}

	public CCursorField<String> UserName() 
	{
		return m_UserName;
	}
	public CCursorField<String> Nominativo() 
	{
		return m_Nominativo;
	}

	public CUserCursor()
	{
		m_GroupID = 0;
	}
	
	
	public int getGroupID() 
	{
		return m_GroupID;
	}
	public void setGroupID(int value) 
	{
		m_GroupID = value;
	}

	public CCursorField<String> eMail() {
		return m_eMail;
	}


	@Override 
	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		super.XMLSerialize(writer);
		writer.WriteTag("GroupID", m_GroupID);
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception{
	    // Restores the "GroupID" tag written by XMLSerialize; every other name is left to the base
	    // cursor.
	    if (Strings.EQ(fieldName,"GroupID")){
	    	m_GroupID = XML_2.DeserializeInteger(fieldValue); 
	    }else{
	        super.SetFieldInternal(fieldName, fieldValue);		
	    }
	}

	@Override
	protected String GetTableName()
	{
		return "Login";
	}

	@Override
	protected CCursorFieldsCollection GetCursorFields()
	{
		// The base fields come first, and the four user fields are appended to that same
		// collection.
		CCursorFieldsCollection col = super.GetCursorFields();
		col.Add(m_UserName);
		col.Add(m_Nominativo);
		col.Add(m_eMail);
		col.Add(m_Visible);
		return col;
	}

	protected void OnInitialize(CUser item) 
	{
		super.OnInitialize(item);
	}

	@Override
	protected CModule GetModule() {
		return Users.getModule();
	}

	@Override
	public CDBConnection GetConnection() 
	{
		return DBUtils.getAPPConn();
	}

	@Override
	protected CUser InstantiateNew(DBReader reader) {
		// Ignores the reader and always returns a blank CUser.
		return new CUser();
	}
}

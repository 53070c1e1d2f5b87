/*
 * Query cursor over tbl_Annotazioni: each CCursorField names a column that callers can set, as
 * GetItemById does with the inherited ID field, and GetCursorFields appends them to the base
 * class's list. InstantiateNew hands back an empty CAnnotazione for each row without reading the
 * reader itself.
 */
package Sistema;

import Databases.CCursorField;
import Databases.CCursorFieldsCollection;
import Databases.DBObjectCursor;
import Databases.DBReader;

public class CAnnotazioniCursor extends DBObjectCursor<CAnnotazione>
{
	/**
	 * Field names match those CAnnotazione writes in XMLSerialize.
	 */
	private CCursorField<Integer> m_OwnerID = new CCursorField<Integer>("OwnerID");		
	private CCursorField<String> m_OwnerType = new CCursorField<String>("OwnerType");		
	private CCursorField<String> m_Valore = new CCursorField<String>("Valore");		
	private CCursorField<Integer> m_IDContesto = new CCursorField<Integer>("IDContesto");		
	private CCursorField<String> m_TipoContesto = new CCursorField<String>("TipoContesto");
	private CCursorField<String> m_SourceName = new CCursorField<String>("SourceName");
	private CCursorField<String> m_SourceParam = new CCursorField<String>("SourceParam");
	private CCursorField<Integer> m_IDProduttore = new CCursorField<Integer>("IDProduttore");
	
	public CCursorField<Integer> IDProduttore() { return m_IDProduttore; }
	
	public CCursorField<Integer> OwnerID() { return m_OwnerID; }
	public CCursorField<String> OwnerType() { return m_OwnerType; }
	public CCursorField<String> Valore() { return m_Valore; }
	public CCursorField<Integer> IDContesto() { return m_IDContesto; }
	public CCursorField<String> TipoContesto() { return m_TipoContesto; }
	public CCursorField<String> SourceName() { return m_SourceName; }
	public CCursorField<String> SourceParam() { return m_SourceParam; }
	
	protected CModule GetModule()
	{
		return Annotazioni.Module();
	}

	protected CAnnotazione InstantiateNew(DBReader reader) 
	{
		return new CAnnotazione();
	}

	protected String GetTableName()
	{
		// Must equal the name CAnnotazione.GetTableName returns.
		return "tbl_Annotazioni";
	}

	protected CCursorFieldsCollection GetCursorFields()
	{
		// Starting from the base collection keeps the inherited fields, such as ID, and appends
		// the note columns after them.
		CCursorFieldsCollection col = super.GetCursorFields();
		col.Add(m_OwnerID);
		col.Add(m_OwnerType);
		col.Add(m_Valore);
		col.Add(m_IDContesto);
		col.Add(m_TipoContesto);
		col.Add(m_SourceName);
		col.Add(m_SourceParam);
		col.Add(m_IDProduttore);
		return col;
	}

}

/*
 * Holds an entity's fields keyed by name and, when built for an entity that exists in the
 * database, fills itself from JDBC metadata. GetFields reads the table's columns into new
 * CDBEntityField objects marked created and unchanged, then marks each primary key column unique.
 * The owner is pushed to the fields already held by SetOwner, and to fields inserted or replaced
 * later by OnInsert and OnSet.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.CKeyCollection;
import MivoTro.CStringComparer;
import MivoTro.CompareMethod;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

public class CDBEntityFields extends CKeyCollection<CDBEntityField>
{
	private CDBEntity m_Owner;

	public CDBEntityFields()
	{
		super();
		
		this.setComparer(new CStringComparer(CompareMethod.Text));
	}
	
	public CDBEntityFields(CDBEntity entity) throws Exception
	{
		this();
		
		GetFields(entity);
	}

	public CDBEntity getOwner() {
		return m_Owner;
	}

	protected void SetOwner(CDBEntity value) {
		m_Owner = value;

		for (Object f : this)
			((CDBEntityField) f).SetOwner(value);

	}

	@Override
	protected void OnInsert(int index, CDBEntityField value) {
		if (m_Owner != null)
			value.SetOwner(m_Owner);

		super.OnInsert(index, value);
	}

	@Override
	protected void OnSet(int index, CDBEntityField oldValue, CDBEntityField newValue) {
		if (m_Owner != null)
			newValue.SetOwner(m_Owner);

		super.OnSet(index, oldValue, newValue);
	}
	
	/**
	 * Clears first so that a reload keeps no stale fields. With no connection, or with an entity
	 * not yet created, the collection is left empty with only its owner set.
	 */
	protected void GetFields(CDBEntity entity) throws Exception
	{
		if (entity == null)
			throw new ArgumentNullException("entity");
		
		super.Clear();
		
		m_Owner = entity;
		
		if (entity.getConnection() != null && entity.IsCreated())
		{
			Connection conn = entity.getConnection().GetConnection();

			DatabaseMetaData dbmd = conn.getMetaData();

			String catalog           = null;
			String schemaPattern     = null;
			String tableNamePattern  = getOwner().getName();
			String columnNamePattern = null;

			ResultSet result = dbmd.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);

			while (result.next())
			{
				// The name is a pattern, where _ and % match any character: only this table's
				// columns are taken.
				if (!getOwner().getName().equalsIgnoreCase(result.getString("TABLE_NAME")))
					continue;
				String columnName    = result.getString("COLUMN_NAME");
				// Column 5 of getColumns is DATA_TYPE, a java.sql.Types code that the connection
				// maps to adDataTypeEnum.
				int    columnType    = result.getInt(5);
				int    ordinal       = result.getInt("ORDINAL_POSITION");
				int    nullable      = result.getInt("NULLABLE");
				int    size          = result.getInt("COLUMN_SIZE");
				result.getString("TYPE_NAME");

				CDBEntityField field = new CDBEntityField();
				

				field.setDataType(entity.getConnection().dbTypeToAD(columnType));
				
				field.setName(columnName);
				field.setMaxLength(size);
				// Only columnNoNulls (0) forbids nulls; columnNullable (1) and
				// columnNullableUnknown (2) both give AllowDBNull true.
				field.setAllowDBNull(nullable != DatabaseMetaData.columnNoNulls);
				field.setOrdinal(ordinal);
				field.setAutoIncrement("YES".equals(result.getString("IS_AUTOINCREMENT")));
				// setName above marked the field changed, so the flag is cleared here and a
				// freshly read column counts as unchanged.
				field.SetChanged(false);
				field.SetCreated(true);
				
				super.Add(field.getName(), field);

			}

			result.close();
			
			// get primary key indexes
			catalog          = null;
			schemaPattern    = null;
			tableNamePattern = getOwner().getName();

			result = dbmd.getPrimaryKeys(catalog, schemaPattern, tableNamePattern);

			while (result.next())
			{
				// Column 4 of getPrimaryKeys is COLUMN_NAME, and the field is looked up by that
				// name among the columns just loaded.
				String columnName = result.getString(4);

				CDBEntityField field = this.getItem(columnName);

				field.setUnique(true);
				field.SetChanged(false);
				field.SetCreated(true);
			}

			result.close();
		}
	}

	@Override
	public void Add(CDBEntityField item) {
		// Each field is keyed by its name at the moment it is added; renaming it later does not
		// change its key.
		super.Add(item.getName(), item);
	}

	public CDBEntityField Add(String fieldName, adDataTypeEnum fieldType) {
		CDBEntityField field = new CDBEntityField(fieldName, fieldType);

		this.Add(field);

		return field;
	}

}

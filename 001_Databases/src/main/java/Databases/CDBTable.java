/*
 * Builds parameterised UPDATE and INSERT commands from the table's field list, and maps create,
 * drop, update and rename onto the owning connection. Each builder walks Fields() once to assemble
 * the SQL text, then again to add one parameter per column, named "@" plus the column name. This
 * keeps the placeholders in the text and the parameter collection in step. The auto-increment
 * column is left out of INSERT and becomes the key of the UPDATE WHERE clause.
 */
package Databases;

import java.util.Iterator;

import Databases.Data.DMDDBCommand;
import Databases.Data.DMDDBParameter;

import MivoTro.CKeyCollection;
import MivoTro.Strings;

public class CDBTable extends CDBEntity 
{
	//
	// COSTRUTTORE
	//
	public CDBTable()
	{
	}
	public CDBTable(final String tableName)
	{
		super(tableName);
	}
	public DMDDBCommand GetUpdateCommand(final CKeyCollection changedValues) throws Exception
	{
		String tableName = getName();
		String names = "";
		String idFieldName= "";
		for (@SuppressWarnings("rawtypes")
		Iterator iDC = Fields().iterator(); iDC.hasNext(); ) 
		{
			final CDBEntityField dc = (CDBEntityField)iDC.next();
			// Only changed non-key columns enter SET; if several fields are auto-increment, the
			// last one iterated becomes idFieldName.
			if (!dc.getAutoIncrement())
			{
				if (changedValues.ContainsKey(dc.getName())) names = Strings.Combine(names, "["+dc.getName()+"]=@"+dc.getName(), ",");
			}
			else idFieldName = dc.getName();
		}
		final DMDDBCommand cmd = getConnection().CreateCommand("UPDATE [" + tableName + "] SET " + names + " WHERE [" + idFieldName + "]=@" + idFieldName);
		DMDDBParameter param =null;
		for (@SuppressWarnings("rawtypes")
		Iterator iDC = Fields().iterator(); iDC.hasNext(); )
		{
			final CDBEntityField dc = (CDBEntityField)iDC.next();
			if (!dc.getAutoIncrement())
			{
				if (changedValues.ContainsKey(dc.getName()))
				{
					// Parameters are added in the same field order and with the same filter as the
					// SET list, so they line up with its placeholders.
					param = cmd.Parameters().Add("@" + dc.getName(), dc.getDataType());
					param.SetIsNullable(dc.getAllowDBNull());
					param.setSourceColumn(dc.getName());
				}
			}
		}
		// Aggiungo il parametro auto_increment
		for (@SuppressWarnings("rawtypes")
		Iterator iDC = Fields().iterator(); iDC.hasNext(); ) 
		{
			final CDBEntityField dc = (CDBEntityField)iDC.next();
			// The key parameter is added after all SET parameters, matching its place at the end
			// of the SQL text.
			if (dc.getAutoIncrement())
			{
				param = cmd.Parameters().Add("@" + dc.getName(), dc.getDataType());
				param.SetIsNullable(dc.getAllowDBNull());
				param.setSourceColumn(dc.getName());
			}
		}
		return cmd;
	}
	/**
	 * Lists every non-auto-increment column whether or not it changed, leaving the key to the
	 * database; unlike the update builder, these parameters get no nullability or source column.
	 */
	public DMDDBCommand GetInsertCommand() throws Exception
	{
		String names = "";
		String values = "";
		String tableName = getName();
		for (@SuppressWarnings("rawtypes")
		Iterator iDC = Fields().iterator(); iDC.hasNext(); )
		{
			final CDBEntityField dc = (CDBEntityField)iDC.next();
			if (!dc.getAutoIncrement())
			{
				names = Strings.Combine(names, "["+dc.getName()+"]", ",");
				values = Strings.Combine(values, "@" + dc.getName(), ",");
			}
			else {
				@SuppressWarnings("unused")
				String s = dc.getName();
			}
		}
		final DMDDBCommand cmd = getConnection().CreateCommand("INSERT INTO [" + tableName + "] (" + names + ") VALUES (" + values + ")");
		DMDDBParameter param = null;
		for (@SuppressWarnings("rawtypes")
		Iterator iDC = Fields().iterator(); iDC.hasNext(); )
		{
			final CDBEntityField dc = (CDBEntityField)iDC.next();
			if (!dc.getAutoIncrement())
			{
				param = cmd.Parameters().Add("@" + dc.getName(), dc.getDataType());
			}
		}
		return cmd;
	}
	//
	// Impementazione dei metodi astratti
	//
	protected void CreateInternal1() throws Exception
	{
		getConnection().CreateTable(this);
	}
	/**
	 * The table is removed from Tables() only after DropTable returns, so an exception from the
	 * connection leaves it registered.
	 */
	protected void DropInternal1() throws Exception
	{
		getConnection().DropTable(this);
		getConnection().Tables().RemoveByKey(getName());
	}
	protected void UpdateInternal1() throws Exception
	{
		getConnection().UpdateTable(this);
	}
	protected void RenameItnernal(String newName) throws Exception
	{
		String buffer = "";
		// The ALTER statement names the current table through getInternalName() and brackets only
		// newName.
		buffer += "ALTER TABLE " + getInternalName();
		buffer += " RENAME TO [";
		buffer += newName;
		buffer += "]";
		// The command runs before Tables() is touched, so a failing ALTER leaves the collection
		// keyed as before.
		getConnection().ExecuteCommand(buffer);
		// Tables() keeps the table under its new name.
		getConnection().Tables().RemoveByKey(getName());
		getConnection().Tables().Add(newName, this);
	}
}

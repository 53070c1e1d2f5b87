/*
 * Saves and deletes objects by sending them to a web service through RPC, each serialized to XML
 * together with its type name, rather than through a JDBC connection. SaveObject reads a numeric
 * ID from the start of the reply and writes it into objects that had none. It also clears the
 * object's changed flag. A zero ID turns the whole reply into the exception message.
 */
package Databases.Remote;

import Databases.CDBConnection;
import Databases.CDBEntityField;
import Databases.CDBFieldConstraint;
import Databases.CDBQuery;
import Databases.CDBTable;
import Databases.CDBTableConstraint;
import Databases.DBObjectBase;
import Databases.DBUtils;

import MivoTro.ArgumentNullException;
import MivoTro.RPC;
import MivoTro.Strings;
import MivoTro.Types;

import XML.XML_2;

import java.sql.Connection;

public class XMLRemoteConnection extends CDBConnection
{
	public XMLRemoteConnection()
	{}
	public XMLRemoteConnection(String fileName)
	{
		this(); setPath(fileName);
	}
	@Override
	protected CDBTable[] GetTablesArray() throws Exception
	{
		return null;
	}
	@Override
	protected Connection CreateConnection() throws Exception
	{
		return null;
	}

	@Override
	protected void CreateInternal() throws Exception
	{
		
	}

	@Override
	public void CreateTableConstraint(CDBTableConstraint c) throws Exception
	{
		
	}

	@Override
	public void DropTableConstraint(CDBTableConstraint c) throws Exception
	{
		
	}

	@Override
	public void UpdateTableConstraint(CDBTableConstraint c) throws Exception
	{
		
	}

	@Override
	public void CreateField(CDBEntityField f) throws Exception
	{
		
	}

	@Override
	public void DropField(CDBEntityField f) throws Exception
	{
		
	}

	@Override
	public void UpdateField(CDBEntityField f) throws Exception
	{
		
	}

	@Override
	public void CreateTable(CDBTable t) throws Exception
	{
		
	}

	@Override
	public void DropTable(CDBTable t) throws Exception
	{
		
	}

	@Override
	public void UpdateTable(CDBTable t) throws Exception
	{
		
	}

	@Override
	public void CreateView(CDBQuery q) throws Exception
	{
		
	}

	@Override
	public void DropView(CDBQuery q) throws Exception
	{
		
	}

	@Override
	public void UpdateView(CDBQuery q) throws Exception
	{
		
	}

	@Override
	public void CreateFieldConstraint(CDBFieldConstraint fc) throws Exception
	{
		
	}

	@Override
	public void DropFieldConstraint(CDBFieldConstraint fc) throws Exception
	{
		
	}

	@Override
	public void UpdateFieldConstraint(CDBFieldConstraint fc) throws Exception
	{
		
	}

	@Override
	public void SaveObject(Object obj, boolean force) throws Exception
	{
		// The null check comes before the cast; an object that is not a DBObjectBase fails the
		// cast with a ClassCastException.
		if (obj == null)
			throw new ArgumentNullException("obj");
		DBObjectBase o = (DBObjectBase)obj;
		// An ID of 0 marks an object that has not been saved yet. Only such objects get the
		// returned ID written back, and existing ones keep their own.
		boolean isNew = DBUtils.GetID(o)==0;
		String value = XML_2.Serialize(o);
		String type = Types.vbTypeName(o);
		String ret = RPC.invokeMethod("/websvc/?_m=Sistema&_a=SaveObject", 
				"type", RPC.str2n(type), 
				"value", RPC.str2n(value));
		// Un ID pari a 0 indica un errore: la risposta contiene il messaggio
		int savedID = RPC.ParseID(Strings.Left(ret, 8));
		if (savedID!=0)
		{
			if (isNew)	
				DBUtils.SetID(o, savedID);
			o.SetChanged(false);
		}
		else
			throw new Exception(ret);
	}

	/**
	 * Deletes through the web service as SaveObject saves through it.
	 */
	@Override
	public void DeleteObject(Object obj, boolean force) throws Exception
	{
		if (obj == null)
			throw new ArgumentNullException("obj");
		DBObjectBase o = (DBObjectBase)obj;
		// The reply is discarded, and the object's ID and changed flag are left as they are.
		RPC.invokeMethod("/websvc/?_m=Sistema&_a=DeleteObject", 
				"type", RPC.str2n(Types.vbTypeName(o)), 
				"value", RPC.str2n(XML_2.Serialize(o)));
	}

}

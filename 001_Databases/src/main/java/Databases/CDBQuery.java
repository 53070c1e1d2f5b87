/*
 * Maps a query's lifecycle onto view operations of its connection: create, drop and update each
 * delegate to the connection. Dropping also removes the query by name from the connection's
 * Queries collection.
 */
package Databases;

import MivoTro.NotImplementedException;

public class CDBQuery extends CDBEntity 
{
	/*'
	' * Implementazione dei metodi astratti
	' */
	protected void CreateInternal1() throws Exception
	{
		getConnection().CreateView(this);
	}
	protected void DropInternal1() throws Exception
	{
		getConnection().DropView(this);
		getConnection().Queries().RemoveByKey(getName());
	}
	protected void UpdateInternal1() throws Exception
	{
		getConnection().UpdateView(this);
	}
	protected void RenameItnernal(final String newName) throws Exception
	{
		throw new NotImplementedException();
	}
}

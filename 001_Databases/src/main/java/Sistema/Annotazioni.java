/*
 * Static access to notes: fetch one by ID, get their registered module, or create a new cursor.
 */
package Sistema;

public class Annotazioni
{
	public static CAnnotazione GetItemById(int id) throws Exception
	{
		// ID 0 means no note, so no query is run and null comes back.
		if (id == 0)
			return null;
		
		CAnnotazioniCursor c = new CAnnotazioniCursor();
		c.ID().setValue(id);
		c.setIgnoreRights(true);
		c.setPageSize(1);
		CAnnotazione ret = c.getItem();
		c.Reset();
		return ret;
	}

	public static CModule Module() 
	{
		return Modules.GetItemByName("Annotazioni");
	}

	public static CAnnotazioniCursor CreateCursor() 
	{
		return new CAnnotazioniCursor();
	}

}

/*
 * Keeps the visited places of one Uscita in order. Load fetches them over RPC as XML. The insert
 * and set hooks stamp each entry with the owning Uscita and its index through the silent setters,
 * but only once m_Uscita is set. MoveUp and MoveDown swap an entry with its neighbour, renumber
 * every entry and save the two entries that moved.
 */
package Office;

import Databases.DBUtils;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;
import MivoTro.RPC;

import XML.XML_2;

public class LuoghiVisitatiPerUscitaCollection extends CCollection<LuogoVisitato>
{
	private Uscita m_Uscita = null;
	
	public LuoghiVisitatiPerUscitaCollection()
	{
	}
	
	public LuoghiVisitatiPerUscitaCollection(Uscita uscita) throws Exception
	{
		this();
		Load(uscita);
	}
	
	@Override
	protected void OnInsert(int index , LuogoVisitato value)
	{
		if (m_Uscita != null) {
			value.SetUscita(m_Uscita);
			value.SetProgressivo(index);
		}
		super.OnInsert(index,value);
	}
	@Override
	protected void OnSet(int index, LuogoVisitato oldValue,LuogoVisitato newValue)
	{
		if (m_Uscita != null) {
			newValue.SetUscita(m_Uscita);
			newValue.SetProgressivo(index);
		}
		super.OnSet(index,oldValue,newValue);
	}
	public void MoveUp(LuogoVisitato item) throws Exception
	{
		int i = IndexOf(item);
		// Returns for a missing item (-1) or one already first. For example, moving C in [A,B,C]
		// removes it at 2 and inserts it at 1, giving [A,C,B]; the entries are renumbered 0,1,2
		// and B, now at index 2, is saved.
		if (i<=0) return;
		RemoveAt(i);
		Insert(i-1,item);
		for (int j=0;j<Count();j++)
			getItem(j).setProgressivo(j);
		// Insert gave the moved item its new position silently, so it is saved by force.
		item.Save(true);
		getItem(i).Save();
	}
	public void MoveDown(LuogoVisitato item) throws Exception
	{
		int i = IndexOf(item);
		// Also returns when the item is already last. Moving A in [A,B,C] gives [B,A,C], and B,
		// now at index 0, is saved.
		if (i<0 || i>=Count()-1) return;
		RemoveAt(i);
		Insert(i+1,item);
		for (int j=0;j<Count();j++) 
			getItem(j).setProgressivo(j);
		item.Save(true);
		getItem(i).Save();
	}
	
	protected void Load(Uscita uscita) throws Exception
	{
		if (uscita == null) throw new ArgumentNullException("uscita");
	
		Clear();
		m_Uscita = uscita;
		// Clear has already emptied the list, so an Uscita with ID 0 ends with no entries and no
		// RPC call is made.
		if (DBUtils.GetID(uscita) == 0) return;
		String xml = RPC.invokeMethod("/websvc/?_m=modOfficeLuoghiV&_a=GetLuoghiVisitati","lid",RPC.int2n(DBUtils.GetID(uscita)));
		if (!"".equals(xml)) AddRange(XML_2.Deserialize(xml));
	}
}

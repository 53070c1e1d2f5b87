/*
 * Keeps the ordered list of places to visit for one defined route, loaded through a remote call
 * and then sorted. While a route is set, each inserted or replaced item is stamped with the route
 * and with its index as its progressive number. MoveUp and MoveDown swap an item with its
 * neighbour, renumber all items and save the two that changed places.
 */
package Office;

import Databases.DBUtils;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;
import MivoTro.RPC;

import XML.XML_2;

public class LuoghiDefinitiPerPercorso extends CCollection<LuogoDaVisitare> {
	//
	// members
	//
	private PercorsoDefinito m_Percorso = null;
	
	
	//
	// constructor
	//
	public LuoghiDefinitiPerPercorso() {
	}
	
	public LuoghiDefinitiPerPercorso(PercorsoDefinito percorso) throws Exception {
		this();
		Load(percorso);
	}
	
	
	//
	// public interface
	//
	public PercorsoDefinito getPercorso() {
		return m_Percorso;
	}
	
	
	//
	// overrides
	//
	@Override
	protected void OnInsert(int index, LuogoDaVisitare value) {
		// With no route set, items are stored unchanged.
		if (m_Percorso != null) {
			value.SetPercorso(m_Percorso);
			value.setProgressivo(index);
		}
		super.OnInsert(index, value);
	}
	@Override
	protected void OnSet(int index, LuogoDaVisitare oldValue, LuogoDaVisitare newValue) {
		if (m_Percorso != null) {
			newValue.SetPercorso(m_Percorso);
			newValue.setProgressivo(index);
		}
		super.OnSet(index, oldValue, newValue);
	}
	
	
	//
	// helpers
	//
	protected void Load(PercorsoDefinito percorso) throws Exception {
		if (percorso == null) throw new ArgumentNullException("percorso");
		this.Clear();
		m_Percorso = percorso;
		// A route with id zero has not been saved yet, so the list stays empty instead of being
		// fetched.
		if (DBUtils.GetID(percorso)==0) return; // elementi temporanei
		
		String tmp = RPC.invokeMethod("/websvc/?_m=modOfficePercorsiLuoghiDaVisitare&_a=GetLuoghiPerPercorso","pid",DBUtils.GetID(percorso));
	    if (!"".equals(tmp)) AddRange(XML_2.Deserialize(tmp));
		
		Sort();
	}
	public void SetPercorso(PercorsoDefinito p) {
		m_Percorso = p;		
		
		// Only the route is passed on here; progressive numbers are left as they are.
		for (Object i : this) {			
			((LuogoDaVisitare) i).SetPercorso(p);
		}
	}
	
	public void MoveUp(LuogoDaVisitare item) throws Exception {
		int i = this.IndexOf(item);
		// Example: in A,B,C, item C at index 2 is reinserted at 1, giving A,C,B. C is saved, and
		// so is getItem(2), now B.
		if (i == 0 || i<0) return; // inesistente o già il primo		
		this.RemoveAt(i);
		this.Insert(i-1, item);

		// Insert stamps only the moved item, so every item is renumbered to match its new
		// position.
		for ( int j=0 ; j<this.Count() ; j++ ) {
			this.getItem(j).setProgressivo(j);			
		}
		item.Save();
		this.getItem(i).Save();
	}
	
	
	public void MoveDown(LuogoDaVisitare item) throws Exception {
		int i = this.IndexOf(item);
		// Example: in A,B,C, item B at index 1 moves to 2, giving A,C,B. B is saved, and so is
		// getItem(1), now C.
		if (i < 0 || i >= this.Count() - 1) return; // inesistente o già ultimo
		this.RemoveAt(i);
		this.Insert(i + 1, item);
		
		for ( int j=0 ; j<this.Count() ; j++ ) {
			this.getItem(j).setProgressivo(j);			
		}
		item.Save();
		this.getItem(i).Save();
	}
	
	

}

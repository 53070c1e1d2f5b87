/*
 * Holds the CommissionePerUscita items of one Uscita. The constructor or Load binds the collection
 * to an Uscita and fills it from the server. From then on, every inserted or replaced item is
 * silently pointed at that Uscita, and setUscita repoints every item. Add creates, saves and
 * appends a new link, and it needs the collection to be bound first.
 */
package Office;

import Databases.DBUtils;
import Databases.ObjectStatus;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;
import MivoTro.DateTime;
import MivoTro.RPC;

import Sistema.CUser;

import XML.XML_2;

public class CommissioniPerUscitaCollection extends CCollection<CommissionePerUscita> {
	private Uscita m_Uscita = null;

	public CommissioniPerUscitaCollection() { }
	public CommissioniPerUscitaCollection(Uscita uscita) throws Exception {
		this();
		Load(uscita);
	}

	/**
	 * Throws if no Uscita is bound. The item is saved before it joins the list, so a failing Save
	 * leaves the collection unchanged.
	 */
	public CommissionePerUscita Add(Commissione commissione, CUser operatore, String esito, DateTime oraInizio)  throws Exception {
		if (m_Uscita == null)
			throw new ArgumentNullException("Uscita");
		
		CommissionePerUscita cxu = new CommissionePerUscita();
		cxu.setCommissione(commissione);
		cxu.setUscita(m_Uscita);
		cxu.setOperatore(operatore);
		cxu.setDescrizioneEsito(esito);
		cxu.setOraInizio(oraInizio);
		cxu.setStato(ObjectStatus.OBJECT_VALID);
		cxu.Save();

		super.Add(cxu);
		return cxu;
	}
	/**
	 * Uses the silent SetUscita, so attaching an item raises no change event on it.
	 */
	@Override
	protected void OnInsert(int index, CommissionePerUscita value) {
		if (m_Uscita != null)
			value.SetUscita(m_Uscita);
		super.OnInsert(index, value);
	}
	@Override
	protected void OnSet(int index, CommissionePerUscita oldValue, CommissionePerUscita newValue) {
		if (m_Uscita != null)
			newValue.SetUscita(m_Uscita);
		super.OnSet(index, oldValue, newValue);
	}
	
	/**
	 * Clears the list first, so a reload replaces the items instead of appending to them. An
	 * Uscita with ID 0 is still bound, but nothing is fetched; an empty reply also leaves the list
	 * empty.
	 */
	protected void Load(Uscita uscita) throws Exception {
		if (uscita == null) throw new ArgumentNullException("uscita");
		
		this.Clear();
		m_Uscita = uscita;
		if (DBUtils.GetID(uscita) != 0) {
			String ret = RPC.invokeMethod("/websvc/?_m=modOfficeUscite&_a=GetCommissioniXUscita", "id" ,RPC.int2n(DBUtils.GetID(m_Uscita)) );
			if (!"".equals(ret))
				this.AddRange(XML_2.Deserialize(ret));
		}
	}
	
	public void setUscita(Uscita value) {
		m_Uscita = value;
		for (Object c : this)
			((CommissionePerUscita)c).SetUscita(value);
	}
}

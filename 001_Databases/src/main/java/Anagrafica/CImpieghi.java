/*
 * Keeps the CImpiegato records of one CPersonaFisica. Initialize sets the owner and fills the list
 * from a remote call, and the owner is then set on items inserted later or passed to all items
 * when SetPersona changes it.
 */
package Anagrafica;

import Databases.DBUtils;
import Databases.ObjectStatus;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;
import MivoTro.RPC;

public class CImpieghi extends CCollection<CImpiegato> {

	private CPersonaFisica m_Persona = null;
	public CPersonaFisica getPersona() {
		return m_Persona;
	}
	@Override
	protected void OnInsert(int index, CImpiegato value) {
		// Only when an owner is set; otherwise the item keeps whatever person it already has.
		if (m_Persona != null) {
			value.setPersona(m_Persona);
		}
		super.OnInsert(index, value);
	}

	protected void SetPersona(CPersonaFisica value) {
		m_Persona = value;
		for (CImpiegato x : this) {
			x.setPersona(value);
		}
	}
	public CImpiegato Add() {
		CImpiegato item = new CImpiegato();
		item.setStato(ObjectStatus.OBJECT_VALID);
		super.Add(item);
		return item;
	}
	public CImpiegato AddImpiego(CAzienda azienda, String ufficio, String posizione) throws Exception {
		CImpiegato item = new CImpiegato();
		// Checked before anything is added, so a null company leaves the list unchanged.
		if (azienda == null) throw new ArgumentNullException("azienda");
		item.setAzienda(azienda);
		item.setUfficio(ufficio);
		item.setPosizione(posizione);
		item.setStato(ObjectStatus.OBJECT_VALID);
		super.Add(item);
		return item;
	}
	protected boolean Initialize(CPersonaFisica persona) throws Exception {
		super.Clear();
		m_Persona = persona;

		// Nuovo oggetto
		if (DBUtils.GetID(persona) == 0) {
			return true; 
		}		
		String ret = RPC.invokeMethod("/websvc/?_m=Persone&_a=getImpieghi","aid",RPC.int2n(DBUtils.GetID(persona)));
		if (!"".equals(ret)) {
			this.AddRange((Object[])XML.XML_2.Deserialize(ret));
		}
		return true;
	}	

}

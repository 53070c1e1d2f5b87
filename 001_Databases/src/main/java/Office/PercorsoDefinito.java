/*
 * Holds one predefined route record: group, name, description, active flag, minimum and maximum
 * estimates of distance and time, and a lazily built list of places to visit. Each setter skips
 * assignments that leave the value unchanged and otherwise stores the value and calls DoChanged
 * with the field name, new value and old value. XMLSerialize and SetFieldInternal form a round
 * trip over the same field names. SetFieldInternal also reattaches a deserialized place list to
 * this route. The inhabitant total is summed from the municipality of each place's address.
 */
package Office;

import Databases.CDBConnection;
import Databases.DBObjectPO;

import MivoTro.Arrays;
import MivoTro.RPC;
import MivoTro.Strings;

import Luoghi.CComune;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class PercorsoDefinito extends DBObjectPO {
	private String m_NomeGruppo = "";
	private String m_Nome = "";
	private String m_Descrizione = "";
	private boolean m_Attivo = true;
	private Double m_DistanzaStimataMin = null;
	private Double m_DistanzaStimataMax = null;
	private Integer m_TempoStimatoMin = null;
	private Integer m_TempoStimatoMax = null;
	private LuoghiDefinitiPerPercorso m_Luoghi = null;
	
	/**
	 * Derived from the ID on every call, so it has no backing field or setter.
	 */
	public String getNumeroPercorso() {return RPC.FormatID(getID());}
	
	
	public String getNomeGruppo() {
		return m_NomeGruppo;
	}


	public void setNomeGruppo(String value) {
		String oldValue = m_NomeGruppo;
		// Trimming happens before the comparison, so " A " over a stored "A" counts as no change
		// and fires no event.
		value = Strings.Trim(value);
		if (Strings.Compare(oldValue, value) == 0) return;
		m_NomeGruppo = value;
		DoChanged("NomeGruppo", value, oldValue);
	}
	
	public String getNome() {
		return m_Nome;
	}


	public void setNome(String value) {
		String oldValue = m_Nome;
		value = Strings.Trim(value);
		if (Strings.Compare(oldValue, value) == 0) return;
		m_Nome = value;
		DoChanged("Nome", value, oldValue);
	}


	public String getDescrizione() {
		return m_Descrizione;
	}


	public void setDescrizione(String value) {
		String oldValue = m_Descrizione;
		// Unlike name and group, the description is not trimmed, so leading and trailing spaces
		// are kept.
		if (Strings.Compare(oldValue, value) == 0) return;
		m_Descrizione = value;
		DoChanged("Descrizione", value, oldValue);
	}


	public boolean getAttivo() {
		return m_Attivo;
	}


	public void setAttivo(boolean value) {
		if (m_Attivo == value) return;
		m_Attivo = value;
		// Only a real toggle gets here, so the old value is always the negation of the new one.
		DoChanged("Attivo", value, !value);
	}


	public Double getDistanzaStimataMin() {
		return m_DistanzaStimataMin;
	}


	public void setDistanzaStimataMin(Double value) {
		Double oldValue = m_DistanzaStimataMin;
		// A null-aware equality test: null to null is no change, null to a number or back is a
		// change, and two numbers are compared with Double.compare. Example: old 1.5, new 1.5
		// returns early with no event.
		if (oldValue == null ? value == null : (value != null && Double.compare(oldValue.doubleValue(), value.doubleValue()) == 0)) return;
		m_DistanzaStimataMin = value;
		DoChanged("DistanzaStimataMin", value, oldValue);
	}


	public Double getDistanzaStimataMax() {
		return m_DistanzaStimataMax;
	}


	public void setDistanzaStimataMax(Double value) {
		Double oldValue = m_DistanzaStimataMax;
		if (oldValue == null ? value == null : (value != null && Double.compare(oldValue.doubleValue(), value.doubleValue()) == 0)) return;
		m_DistanzaStimataMax = value;
		DoChanged("DistanzaStimataMax", value, oldValue);
	}


	public Integer getTempoStimatoMin() {
		return m_TempoStimatoMin;
	}


	public void setTempoStimatoMin(Integer value) {
		Integer oldValue = m_TempoStimatoMin;
		if (Arrays.Compare(oldValue, value) == 0) return;
		m_TempoStimatoMin = value;
		DoChanged("TempoStimatoMin", value, oldValue);
	}


	public Integer getTempoStimatoMax() {
		return m_TempoStimatoMax;
	}


	public void setTempoStimatoMax(Integer value) {
		Integer oldValue = m_TempoStimatoMax;
		if (Arrays.Compare(oldValue, value) == 0) return;
		m_TempoStimatoMax = value;
		DoChanged("TempoStimatoMax", value, oldValue);
	}


	public LuoghiDefinitiPerPercorso Luoghi() throws Exception {
		// Created on first use and bound to this route; later calls return the same instance
		// unless SetFieldInternal replaces it.
		if (m_Luoghi==null) m_Luoghi = new LuoghiDefinitiPerPercorso(this);
		return m_Luoghi;
	}

	public long getTotaleAbitanti() throws Exception {
		long ret = 0;
		// Each element is cast to LuogoDaVisitare. Places whose address has no municipality add
		// nothing. Example: places in towns of 1000 and 2500 inhabitants plus one with no town
		// give 3500.
		for (Object i : Luoghi()) {
			LuogoDaVisitare item = (LuogoDaVisitare) i;
			CComune c = item.Indirizzo().getComune();
			if (c!=null) ret += c.getNumeroAbitanti();
		}
		return ret;
	}

	public long getTotaleFamiglie() {
		return 0;
	}
	
	public long getTotaleAbitazioni() {
		return 0;
	}

	public String toString() {
		return m_Nome;
	}
	
	@Override
	public CModule GetModule() {
		return PercorsiDefiniti.Module();
	}

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// Own fields are written as attributes first, then the base-class data, and the place list
		// last as a child tag. Calling Luoghi() there creates an empty list if none exists yet.
		writer.WriteAttribute("Nome", m_Nome);
		writer.WriteAttribute("Descrizione", m_Descrizione);
		writer.WriteAttribute("Attivo", m_Attivo);
		writer.WriteAttribute("DistanzaStimataMin", m_DistanzaStimataMin);
		writer.WriteAttribute("DistanzaStimataMax", m_DistanzaStimataMax);
		writer.WriteAttribute("TempoStimatoMin", m_TempoStimatoMin);
		writer.WriteAttribute("TempoStimatoMax", m_TempoStimatoMax);
		writer.WriteAttribute("NomeGruppo", m_NomeGruppo);
		super.XMLSerialize(writer);
		
		writer.WriteTag("Luoghi", Luoghi());
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		// Fields are assigned directly, bypassing the setters, so loading neither trims values nor
		// raises change events. Unrecognized names go to the base class.
		if (fieldName.equals("Nome")) m_Nome = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("Descrizione"))m_Descrizione = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("Attivo"))m_Attivo = XML_2.DeserializeBoolean(fieldValue);
		else if (fieldName.equals("DistanzaStimataMin"))m_DistanzaStimataMin = XML_2.DeserializeDouble(fieldValue);
		else if (fieldName.equals("DistanzaStimataMax"))m_DistanzaStimataMax = XML_2.DeserializeDouble(fieldValue);
		else if (fieldName.equals("TempoStimatoMin"))m_TempoStimatoMin = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("TempoStimatoMax"))m_TempoStimatoMax = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("NomeGruppo"))m_NomeGruppo = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("Luoghi")) {
			m_Luoghi = (LuoghiDefinitiPerPercorso)fieldValue;
			// The loaded list is rebound to this route so that its owner reference points here.
			m_Luoghi.SetPercorso(this);
		} else {
			super.SetFieldInternal(fieldName, fieldValue);
		}
	}
	
	@Override
	protected CDBConnection GetConnection() {
		return null;
	}

	@Override
	public String GetTableName() {
		return null;
	}
}

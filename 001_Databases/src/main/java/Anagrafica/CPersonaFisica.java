/*
 * Models a natural person on top of CPersona: first and last name, marital status, and a list of
 * employments with one marked as main. The employment list is loaded lazily by getImpieghi and is
 * then shared by the main-employment lookup, the valid-employments filter, change detection and
 * both save paths, which use it only once it exists. The main employment is held both as an ID and
 * as a cached object; setting the ID drops the cache, and getImpiegoPrincipale refills it from the
 * list.
 */
package Anagrafica;

import Databases.CDBConnection;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;
import Databases.ObjectStatus;

import MivoTro.ArgumentOutOfRangeException;
import MivoTro.CCollection;
import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class CPersonaFisica extends CPersona {
	private String m_Nome = "";
	private String m_Cognome = "";
	private String m_StatoCivile = "";
	/**
	 * Stays null until getImpieghi first runs, and while it is null, IsChanged, Save and
	 * SaveToDatabase skip the employments.
	 */
	private CImpieghi m_Impieghi = null;
	private int m_IDImpiegoPrincipale = 0;
	/**
	 * Caches the object for m_IDImpiegoPrincipale; null means it has not been looked up yet, not
	 * that there is no main employment.
	 */
	private CImpiegato m_ImpiegoPrincipale = null;

	public CPersonaFisica() {
		
	}
	
	@Override
	public CModule GetModule() {
		return Persone.getModule();
	}

	@Override
	public TipoPersona getTipoPersona() {
		return TipoPersona.PERSONA_FISICA;
	}
	
	public int getIDImpiegoPrincipale() {
		return DBUtils.GetID(m_ImpiegoPrincipale, m_IDImpiegoPrincipale);
	}

	/**
	 * Compares against the effective ID, so passing the ID of the employment already cached
	 * changes nothing. Otherwise the cache is cleared, so the next getImpiegoPrincipale looks up
	 * the new ID.
	 */
	public void setIDImpiegoPrincipale(int value) {
		int oldValue = this.getIDImpiegoPrincipale();
		if (oldValue == value)
			return;
		m_IDImpiegoPrincipale = value;
		m_ImpiegoPrincipale = null;
		this.DoChanged("IDImpiegoPrincipale", value, oldValue);
	}

	/**
	 * Looks up the stored ID (not getIDImpiegoPrincipale) in this person's employment list, which
	 * loads that list on the first call.
	 */
	public CImpiegato getImpiegoPrincipale() throws Exception {
		if (m_ImpiegoPrincipale == null)
			m_ImpiegoPrincipale = this.getImpieghi().GetItemById(m_IDImpiegoPrincipale);
		return m_ImpiegoPrincipale;
	}

	/**
	 * Accepts only an employment whose ID is found in getImpieghi. The old object is fetched
	 * before the fields are overwritten, so the change event receives the previous value.
	 */
	public void setImpiegoPrincipale(CImpiegato value) throws ArgumentOutOfRangeException, Exception {
		if (DBUtils.GetID(value) == this.getIDImpiegoPrincipale())
			return;
		else if (this.getImpieghi().GetItemById(DBUtils.GetID(value)) == null)
			throw new ArgumentOutOfRangeException("L'impiego specificato non \u00e8 presente nell'elenco degli impieghi");
		else {
			CImpiegato oldValue = this.getImpiegoPrincipale();
			m_ImpiegoPrincipale = value;
			m_IDImpiegoPrincipale = DBUtils.GetID(value);
			this.DoChanged("ImpiegoPrincipale", value, oldValue);
		}
	}
	
	
	public String getStatoCivile() {
		return m_StatoCivile;
	}

	public void setStatoCivile(String value) {
		// The value is trimmed and then cut to 64 characters, so a 70-character value keeps only
		// its first 64.
		value = Strings.Left(Strings.Trim(value), 64);
		String oldValue = m_StatoCivile;
		if (oldValue == value)
			return;
		m_StatoCivile = value;
		this.DoChanged("StatoCivile", value, oldValue);
	}

	public String getNome() {
		return m_Nome;
	}

	public void setNome(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Nome;
		if (oldValue == value)
			return;
		m_Nome = value;
		DoChanged("Nome", value, oldValue);
	}

	public String getCognome() {
		return m_Cognome;
	}

	public void setCognome(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Cognome;
		if (oldValue == value)
			return;
		m_Cognome = value;
		DoChanged("Cognome", value, oldValue);
	}
	
	@Override
	public String getNominativo() {
		// The outer Trim drops the joining space when one part is empty, so a person with only
		// Cognome set gets just the surname passed through UCase.
		return Strings.Trim(Strings.ToNameCase(m_Nome) + " " + Strings.UCase(m_Cognome));
	}

	public CImpieghi getImpieghi() throws Exception {
		if (m_Impieghi == null) {
			m_Impieghi = new CImpieghi();
			m_Impieghi.Initialize(this);
		}
		return m_Impieghi;
	}

	/**
	 * Builds a new collection on each call, keeping employments with no DataLicenziamento and
	 * status OBJECT_VALID. Adding or removing items in it leaves the getImpieghi list untouched.
	 */
	public CCollection<CImpiegato> getImpieghiValidi() throws Exception {
		CImpieghi col = this.getImpieghi();
		CCollection<CImpiegato> ret = new CCollection<CImpiegato>();
		for (Object o : col) {
			CImpiegato item = (CImpiegato)o;
			if (item.getDataLicenziamento() == null && item.getStato() == ObjectStatus.OBJECT_VALID)
				ret.Add(item);
		}
		return ret;
	}

	@Override
	public boolean IsChanged() throws Exception {
		// Checks the person's own fields first, and looks at the employments only when those are
		// unchanged and the list has been loaded.
		boolean ret = super.IsChanged();
		if (ret == false && m_Impieghi != null)
			ret = DBUtils.IsChanged(m_Impieghi);
		return ret;
	}
	
	/**
	 * Employments are written on the same connection, and only after the person save returns true,
	 * so they are skipped when the person save returns false.
	 */
	@Override
	public boolean SaveToDatabase(CDBConnection dbConn, boolean force) throws Exception {
		/* Salvo la persona */
		boolean ret = super.SaveToDatabase(dbConn, force);
		/* Salvo gli impieghi */
		if (ret == true && m_Impieghi != null)
			dbConn.Save(m_Impieghi);
		return ret;
	}
	
	
	/**
	 * Unlike SaveToDatabase, this saves the loaded employments whenever the person save returns
	 * without throwing.
	 */
	@Override
	public void Save(boolean force) throws Exception {
		/* Salvo la persona */
		super.Save(force);
		/* Salvo gli impieghi */
		if (m_Impieghi != null)
			m_Impieghi.Save(force);
	}

	/**
	 * Reads this class's columns before passing the reader to CPersona. The IDImpiego column holds
	 * the main employment ID.
	 */
	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		m_Nome = reader.Read("Nome", "");
		m_Cognome = reader.Read("Cognome", "");
		m_StatoCivile = reader.Read("StatoCivile", "");
		m_IDImpiegoPrincipale = reader.Read("IDImpiego", 0);
		return super.LoadFromRecordset(reader);
	}

	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		writer.Write("Nome", m_Nome);
		writer.Write("Cognome", m_Cognome);
		// RNome1 and RNome2 store the full name in both orders, Nome Cognome and Cognome Nome,
		// each passed through OnlyChars.
		writer.Write("RNome1", OnlyChars(m_Nome + " " + m_Cognome));
		writer.Write("RNome2", OnlyChars(m_Cognome + " " + m_Nome));
		writer.Write("StatoCivile", m_StatoCivile);
		// Writes the effective ID, so a main employment that was set as an object is also saved.
		writer.Write("IDImpiego", this.getIDImpiegoPrincipale());
		return super.SaveToRecordset(writer);
	}

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// The attribute names m_Nome and m_Cognome are the keys SetFieldInternal matches, so
		// renaming one side breaks reading the value back.
		writer.WriteAttribute("m_Nome", m_Nome);
		writer.WriteAttribute("m_Cognome", m_Cognome);
		writer.WriteAttribute("StatoCivile", m_StatoCivile);
		writer.WriteAttribute("IDImpiegoPrincipale", this.getIDImpiegoPrincipale());
		super.XMLSerialize(writer);
	}
	
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		if (Strings.EQ(fieldName, "m_Nome")) {
			m_Nome = XML_2.DeserializeString(fieldValue);
		} else if (Strings.EQ(fieldName, "m_Cognome")) {
			m_Cognome = XML_2.DeserializeString(fieldValue);
		} else if (Strings.EQ(fieldName, "StatoCivile")) {
			m_StatoCivile = XML_2.DeserializeString(fieldValue);
		} else if (Strings.EQ(fieldName, "IDImpiegoPrincipale")) {
			m_IDImpiegoPrincipale = XML_2.DeserializeInteger(fieldValue);
		} else 
			super.SetFieldInternal(fieldName, fieldValue);
	}

	@Override
	public void MergeWith(CPersona persona) throws Exception {
		// Throws ClassCastException if persona is not a CPersonaFisica. Only empty fields of this
		// object are filled: for example, an empty Nome takes the other person's Nome, while a
		// Cognome already set is kept.
		CPersonaFisica item = (CPersonaFisica)persona;
		if ("".equals(m_Nome))
			m_Nome = item.m_Nome;
		if ("".equals(m_Cognome))
			m_Cognome = item.m_Cognome;
		if ("".equals(m_StatoCivile))
			m_StatoCivile = item.m_StatoCivile;
		if (this.getIDImpiegoPrincipale() == 0) {
			// The ID and the cached object are copied together, so both keep pointing at the same
			// employment.
			m_IDImpiegoPrincipale = item.m_IDImpiegoPrincipale;
			m_ImpiegoPrincipale = item.m_ImpiegoPrincipale;
		}
		super.MergeWith(persona);
	}	
}

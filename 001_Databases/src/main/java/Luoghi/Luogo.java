/*
 * Base for named places: it keeps a trimmed name and an icon URL and reports changes to either
 * through DoChanged. XMLSerialize writes both as XML attributes ahead of the base class's data,
 * and SetFieldInternal reads them back under the same names. Places order among themselves by
 * name.
 */
package Luoghi;

import Databases.DBObjectPO;

import MivoTro.CompareMethod;
import MivoTro.Strings;

import XML.XMLWriter;
import XML.XML_2;

public abstract class Luogo extends DBObjectPO implements Comparable {
	private String m_Nome = "";
	private String m_IconURL = "";
	
	/* constructor */
	public Luogo() {
		super();
	}	
	public Luogo(String nome) {
		super();
		// The constructor trims the name but does not call DoChanged.
		m_Nome = Strings.Trim(nome);
	}	
	
	
	
	public String getIconURL() {
		return m_IconURL;
	}
	public void setIconURL(String value) {
		value = Strings.Trim(value);
		
		String _OLDVALUE = m_IconURL;
		// The value is trimmed before the comparison, so setting "Roma " over "Roma" sends no
		// DoChanged notification.
		if (Strings.Compare(_OLDVALUE, value)==0)
			return;
		
		m_IconURL = value;
		DoChanged("IconURL", value, _OLDVALUE);
	}
	
	
	public String getNome() {
		return m_Nome;
	}
	public void setNome(String value) {
		value = Strings.Trim(value);
		String _OLDVALUE = m_Nome;
		if (Strings.Compare(_OLDVALUE, value)==0)
			return;
		
		m_Nome = value;
		DoChanged("Nome", value, _OLDVALUE);
	}
		
	
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		writer.WriteAttribute("Nome", m_Nome);
		writer.WriteAttribute("IconURL", m_IconURL); 
		super.XMLSerialize(writer);
	}
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		// These field names match the attribute names XMLSerialize writes; any other name goes to
		// the base class.
		if (fieldName.equals("Nome")) 
			m_Nome = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("IconURL")) 
			m_IconURL = XML_2.DeserializeString(fieldValue);
		else
			super.SetFieldInternal(fieldName, fieldValue);	
	}
	


	/**
	 * Copies the name and the icon; value must be a Luogo, or the cast throws.
	 */
	@Override
	public void InitializeFrom(Object value) {
		Luogo luogo = (Luogo)value;
		m_Nome = luogo.m_Nome;
		m_IconURL = luogo.m_IconURL;
		super.InitializeFrom(value);
	}
	
	@Override
	public String toString() {
		return m_Nome;
	}
	
	@Override
	public int compareTo(Object c) {
		// Compares names with CompareMethod.Text; passing anything but a Luogo throws
		// ClassCastException.
		return Strings.Compare(m_Nome, ((Luogo)c).m_Nome,CompareMethod.Text);
	}

}

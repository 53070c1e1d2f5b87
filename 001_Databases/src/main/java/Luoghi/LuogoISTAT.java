/*
 * Extends the named place with a cadastral code and an ISTAT code, trimmed both in the
 * three-argument constructor and in the setters. The setters call DoChanged only when the trimmed
 * value differs. XMLSerialize, SetFieldInternal and InitializeFrom handle the two codes and then
 * chain to Luogo, which handles the name and icon.
 */
package Luoghi;

import MivoTro.Strings;

import XML.XMLWriter;
import XML.XML_2;

public abstract class LuogoISTAT extends Luogo {
	
	/* private */
	private String m_CodiceCatasto = "";
	private String m_CodiceISTAT = "";
	
	/* costruttori */
	public LuogoISTAT () {
		super();
	}
	public LuogoISTAT(String nome) {
		super(nome);
	}
	public LuogoISTAT(String nome, String codiceCatasto, String codiceISTAT) {
		super(nome);
		m_CodiceCatasto = Strings.Trim(codiceCatasto);
		m_CodiceISTAT = Strings.Trim(codiceISTAT);
	}
	
	
	//m_CodiceCatasto
	public String getCodiceCatasto() {
		return m_CodiceCatasto;
	}
	public void setCodiceCatasto(String value) {
		value = Strings.Trim(value);
		String _OLDVALUE = m_CodiceCatasto;
		if (Strings.Compare(_OLDVALUE, value)==0)
			return;
		
		m_CodiceCatasto = value;
		DoChanged("CodiceCatasto", value, _OLDVALUE);
	}
	//m_CodiceISTAT
	public String getCodiceISTAT() {
		return m_CodiceISTAT;
	}
	public void setCodiceISTAT(String value) {
		value = Strings.Trim(value);
		String _OLDVALUE = m_CodiceISTAT;
		if (Strings.Compare(_OLDVALUE, value)==0)
			return;

		m_CodiceISTAT = value;
		DoChanged("CodiceISTAT", value, _OLDVALUE);
	}
	
	
	@Override
	public void InitializeFrom(Object value) {
		// The cast happens first, so passing a plain Luogo throws here before Luogo's own copy
		// runs.
		LuogoISTAT luogo = (LuogoISTAT)value;
		m_CodiceCatasto = luogo.m_CodiceCatasto;
		m_CodiceISTAT = luogo.m_CodiceISTAT;
		super.InitializeFrom(value);
	}
	
	// Serialize
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// These attribute names must stay identical to the ones tested in SetFieldInternal, or the
		// codes are lost when read back.
		writer.WriteAttribute("m_CodiceCatasto", m_CodiceCatasto);
		writer.WriteAttribute("Codice_ISTAT", m_CodiceISTAT);
		super.XMLSerialize(writer);	
	}

	// Deserialize
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue)
	throws Exception {
		if (fieldName.equals("m_CodiceCatasto")) 
			this.m_CodiceCatasto = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("Codice_ISTAT")) 
			this.m_CodiceISTAT = XML_2.DeserializeString(fieldValue);
		else
			super.SetFieldInternal(fieldName, fieldValue);
	}
}

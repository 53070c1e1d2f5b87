/*
 * Holds a tagged date range: a trimmed type string plus optional start and end DateTime values,
 * any of which may be null. The three fields are written to XML under their field names and read
 * back one tag at a time through SetFieldInternal. CopyFrom and InitializeFrom fill an existing
 * instance from another.
 */
package MivoTro;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

public class CIntervalloData implements IFinSeAXMLSerializable,ISupportInitializeFrom{


	private String m_Tipo;

	private DateTime m_Inizio;

	private DateTime m_Fine;


	public CIntervalloData()
	{
	}

	public CIntervalloData(String tipo, DateTime fromDate, DateTime toDate)
	{
		// The type is trimmed on the way in, both here and in setTipo, so stored types carry no
		// surrounding blanks.
		m_Tipo = Strings.Trim(tipo);
		m_Inizio = fromDate;
		m_Fine = toDate;
	}

	public String getTipo()
	{
		return m_Tipo;
	}
	public void setTipo(String value)
	{
		m_Tipo = Strings.Trim(value);
	}

	public DateTime getInizio()
	{
		return m_Inizio;
	}
	public void setInizio(DateTime value)
	{
		m_Inizio = value;
	}
	public DateTime getFine()
	{
		return m_Fine;
	}
	public void setFine(DateTime value)
	{
		m_Fine = value;
	}


	/**
	 * Returns false only when both dates are null and the type is null or empty.
	 */
	public boolean IsSet()
	{
		if (m_Inizio == null && m_Fine == null && "".equals(Strings.Trim(m_Tipo))) return false;
		return true;
	}

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception 
	{
		writer.WriteTag("m_Tipo",m_Tipo);
		writer.WriteTag("m_Inizio",m_Inizio);
		writer.WriteTag("m_Fine",m_Fine);
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue)
	{
		// Tag names must match those written by XMLSerialize; any other field name is silently
		// ignored.
		if (fieldName.equals("m_Tipo"))
			m_Tipo = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("m_Inizio"))
			m_Inizio = XML_2.DeserializeDate(fieldValue);
		else if (fieldName.equals("m_Fine"))
			m_Fine = XML_2.DeserializeDate(fieldValue);
	}

	public void CopyFrom(CIntervalloData value)
	{
		// Only references are copied, so both instances then share the same DateTime objects; a
		// null argument throws NullPointerException.
		m_Fine = value.m_Fine;
		m_Inizio = value.m_Inizio;
		m_Tipo = value.m_Tipo;
	}
	@Override
	public void InitializeFrom(Object value) 
	{
		// Any object that is not a CIntervalloData throws ClassCastException here.
		CopyFrom((CIntervalloData)value);
	}

}

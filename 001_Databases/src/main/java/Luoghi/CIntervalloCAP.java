/*
 * Describes one range of postal codes, from Da to A, belonging to one comune, and reads and writes
 * it as XML attributes. The comune is held both as an ID and as a cached object. The public
 * setters fire DoChanged, while SetComune sets both quietly and is what CIntervalliCAP calls on
 * each range it inserts or replaces. GetModule, GetConnection and GetTableName all return null.
 */
package Luoghi;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBUtils;

import MivoTro.Formats;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

public class CIntervalloCAP extends DBObjectBase 
{
	/**
	 * Lower and upper bound of the range; equal bounds stand for a single CAP.
	 */
	private int m_Da = 0;
	private int m_A = 0;
	private int m_IDComune = 0;
	private CComune m_Comune = null;
	
	

	public int getDa()
	{
		return m_Da;
	}
	
	public void setDa(int value)
	{
		final int oldValue = m_Da;
		if (oldValue == value) return;
		m_Da = value;
		DoChanged("Da", value, oldValue);
	}
	
	
	
	public int getA()
	{
		return m_A;
	}
	
	public void setA(int value)
	{
		final int oldValue = m_A;
		if (oldValue == value) return;
		m_A = value;
		DoChanged("A", value, oldValue);
	}
	
	

	public int getIDComune()
	{
		return DBUtils.GetID(m_Comune, m_IDComune);
	}
	
	public void setIDComune(int value)
	{
		final int oldValue = getIDComune();
		if (oldValue == value) return;
		m_IDComune = value;
		// Drops the cached comune so that getComune fetches the one with the new ID.
		m_Comune = null;
		DoChanged("IDComune", value, oldValue);
	}
	
	
	
	public CComune getComune() throws Exception
	{
		// Fetched from the server by ID; an ID of 0 gives null, which is not cached.
		if (m_Comune == null)
			m_Comune = Comuni.GetItemById(m_IDComune);
		return m_Comune;
	}
	
	public void setComune(CComune value)
	{
		final CComune oldValue = m_Comune;
		if (oldValue == value) return;
		m_Comune = value;
		m_IDComune = DBUtils.GetID(value);
		DoChanged("Comune", value, oldValue);
	}
	
	
	
    public String toString()
    {
    	String da = Formats.ToString(m_Da);
		String a = Formats.ToString(m_A);
    	// A single value when both bounds match, otherwise "[Da - A]".
    	return (m_Da == m_A ? da : ("[" + da + " - " + a + "]"));
    }
    
    
    
	public void SetComune(CComune value)
	{
		// Has no equality check and fires no DoChanged; the owning collection uses it when it
		// adopts the range.
		m_Comune = value;
		m_IDComune = DBUtils.GetID(value);
	}
	
	

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		writer.WriteAttribute("IDComune", getIDComune());
		writer.WriteAttribute("Da", m_Da);
		writer.WriteAttribute("A", m_A);
		super.XMLSerialize(writer);
	}


	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
	{
        if (fieldName.equals("IDComune"))
            m_IDComune = XML_2.DeserializeInteger(fieldValue);
        else if (fieldName.equals("Da"))
            m_Da = XML_2.DeserializeInteger(fieldValue);
        else if (fieldName.equals("A"))
            m_A = XML_2.DeserializeInteger(fieldValue);
        else
            super.SetFieldInternal(fieldName,fieldValue);
	}


	@Override
	public CModule GetModule()
	{
		return null;
	}


	@Override
	protected CDBConnection GetConnection()
	{
		return null;
	}


	@Override
	public String GetTableName()
	{
		return null;
	}


}

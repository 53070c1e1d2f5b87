package Luoghi;

import Databases.DBUtils;

import MivoTro.CCollection;

/**
 * The CAP ranges of one comune. Ranges added or replaced in the collection are bound to the owning
 * comune when one is set.
 */
public class CIntervalliCAP extends CCollection<CIntervalloCAP> 
{
	private CComune m_Comune = null;
	
	
	public CIntervalliCAP()
	{
	}
	
	public CIntervalliCAP(CComune owner) throws Exception
	{
		this();
		Load(owner);
	}
	
	
	
	public CComune getComune()
	{
		return m_Comune;
	}
	
	/**
	 * Also rebinds every range already in the collection.
	 */
	public void SetComune(CComune value)
	{
		m_Comune = value;
		for(CIntervalloCAP i : this)
			i.SetComune(value);
	}
	
	
	@Override
	protected void OnInsert(int index, CIntervalloCAP value)
	{
		if (m_Comune != null) value.SetComune(m_Comune);
		super.OnInsert(index, value);
	}

	@Override
	protected void OnSet(int index, CIntervalloCAP oldValue, CIntervalloCAP newValue)
	{
		if (m_Comune != null) newValue.SetComune(m_Comune);
		super.OnSet(index, oldValue, newValue);
	}



	/**
	 * Clears the collection first. A comune with ID 0 leaves it empty; otherwise the ranges are
	 * those of the comune as stored on the server (Comuni.GetItemById), none when the server sends
	 * it without them: the stored comune's own ranges are read as sent, not loaded again.
	 */
	protected void Load(CComune comune) throws Exception
	{
		Clear();
		m_Comune = comune;
		
		if (DBUtils.GetID(m_Comune) == 0)
			return;
		
		CComune stored = Comuni.GetItemById(DBUtils.GetID(m_Comune));
		if (stored != null && stored.m_IntervalliCAP != null)
			AddRange(stored.m_IntervalliCAP.ToArray());
	}
}

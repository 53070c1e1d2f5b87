/*
 * Forward iterator over a CReadOnlyCollection by index, starting just before position 0. Count is
 * read again on each hasNext, and remove does nothing.
 */
package MivoTro;

import java.util.Iterator;

public class BasicIterator<T> implements Iterator<T>
{
	private CReadOnlyCollection<T> m_Col;
	private int m_Index;

	public BasicIterator(CReadOnlyCollection<T> col)
	{
		m_Col = col;
		m_Index = -1;
	}
	  
	@Override
	public boolean hasNext()
	{
		if (m_Index + 1 < m_Col.Count()) return true;
		else return false;
	}
	  
	@Override
	public T next()
	{
		m_Index++;
		return m_Col.getItem(m_Index);
	}
	  
	@Override
	public void remove()
	{
	//No remove!
	}
}

/*
 * Keeps items in an ArrayList and orders and searches them with a replaceable Comparator. When the
 * sorted flag is on, the list is kept ordered and IndexOf uses binary search; otherwise it uses a
 * linear scan. Items travel to XML and back under a single items tag. The database methods cast
 * each item to DBObjectBase and pass the call on in list order.
 */
package MivoTro;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBUtils;
import Databases.IDBObjectCollection;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class CReadOnlyCollection<T> implements Comparator<T>,IFinSeAXMLSerializable,IDBObjectCollection<T>
{
	
	protected ArrayList<T> List = new ArrayList<T>();
	protected boolean m_Sorted = false;
	/**
	 * Sort, IndexOf and the collection's own compare method all use this comparer.
	 */
	private Comparator m_Comparer = (Comparator)Arrays.getDefaultComparer();
	
	public CReadOnlyCollection()
	{
	}
	
	public Object getComparer() {
		return m_Comparer;
	}
	public void setComparer(Object value) 
	{
		// Only a different comparer instance triggers work, and it re-sorts only while the sorted
		// flag is on.
		if (m_Comparer == value) return;
		m_Comparer = (Comparator)value;
		if (m_Sorted) Sort();
	}
	
	public T GetItemById(int id)
	{
		for(T obj : this) 
		{
			if (DBUtils.GetID(obj) == id) return(obj);
	    }
		return null;
	}
	
	
	public boolean getSorted() {
		return m_Sorted;
	}
	/**
	 * Turning the flag on sorts at once; turning it off keeps the current order.
	 */
	public void setSorted(boolean value) 
	{
		if (m_Sorted == value) return;
		m_Sorted = value;
		if (m_Sorted) Sort();
	}
	public void Sort()
	{
		// An empty collection skips sorting and fires neither sort event.
		if (Count() > 0)
		{
			EventArgs e = new EventArgs();
			OnBeforeSort(e);
			Object items[] = this.ToArray();
			// The collection passes itself as the Comparator, so the current m_Comparer decides
			// the order.
			Arrays.Sort(items,0,Count(),this);
			this.List.clear();
			for (int i = 0; i < items.length; i++)
				this.List.add((T)items[i]);
			OnAfterSort(e);
		}
	}
	public void Clear() {
			List.clear();
	}
	protected void OnBeforeSort(EventArgs e){}
	protected void OnAfterSort(EventArgs e){}

	public Object[] ToArray()
	{
		return List.toArray();
	}

	public Object[] ToArray(Class<?> t)
	{
		Object ret[] = (Object[]) Array.newInstance(t,Count());
		for (int i = 0; i < Count(); i++)
		{
			ret[i] = List.get(i);
		}
		return ret;
	}

	public T getItem(int index) {
		return List.get(index);
	}
	
	/**
	 * Binary search is correct only while the list is ordered by the current comparer. With equal
	 * items it may return any one of them, while the linear scan returns the first.
	 */
	public int IndexOf(T item)
	{
		if (m_Sorted)
			return BinarySearch(item,0,Count() - 1);
		else
			return LinearSearch(item,0,Count() - 1);
	}
	
	/**
	 * Bounds are inclusive. For items [1,3,5] and target 5: m=1 and c>0, so it recurses on (2,2);
	 * left equals right, and item 2 compares equal, so it returns 2. With no items, right is -1,
	 * left>right, and it returns -1.
	 */
	private int BinarySearch(T obj, int left, int right)
	{
		int ret = -1;
		if (left == right)
			ret = (Compare(obj,getItem(left)) == 0) ? left : -1;
		else if (left < right)
		{
			int m,c;
			m = (left + right) / 2;
			c = Compare(obj,getItem(m));
			if (c < 0)
				ret = BinarySearch(obj,left,m - 1);
			else if (c > 0)
				ret = BinarySearch(obj,m + 1,right);
			else
				ret = m;
		}
		return ret;
	}
	private int LinearSearch(T obj,int left, int right)
	{
		for (int i = 0; i < Count(); i++)
		{
			// Returns the first index the comparer rates equal to obj, or -1.
			if (Compare(obj,getItem(i)) == 0) return i;
		}
		return -1;
	}

	public boolean Contains(T item)
	{
		if (IndexOf(item) >= 0) return true;
		return false;
	}
	protected int Compare(T a, T b)
	{
		return m_Comparer.compare(a,b);
	}
	public String toString()
	{
		StringBuilder ret = new StringBuilder(2048);
		for (int i = 0; i < Count(); i++)
		{
			// Items are joined by CRLF, so an empty collection yields an empty string.
			if (i > 0) ret.append("\r\n");
			ret.append(getItem(i).toString());
		}
		return ret.toString();
	}
	public int Count() {
		return List.size();
	}
	
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue)
	{
		// The whole list is replaced; other tag names are ignored.
		if (fieldName.equals("items"))
		{
			List.clear();
			// An empty value leaves the list empty; a single non-array value (a String too) becomes
			// a one-item list.
			if (fieldValue != null)
			{
				Object values[];
				if (Arrays.IsArray(fieldValue))
					values = (Object[])fieldValue;
				else
				{
					values = new Object[1];
					values[0] = fieldValue;
				}
				for (int i = 0; i < values.length; i++)
					List.add((T)values[i]);
			}
		}
			
	}
			
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception 
	{
		writer.BeginTag("items");
		// For an empty collection only an empty items tag is written.
		if (Count() > 0) 
			writer.Write(this.ToArray());
		writer.EndTag();
	}

	/**
	 * Items are handled in order, and an exception from one stops the loop with the earlier items
	 * already processed; per-item results are not kept, so a normal return is always true.
	 */
	public boolean DropFromDatabase(CDBConnection dbConn, boolean force) throws Exception
	{
		for (T obj : this)
		{
			((DBObjectBase)obj).DropFromDatabase(dbConn, force);
		}
		return true;
	}
	
	public boolean SaveToDatabase(CDBConnection dbConn, boolean force) throws Exception
	{
		for (T obj : this)
		{
			((DBObjectBase)obj).SaveToDatabase(dbConn, force);
		}
		return true;
	}
	
	public boolean Delete() throws Exception
	{
		return Delete(false);
	}
	public boolean Delete(boolean force) throws Exception
	{
		for (T obj : this)
		{
			((DBObjectBase)obj).Delete(force);
		}
		return true;
	}
	public boolean Save() throws Exception
	{
		return Save(false);
	}
	public boolean Save(boolean force) throws Exception
	{
		for (T obj : this)
		{
			((DBObjectBase)obj).Save(force);
		}
		return true;
	}
	
	@Override
	public Iterator<T> iterator() 
	{
		// The for-each loops in this class iterate through this BasicIterator.
		return new BasicIterator<T>(this);
	}

	@Override
	public int compare(T a, T b) 
	{
		return m_Comparer.compare(a, b);
	}
}

package MivoTro;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

import java.util.Comparator;

/**
 * Collection whose items also carry a string key. m_Keys stays sorted by m_KeyComparer, and
 * m_Indicies[k] is the item position of the key in slot k.
 */
public class CKeyCollection<T> extends CCollection<T>
{
	protected class KeyValueComparer implements Comparator<KeyValue>
	{
		public CKeyCollection<T> c;
	
		public KeyValueComparer(CKeyCollection<T> c)
		{
			this.c = c;
		}

		@Override
		public int compare(KeyValue a, KeyValue b)
		{
			// Orders by item value through the collection's Compare, not by key.
			return c.Compare((T)a.Value, (T)b.Value);
		}
	}
	
	private Object m_KeyLock = new Object();
	/*
	 * Note sull'implementazione: gli array m_Keys e m_Indicies sono gestiti in parallelo.
	 * - m_Keys contiene le chiavi mantenute in ordine.
	 * - m_Indicies contiene, per ogni chiave, la posizione (base 0) dell'elemento relativo nella collezione.
	 * - la ricerca IndexOfKey utilizza la ricerca binaria su m_Keys.
	 */
	private String m_Keys[];
	private int m_Indicies[];

	
	// comparatore per l'ordinamento delle chiavi (utilizzato da GetInsertPosition e BinarySearch)
	private static CStringComparer m_KeyComparer = new CStringComparer();
	
	
	
	
	
	/**
	Restituisce l'elemento associato alla chiave, oppure null se la chiave non esiste.
	@param key chiave dell'elemento
	*/
	public T GetItemByKey(String key)
	{
		// Returns null for a missing key, whereas getItem(String) throws.
		int i;
		i = IndexOfKey(key);
		if (i < 0) return null;
		return getItem(i);
	}
	
	@Override
	protected void OnRemove(int index, T value)
	{
		// Find the key slot pointing at the removed item. Later positions then move down by one:
		// with [2,0,1], removing item 0 leaves [1,0].
		int kI = -1;
		for (int i = 0; i < Count(); i++)
		{
			if (m_Indicies[i] == index)
			{
				kI = i;
				break;
			}
		}
		m_Keys = Arrays.RemoveAt(m_Keys,kI,1);
		for (int i = 0; i < m_Indicies.length; i++)
		{
			if (m_Indicies[i] >= index) m_Indicies[i]--;
		}
		m_Indicies = Arrays.RemoveAt(m_Indicies,kI,1);
		super.OnRemove(index, value);
	}
	
	@Override
	protected void OnClear()
	{
		m_Keys = null;
		m_Indicies = null;
		super.OnClear();
	}


	/**
	Aggiunge un elemento alla collezione con relativa chiave. Ricordarsi di controllare la presenza di chiave
	@param key chiave dellelemento da aggiungere
	@param value elemento da aggiungere
	*/
	
	public void Add(String key, T value)
	{
		// The key slot p keeps m_Keys sorted. The item goes last, so its position is Count(),
		// which is read before super.Add grows the list.
		int p = Arrays.GetInsertPosition(m_Keys,key,0,Count(),m_KeyComparer);
		m_Keys = (String[])Arrays.Insert(m_Keys,0,Count(),key,p);
		m_Indicies = Arrays.Insert(m_Indicies,0,Count(),Count(),p);
		super.Add(value);
	}
	
	/**
	Inserisce un elemento in una posizione specificata nellarray con una chiave relativa. Assicurarsi che 
	la chiave sia univoca
	@param index posizione dellelemento
	@param key chiave relativa
	@param value elemento da inserire
	*/
	public void Insert(int index, String key, T value)
	{
		InsertKey(index, key);
		super.Insert(index,value);
	}

	private void InsertKey(int index, String key)
	{
		int p = Arrays.GetInsertPosition(m_Keys,key,0,Count(),m_KeyComparer);
		m_Keys = (String[])Arrays.Insert(m_Keys,0,Count(),key,p);
		// Positions at or after index move up first. Inserting at 1 into [0,1,2] gives [0,2,3],
		// plus 1 in the new slot.
		for (int i = 0; i < Count(); i++)
		{
			if (m_Indicies[i] >= index) m_Indicies[i]++;
		}
		m_Indicies = Arrays.Insert(m_Indicies,0,Count(),index,p);
	}

	/**
	 * An item added or inserted without a key (Add(T), Insert(int,T), AddRange) gets the empty
	 * key, so the keys of the items after it stay in step.
	 */
	@Override
	protected void OnInsert(int index, T value)
	{
		if (Arrays.Len(m_Keys) == Count()) InsertKey(index, "");
		super.OnInsert(index, value);
	}
	
	/**
	Imposta/Ottiene un elemento mediante la chiave
	@param key chiave dellelemento
	*/
	public T getItem(String key)
	{
		int i;
		i = IndexOfKey(key);
		if (i < 0) throw new ArrayIndexOutOfBoundsException(new StringBuilder("Chiave non valida: [").append(key).append("]").toString());
		return super.getItem(i);
	}
	public void setItem(String key, T value)
	{
		int i;
		i = IndexOfKey(key);
		if (i < 0) throw new ArrayIndexOutOfBoundsException(new StringBuilder("Chiave non valida: [").append(key).append("]").toString());
		super.setItem(i,value);
	}
	
	/**
	Ricerca binaria dellindice della chiave: in caso non esistesse viene restitutio -1
	@param key chiave da ricercare
	*/
	public int IndexOfKey(String key)
	{
		int i;
		// Searches only the first Count() key slots and returns the item position, not the key
		// slot.
		i = Arrays.BinarySearch(m_Keys,0,Count(),key,m_KeyComparer);
		if (i >= 0)
			return m_Indicies[i];
		else
			return -1;
	}
	
	/**
	Verifica la presenza di una chiave dellarray mediante ricerca binaria
	@param key chiave da ricercare
	*/
	public boolean ContainsKey(String key)
	{
		if (IndexOfKey(key) >= 0) return true;
		return false;
	}

	/**
	Rimuove un elemento mediante chiave
	*/
	
	public void RemoveByKey(String Key)
	{
		RemoveAt(IndexOfKey(Key));
	}
	
	/**
	Restituisce l'array delle chiavi
	*/
	public String[] getKeys()
	{
		// Returns the internal array itself, in key order rather than item order; it is null
		// before the first Add and after Clear.
		return m_Keys;
	}	












	
	protected class KeyValue<T> implements IFinSeAXMLSerializable
	{
		public String Key;
		public Object Value;
		public TypeCode code;
		
		public KeyValue(String k, T v)
		{
			Key = k;
			Value = v;
		}
		
		public String toString() 
		{
			// Throws if Value is null.
			return new StringBuilder(String.valueOf(Key)).append("/").append(Value.toString()).toString();
		}
	
		@Override
		public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception 
		{
			// TypeCode must arrive before Value, because Value is cast using code; XMLSerialize
			// writes them in that order.
			if (fieldName.equals("Key")) Key = XML_2.DeserializeString(fieldValue);
			else if (fieldName.equals("TypeCode")) code = TypeCode.valueOf(XML_2.DeserializeInteger(fieldValue).intValue());
			else if (fieldName.equals("Value")) Value = Types.CastTo(fieldValue,code);
		}
		@Override
		public void XMLSerialize(XMLWriter writer) throws Exception 
		{
			writer.WriteTag("Key",Key);
			writer.WriteTag("TypeCode",Types.GetTypeCode(Value));
			writer.WriteTag("Value",Types.CastTo(Value,TypeCode.String));
		}
	}
		
	public void Sort()
	{
		EventArgs e = new EventArgs();
		OnBeforeSort(e);
		if (Count() > 0)
		{
			synchronized (m_KeyLock)
			{
				// The flag is cleared while the collection is rebuilt and restored afterwards.
				boolean oldV = m_Sorted;
				m_Sorted = false;
				KeyValue items[] = new KeyValue[Count()];
				int i;
				for (i = 0; i < Count(); i++)
				{
					// Pairs each key with its own item before Clear drops the index arrays.
					items[i] = new KeyValue(m_Keys[i], List.get(m_Indicies[i]));
				}
				Arrays.Sort(items,0,Count(),new KeyValueComparer(this));
				this.Clear();
				for (i = 0; i < items.length; i++)
					this.Add(items[i].Key,(T)items[i].Value);
				m_Sorted = oldV;
			}
		}
		OnAfterSort(e);
	}
	
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception 
	{
		super.XMLSerialize(writer);
		writer.BeginTag("keys");
		// An empty collection writes empty keys and Indicies tags.
		if (Count() > 0) writer.Write(m_Keys);
		writer.EndTag();
		writer.BeginTag("Indicies");
		// The writer takes Object[], not int[].
		Integer[] indicies = new Integer[Count()];
		for (int i = 0; i < Count(); i++) indicies[i] = m_Indicies[i];
		if (Count() > 0) writer.Write(indicies);
		writer.EndTag();
		
	}

	/**
	 * Reads back items, keys and Indicies as XMLSerialize writes them. One key or index comes as a
	 * single value, none as null.
	 */
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue)
	{
		if (fieldName.equals("keys") || fieldName.equals("Indicies"))
		{
			Object[] values = (fieldValue == null) ? new Object[0] : Arrays.IsArray(fieldValue) ? (Object[]) fieldValue : new Object[] {fieldValue};
			if (fieldName.equals("keys"))
			{
				m_Keys = (values.length == 0) ? null : new String[values.length];
				for (int i = 0; i < values.length; i++) m_Keys[i] = (String) values[i];
			}
			else
			{
				m_Indicies = (values.length == 0) ? null : new int[values.length];
				for (int i = 0; i < values.length; i++) m_Indicies[i] = (Integer) values[i];
			}
		}
		else super.SetFieldInternal(fieldName, fieldValue);
	}
	public void SetItemByKey(String key, T value)
	{
		int i = IndexOfKey(key);
		// A missing key adds a new entry; otherwise the item at that position is replaced.
		if (i < 0)
			this.Add(key,value);
		else
			setItem(i,value);
	}
}

/*
 * Modifiable collection over the inherited List, where every change runs between a before hook and
 * an after hook that subclasses can override. The after hooks and OnInsert call
 * OnCollectionChanged, which is empty here. Add and Insert re-sort the whole list when getSorted
 * is true, whereas AddRange and Merge append without sorting.
 */
package MivoTro;

public class CCollection<T> extends CReadOnlyCollection<T>
{
    public CCollection()
    {
    }
    public CCollection(Object col) throws Exception        
    {
        this();
        AddRange(col);
    }
    protected void OnCollectionChanged(EventArgs e)
    {
        //Override
    }
    /**
     * Sorts copies of both collections with this collection's comparer and merges them. It then
     * clears and refills List directly, so the clear hooks fire but no insert hooks do. Example:
     * {3,1} merged with {2} leaves {1,2,3}.
     */
    public void Merge(CCollection<T> col)
    {
        if (col.Count() > 0)
        {
            Object[] tmpb = col.ToArray();
            Arrays.Sort(tmpb, 0, col.Count(), getComparer());
			
            Object[] tmpa;
            Object[] tmpc;
            if (Count() == 0)
            {
                tmpc = tmpb;
            }
            else
            {
                tmpa = ToArray();
                Arrays.Sort(tmpa, 0, Count(), getComparer());
                tmpc = Arrays.Merge(tmpa, 0, Count(), tmpb, 0, col.Count(), getComparer());
            }
            Clear();
            for (int i = 0; i < tmpc.length; i++)
            {
                List.add((T)tmpc[i]);
            }
        }
    }
    public void Add(T item)
    {
        // The index passed to the hooks is the end position before the add; after Sort, the item
        // may sit somewhere else.
        int index = Count();
        OnInsert(index, item);
        List.add(item);
        if (getSorted() == true)
            Sort();
        OnInsertComplete(index, item);
    }
    public void Insert(int index, T item)
    {
        OnInsert(index, item);
        List.add(index,item);
        if (getSorted() == true)
            Sort();
        OnInsertComplete(index, item);
    }
    /**
     * oldValue is fetched before the set so that both OnSet and OnSetComplete can see it.
     */
    public void setItem(int index, T value)
    {
        T oldValue=List.get(index);
        OnSet(index, oldValue, value);
        List.set(index,value);
        OnSetComplete(index, oldValue, value);
    }
    public void Remove(T item)
    {
        // Only the first matching element is removed; if nothing matches, the collection is
        // unchanged.
        int index = IndexOf(item);
        if (index >= 0) RemoveAt(index);
    }
    /**
     * Elements are cast to T without a run-time check, so a wrong element type shows up only when
     * an element is read.
     */
    @SuppressWarnings("unchecked")
    public void AddRange(Object object) throws Exception        
    {
        // Only Iterable values and Object[] are accepted.
        if (object instanceof Object[])
        {
            AddRange((Object[])object);
            return;
        }
        if (!(object instanceof Iterable))
        {
            throw new ArgumentException("object non è iterabile");
        }
        
        // Indexes continue from the current end, one per element, with the insert hooks around
        // each List.add.
        int i;
        i=Count();
        for (Object o:(Iterable)object)
        {
			OnInsert(i, (T)o);
            List.add((T)o);
            OnInsertComplete(i, (T)o);
            i++;
        }
    }
    @SuppressWarnings("unchecked")
    public void AddRange(Object[] items)
    {
        int i;
        i = Count();
        for (Object o:items)
        {
			OnInsert(i, (T)o);
            List.add((T)o);
            OnInsertComplete(i, (T)o);
            i++;
        }
    }
    protected void OnInsert(int index, T value)
    {
        OnCollectionChanged(new EventArgs());
    }
    protected void OnInsertComplete(int index, T value)
    {
        OnCollectionChanged(new EventArgs());
    }
    protected void OnSet(int index, T oldValue, T newValue)
    {
        //Override
    }
    protected void OnSetComplete(int index, T oldValue, T newValue)
    {
        OnCollectionChanged(new EventArgs());
    }
    /**
     * The value is read before removal so that both remove hooks receive it.
     */
    public void RemoveAt(int index)
    {
        T value=List.get(index);
        OnRemove(index, value);
        List.remove(index);
        OnRemoveComplete(index, value);
    }
    protected void OnRemove(int index, T value)
    {
        //Override
    }
    protected void OnRemoveComplete(int index, T value)
    {
        OnCollectionChanged(new EventArgs());
    }
    /**
     * Empties the collection between OnClear and OnClearComplete.
     */
    @Override
    public void Clear()
    {
        OnClear();
        super.Clear();
        OnClearComplete();
    }
    protected void OnClear()
    {
        //Override
    }
    protected void OnClearComplete()
    {
        OnCollectionChanged(new EventArgs());
    }
}

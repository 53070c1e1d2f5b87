/*
 * Static array helpers for Object[], int[], String[] and numeric arrays: they copy, insert,
 * remove, search, merge and sort. Changes of size return new arrays, while sorts reorder the given
 * array in place. Every comparison goes through Compare, which casts the comparer to Comparator;
 * overloads without a comparer use the shared default from getDefaultComparer. GetInsertPosition
 * and Insert work as a pair to keep a sorted array sorted, and Sort2Arrays ties QuickSortIndexes
 * to Shuffle so that a second array follows the key order. Public methods take a start index plus
 * a count, while the private recursive helpers use inclusive left and right bounds.
 */
package MivoTro;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Comparator;
import java.util.List;

public class Arrays
{

    // Variables
    private static Object m_DefaultComparer=null;

    /**
     * Only reference-type arrays pass; an int[] or other primitive array gives false.
     */
    public static boolean IsArray(Object value)
	{
		return value instanceof Object[];
	}
    /**
     * Shallow copy: the new array refers to the same element objects as items.
     */
    public static Object[] Clone(Object[] items)
    {
        return items.clone();
    }
	public static Object getDefaultComparer()
	{
		if (m_DefaultComparer==null)
			m_DefaultComparer = new CDefaultComparer();
		return m_DefaultComparer;
	}
	/**
	 * Replaces the holder's value, so the caller sees the new object through its ByRef.
	 */
	public static void Assign(ByRef target, Object source)
	{
		target.value=source;
	}
	public static void SwapValues(ByRef a, ByRef b)
	{
		Object tmp = a.value;
		a.value = b.value;
		b.value = tmp;
	}
	/**
	 * comparer must implement Comparator; a negative, zero or positive result means a sorts
	 * before, equal to or after b.
	 */
	public static int Compare(Object a, Object b, Object comparer)
	{
		return ((Comparator)comparer).compare(a,b);
	}
	public static int Compare(Object a, Object b)
	{
        return Compare(a, b, getDefaultComparer());
	}
    /**
     * Copies source.length elements starting at index 0, so dest must be at least as long as
     * source.
     */
    public static void Copy(Object[] dest, Object[] source)
    {
        for (int i=0; i<source.length; i++)
            dest[i]=source[i];
    }
	public static Object[] RemoveAt(Object[] items, int position)
	{
		return RemoveAt(items,position,1);
	}
    /**
     * Returns a new array numItems elements shorter than items, or null when nothing would be
     * left. items itself is not changed. Example: {a,b,c,d} with position 1 gives {a,c,d}.
     */
    public static Object[] RemoveAt(Object[] items, int position, int numItems)
    {
        Object[] ret=null;
        if (items.length>numItems)
        {
            ret=new Object[items.length-numItems];
            int i;
            for (i = 0; i<position; i++)
                    ret[i] = items[i];

            for (; i<(items.length) - numItems; i++)
                    ret[i] = items[i+numItems];
        }
        return ret;
    }
    public static int[] RemoveAt(int[] items, int position)
    {
        return RemoveAt(items,position,1);
    }
    /**
     * Same rule as the Object[] version: the result is null when numItems would remove every
     * element.
     */
    public static int[] RemoveAt(int[] items, int position, int numItems)
    {
        int[] ret=null;
        if (items.length>numItems)
        {
            ret=new int[items.length-numItems];
            int i;
            for (i = 0; i<position; i++)
                ret[i] = items[i];

            for (; i<(items.length) - numItems; i++)
                ret[i] = items[i+numItems];
        }
        return ret;
    }
    public static String[] RemoveAt(String[] items, int position)
    {
        return RemoveAt(items,position,1);
    }
    /**
     * Same copying as the other overloads, returning a String[] so callers need no cast.
     */
    public static String[] RemoveAt(String[] items, int position, int numItems)
    {
        String[] ret=null;
        if (items.length>numItems)
        {
            ret=new String[items.length-numItems];
            int i;
            for (i = 0; i<position; i++)
                ret[i] = items[i];

            for (; i<(items.length) - numItems; i++)
                ret[i] = items[i+numItems];
        }
        return ret;
    }
    public static int GetInsertPosition(Object[] items, Object item, int fromIndex, int arrayLen)
    {
        return GetInsertPosition(items, item, fromIndex, arrayLen, getDefaultComparer());
    }

    /**
     * Binary search over the sorted range fromIndex..fromIndex+arrayLen-1 for the place where item
     * belongs. An item smaller than the first element goes before it, and an item not smaller than
     * the last goes after it. Otherwise the range is halved around the middle and the search
     * recurses, returning the middle index on an exact match. Example: for {1,3,5,7} and 4, 4 is
     * above 1 and below 7, and the middle element 5 is larger, so the search recurses on {1,3} and
     * returns 2.
     */
    public static int GetInsertPosition(Object[] items, Object item, int fromIndex, int arrayLen, Object comparer)
    {
        if (arrayLen == 0)
        {
            return fromIndex;
        }
        else
        {
            int p = Compare(item, items[fromIndex], comparer);
            if (p < 0)
                return fromIndex;
            p = Compare(item, items[fromIndex + arrayLen - 1], comparer);
            if (p >= 0)
                return fromIndex + arrayLen;
            // Half the length, rounded down; the integer division has already dropped any
            // fraction.
            int m = (int)Math.floor(arrayLen / 2);
            p = Compare(item, items[fromIndex + m], comparer);
            if (p < 0)
                return GetInsertPosition(items, item, fromIndex, m, comparer);
            else if (p > 0)
                return GetInsertPosition(items, item, fromIndex + m + 1, arrayLen - m - 1, comparer);
            else return fromIndex + m;
        }
    }
	/**
	 * Builds a new array one element longer than items, holding items[0..insertIndex), then item,
	 * then items[insertIndex..arrayLen). The element class comes from items[0], or from item when
	 * items is null. Example with the int version: {1,3,5}, item 4 and insertIndex 2 give
	 * {1,3,4,5}.
	 */
	public static Object[] Insert(Object[] items, int fromIndex, int arrayLen, Object item, int insertIndex)
	{
		Object[] ret;

		if (items==null)
			ret = (Object[])Array.newInstance(item.getClass(),1);
		else
			ret = (Object[])Array.newInstance(items[0].getClass(),1+items.length);
		int j=0;
		for (int i=0; i<insertIndex; i++)
			ret[j++]=items[i];
		ret[j++]=item;
		for (int i=insertIndex; i<arrayLen; i++)
			ret[j++]=items[i];

		return ret;
	}
	public static int[] Insert(int[] items, int fromIndex, int arrayLen, int item, int insertIndex)
	{
		int[] ret;

		if (items==null)
			ret = new int[1];
		else
			ret = new int[1+items.length];
		int j=0;
		for (int i=0; i<insertIndex; i++)
			ret[j++]=items[i];
		ret[j++]=item;
		for (int i=insertIndex; i<arrayLen; i++)
			ret[j++]=items[i];

		return ret;
	}
    public static int BinarySearch(Object[] items, int left, int count, Object item)
    {
        return BinarySearch(items, left, count, item, getDefaultComparer());
    }

    /**
     * Converts the start-plus-count range into the inclusive bounds that BinarySearch1 uses.
     */
    public static int BinarySearch(Object[] items, int left, int count, Object item, Object comparer)
    {
        return BinarySearch1(items, left, left + count - 1, item, comparer);
    }

    /**
     * Returns an index whose element compares equal to item, or -1. With duplicates it is not
     * necessarily the first such index. Example: searching {2,4,6,8} for 6 checks index 1, then
     * the range 2..3, and finds index 2.
     */
    private static int BinarySearch1(Object[] items, int left, int right, Object item, Object comparer)
    {
        int c;
        if (left == right)
        {
            c = (Compare(item, items[left], comparer) == 0) ? left : -1;
            return c;
        }
        else if (left < right)
        {
            int m = (int)Math.floor((left + right) / 2);
            c = Compare(item, items[m], comparer);
            if (c < 0)
                return BinarySearch1(items, left, m - 1, item, comparer);
            else if (c > 0)
                return BinarySearch1(items, m + 1, right, item, comparer);
            else
                return m;
        }
        else
        {
            return -1;
        }
    }
    /**
     * The new array's element type is item's class, so every element of srcArray must be an
     * instance of that class.
     */
    public static Object[] Append(Object[] srcArray, Object item)
	{
		Object[] ret = (Object[])Array.newInstance(item.getClass(),srcArray.length+1);
		for (int i=0; i<srcArray.length; i++)
			ret[i]=srcArray[i];
		ret[ret.length-1]=item;
		return ret;
	}
    public static Object[] Merge(Object[] arr1, int s1, int l1, Object[] arr2, int s2, int l2)
    {
        return Merge(arr1, s1, l1, arr2, s2, l2, getDefaultComparer());
    }

    /**
     * Two-way merge of two sorted ranges into a new array of length l1+l2; the result is null when
     * both ranges are empty. The element class is taken from arr1[0] when arr1 is non-empty, and
     * from arr2[0] otherwise. Example: {1,4} and {2,3} give {1,2,3,4}.
     */
    public static Object[] Merge(Object[] arr1, int s1, int l1, Object[] arr2, int s2, int l2, Object comparer)
    {
        if ((l1 + l2) > 0)
        {
            int i, i1, i2;
            Class t = ((Len(arr1) > 0) ? arr1[0].getClass() : arr2[0].getClass());
            Object[] arr = (Object[])Array.newInstance(t, l1 + l2);
            i = 0;
            i1 = 0;
            i2 = 0;
            while (i1 < l1 && i2 < l2)
            {
                // The smaller element is taken first; on ties arr1's element comes first.
                if (Compare(arr1[s1 + i1], arr2[s2 + i2], comparer) <= 0)
                {
                    arr[i] = arr1[s1 + i1];
                    i1++;
                }
                else
                {
                    arr[i] = arr2[s2 + i2];
                    i2++;
                }
                i++;
            }
            // One range is used up; the rest of the other range is already in order and is copied
            // as it is.
            while (i1 < l1)
            {
                arr[i] = arr1[s1 + i1];
                i++;
                i1++;
            }
            while (i2 < l2)
            {
                arr[i] = arr2[s2 + i2];
                i++;
                i2++;
            }
            return arr;
        }
        else
        {
            return null;
        }
    }

    /**
     * A null items has length 0 and so gives -1.
     */
    public static int IndexOf(Object[] items, Object item)
    {
        return IndexOf(items, 0, Len(items), item);
    }
    /**
     * Linear scan that returns the first index whose element compares equal to item, or -1.
     */
    public static int IndexOf(Object[] items, int startIndex, int arrayLen, Object item, Object comparer)
    {
        for (int i = startIndex; i < startIndex + arrayLen; i++)
        {
            if (Compare(item, items[i], comparer) == 0)
                return i;
        }
        return -1;
    }
    public static int[] LinSpace(int[] items, int count)
	{
		return LinSpace(items, count, 1);
	}

	/**
	 * items is read only to select this overload. The result is 0, step, 2*step and so on.
	 * Example: count 4 and step 2 give {0,2,4,6}.
	 */
	public static int[] LinSpace(int[] items, int count, int step)
	{
		int[] ret = new int[count];
		for (int i=0; i<count; i++)
			ret[i]=i*step;
		return ret;
	}

    public static float[] LinSpace(float[] items, int count)
    {
        return LinSpace(items, count, 1.0f);
    }

    /**
     * Same pattern in float; each value is i*step rather than a running sum.
     */
    public static float[] LinSpace(float[] items, int count, float step)
    {
        float[] ret = new float[count];
        for (int i = 0; i < count; i++)
            ret[i] = i * step;
        return ret;
    }
    public static double[] LinSpace(double[] items, int count)
    {
        return LinSpace(items, count, 1.0);
    }

    public static double[] LinSpace(double[] items, int count, double step)
    {
        double[] ret = new double[count];
        for (int i = 0; i < count; i++)
            ret[i] = i * step;
        return ret;
    }
    public static int IndexOf(Object[] items, int startIndex, int arrayLen, Object item)
	{
		return IndexOf(items, startIndex, arrayLen, item, getDefaultComparer());
	}
    /**
     * Puts items in the order given by indexes: afterwards items[i] holds what was at indexes[i].
     */
    public static void Shuffle(Object[] items, int[] indexes, int fromIndex, int count)
    {
        // A snapshot is needed because items is overwritten while values are still being read from
        // it.
        Object[] tmp = items.clone();
        for (int i = fromIndex; i < fromIndex + count; i++)
            items[i] = tmp[indexes[i]];
    }
    /**
     * Sorts keyArray within the range and reorders valueArray to match. indexes starts as 0..n-1,
     * moves with the keys through the sort, and Shuffle then applies it to the values. Example:
     * keys {c,a,b} with values {3,1,2} give indexes {1,2,0} and values {1,2,3}.
     */
    public static void Sort2Arrays(Object[] keyArray, Object[] valueArray, int fromIndex, int count)
	{
        int[] indexes = LinSpace(new int[0], keyArray.length);
        Sort(keyArray, indexes, fromIndex, count);
        Shuffle(valueArray, indexes, fromIndex, count);
	}
    public static void Sort2Arrays(Object[] keyArray, Object[] valueArray, int fromIndex, int count, Object comparer)
    {
        int[] indexes = LinSpace(new int[0], keyArray.length);
        Sort(keyArray, indexes, fromIndex, count, comparer);
        Shuffle(valueArray, indexes, fromIndex, count);
    }
    public static void Sort(Object[] items, int fromIndex, int count)
    {
        QuickSort(items, fromIndex, count, getDefaultComparer());
    }
    public static void Sort(Object[] items, int[] indexes, int fromIndex, int count)
    {

        QuickSortIndexes(items, indexes, fromIndex, count, getDefaultComparer());
    }
    public static void Sort(Object[] items, int fromIndex, int count, Object comparer)
    {
        QuickSort(items, fromIndex, count, comparer);
    }
    public static void Sort(Object[] items, int[] indexes, int fromIndex, int count, Object comparer)
    {

        QuickSortIndexes(items, indexes, fromIndex, count, comparer);
    }
    public static void SelectSort(Object[] items, int fromIndex, int count)
    {
        SelectSort(items, fromIndex, count, getDefaultComparer());
    }
    /**
     * Selection sort by swapping: at each position, any later element smaller than the current one
     * is swapped in, so the position ends up holding the minimum of the remaining range. It uses a
     * quadratic number of comparisons, and equal elements can change order.
     */
    public static void SelectSort(Object[] items, int fromIndex, int count, Object comparer)
    {
        Object tmp;
        for (int i=fromIndex; i<fromIndex+count; i++)
            for (int j=i+1; j<fromIndex+count; j++)
                if (Compare(items[j],items[i],comparer)<0)
                {
                    tmp=items[i];
                    items[i]=items[j];
                    items[j]=tmp;
                }
    }
    public static void QuickSort(Object[] items, int Low, int count)
    {
        QuickSort(items, Low, count, getDefaultComparer());
    }
    public static void QuickSort(Object[] items, int Low, int count, Object comparer)
    {
        QuickSort1(items, Low, Low + count - 1, comparer);
    }
    /**
     * Hoare-style quicksort on the inclusive range left..right, with the middle element as pivot.
     * The partition stops i and j at elements on the wrong side and swaps them. Each side that
     * still spans more than one element is then sorted recursively.
     */
    private static void QuickSort1(Object[] arr, int left, int right, Object comparer)
    {
        int i = left, j = right;
        Object tmp;
        Object pivot = arr[(left + right) / 2];

        /* partition */
        while (i <= j)
        {
            while (Compare(arr[i],pivot,comparer) < 0) i++;
            while (Compare(arr[j],pivot,comparer) > 0) j--;
            if (i <= j)
            {
                tmp = arr[i];
                arr[i] = arr[j];
                arr[j] = tmp;
                // Both cursors step past the swapped pair, so the loop makes progress even when
                // both elements equal the pivot.
                i++;
                j--;
            }
        };

        /* recursion */
        if (left < j)  QuickSort1(arr, left, j, comparer);
        if (i < right) QuickSort1(arr, i, right, comparer);
    }
    private static void QuickSortIndexes(Object[] arr, int[] indexes, int startIndex, int count, Object comparer)
    {
        QuickSortIndexes1(arr, indexes, startIndex, startIndex + count - 1, comparer);
    }
    /**
     * Same partition as QuickSort1, but each swap in arr is repeated in indexes. As a result,
     * indexes[k] keeps the original position of the element that now sits at k.
     */
    private static void QuickSortIndexes1(Object[] arr, int[] indexes, int left, int right, Object comparer)
    {
        int i = left, j = right;
        Object tmp;
        Object pivot = arr[(left + right) / 2];

        /* partition */
        while (i <= j)
        {
            while (Compare(arr[i], pivot, comparer) < 0) i++;
            while (Compare(arr[j], pivot, comparer) > 0) j--;
            if (i <= j)
            {
                tmp = arr[i];
                arr[i] = arr[j];
                arr[j] = tmp;
                tmp = indexes[i];
                indexes[i] = indexes[j];
                indexes[j] = (Integer) tmp;
                i++;
                j--;
            }
        };

        /* recursion */
        if (left < j)  QuickSortIndexes1(arr, indexes, left, j, comparer);
        if (i < right) QuickSortIndexes1(arr, indexes, i, right, comparer);
    }
    /**
     * Empty and null strings are skipped with their separator: {"a","","b"} with "," gives "a,b".
     */
    public static String JoinNonEmptyString(String[] items, int fromIndex, int arrayLen, String separator)
	{
		StringBuilder ret = new StringBuilder();
		for (int i=fromIndex; i<fromIndex+arrayLen; i++)
		{
            if (Strings.Len(items[i]) > 0)
            {
                if (ret.length()>0)
                    ret.append(separator);
                ret.append(items[i]);
            }
		}
		return ret.toString();
	}
	/**
	 * Treats the argument as Object[]; null gives 0, and a primitive array fails the cast.
	 */
	public static int Len(Object items)
	{
        if (items == null)
            return 0;
        else
            return ((Object[])items).length;
	}
	public static Object[] Push(Object[] items, Object value)
	{
		return Append(items,value);
	}
    /**
     * True when both have the same length and the default comparer finds each pair equal. null
     * counts as empty.
     */
    public static boolean AreEquals(Object[] a, Object[] b)
    {
        if (Len(a) != Len(b)) return false;
        for (int i = 0; i < Len(a); i++)
            if (Compare(a[i], b[i]) != 0) return false;
        return true;
    }
    /**
     * Joins the elements with commas and no spaces. Strings are quoted and null elements are
     * written as { NULL }. Example: {"a", null, 3} gives "a",{ NULL },3 including the quotes.
     */
    public static String ToString(Object[] item)
	{
        StringBuilder ret = new StringBuilder();
        for (int i=0; i<Arrays.Len(item); i++)
        {
            Object o = item[i];

            if (i > 0) ret.append(",");

            if (o instanceof String)
                ret.append('\"' + (String)o + '\"');
            else if (o == null)
                ret.append("{ NULL }");
            else
                ret.append(o.toString());
        }
        return ret.toString();
	}

	/**
	 * Uses the array object's own hashCode, which depends on identity rather than on contents.
	 */
	public static int hashCode(Object[] items)
	{
		return items.hashCode();
	}

	/**
	 * Returns a fixed-size list view backed by the args array, as given by
	 * java.util.Arrays.asList.
	 */
	public static List<?> asList(Object ... args)
	{
		return java.util.Arrays.asList(args);
	}

    public static void fill(Object[] arr, Object value)
    {
        java.util.Arrays.fill(arr, value);
    }
    /**
     * Creates typed arrays through reflection, using the element class it holds.
     */
    private static class ArrayFactory <T>
    {
        private Class type;    

        public ArrayFactory() 
        {
	        Type mySuperclass = getClass().getGenericSuperclass();
	        // A plain new ArrayFactory<T>() keeps no type argument at run time (erasure), so T is taken as Object.
	        type = (mySuperclass instanceof ParameterizedType) ? (Class)((ParameterizedType)mySuperclass).getActualTypeArguments()[0] : Object.class;
        }

        public ArrayFactory(Class<T> type) 
        {
	        this.type = type;
        }   

        public Class<T> getType() {
	        return type;
        }

        public T[] newInstance(int len) throws InstantiationException, IllegalAccessException 
        { 
	        return (T[])Array.newInstance(type, len);
        }      
    }

    /**
     * The factory cannot see T here, so it falls back to Object and the array's run-time type is
     * Object[].
     */
    public static <T> T[] CreateInstance(int len) throws InstantiationException, IllegalAccessException   
    {        
        return new ArrayFactory<T>().newInstance(len);
    }        

    public static <T> T[] CreateInstance(Class<T> t, int len) throws InstantiationException, IllegalAccessException
    {
        return new ArrayFactory<T>(t).newInstance(len);
    }
 
    /**
     * null gives null. An Object[] is copied element by element into an array of its first item's
     * class, and any other value becomes a one-element array of its own class.
     */
    public static <T> T[] Convert(Object value) throws InstantiationException, IllegalAccessException   
    {
        Object[] ret = null;
        if (value != null)
        {
            if (IsArray(value) == true) 
            {
                Object[] arr = (Object[])value;
                // An empty array or a null first element falls back to the source array's own
                // component type. Every later element must be an instance of the chosen class, or
                // the store fails.
                ret = CreateInstance((Class) ((arr.length > 0 && arr[0] != null) ? arr[0].getClass() : arr.getClass().getComponentType()), arr.length);
                for (int i = 0; i < arr.length; i++)
                {
                    ret[i] = arr[i];
                }
                return (T[])ret;    
            } 
            ret = CreateInstance(value.getClass(), 1);
            ret[0] = value;
        }
        return (T[])ret;    
    }

    /**
     * Reads each group of four bytes as one big-endian int. When the length is not a multiple of
     * four, the leftover bytes are dropped. Example: {0,0,1,2} gives {258}.
     */
    public static int[] BytesToIntegers(byte[] bytes) 
    {
        IntBuffer intBuf = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).asIntBuffer();
        int[] array = new int[intBuf.remaining()];
        intBuf.get(array);
        return array; 
    }

    /**
     * ByteBuffer is big-endian by default, so this reverses BytesToIntegers. Each int takes 4
     * bytes, written through the int view into the backing byte array.
     */
    public static byte[] IntegersToBytes(int[] values) 
    {
        ByteBuffer byteBuffer = ByteBuffer.allocate(values.length * 4);        
        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        intBuffer.put(values);        
        return byteBuffer.array(); 
    }
}

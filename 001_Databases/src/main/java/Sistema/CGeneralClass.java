/*
 * Gives one module access to its items through web-service calls made by module name. GetItemById
 * checks the local collection first when caching is on, otherwise it asks the server, and it
 * stores any item found when the class caches. LoadAll fetches the whole list once, when the class
 * is built for it, merges it into the same collection by ID, and sorts it. Module looks up the
 * CModule by name once and then reuses it, and CreateCursor builds a cursor from the stored class.
 */
package Sistema;

import Databases.DBObjectCursorBase;
import Databases.DBUtils;
import Databases.DMDObject;

import MivoTro.CCollection;
import MivoTro.RPC;
import MivoTro.Types;

import XML.XML_2;

/**
 * Per-module access point that fetches items over RPC by module name. Items that LoadAll fetches,
 * or GetItemById on a cached class, are kept in a local collection.
 */
public class CGeneralClass<T> extends DMDObject {
	/**
	 * Used in the "_m" parameter of every web-service URL, so an empty name makes GetItemById
	 * throw.
	 */
	private String m_ModuleName;
	private Class m_CursorType;
	/**
	 * When false, LoadAll never calls the server and only returns the items already cached.
	 */
	private boolean m_LoadAll;
	private boolean m_Cached;
	/**
	 * Set after the first LoadAll call so that the full list is fetched only once for this
	 * instance.
	 */
	private boolean m_Loaded;
	/**
	 * Shared by GetItemById and LoadAll, so items fetched one by one are already present when
	 * LoadAll merges the full list.
	 */
	private CCollection m_CachedItems = new CCollection<>();
	private CModule m_Module = null;

	public CGeneralClass(String _ModuleName, Class _CursorType,	boolean _Cached, boolean _LoadAll) {
		m_ModuleName = _ModuleName;
		m_CursorType = _CursorType;
		m_Cached = _Cached;
		m_LoadAll = _LoadAll;
		m_Loaded = false;
		m_CachedItems = new CCollection<T>();
		m_Module = null;
	}

	public boolean getCached() {
		return m_Cached;
	}

	public CCollection<T> LoadAll() throws Exception {
		if (m_LoadAll && !m_Loaded) {
			T item, existing;
			String text = RPC.invokeMethod("/websvc/?_m=" + m_ModuleName+ "&_a=LoadAll");
			// An empty response is read as no items, so the collection is still sorted and marked
			// as loaded.
			Object[] items = "".equals(text) ? new Object[0] : (Object[]) XML.XML_2.Deserialize(text);
			int i = 0;
			while (i < items.length) {
				item = (T) items[i];
				// Items are matched by ID: an item already cached, for example ID 5 from an
				// earlier GetItemById, is kept, and the fetched copy is dropped, while IDs 3 and 7
				// from a list 3, 5, 7 are added.
				existing = (T) m_CachedItems.GetItemById(DBUtils.GetID(item));
				if (existing == null) {
					m_CachedItems.Add(item);
				}
				i++;
			}
			m_CachedItems.Sort();
			m_Loaded = true;
		}
		return m_CachedItems;
	}

	public CCollection<T> CachedItems() {
		return m_CachedItems;
	}

	public CModule Module() {
		if (m_Module == null)
			m_Module = Modules.GetItemByName(m_ModuleName);
		return m_Module;
	}

	public DBObjectCursorBase<T> CreateCursor() throws InstantiationException, IllegalAccessException {
		// Creates the cursor through the no-argument constructor of the class given to the
		// constructor.
		return (DBObjectCursorBase<T>) m_CursorType.newInstance();
	}

	public T GetItemById(int id) throws Exception {
		// ID 0 returns null at once, without a cache lookup or a server call.
		if (id == 0) {
			return null;
		}
		T ret = null;
		T cursor = null;
		String tmp;
		if (getCached()) {
			ret = this.CachedItems().GetItemById(id);
			if (ret != null)
				return ret;
		}

		try {
			if ("".equals(m_ModuleName)) {
				throw new Exception(
						Types.vbTypeName(this)+ " non dichiara il nome del modulo");
			}
			
			tmp = RPC.invokeMethod("/websvc/?_m=" + m_ModuleName+ "&_a=GetItemById", "id", RPC.int2n(id));
			// An empty response means the server found no item, so null is returned and nothing is
			// cached.
			if (tmp.equals("")) {
				ret = null;
			} else {
				ret = (T) XML.XML_2.Deserialize(tmp);
			}
			// Found items are kept only when the class caches them.
			if (ret != null && getCached() && m_CachedItems != null) {
				m_CachedItems.Add(ret);
			}
			return ret;
		} catch (Exception e) 	{
			throw e;
		}


	}
}

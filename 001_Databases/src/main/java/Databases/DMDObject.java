/*
 * Keeps an array of listener objects for each event name and calls them in the order they were
 * added when DispatchEvent fires that name, passing itself as sender.
 */
package Databases;

import MivoTro.Arrays;
import MivoTro.CKeyCollection;
import MivoTro.EventArgs;

public class DMDObject {
	private CKeyCollection<Object[]> listeners;
	
	public DMDObject() {
		this.listeners = new CKeyCollection<Object[]>();
	}

	void AddListener(String eventName, Object l) {
		Object[] items = this.listeners.GetItemByKey(eventName);
		int len = Arrays.Len(items);
		// Each add builds a fresh array one slot longer, so adding the same listener twice makes
		// it run twice.
		Object[] newItems = new Object[len + 1];
		for (int i = 0; i < len; i++) newItems[i] = items[i];
		newItems[len] = l;
		if (items == null) {
			this.listeners.Add(eventName, newItems);
		} else {
			this.listeners.setItem(eventName, newItems);
		}
	}
	void RemoveListener(String eventName, Object l) {
		Object[] items = this.listeners.GetItemByKey(eventName);
		int i = Arrays.IndexOf(items, l);
		items = Arrays.RemoveAt(items, i);
		this.listeners.setItem(eventName, items);
	}

	void DispatchEvent(String eventName, EventArgs e) {
		Object[] items = this.listeners.GetItemByKey(eventName);
		int len = Arrays.Len(items);
		// Every stored listener must implement IEventListener, or this cast fails.
		for (int i = 0; i < len; i++) {
			((IEventListener) items[i]).invoke(this, e);
		}
	}

}

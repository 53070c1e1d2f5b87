/*
 * Event arguments carrying one item of type T, which stays null when none is given.
 */
package MivoTro;

public class ItemEventArgs<T> extends EventArgs 
 {
	private T item = null;
	
	public ItemEventArgs() 
     {
		item = null;
	 }

	public ItemEventArgs(T item)
     {
		this.item = item;
	 }

	public T getItem() 
     {
		return item;
	 }
 }

/*
 * Keeps a collection of Delegate handlers and calls each in the order the collection yields them;
 * Invoke without a sender goes through each handler's one-argument Invoke, which passes null.
 */
package MivoTro;

public class Event<T> 
{
	private CCollection<Delegate<T>> listeners = new CCollection<Delegate<T>>();

	public void AddHandler(Delegate<T> listener) 
	{
		listeners.Add(listener);
	}

	public void RemoveHandler(Delegate<T> listener) 
	{
		listeners.Remove(listener);
	}

	public void Invoke(T argument) 
	{
		for (Object o : listeners)
			((Delegate<T>) o).Invoke(argument);
	}

	public void Invoke(Object src, T argument) 
	{
		for (Object o : listeners)
			((Delegate<T>) o).Invoke(src, argument);
	}
}

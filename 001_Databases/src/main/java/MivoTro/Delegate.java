/*
 * Handler base; the one-argument Invoke forwards with a null sender.
 */
package MivoTro;

public abstract class Delegate<T> 
{
	public void Invoke(T argument) {
		this.Invoke(null, argument);
	};

	public abstract void Invoke(Object sender, T argument);
}

/*
 * Mutable holder that lets a method replace a caller's value.
 */
package MivoTro;

public class ByRef<T>
{
	public T value = null;

	public ByRef(T v)
	{
		value = v;
	}
}

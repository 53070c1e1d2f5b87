/*
 * Holds an optional value plus a set flag. HasValue becomes true once any value is given, even
 * null, and nothing resets it.
 */
package MivoTro;

public class Nullable<T>
{
	private T m_Value=null;
	private boolean m_IsSet=false;

	public Nullable()
	{
	}
	
	public Nullable(T value) 
	{
		this.m_Value=value;
		this.m_IsSet=true;
	}
	
	public T getValue()
	{
		return this.m_Value;
	}
	
	public void setValue(T value)
	{
		this.m_Value=value;
		this.m_IsSet=true;
	}

	public boolean HasValue()
	{
		return this.m_IsSet;
	}
}

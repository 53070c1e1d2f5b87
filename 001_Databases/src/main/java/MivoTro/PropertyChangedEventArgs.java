/*
 * Carries a changed property's name with its new and old values, fixed at construction. The
 * constructor takes the new value before the old one, and the class does not extend EventArgs.
 */
package MivoTro;

public class PropertyChangedEventArgs 
 {
	public PropertyChangedEventArgs(String propName, Object newVal, Object oldVal)
     {
		super();
		
        m_PropertyName=propName;
		m_NewValue=newVal;
		m_OldValue=oldVal;
	 }

	private String m_PropertyName;
	private Object m_OldValue;
	private Object m_NewValue;
	
	public String getPropertyName() 
     {
		return this.m_PropertyName;
	 }
	
	public Object getOldValue()
     {
		return this.m_OldValue;
	 }

	public Object getNewValue() 
     {
		return this.m_NewValue;
	 }
 }

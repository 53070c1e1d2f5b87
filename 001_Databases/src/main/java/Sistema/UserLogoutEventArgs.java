/*
 * Logout event payload that adds how the session ended; the no-argument form leaves the method
 * null.
 */
package Sistema;

public class UserLogoutEventArgs extends UserLogEventArgs
{
	private LogOutMethods m_Method;
	
	public UserLogoutEventArgs()
	{
	}

	public UserLogoutEventArgs(CUser user, LogOutMethods method)
	{
		this(user, method, "");
	}

	public UserLogoutEventArgs(CUser user, LogOutMethods method, String params)
	{
		super(user, params);
		m_Method = method;
	}

	public LogOutMethods getMethod()
	{
		return m_Method;
	}
}

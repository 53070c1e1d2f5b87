/*
 * User event payload that adds a text of parameters, which is empty unless one is given.
 */
package Sistema;

public class UserLogEventArgs extends UserEventArgs {
	String m_Params = "";

	public UserLogEventArgs() {
	}

	public UserLogEventArgs(CUser user) {
		this(user, "");
	}

	public UserLogEventArgs(CUser user, String params) {
		super(user);
		m_Params = params;
	}

	public String getParams() {
		return m_Params;
	}

}

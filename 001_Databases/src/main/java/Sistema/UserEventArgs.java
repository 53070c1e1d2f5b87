/*
 * Event payload carrying the user an event concerns; the no-argument form carries null.
 */
package Sistema;

import MivoTro.EventArgs;

public class UserEventArgs extends EventArgs {
	private CUser m_User;

	public UserEventArgs() {
		this.m_User = null;
	}

	public UserEventArgs(CUser value) {
		this.m_User = value;
	}

	public CUser getUser() {
		return m_User;
	}

}

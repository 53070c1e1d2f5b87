/*
 * Login failure that carries the user name tried; without a message, a generic access error text
 * is used.
 */
package Sistema;

public class UserLoginException extends Exception {
	private String m_UserName;

	public UserLoginException() {
		super("Errore generico di accesso");
		m_UserName = "";
	}

	public UserLoginException(String userName) {
		this(userName, "Errore generico di accesso");
	}

	public UserLoginException(String userName, String message) {
		super(message);
		m_UserName = userName;
	}

	public String getUserName() {
		return m_UserName;
	}

}

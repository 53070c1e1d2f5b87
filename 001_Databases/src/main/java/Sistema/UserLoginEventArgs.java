/*
 * Login event payload; when given only a user, its text names that user's login.
 */
package Sistema;

public class UserLoginEventArgs extends UserLogEventArgs {

	public UserLoginEventArgs() {
	}

	public UserLoginEventArgs(CUser user) {
		// The user must not be null, because its name is read to build the message.
		this(user, "Login di [" + user.getUserName() + "]");
	}

	public UserLoginEventArgs(CUser user, String message) {
		super(user, message);
	}

}

/*
 * Ways a session can end, each with a fixed integer code. valueOf(int) maps a code back and
 * returns null for any code outside 0 to 3.
 */
package Sistema;

public enum LogOutMethods
{
	LOGOUT_UNKNOWN(0),
	LOGOUT_LOGOUT(1),
	LOGOUT_TIMEOUT(2),
	LOGOUT_REMOTEDISCONNECT(3);

	private int value;
	
	private LogOutMethods(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public static LogOutMethods valueOf(int value)
	{
		switch (value)
		{
		case 0:
			return LOGOUT_UNKNOWN;
		case 1:
			return LOGOUT_LOGOUT;
		case 2:
			return LOGOUT_TIMEOUT;
		case 3:
			return LOGOUT_REMOTEDISCONNECT;
		default:
			return null;
		}
	}
	
};

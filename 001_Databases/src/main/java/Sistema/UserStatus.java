/*
 * Pairs each user state with an integer code from -1 (deleted) to 3 (suspended); valueOf(int) maps
 * a code back to its state and returns null for any unknown code.
 */
package Sistema;

public enum UserStatus
{
	USER_DELETED(-1),
	USER_DISABLED(0),
	USER_ENABLED(1),
	USER_NEW(2),
	USER_SUSPENDED(3);

	private int value;
	
	private UserStatus(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public static UserStatus valueOf(int value)
	{
		switch (value)
		{
		case -1:
			return USER_DELETED;
		case 0:
			return USER_DISABLED;
		case 1:
			return USER_ENABLED;
		case 2:
			return USER_NEW;
		case 3:
			return USER_SUSPENDED;
		default:
			return null;
		}
	}
	
};

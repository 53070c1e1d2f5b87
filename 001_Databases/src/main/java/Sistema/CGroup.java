package Sistema;

public class CGroup {

	/**
	 * Always returns null.
	 */
	public String getGroupName() {
		return null;
	}

}

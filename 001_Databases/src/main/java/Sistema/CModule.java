package Sistema;

public class CModule {
	/**
	 * Denies every action.
	 */
	public boolean UserCanDoAction(String action){
		return false;
	}
}

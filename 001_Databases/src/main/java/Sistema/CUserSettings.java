package Sistema;

/**
 * Holds no state. The constructor does not keep the user it receives.
 */
public class CUserSettings {

	public CUserSettings(CUser cUser) {
	}

}

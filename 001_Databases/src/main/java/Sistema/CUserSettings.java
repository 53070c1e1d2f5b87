package Sistema;

/**
 * The settings of a user: a CSettings whose owner is that user, loaded on creation and saved on
 * every write.
 */
public class CUserSettings extends CSettings {

	public CUserSettings(CUser cUser) throws Exception {
		super(cUser);
	}

}

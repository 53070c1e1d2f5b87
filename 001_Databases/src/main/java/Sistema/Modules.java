package Sistema;

public class Modules {

	public static CModule GetItemByName(String moduleName) {
		return null;
	}
}

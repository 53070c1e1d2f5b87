package Office;

import Sistema.CDocumento;

public class GDE {
	
	public static CDocumento GetItemById(int id) {
		return null;
	}
}

/*
 * Supplies the module for GPS records; getModule returns null, which GPSRecord.GetModule passes
 * on.
 */
package Office;

import Sistema.CModule;

public class GPSRecords {

	
	public static CModule getModule() {
		return null;
	}
}

/*
 * Static entry points other code calls to report module events and unhandled exceptions.
 */
package Sistema;

public class Events {
	public static void DispatchEvent(CModule module, String eventType, String custom, String description) {

	}

	public static void NotifyUnhandledException(Exception ex) {

	}
}

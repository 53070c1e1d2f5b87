/*
 * Checked exception; the two-string constructor builds "Missing field [f] in class [c]", and
 * DBWriter passes a table name as the class.
 */
package Databases;

public class MissingFieldException extends Exception {

	public MissingFieldException() {
		super();
	}

	public MissingFieldException(String message) {
		super(message);
	}
	
	public MissingFieldException(String className, String fieldName) {
		this("Missing field [" + fieldName + "] in class [" + className + "]");
	}

	public MissingFieldException(String message, Throwable inner) {
		super(message, inner);
	}

}

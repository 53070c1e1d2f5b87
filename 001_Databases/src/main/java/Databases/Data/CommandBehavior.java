/*
 * Bit flags for how a command runs, each a distinct power of two except Default at zero.
 */
package Databases.Data;

public enum CommandBehavior {
	
	
	Default(0),
	SingleResult(0x1),
	SchemaOnly(0x2),
	KeyInfo(0x4),
	SingleRow(0x8),
	SequentialAccess(0x10),
	CloseConnection(0x20);
	
	private int value; 
	
	private CommandBehavior(int value) {
		this.value = value;
	}
	public int getValue() { return value; }
	
	/**
	 * Maps only an exact single flag value back to its constant; combined values such as 0x3, and
	 * any other number, give null.
	 */
	public static CommandBehavior valueOf(int value) {
        switch (value) {
           case 0x0: return Default;
           case 0x1: return SingleResult; 
           case 0x2: return SchemaOnly;
           case 0x4: return KeyInfo;
           case 0x8: return SingleRow;
           case 0x10: return SequentialAccess;
           case 0x20: return CloseConnection;
        }
        return null;
    }
	
}

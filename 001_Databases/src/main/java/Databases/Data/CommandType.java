/*
 * Maps each command kind to an integer bit-flag code and back; valueOf(int) returns null for any
 * other code.
 */
package Databases.Data;

public enum CommandType {
	
	Text(0x1),
	StoredProcedure(0x4),
	TableDirect(0x200);

	private int value;
	private CommandType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static CommandType valueOf(int value) {
		switch (value) {
		case 0x1:
			return Text;
		case 0x4:
			return StoredProcedure;
		case 0x200:
			return TableDirect;
		}
		return null;
	}

}

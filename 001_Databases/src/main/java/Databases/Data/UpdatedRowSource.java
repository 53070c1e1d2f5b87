/*
 * Where a command's updated row values come from. Both is the other two bits together (3), and
 * DMDDBCommand uses it as its default.
 */
package Databases.Data;

public enum UpdatedRowSource {
	
	None(0x0),
	OutputParameters(0x1),
	FirstReturnedRecord(0x2),
	Both(0x1 | 0x2);

	private int value;
	private UpdatedRowSource(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Any value outside 0 to 3 gives null.
	 */
	public static UpdatedRowSource valueOf(int value) {
		switch (value) {
		case 0x0:
			return None;
		case 0x1:
			return OutputParameters;
		case 0x2:
			return FirstReturnedRecord;
		case 0x1 | 0x2:
			return Both;
		}
		return null;
	}

}

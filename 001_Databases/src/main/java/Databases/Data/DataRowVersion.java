/*
 * Row-version codes. Default's 0x600 is the Proposed (0x400) and Current (0x200) bits together.
 */
package Databases.Data;

public enum DataRowVersion {
	Proposed(0x400),
	Original(0x100),
	Default(0x600),
	Current(0x200);

	private int value;
	private DataRowVersion(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Only the four exact codes map back; any other value gives null.
	 */
	public static DataRowVersion valueOf(int value) {
		switch (value) {
		case 0x400:
			return Proposed;
		case 0x100:
			return Original;
		case 0x600:
			return Default;
		case 0x200:
			return Current;
		}
		return null;
	}
}

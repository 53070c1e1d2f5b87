/*
 * Parameter direction codes. InputOutput is the Input and Output bits together (3), and
 * ReturnValue is 6.
 */
package Databases.Data;

public enum ParameterDirection {
	Input(0x1),
	Output(0x2),
	InputOutput(0x1 | 0x2),
	ReturnValue(0x4 | 0x2);

	private int value;
	private ParameterDirection(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Exact match only; any other value, including 0, gives null.
	 */
	public static ParameterDirection valueOf(int value) {
		switch (value) {
		case 0x1:
			return Input;
		case 0x2:
			return Output;
		case 0x1 | 0x2:
			return InputOutput;
		case 0x4 | 0x2:
			return ReturnValue;
		}
		return null;
	}
}

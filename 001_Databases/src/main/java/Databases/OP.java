/*
 * Comparison operators, each with an integer code; valueOf(int) maps a code back and returns null
 * for unlisted codes such as 6.
 */
package Databases;

public enum OP {
	OP_NE(-3),
	OP_LT(-2),
	OP_LE(-1),
	OP_EQ(0),
	OP_GE(1),
	OP_GT(2),
	OP_LIKE(3),
	OP_NOTLIKE(5),
	/**
	 * Declared after OP_NOTLIKE but coded 4, so ordinal order differs from code order.
	 */
	OP_BETWEEN(4);
	
	private int value;
	
	private OP(int value) {
        this.value = value;
    }
	
	public int getValue() {
		return this.value;
	}
	public static OP valueOf(int value) {
		switch (value) {
		case -3:
			return OP_NE;
		case -2:
			return OP_LT;
		case -1:
			return OP_LE;
		case 0:
			return OP_EQ;
		case 1:
			return OP_GE;
		case 2:
			return OP_GT;
		case 3:
			return OP_LIKE;
		case 4:
			return OP_BETWEEN;
		case 5:
			return OP_NOTLIKE;
		default:
			return null;
		}
	}
}

/*
 * Object states coded 0, 1 and 3; get maps a code back, returning null for 2 or any other unlisted
 * code.
 */
package Databases;

public enum ObjectStatus {
	OBJECT_TEMP(0),
	OBJECT_VALID(1),
	OBJECT_DELETED(3);

	private int value;
	
	private ObjectStatus(int value) {
        this.value = value;
    }
	
	public int getValue() {
		return this.value;
	}
	
	static ObjectStatus get(int value) {
		switch (value) {
		case 0:
			return OBJECT_TEMP;
		case 1:
			return OBJECT_VALID;
		case 3:
			return OBJECT_DELETED;
		default:
			return null;
		}
	}
}

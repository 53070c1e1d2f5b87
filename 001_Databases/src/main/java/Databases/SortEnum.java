/*
 * Sort directions coded 0 to 2; valueOf(int) returns the matching constant, or null for any other
 * code.
 */
package Databases;

public enum SortEnum {
	SORT_NOTSET(0),
	SORT_ASC(1),
	SORT_DESC(2);
	
	private int value;
	
	private SortEnum(int value) {
        this.value = value;
    }
	
	public int getValue() {
		return this.value;
	}
	public static SortEnum valueOf(int value) {
		switch (value) {
		case 0:
			return SORT_NOTSET;
		case 1:
			return SORT_ASC;
		case 2:
			return SORT_DESC;			
		default:
			return null;
		}
	}
}

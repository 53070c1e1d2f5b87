/*
 * Cursor states with fixed integer codes 0 to 4; valueOf(int) maps a code back to its constant and
 * returns null for any other number, e.g. 5 or -1.
 */
package Databases;

public enum DBCursorStatus
{
	CLOSED(0),
	NORMAL(1),
	MODIFIED(2),
	DELETED(3),
	NEWROW(4);

    private int value;

    private DBCursorStatus(int value) {
     this.value = value;
    }

    public int getValue() {
     return value;
    }
    public static DBCursorStatus valueOf(final int value)
    {
    	switch (value)
    	{
    	case 0: return CLOSED;
    	case 1: return NORMAL;
    	case 2: return MODIFIED;
    	case 3: return DELETED;
    	case 4: return NEWROW;
    	}
		return null;
    }
}

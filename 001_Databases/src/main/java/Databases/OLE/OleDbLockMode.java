/*
 * Lock modes with fixed integer codes 0 to 2; getValue gives the code, and valueOf(int) maps it
 * back, returning null for any other number.
 */
package Databases.OLE;

public enum OleDbLockMode 
{
	NotSet(0),
	TableLevelLock(1),
	RowLevelLock(2);

    private int value;

    private OleDbLockMode(int value) { this.value = value; }

    public int getValue() { return value; }

    public static OleDbLockMode valueOf(int value) {
        switch (value) {
            case 0: return NotSet;
            case 1: return TableLevelLock;
            case 2: return RowLevelLock;
            default: return null;
        }
    }

}

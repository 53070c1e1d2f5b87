/*
 * Lists the column type categories with fixed integer codes 0 to 5, and converts between constant
 * and code with getValue and valueOf(int).
 */
package Databases;

public enum DBTypesEnum {

	DBUNSUPPORTED_TYPE	(0),
	DBNUMERIC_TYPE		(1),
	DBDATETIME_TYPE		(2),
	DBBOOLEAN_TYPE		(3),
	DBTEXT_TYPE			(4),
	DBBINARY_TYPE		(5);
	
	private int value;
	
	private DBTypesEnum(int value) {
		
		this.value = value;
		
	}
	
    public int getValue() {
        
    	return value;
    	
    }
    
    /**
     * This overloads the built-in valueOf(String). An unknown code returns null, not
     * DBUNSUPPORTED_TYPE, so valueOf(6) is null and callers must check for it.
     */
    public static DBTypesEnum valueOf(int value) {

        switch (value) {
        
        	case 0: return DBUNSUPPORTED_TYPE;
        	case 1: return DBNUMERIC_TYPE;
        	case 2: return DBDATETIME_TYPE;
        	case 3: return DBBOOLEAN_TYPE;
        	case 4: return DBTEXT_TYPE;
        	case 5: return DBBINARY_TYPE;
        	default: return null;
        
        }
        
    }
    
}

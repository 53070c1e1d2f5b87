/*
 * Data type names, each paired with an integer code; getValue gives the code, and valueOf(int)
 * looks it up again through a switch listing every constant, returning null for codes not listed.
 */
package Databases;

public enum adDataTypeEnum {
	adEmpty(0),	           
	/**
	 * Codes do not follow declaration order, so ordinal() differs from getValue(): adTinyInt is
	 * declared second, ordinal 1, yet carries code 16.
	 */
	adTinyInt(16),         
	adSmallInt(2),         
	adInteger(3),          	      
	adBigInt(20),             
	adUnsignedTinyInt(17),    
	adUnsignedSmallInt(18), 
	adUnsignedInt(19),      
	adUnsignedBigInt(21),     
	adSingle(4),           
	adDouble(5),           
	adCurrency(6),         
	adDecimal(14),         
	adNumeric(131),         
	adBoolean(11),         
	adError(10),           
	adUserDefined(132),     
	adVariant(12),         
	adIDispatch(9),            
	adIUnknown(13),        
	adGUID (72),          
	adDate(7),             
	adDBDate(133),           
	adDBTime(134),            
	adDBTimeStamp(135),       
	adBSTR(8),             
	adChar(129),           
	adVarChar(200),       
	adLongVarChar(201),  
	adWChar(130),           
	adVarWChar(202),      
	adLongVarWChar(203),  
	adBinary(128),          
	adVarBinary(204),       
	adLongVarBinary(205),  
	adChapter(136),         
	adFileTime(64),           
	adPropVariant(138),       
	adVarNumeric(139),      
	/**
	 * 0x2000 is 8192; valueOf(8192) returns adArray, while a sum such as 8192 + 3 matches no case
	 * and yields null.
	 */
	adArray(0x2000);     
	
	private int value;
	
	private adDataTypeEnum(int value) {
        this.value = value;
    }
	
	public int getValue() {
		return this.value;
	}
	/**
	 * This overload takes an int, so the enum's built-in valueOf(String) by name still exists
	 * beside it; a new constant must also be added to this switch, or its code maps to null.
	 */
	public static adDataTypeEnum valueOf(int value) {
		switch (value) {
		case 0:
			return adEmpty;
		case 16:
			return adTinyInt;
		case 2:
			return adSmallInt;
		case 3:
			return adInteger;
		case 20:
			return adBigInt;
		case 17:
			return adUnsignedTinyInt;
		case 18:
			return adUnsignedSmallInt;
		case 19:
			return adUnsignedInt;
		case 21:
			return adUnsignedBigInt;
		case 4:
			return adSingle;
		case 5:
			return adDouble;
		case 6:
			return adCurrency;
		case 14:
			return adDecimal;
		case 131:
			return adNumeric;
		case 11:
			return adBoolean;
		case 10:
			return adError;
		case 132:
			return adUserDefined;
		case 12:
			return adVariant;
		case 9:
			return adIDispatch;
		case 13:
			return adIUnknown;
		case 72:
			return adGUID;
		case 7:
			return adDate;
		case 133:
			return adDBDate;
		case 134:
			return adDBTime;
		case 135:
			return adDBTimeStamp;
		case 8:
			return adBSTR;
		case 129:
			return adChar;
		case 200:
			return adVarChar;
		case 201:
			return adLongVarChar;
		case 130:
			return adWChar;
		case 202:
			return adVarWChar;
		case 203:
			return adLongVarWChar;
		case 128:
			return adBinary;
		case 204:
			return adVarBinary;
		case 205:
			return adLongVarBinary;
		case 136:
			return adChapter;
		case 64:
			return adFileTime;
		case 138:
			return adPropVariant;
		case 139:
			return adVarNumeric;
		case 0x2000:
			return adArray;
		default:
			return null;
		}
	}
}

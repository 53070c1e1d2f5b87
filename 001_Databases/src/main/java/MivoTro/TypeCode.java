/*
 * Names the kinds of value that Types reports and converts, each tied to a fixed int code.
 * valueOf(int) is the reverse of getValue; no constant has 17, so 17, like any number outside the
 * table, maps to null. Types.GetTypeCode and Types.CastTo depend on these constants by name.
 */
package MivoTro;

public enum TypeCode {
    Boolean(3),
    Byte(6),
    Char(4),
    DateTime(16),
    DBNull(2),
    Decimal(15),
    Double(14),
    Empty(0),
    Int16(7),
    Int32(9),
    Int64(11),
    Object(1),
    SByte(5),
    Single(13),
    String(18),
    UInt16(8),
    UInt32(10),
    UInt64(12);

    private int value;

    private TypeCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    /**
     * The switch must list every constant's code; a constant added without a case here would map
     * to null.
     */
    public static TypeCode valueOf(int value) {
        switch (value)
        {
            case 0: return(Empty);
            case 1: return(Object);
            case 2: return(DBNull);
            case 3: return(Boolean);
            case 4: return(Char);
            case 5: return(SByte);
            case 6: return(Byte);
            case 7: return(Int16);
            case 8: return(UInt16);
            case 9: return(Int32);
            case 10: return(UInt32);
            case 11: return(Int64);
            case 12: return(UInt64);
            case 13: return(Single);
            case 14: return(Double);
            case 15: return(Decimal);
            case 16: return(DateTime);
            case 18: return(String);
            default: return(null);
        }

    }
}

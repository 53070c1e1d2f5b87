/*
 * Two style flags, each tied to a fixed int that valueOf maps back, with null for any other
 * number.
 */
package MivoTro;

public enum TimeSpanStyles  {
    None(0),
    AssumeNegative(1);

    private int value;

    private TimeSpanStyles(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    public static TimeSpanStyles valueOf(int value) {
        switch (value)
        {
            case 0: return(None);
            case 1: return(AssumeNegative);
            default: return(null);
        }

    }

}

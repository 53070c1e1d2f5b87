/*
 * Keeps the application context in a static field for the whole process, and offers bit-flag
 * helpers.
 */
package Sistema;

public class Sistema_2
{

    public final int PWDMINLEN = 6;
    public final int DEFAULT_PASSWORD_INTERVAL = 60;
    public final int SESSIONTIMEOUT = 120;

    private static IApplicationContext m_ApplicationContext;
    public static IApplicationContext getApplicationContext()
    {
        return m_ApplicationContext;
    }
    /**
     * Must be called before Users reads or sets the current user, which dereferences this context.
     */
    public static void SetApplicationContext(IApplicationContext value)
    {
        m_ApplicationContext = value;
    }

    /**
     * True only when every bit of fieldValue is set: value 6 with fieldValue 4 gives true, and
     * with fieldValue 5 gives 6&5=4, so false.
     */
    public static boolean TestFlag(int value, int fieldValue)
    {
        if ((value & fieldValue) == fieldValue)
            return true;
        else
            return false;
    }

    /**
     * Clears or sets the bits: SetFlag(6, 2, false) gives 4, and SetFlag(4, 1, true) gives 5.
     */
    public static int SetFlag(int value, int fieldValue, boolean cond)
    {
        if (!cond)
            return value & ~fieldValue;
        else
            return value | fieldValue;
    }

}

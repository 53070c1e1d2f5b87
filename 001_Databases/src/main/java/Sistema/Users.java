/*
 * Static front end for user accounts. It caches loaded users, forwards login, logout and session
 * calls to the web service, and raises the matching events. LogIn calls the service, then loads
 * the user by name, makes that user current and fires UserLoggedIn. A failed login is translated
 * to text, reported and thrown. The current user lives in the context set on Sistema_2, which must
 * be set before login or logout. Each On method first dispatches to Events and then invokes its
 * static Event.
 */
package Sistema;

import Databases.DBUtils;
import Databases.ObjectStatus;

import MivoTro.CKeyCollection;
import MivoTro.Event;
import MivoTro.RPC;
import MivoTro.Strings;

public class Users {

    public final int MINUSERNAMELEN = 3;									// Lunghezza minima del nome utente
    public static final Event<UserLoginEventArgs> UserLoggedIn = new Event<UserLoginEventArgs>();
    public static final Event<UserLogoutEventArgs> UserLoggedOut = new Event<UserLogoutEventArgs>();
    public static final Event<UserEventArgs> UserCreated = new Event<UserEventArgs>();
    public static final Event<UserEventArgs> UserDeleted = new Event<UserEventArgs>();
    public static final Event<UserLoginException> LoginError = new Event<UserLoginException>();

    /**
     * Resolved on first use by getModule.
     */
    private static CModule m_Module = null;
    /**
     * Shared cache keyed by user name. GetItemById and GetItemByName fill it, and OnUserDeleted
     * evicts from it.
     */
    private static CKeyCollection<CUser> m_LoadedUsers = new CKeyCollection<CUser>();

    private Users()
    {
    }
    
    public static CUser GetItemById(int value) throws Exception
    {
        // ID 0 stands for no user and returns null without a query.
        if (value == 0) return null;
        CUser ret = m_LoadedUsers.GetItemById(value);
        if (ret == null)
        {
        	// A one-row query restricted to valid users, so a user in any other state comes back
        	// null. That result is not cached, so each later call queries again.
        	CUserCursor cursor = new CUserCursor();
        	cursor.setPageSize(1);
        	cursor.ID().setValue(value);
        	cursor.Stato().setValue(ObjectStatus.OBJECT_VALID);

            ret = cursor.getItem();
            cursor.Reset();
            if (ret != null)
                m_LoadedUsers.Add(ret.getUserName(),ret);
        }
        return ret;
    }

    public static CUser GetItemByName(String userName) throws Exception
    {
        // The name is trimmed first, so a blank name returns null without a query.
        userName = Strings.Trim(userName);
            if ("".equals(userName)) return null;
            int i = m_LoadedUsers.IndexOfKey(userName);
            if (i>=0)
                return m_LoadedUsers.getItem(i);
            	CUserCursor cursor = new CUserCursor();
            	cursor.setPageSize(1);
		    	// This query ignores rights, while the ID query keeps the cursor's default.
		    	cursor.setIgnoreRights(true);
            	cursor.UserName().setValue(userName);
            	cursor.Stato().setValue(ObjectStatus.OBJECT_VALID);
            CUser ret = cursor.getItem();
            cursor.Reset();
            if (ret != null)
            m_LoadedUsers.Add(ret.getUserName(), ret);
    
        return ret;
    }

    public static CModule getModule()
    {
    	// Fetched once; Modules also caches by name, so this is the same instance every time.
    	if (m_Module == null)
    		m_Module = Modules.GetItemByName("Utenti");
        return m_Module;
    }

    public static int CountLoggedUsers() throws Exception
    {
        int ret = 0;
        // The service answers with an encoded number; an empty answer leaves the count at 0.
        String response = RPC.invokeMethod("/websvc/?_m=Utenti&_a=CountLoggedUsers");
        if (!"".equals(response))
            ret = (int)RPC.n2int(response);
        return ret;
    }

    public static void DisconnectAll() throws Exception
    {
        RPC.invokeMethod("/websvc/?_m=Utenti&_a=DisconnectAll");
        // Besides disconnecting on the server, this also clears the local current user.
        setCurrentUser(null);
    }

    /**
     * Maps the codes 0 to -9 returned by the LogIn service; any other code, such as -12, gets the
     * generic unknown-error text.
     */
    public static String TranslateLoginErrorCode(int code)
    {
        String ret;

        switch (code)
        {
            case 0: ret = "Nessun errore"; break;
            case -1: ret = "Nome utente non valido"; break;
            case -2: ret = "Password non valida"; break;
            case -3: ret = "Nome utente non esiste"; break;
            case -4: ret = "Password non corrispondente al nome utente"; break;
            case -5: ret = "L'utente è stato disabilitato"; break;
            case -6: ret = "L'utente è stato eliminato"; break;
            case -7: ret = "L'utente è in attesa di essere attivato"; break;
            case -8: ret = "L'utente non ha ancora confermato la sua iscrizione al sito"; break;
            case -9: ret = "L'utente è stato sospeso"; break;
            default: ret = "Errore generico sconosciuto"; break;
        }

        return ret;
    }

    protected static void OnLoginError(UserLoginException e)
    {
        Events.DispatchEvent(getModule(), "LogIn_Error", e.getUserName(), e.toString());
        LoginError.Invoke(e);
    }

    /**
     * Logs the creation through Events, then notifies UserCreated listeners.
     */
    protected static void OnUserCreated(UserEventArgs e)
    {
        Events.DispatchEvent(getModule(), "Delete", e.getUser().getUserName(), "[" + e.getUser().getUserName() + "] è stato creato");
        UserCreated.Invoke(e);
    }

    public static void OnUserDeleted(UserEventArgs e)
    {
        Events.DispatchEvent(getModule(), "Delete", e.getUser().getUserName(), "[" + e.getUser().getUserName() + "] è stato eliminato");
        // Evicts the deleted user so that later lookups go back to the database.
        m_LoadedUsers.Remove(e.getUser());
        UserDeleted.Invoke(e);
    }

    public static void OnUserLoggedIn(UserLoginEventArgs e)
    {
        Events.DispatchEvent(getModule(), "LogIn", e.getUser().getUserName(), "[" + e.getUser().getUserName() + "] ha effettuato l'accesso");
        UserLoggedIn.Invoke(e);
    }

    public static void OnUserLoggedOut(UserLogoutEventArgs e)
    {
        Events.DispatchEvent(getModule(), "LogOut", e.getUser().getUserName(), "[" + e.getUser().getUserName() + "] ha effettuato il logout");
        UserLoggedOut.Invoke(e);
    }

    public static void LogIn(String userName, String password) throws Exception
    {
    	// User name and password are sent, encoded by RPC.str2n, as the "u" and "p" parameters.
    	String response = RPC.invokeMethod("/websvc/?_m=Utenti&_a=LogIn","u",RPC.str2n(userName),"p",RPC.str2n(password));
        // An empty response means the login succeeded, otherwise it carries the error code
        if ("".equals(response))
        {
        	CUser user = Users.GetItemByName(userName);
        	// The user is made current before listeners run, so handlers of UserLoggedIn see the
        	// new user.
        	setCurrentUser(user);
        	OnUserLoggedIn(new UserLoginEventArgs(user));
        }
        else
        {
        	// The code in the response is decoded and turned into text: code -2 gives "Password
        	// non valida".
        	UserLoginException e = new UserLoginException(userName, TranslateLoginErrorCode(RPC.n2int(response)));
        	// Listeners are told of the failure before it is thrown to the caller.
        	OnLoginError(e);
        	throw e;
        }
    }

    public static void LogOut(CUser user) throws Exception
    {
        // Defaults the reason to LOGOUT_LOGOUT.
        LogOut(user, LogOutMethods.LOGOUT_LOGOUT);
    }

    public static void LogOut(CUser user, LogOutMethods logoutMethod) throws Exception
    {
        // Only the current user can be logged out. A user with ID 0, or one whose ID differs from
        // the current user's (say 7 against 5), returns without doing anything.
        if (DBUtils.GetID(user) == 0 || DBUtils.GetID(user) != DBUtils.GetID(getCurrentUser())) return;
        user.LogOut(logoutMethod);
        // The current user is cleared before listeners run; the event still carries the user who
        // left.
        setCurrentUser(null);
        OnUserLoggedOut(new UserLogoutEventArgs(user, logoutMethod));
    }

    public static CUser getCurrentUser()
    {
        return Sistema_2.getApplicationContext().getCurrentUser();
    }
    
    public static void setCurrentUser(CUser value)
    {
    	Sistema_2.getApplicationContext().setCurrentUser(value);
    }

    /**
     * Other UserStatus values map to "Unknown"; a null value throws NullPointerException from the
     * switch.
     */
    public static String GetStatusText(UserStatus value)
    {
        String ret;
        switch (value)
        {
            case USER_ENABLED: ret = "Abilitato"; break;
            case USER_DISABLED: ret = "Disabilitato"; break;
            case USER_DELETED: ret = "Eliminato"; break;
            case USER_NEW: ret = "Da Confermare"; break;
            case USER_SUSPENDED: ret = "Sospeso"; break;
            default: ret = "Unknown"; break;
        }
        return ret;
    }

    /**
     * LOGOUT_UNKNOWN falls through to the default text, "Unknown".
     */
    public static String GetLogoutMethodText(LogOutMethods value)
    {
        String ret;

        switch (value)
        {
            case LOGOUT_LOGOUT: ret = "Logout"; break;
            case LOGOUT_TIMEOUT: ret = "Timeout"; break;
            case LOGOUT_REMOTEDISCONNECT: ret = "Remote Disconnect"; break;
            default: ret = "Unknown"; break;
        }

        return ret;
    }

    public static void RefreshSessionTimes() throws Exception
    {
    	// Only the server is asked; no local state changes.
    	RPC.invokeMethod("/websvc/?_m=Utenti&_a=RefreshSessionTimes");
    }

	
	
};

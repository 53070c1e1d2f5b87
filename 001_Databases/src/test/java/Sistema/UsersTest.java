/*
 * Covers user accounts against the remote service. This includes logging in and out with the
 * events each raises, the error text for each failed login, renaming, lookup by id and by name,
 * password checks, groups and offices, saving and deleting with their events, and the status texts
 * and login expiry rules. Handlers are added at the start of a test and removed in finally,
 * because the Users events are static and would otherwise catch events from later tests.
 * User(name) from RemoteTest provides the accounts.
 */
package Sistema;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import Anagrafica.CUfficio;
import Databases.ObjectStatus;
import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Delegate;
import testutil.RemoteTest;

public class UsersTest extends RemoteTest {

	@Test
	public void logInAndOutRaiseTheirEvents() throws Exception {
		final List<String> seen = new ArrayList<String>();
		Delegate<UserLoginEventArgs> in = new Delegate<UserLoginEventArgs>() {
			public void Invoke(Object s, UserLoginEventArgs e) { seen.add("in " + e.getUser().getUserName()); }
		};
		Delegate<UserLogoutEventArgs> out = new Delegate<UserLogoutEventArgs>() {
			public void Invoke(Object s, UserLogoutEventArgs e) { seen.add("out " + e.getUser().getUserName() + " " + e.getMethod()); }
		};
		Delegate<UserLoginException> err = new Delegate<UserLoginException>() {
			public void Invoke(Object s, UserLoginException e) { seen.add("err " + e.getUserName() + " " + e.getMessage()); }
		};
		Users.UserLoggedIn.AddHandler(in);
		Users.UserLoggedOut.AddHandler(out);
		Users.LoginError.AddHandler(err);
		try {
			CUser u = User("luigi");
			u.ForcePassword("segreta");
			Users.LogIn("luigi", "segreta");
			assertEquals(u.getID(), Users.getCurrentUser().getID());
			assertTrue(Users.getCurrentUser().IsLogged());
			// A single login leaves one logged user.
			assertEquals(1, Users.CountLoggedUsers());
			Users.LogOut(Users.getCurrentUser());
			assertNull(Users.getCurrentUser());
			assertFalse(u.IsLogged());
			assertEquals(0, Users.CountLoggedUsers());
			try {
				Users.LogIn("luigi", "sbagliata");
				fail();
			} catch (UserLoginException e) {
				// A wrong password gives the text for code -4.
				assertEquals(Users.TranslateLoginErrorCode(-4), e.getMessage());
			}
			try {
				Users.LogIn("nessuno", "x");
				fail();
			} catch (UserLoginException e) {
				// An unknown name gives the text for code -3.
				assertEquals(Users.TranslateLoginErrorCode(-3), e.getMessage());
			}
			CUser gone = User("rimosso");
			gone.ForcePassword("pw");
			// A user saved as deleted keeps its password but cannot log in.
			gone.setStato(ObjectStatus.OBJECT_DELETED);
			gone.Save();
			try {
				Users.LogIn("rimosso", "pw");
				fail();
			} catch (UserLoginException e) {
				// Code -6 is the text for the deleted account.
				assertEquals(Users.TranslateLoginErrorCode(-6), e.getMessage());
			}
			// Failed logins leave no current user.
			assertNull(Users.getCurrentUser());
			assertEquals("in luigi", seen.get(0));
			// The logout event carries the method used, here LOGOUT_LOGOUT.
			assertEquals("out luigi LOGOUT_LOGOUT", seen.get(1));
			// The handler sees each failure's user name and message, in the order the failures
			// happened.
			assertEquals("err luigi Password non corrispondente al nome utente", seen.get(2));
			assertEquals("err nessuno Nome utente non esiste", seen.get(3));
		} finally {
			Users.UserLoggedIn.RemoveHandler(in);
			Users.UserLoggedOut.RemoveHandler(out);
			Users.LoginError.RemoveHandler(err);
		}
	}

	@Test
	public void logOutOfAnotherUserAndDisconnectAll() throws Exception {
		CUser franco = User("franco");
		franco.ForcePassword("f");
		CUser elena = User("elena");
		elena.ForcePassword("e");
		Users.LogIn("franco", "f");
		Users.LogIn("elena", "e");
		Users.LogOut(franco);
		// Logging out a user who is not current leaves the later login as the current user.
		assertEquals(elena.getID(), Users.getCurrentUser().getID());
		assertEquals(2, Users.CountLoggedUsers());
		// DisconnectAll logs everyone out and clears the current user.
		Users.DisconnectAll();
		assertNull(Users.getCurrentUser());
		assertEquals(0, Users.CountLoggedUsers());
	}

	@Test
	public void renamedUserLogsInUnderTheNewName() throws Exception {
		CUser u = User("rino");
		u.ForcePassword("r");
		// Zero means the rename succeeded.
		assertEquals(0, u.Rename("rinaldo"));
		Users.LogIn("rinaldo", "r");
		assertEquals(u.getID(), Users.getCurrentUser().getID());
		Users.LogOut(Users.getCurrentUser());
		// The old name no longer finds the user.
		assertNull(Users.GetItemByName("rino"));
	}

	@Test
	public void looksUpByIdAndByName() throws Exception {
		CUser u = User("anna");
		// The name is trimmed before the lookup.
		CUser byName = Users.GetItemByName(" anna ");
		assertEquals(u.getID(), byName.getID());
		// Lookups by id and by name return the same instance.
		assertSame(byName, Users.GetItemById(u.getID()));
		assertSame(byName, Users.GetItemByName("anna"));
		assertNull(Users.GetItemByName("nessuna"));
		// An empty name and id 0 both find nothing.
		assertNull(Users.GetItemByName(""));
		assertNull(Users.GetItemById(0));
	}

	@Test
	public void checksChangesAndForcesAPassword() throws Exception {
		CUser u = User("paolo");
		u.ForcePassword("prima");
		assertTrue(u.CheckPassword("prima"));
		assertFalse(u.CheckPassword("altra"));
		assertEquals(0, u.ChangePassword("prima", "seconda"));
		assertTrue(u.CheckPassword("seconda"));
		try {
			// A wrong old password throws and leaves the password unchanged.
			u.ChangePassword("prima", "terza");
			fail();
		} catch (Exception e) {
			assertTrue(u.CheckPassword("seconda"));
		}
		// ForcePassword needs no old password.
		u.ForcePassword("quarta");
		assertTrue(u.CheckPassword("quarta"));
	}

	@Test
	public void groupsAndOffices() throws Exception {
		CUfficio sede = new CUfficio();
		sede.setNome("Sede");
		sede.Save();
		CUser admin = User("admin");
		assertTrue(admin.IsAdministrator());
		assertTrue(admin.IsInGroup("Users"));
		// Being an administrator does not make admin a member of a group named "administrators".
		assertFalse(admin.IsInGroup("administrators"));
		// IndexOf gives -1 for a group the user is not in.
		assertEquals(-1, admin.getGroups().IndexOf("Altro"));
		assertEquals(1, admin.getUffici().Count());
		assertTrue(admin.getUffici().HasOffice(sede));
		assertTrue(admin.getUffici().Contains(sede));
		assertEquals(0, admin.getUffici().IndexOf(sede));
		CUser mario = User("mario");
		assertFalse(mario.IsAdministrator());
		// Users who share the office Sede count as being in the same office.
		assertTrue(admin.getUffici().SameOffice(mario));
		CUser solo = User("solo");
		assertEquals(0, solo.getGroups().Count());
		assertFalse(solo.IsInGroup("Users"));
		assertEquals(0, solo.getUffici().Count());
		// A user with no offices shares none with anyone.
		assertFalse(admin.getUffici().SameOffice(solo));
		assertFalse(solo.getUffici().HasOffice(sede));
	}

	@Test
	public void savesAndDeletesAUserWithEvents() throws Exception {
		final List<String> seen = new ArrayList<String>();
		Delegate<UserEventArgs> created = new Delegate<UserEventArgs>() {
			public void Invoke(Object s, UserEventArgs e) { seen.add("creato " + e.getUser().getUserName()); }
		};
		Delegate<UserEventArgs> deleted = new Delegate<UserEventArgs>() {
			public void Invoke(Object s, UserEventArgs e) { seen.add("eliminato " + e.getUser().getUserName()); }
		};
		Users.UserCreated.AddHandler(created);
		Users.UserDeleted.AddHandler(deleted);
		try {
			CUser u = new CUser("gino");
			u.setStato(ObjectStatus.OBJECT_VALID);
			u.setUserStato(UserStatus.USER_ENABLED);
			// The expiry date is compared with Calendar.Compare after the reload.
			u.setExpireLogin(new DateTime(2020, 1, 31));
			u.Save();
			assertTrue(u.getID() != 0);
			CUser back = Users.GetItemById(u.getID());
			assertEquals(UserStatus.USER_ENABLED, back.getUserStato());
			assertEquals(0, Calendar.Compare(new DateTime(2020, 1, 31), back.getExpireLogin()));
			u.Delete();
			// Deleting removes the user from both the id lookup and the name lookup.
			assertNull(Users.GetItemById(u.getID()));
			assertNull(Users.GetItemByName("gino"));
			assertEquals("creato gino", seen.get(0));
			assertEquals("eliminato gino", seen.get(1));
			// Exactly one event of each kind was recorded.
			assertEquals(2, seen.size());
		} finally {
			Users.UserCreated.RemoveHandler(created);
			Users.UserDeleted.RemoveHandler(deleted);
		}
	}

	@Test
	public void textsAndExpiry() throws Exception {
		assertEquals("Abilitato", Users.GetStatusText(UserStatus.USER_ENABLED));
		assertEquals("Sospeso", Users.GetStatusText(UserStatus.USER_SUSPENDED));
		assertEquals("Timeout", Users.GetLogoutMethodText(LogOutMethods.LOGOUT_TIMEOUT));
		assertEquals("Nome utente non valido", Users.TranslateLoginErrorCode(-1));
		// Codes with no text of their own, such as 7, give the generic message.
		assertEquals("Errore generico sconosciuto", Users.TranslateLoginErrorCode(7));

		CUser u = new CUser("x");
		// A new user with no expiry settings is not expired.
		assertFalse(u.IsExpired());
		DateTime last = Calendar.DateAdd("d", -10, Calendar.Now());
		long ticks = last.getTicks();
		u.setExpireLogin(last);
		u.setExpireDays(30);
		// A last login 10 days ago with 30 allowed days is not expired.
		assertFalse(u.IsExpired());
		assertFalse(u.IsExpired());
		// Calling IsExpired twice leaves the expiry date at the same ticks, so the check does not
		// change it.
		assertEquals(ticks, u.getExpireLogin().getTicks());
		u.setExpireDays(5);
		// With 5 allowed days, 10 days since that date means the user is expired.
		assertTrue(u.IsExpired());
	}
}

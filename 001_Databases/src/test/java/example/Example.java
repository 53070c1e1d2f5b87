package example;

import static org.robolectric.Shadows.shadowOf;

import Anagrafica.CAzienda;
import Anagrafica.CPersonaCursor;
import Anagrafica.CPersonaFisica;

import Databases.DBReader;
import Databases.ObjectStatus;
import Databases.OLE.CMdbDBConnection;

import Luoghi.CComune;
import Luoghi.Comuni;

import MivoTro.DateTime;
import MivoTro.RPC;

import Office.LuogoVisitato;
import Office.Uscita;
import Office.Uscite;

import PritaVan.GPSManager;
import PritaVan.GPSPosition;

import Sistema.CUser;
import Sistema.Sistema_2;
import Sistema.UserStatus;
import Sistema.Users;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.WebService;

import testutil.LocalTables;
import testutil.TestApplicationContext;

/**
 * The library's example: an app's part against the web-service stand-in, Android's GPS under
 * Robolectric and an Access file through the bridge stand-in. Run it with
 * mvn -B test -pl 001_Databases -am -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	private static void print(String step, Object what) {
		System.out.println("[example] " + step + ": " + what);
	}

	@Test
	public void run() throws Exception {
		// the web service (its stand-in) and the application context
		WebService server = WebService.start(0);
		RPC.setEntryPoint(server.getEntryPoint());
		print("web service", server.getEntryPoint());
		Sistema_2.SetApplicationContext(new TestApplicationContext());
		try {
			// users: create, password, log in, current user and groups, log out
			CUser user = new CUser("mario");
			user.setStato(ObjectStatus.OBJECT_VALID);
			user.setUserStato(UserStatus.USER_ENABLED);
			user.Save();
			user.ForcePassword("segreta");
			print("user saved", user.getUserName() + " #" + user.getID());
			Users.LogIn("mario", "segreta");
			CUser current = Users.getCurrentUser();
			print("logged in", current.getUserName() + ", logged " + current.IsLogged());
			for (int i = 0; i < current.getGroups().Count(); i++) print("group", current.getGroups().getItem(i).getGroupName());
			Users.LogOut(current);
			print("logged out, current user", Users.getCurrentUser());

			// a person with an address, a phone number and an employment
			CPersonaFisica p = new CPersonaFisica();
			p.setNome("Anna");
			p.setCognome("Bianchi");
			p.setStato(ObjectStatus.OBJECT_VALID);
			p.getResidenteA().setToponimoViaECivico("Via Appia, 10");
			p.getResidenteA().setNomeComune("Roma (RM)");
			p.AddPhoneNumber("Cellulare 1", "333 1234567");
			p.Save();
			CAzienda a = new CAzienda();
			a.setRagioneSociale("Rossi Srl");
			a.setStato(ObjectStatus.OBJECT_VALID);
			a.Save();
			p.getImpieghi().AddImpiego(a, "Vendite", "Agente").setDataAssunzione(new DateTime(2015, 3, 1));
			p.Save();
			print("person saved", p.getNominativo() + " #" + p.getID());
			CPersonaCursor c = new CPersonaCursor();
			c.Cognome().setValue("Bianchi");
			c.setIgnoreRights(true);
			CPersonaFisica found = (CPersonaFisica) c.getItem();
			c.Reset();
			print("found by cursor", found.getNominativo() + ", " + found.getResidenteA() + ", " + found.getCellulare(0).getValore());
			for (int i = 0; i < found.getImpieghi().Count(); i++) print("employment", found.getImpieghi().getItem(i));

			// a comune, saved once (the stand-in starts empty) and looked up by name
			CComune roma = new CComune();
			roma.setNome("Roma");
			roma.setProvincia("Roma");
			roma.setSigla("RM");
			roma.Save();
			print("comune by name", Comuni.GetItemByName("Roma (RM)").getCittaEProvincia());

			// an outing with a visited place
			Uscita u = new Uscita();
			u.setOperatore(user);
			u.setOraUscita(new DateTime(2024, 5, 10, 9, 0, 0));
			u.setOraRientro(new DateTime(2024, 5, 10, 11, 30, 0));
			u.setDescrizione("Giro in città");
			u.Save();
			LuogoVisitato v = new LuogoVisitato();
			v.setDescrizione("Cliente Bianchi");
			v.setPersona(p);
			u.LuoghiVisitati().Add(v);
			v.Save();
			Uscita back = Uscite.GetItemById(u.getID());
			print("outing read back", back.getDescrizione() + ", " + back.getDurata() + " s, by " + back.getOperatore().getUserName());
			for (int i = 0; i < back.LuoghiVisitati().Count(); i++) print("visited place", back.LuoghiVisitati().getItem(i).getDescrizione());
		} finally {
			server.stop();
		}

		// GPS tracking on Android's LocationManager, two fixes averaged
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		GPSManager.Initialize(app);
		GPSManager.Enable();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix(44.0, 11.0));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the default interval takes a fix every 2 s at most
		shadowOf(lm).simulateLocation(fix(44.2, 11.4));
		ShadowLooper.idleMainLooper();
		GPSPosition pos = GPSManager.getCurrentPosition();
		print("GPS averaged position", pos.getLatitude() + ", " + pos.getLongitude());
		GPSManager.Disable();

		// a local Access file through CMdbDBConnection, its tables made from the library's schema
		File dir = Files.createTempDirectory("example").toFile();
		CMdbDBConnection conn = new CMdbDBConnection(new File(dir, "esempio.accdb").getPath());
		conn.Create();
		conn.OpenDB();
		// the library's tables, made as the README's "Local tables" shows
		LocalTables.ApplySchema(conn);
		CPersonaFisica local = new CPersonaFisica();
		local.setNome("Anna");
		local.setCognome("Bianchi");
		local.SaveToDatabase(conn, false);
		conn.CloseDB();
		conn.OpenDB();
		DBReader r = new DBReader(conn.Tables().getItem(local.GetTableName()));
		while (r.Read()) {
			CPersonaFisica row = new CPersonaFisica();
			row.LoadFromRecordset(r);
			print("Access row", row.getID() + " " + row.getNominativo());
		}
		conn.CloseDB();
	}

	private static Location fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}
}

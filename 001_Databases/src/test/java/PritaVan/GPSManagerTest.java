/*
 * Drives GPSManager under Robolectric. Handlers on its status and location events collect what it
 * raises, a shadowed LocationManager feeds it fixes, and the current position is read after the
 * main looper has run. A second test plants a result on the manager's geocoder to check reverse
 * lookup. Disable runs after each test because the manager is used through static members that all
 * tests share.
 */
package PritaVan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import MivoTro.Delegate;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GPSManagerTest {

	@After
	public void tearDown() {
		GPSManager.Disable();
	}

	/**
	 * Builds a GPS-provider fix stamped with the current wall clock and elapsed clock.
	 */
	private static Location fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAltitude(10);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	@Test
	public void trackingAveragesTheFixesAndReportsStatus() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Fine location permission is granted before Enable is called.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		final List<Object> events = new ArrayList<Object>();
		Delegate<GPSStatusEventArgs> status = new Delegate<GPSStatusEventArgs>() {
			public void Invoke(Object sender, GPSStatusEventArgs e) { events.add(e); }
		};
		Delegate<GPSPositionEventArgs> moved = new Delegate<GPSPositionEventArgs>() {
			public void Invoke(Object sender, GPSPositionEventArgs e) { events.add(e); }
		};
		GPSManager.StatusChanged.AddHandler(status);
		GPSManager.LocationChanged.AddHandler(moved);
		try {
			// a request that fails leaves it disabled, and a later Enable works
			GPSManager.Initialize(new ContextWrapper(app) {
				// Every system service lookup returns null, which makes Enable fail with a
				// NullPointerException.
				@Override public Object getSystemService(String name) { return null; }
			});
			try {
				GPSManager.Enable();
				fail();
			} catch (NullPointerException e) { }
			assertFalse(GPSManager.getEnabled());
			GPSManager.Initialize(app);
			// The interval is set before Enable.
			GPSManager.setInterval(10);
			GPSManager.Enable();
			assertTrue(GPSManager.getEnabled());
			LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
			shadowOf(lm).simulateLocation(fix(44.0, 11.0));
			// Idling one second between fixes lets the first fix be handled before the second
			// arrives.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			shadowOf(lm).simulateLocation(fix(44.2, 11.4));
			ShadowLooper.idleMainLooper();
			GPSPosition p = GPSManager.getCurrentPosition();
			// The position is the mean of the two fixes: (44.0 + 44.2) / 2 = 44.1 and (11.0 +
			// 11.4) / 2 = 11.2.
			assertEquals(44.1, p.getLatitude(), 1e-9);
			assertEquals(11.2, p.getLongitude(), 1e-9);
			GPSManager.Disable();
			assertFalse(GPSManager.getEnabled());
			// Status and position events are counted together in one list.
			assertEquals(4, events.size());
		} finally {
			// Handlers are removed in finally so they do not collect events during other tests.
			GPSManager.StatusChanged.RemoveHandler(status);
			GPSManager.LocationChanged.RemoveHandler(moved);
		}
	}

	@Test
	public void reverseGeocodingGivesTheKnownAddress() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GPSManager.Initialize(app);
		Address a = new Address(Locale.ITALY);
		a.setLocality("Bologna");
		// The geocoder is held in a static field named gcd. It is reached by reflection so its
		// shadow can be given the address to return.
		shadowOf((android.location.Geocoder) org.robolectric.util.ReflectionHelpers.getStaticField(GPSManager.class, "gcd")).setFromLocation(java.util.Collections.singletonList(a));
		List<Address> ret = GPSManager.GetAddressesByPosition(new GPSPosition(44.49, 11.34, 0));
		assertEquals("Bologna", ret.get(0).getLocality());
	}
}

package PritaVan;

import MivoTro.ArgumentOutOfRangeException;
import MivoTro.Event;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Static facade over the Android GPS provider. Initialize must run before Enable, setInterval or
 * GetAddressesByPosition, since manager and gcd stay null until then.
 */
public class GPSManager
{
	private static LocationManager manager;

	//GPS Events
	public final static Event<GPSPositionEventArgs> LocationChanged = new Event<GPSPositionEventArgs>();//raised when position changed
	public final static Event<GPSStatusEventArgs> StatusChanged = new Event<GPSStatusEventArgs>();//raised when enabled/disabled changed
	private static final int QUEUESIZE = 10;//queue's size(used to compute current avg position)
	private static final long INTERVAL_TIME = 20000; //how much often to get a new gps position, in milliseconds
	/**
	 * Minimum movement, in meters, that makes the provider report a new fix.
	 */
	private static final Float METERS_MOVED_VALUE = 0.1f;//distance threshold(after that a new gps position is got)

	/**
	 * Returns the LocationManager
	 * @return the LocationManager
	 */
	public static LocationManager getManager()
	{
		return manager;
	}

	/*---------------------------Internal location listener-----------------------------------------*/
	public static class MGPSListener implements LocationListener
	{
		public void onLocationChanged(Location loc)
		{
			// Android reports an altitude of 0.0 when the fix has none, and that zero goes into
			// the average.
			GPSPosition p = new GPSPosition(loc.getLatitude(), loc.getLongitude(), loc.getAltitude());
			GPSManager.AddPosition(p);
		}

		@Override
		public void onProviderDisabled(String provider) { }

		@Override
		public void onProviderEnabled(String provider) { }

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) { }
	}

	private static MGPSListener m_Listener = null;//internal location listener

	/*-----------------------------------Enabled----------------------------------------------------*/
	/**
	 * Returns true if internal location listener is enabled
	 * @return true if internal location listener is enabled
	 */
	public static boolean getEnabled()
	{
		// The enabled state is defined only by whether the internal listener exists.
		if(m_Listener != null)
			return true;
		return false;
	}
	/**
	 * Sets the enabled state
	 * @param value true to enable
	 */
	public static void setEnabled(boolean value)
	{
		if(value)
			Enable();
		else
			Disable();
	}

	/**
	 * Enables the GPSManager,starting to recieve gps position and raising proper events;
	 *does nothing if GPSManager was already enabled.
	 */
	public static void Enable()
	{
		if(getEnabled())//already enabled?
			return;
		// Updates are requested at a tenth of m_CurrInterval: the default 20000 ms gives a minimum
		// of 2000 ms between fixes.
		MGPSListener listener = new MGPSListener();//create the internal listener
		//enable linking with gps
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, m_CurrInterval / 10L, METERS_MOVED_VALUE,
				listener);
		m_Listener = listener;
		//raise the status has changed event
		StatusChanged.Invoke(new GPSStatusEventArgs(true));
	}
	/**
	 * Disables GPSManager , stopping to recieve gps position and raising proper events;
	 *does nothing if GPSManager was already disabled.
	 */
	public static void Disable()
	{
		if(!getEnabled())// already disabled?
			return;
		//stop linking with gps
		manager.removeUpdates(m_Listener);
		//destroy the internal listener
		m_Listener = null;
		//raise the status has changed event
		StatusChanged.Invoke(new GPSStatusEventArgs(false)); 
	}

	/*----------------------------------Intervals-----------------------------------------------*/
	private static Long m_CurrInterval = INTERVAL_TIME;//interval between gps position reads, in milliseconds

	/**
	 * Sets the interval between two successive gps position reads
	 * @param milliseconds interval between two successive gps position reads
	 * @throws ArgumentOutOfRangeException milliseconds is less or equal to zero
	 */
	public static void setInterval(long milliseconds) throws ArgumentOutOfRangeException
	{
		if(milliseconds <= 0) //parameter check
			throw new ArgumentOutOfRangeException("milliseconds deve essere positivo");
		//update the value
		m_CurrInterval = milliseconds;
		// The interval is only read when updates are requested, so a running listener must be
		// removed and registered again for the new value to apply.
		if(getEnabled())//if GPSManager is currently enabled
		{
			//stop linking with gps
			manager.removeUpdates(m_Listener);
			//enable linking with gps
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, m_CurrInterval / 10L, METERS_MOVED_VALUE,
										m_Listener);
		}
		
	}
	/*-------------------------------End INTERVALS-------------------------------------------------*/
	/**
	 * Initialize the Manager(needed to have a context)
	 * @param c context
	 */
	public static void Initialize(Context c)
	{
		//get a LocationManager from the context
		manager = (LocationManager) c.getSystemService(c.LOCATION_SERVICE);
		//create the geocoder
		gcd = new Geocoder(c, Locale.getDefault());
	}
	
	private static Geocoder gcd = null;//geocoder (used to extract address from gps position)
	/**
	 * Returns the list of possible addresses corresponding to latitude/longitude of given gps position.
	 * @param p gps position
	 * @return list of possible addresses corresponding to latitude/longitude of given gps position,
	 * or null if the lookup failed
	 */
	public static List<Address> GetAddressesByPosition(GPSPosition p)
	{
		List<Address> addresses = null;
		try {
		    // At most one address is asked for, so the list holds zero or one entry; an
		    // IOException leaves it null.
		    addresses = gcd.getFromLocation(p.getLatitude(), p.getLongitude(), 1);
		} catch (IOException e) { }
		return addresses;
	}
	/*---------------------------Queue management-------------------------------------------*/

	private static Vector<GPSPosition> queue = new Vector<GPSPosition>(QUEUESIZE);//position queue

	private static Object m_SyncLock = new Object();//sync lock object

	//add a new position to position queue
	private static void AddPosition(GPSPosition pos)
	{
		// Both adding and averaging lock on m_SyncLock, so a reader never sees the queue between
		// add and trim.
		synchronized (m_SyncLock) {//synchronize
			queue.add(pos);
			// Only the last QUEUESIZE (10) fixes are kept; the oldest, at index 0, is dropped
			// first.
			while (queue.size() > QUEUESIZE)//remove uneeded elements
				queue.remove(0);
		}
		// Raised outside the lock, so handlers don't run while holding it. The event carries the
		// averaged position, not the raw fix.
		LocationChanged.Invoke(null, new GPSPositionEventArgs(getCurrentPosition()));//invoke event
	}
/**
 * Returns the current position of user, averaged over the queued positions
 * @return GPSPosition that represents current position of user, or null if no position was read
 */
	public static GPSPosition getCurrentPosition()
	{
		// Plain arithmetic mean of the queued fixes; two fixes at latitude 44.0 and 44.2 give
		// 44.1.
		synchronized (m_SyncLock) {
			double lat = 0.0, lon = 0.0, alt = 0.0;
			int qsize = queue.size();
			if(qsize == 0)
				return null;
			// A single fix is returned as the queued instance itself, so a caller changing it also
			// changes the queue entry.
			if(qsize == 1)
				return queue.get(0);
			for (int i = 0; i < qsize; i++) {
				GPSPosition p = queue.get(i);
				lat += p.getLatitude();
				lon += p.getLongitude();
				alt += p.getAltitude();
			}
			return new GPSPosition(lat / qsize, lon / qsize, alt / qsize);
		}
	}
}

package PritaVan;

/**
 * GPS position
 */
public class GPSPosition
{
	/**
	 * Mutable value holder with no range checks; any double is accepted for every coordinate.
	 */
	private double m_Lat;//latitude
	private double m_Lng;//longitude
	private double m_Alt;//altitude
	/**
	 * Creates an empty GPS position
	 */
	public GPSPosition()
	{
		// An empty position is 0.0 for all three values, which can't be told apart from a real fix
		// at that point.
		m_Lat = 0.0;
		m_Lng = 0.0;
		m_Alt = 0.0;
	}
	/**
	 * Creates a GPS position from latitude and logitude
	 * @param lat latitude
	 * @param lng longitude
	 */
	public GPSPosition(double lat, double lng)
	{
		// Altitude defaults to 0.0 when only latitude and longitude are given.
		m_Lat = lat;
		m_Lng = lng;
		m_Alt = 0.0;
	}
	/**
	 * Creates a GPS position from latitude,longitude
	 *and altitude
	 * @param lat latitude
	 * @param lng longitude
	 * @param alt altitude
	 */
	public GPSPosition(double lat, double lng, double alt)
	{
		m_Lat = lat;
		m_Lng = lng;
		m_Alt = alt;
	}
	/**
	 * Returns the latitude
	 * @return latitude
	 */
	public double getLatitude()
	{
		return m_Lat;
	}
	/**
	 * Sets the latitude
	 * @param value latitude
	 */
	public void setLatitude(double value)
	{
		m_Lat = value;
	}
	/**
	 * Returns the longitude
	 * @return longitude
	 */
	public double getLongitude()
	{
		return m_Lng;
	}
	/**
	 * Sets the longitude
	 * @param value longitude
	 */
	public void setLongitude(double value)
	{
		m_Lng = value;
	}
	/**
	 * Returns the altitude
	 * @return altitude
	 */
	public double getAltitude()
	{
		return m_Alt;
	}
	/**
	 * Sets the altitude
	 * @param value altitude
	 */
	public void setAltitude(double value)
	{
		m_Alt = value;
	}

}

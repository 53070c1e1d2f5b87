package PritaVan;

import MivoTro.EventArgs;

/**
 * Event args referred to changes in current GPS positions,
 *that are raised by GPSManager.LocationChanged event
 *
 */
public class GPSPositionEventArgs extends EventArgs
{
	/**
	 * When raised by GPSManager this is the average of the queued fixes.
	 */
	private GPSPosition m_Pos;//new gps position
	/**
	 * Leaves the position null.
	 */
	public GPSPositionEventArgs()
	{}
	public GPSPositionEventArgs(GPSPosition pos)
	{
		m_Pos = pos;
	}
	/**
	 * Returns the new gps position
	 * @return new GPSPosition
	 */
	public GPSPosition getPosition()
	{
		return m_Pos;
	}
}

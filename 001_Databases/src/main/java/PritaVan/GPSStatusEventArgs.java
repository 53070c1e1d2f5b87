package PritaVan;

import MivoTro.EventArgs;

/**
 * Event args transporter for status events
 *(typically raised by GPSManager.StatusChanged event)
 *
 */
public class GPSStatusEventArgs extends EventArgs
{
	private boolean m_Enabled;
	/**
	 * Leaves the state at false, meaning disabled.
	 */
	public GPSStatusEventArgs()
	{}
	public GPSStatusEventArgs(boolean enabled)
	{
		m_Enabled = enabled;
	}
	public boolean isEnabled()
	{
		return m_Enabled;
	}
}

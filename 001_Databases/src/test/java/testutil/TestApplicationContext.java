/*
 * Answers the application-context calls with fixed values: the loopback address, port zero,
 * folders taken from the JVM properties user.dir and java.io.tmpdir, and a settings collection
 * made empty at construction. The current user is the one field with a setter, and IsUserLogged
 * reads it.
 */
package testutil;

import Databases.DBUtils;

import MivoTro.CKeyCollection;

import Sistema.CUser;
import Sistema.IApplicationContext;

/**
 * A small IApplicationContext, as an app hands one in with Sistema_2.SetApplicationContext: it
 * holds the current user.
 */
public class TestApplicationContext implements IApplicationContext {
	private CKeyCollection m_Settings = new CKeyCollection();
	/**
	 * Null until setCurrentUser is called.
	 */
	private CUser m_CurrentUser = null;

	public CKeyCollection getSettings() { return m_Settings; }
	public String getRemoteIP() { return "127.0.0.1"; }
	public Integer getRemotePort() { return 0; }
	public String getStartupFloder() { return System.getProperty("user.dir"); }
	public String getTmporaryFolder() { return System.getProperty("java.io.tmpdir"); }
	public String getWorkingFolder() { return System.getProperty("user.dir"); }
	public String getInstanceID() { return "test"; }
	public String getDescription() { return "Test"; }
	public CUser getCurrentUser() { return m_CurrentUser; }
	public void setCurrentUser(CUser value) { m_CurrentUser = value; }
	public Object getCurrentSession() { return null; }
	public String MapPath(String path) { return path; }
	/**
	 * Compares the two users by DBUtils.GetID, not by reference, and gives false while no current
	 * user is set.
	 */
	public boolean IsUserLogged(CUser user) { return m_CurrentUser != null && DBUtils.GetID(user) == DBUtils.GetID(m_CurrentUser); }
}

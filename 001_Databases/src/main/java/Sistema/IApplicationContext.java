/*
 * Host services the Sistema classes depend on: settings, remote client address, folders, instance
 * identity, session, and the current user. Users reads and writes the current user only through
 * this.
 */
package Sistema;

import MivoTro.CKeyCollection;

public interface IApplicationContext {
	public CKeyCollection getSettings();

	public String getRemoteIP();

	public Integer getRemotePort();

	public String getStartupFloder();

	public String getTmporaryFolder();

	public String getWorkingFolder();

	public String getInstanceID();

	public String getDescription();

	public CUser getCurrentUser();

	public void setCurrentUser(CUser value);

	public Object getCurrentSession();
	
	public String MapPath(String Path);

	public boolean IsUserLogged(CUser user);

}

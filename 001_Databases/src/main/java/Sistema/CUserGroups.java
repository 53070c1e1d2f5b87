/*
 * Holds the groups of a single user, filled by a remote GetUserGroups call that returns serialized
 * CGroup objects. Lookup is a linear search by exact group name.
 */
package Sistema;

import Databases.DBUtils;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;
import MivoTro.RPC;

import XML.XML_2;

import java.util.Objects;

public class CUserGroups 
	extends CCollection<CGroup>  // Gruppi Utente
{
	private CUser m_User;

	public CUserGroups()
	{
		m_User = null;
	}

	public CUserGroups(CUser user) throws Exception{
		this();
		Load(user);
	}

	public CUser getUser()
	{
		return m_User;
	}

	protected boolean Load(CUser user) throws Exception {
		// A null user throws; otherwise the list is cleared before the call, so an empty reply
		// leaves it empty, and the method returns true either way.
		if (user==null) throw new ArgumentNullException("user");
		List.clear();
		m_User = user;
		String ret = RPC.invokeMethod("/websvc/?_m=Utenti&_a=GetUserGroups", "uid", RPC.int2n(DBUtils.GetID(user)));
		if (!"".equals(ret)){
			Object[] items = (Object[])XML_2.Deserialize(ret);
			for(int i=0; i<items.length; i++){
				List.add((CGroup)items[i]);
			}
			return true;
		}
		return true;
	}

	public int IndexOf(String groupName) {
		// Returns the first match, or -1 when there is none; with Objects.equals, a null name
		// matches a group whose name is null.
		for (int i=0; i<this.Count(); i++) {
			if (Objects.equals(this.getItem(i).getGroupName(), groupName)) return i;
		}
		return -1;
	}

	public boolean Contains(String groupName) {
		if (IndexOf(groupName)>=0) return true;
		return false;
	}

}

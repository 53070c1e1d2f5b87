/*
 * Holds the offices of one user, filled from a web service call, and matches offices by their
 * database ID rather than by object identity. Load must run first: it binds the user and replaces
 * the contents. SameOffice, HasOffice, Contains, IndexOf and Remove all compare through
 * DBUtils.GetID.
 */
package Sistema;

import Anagrafica.CUfficio;

import Databases.DBUtils;

import MivoTro.CCollection;
import MivoTro.RPC;

import XML.XML_2;

import java.util.Iterator;

public class CUserUffici extends CCollection<CUfficio>
{

    private CUser m_User = null;

    public CUser getUser()
    {
        return m_User;
    }

    public CUserUffici()
    {
    }

    @Override
    public void Add(CUfficio U)
    {
        super.Add(U);
    }

    @Override
    public void Remove(CUfficio U)
    {
        // Goes through the ID-based IndexOf, so it removes the entry with the same ID as U, which
        // may be a different instance.
        RemoveAt(IndexOf(U));
    }

    protected boolean Load(CUser user) throws Exception
    {
        m_User = user;
        // Emptied before filling so a repeated Load replaces the offices instead of appending to
        // them.
        Clear();
        // The user's ID is sent as the "uid" parameter, encoded by RPC.int2n.
        String ret = RPC.invokeMethod("/websvc/?_m=Utenti&_a=GetUfficiUtente", "uid", RPC.int2n(DBUtils.GetID(user)));
        // An empty response means the user has no offices: nothing is added, but the list is still
        // sorted and true returned.
        if (!"".equals(ret))
        {
            Object[] items = (Object[])XML_2.Deserialize(ret);
            AddRange(items);
        }
        Sort();

        return true;
    }

    public boolean SameOffice(CUser user) throws Exception
    {
        // Compares every office here against every office of the other user, so the cost is the
        // product of the two counts.
        for (CUfficio u : this) 
            for (CUfficio u1 : user.getUffici())
                if (DBUtils.GetID(u) == DBUtils.GetID(u1))
                    return true;
        return false;
    }

    public boolean HasOffice(CUfficio office)
    {
        return HasOffice(DBUtils.GetID(office));
    }

    public boolean HasOffice(int officeID)
    {
        for (CUfficio u : this) 
        {
            if (DBUtils.GetID(u) == officeID)
                return true;
        }
        return false;
    }
    
    @Override
    public boolean Contains(CUfficio u)
    {
        if (IndexOf(u) >= 0)
            return true;
        else
            return false;
    }
    
    @Override
    public int IndexOf(CUfficio u)
    {
    	for (int i = 0; i < Count(); i++)
    	{
    		if (DBUtils.GetID(getItem(i)) == DBUtils.GetID(u))
    			return i;
    	}
        return -1;
    }

}

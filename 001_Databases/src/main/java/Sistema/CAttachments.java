package Sistema;

import Databases.DBUtils;

import MivoTro.CCollection;
import MivoTro.RPC;
import MivoTro.Types;

import XML.XML_2;

/**
 * Collection of CAttachment: the attachments of an owner, loaded from the server.
 */
public class CAttachments extends CCollection<CAttachment> {
	private Object m_Owner;

	public CAttachments(Object owner) throws Exception {
		m_Owner = owner;
		Initialize();
	}

	/**
	 * Clears first, so an owner without an ID leaves the collection empty.
	 */
	public void Initialize() throws Exception {
		Clear();
		if (DBUtils.GetID(m_Owner) == 0)
			return;
		String ret = RPC.invokeMethod("/websvc/?_m=Sistema&_a=GetAttachments",
				"id", RPC.int2n(DBUtils.GetID(m_Owner)),
				"tp", RPC.str2n(Types.vbTypeName(m_Owner)));
		// An empty response leaves the collection empty.
		if (!"".equals(ret)) {
			for (Object element : (Object[])XML_2.Deserialize(ret)) {
				((CAttachment)element).SetOwner(m_Owner);
				Add((CAttachment)element);
			}
		}
	}

}

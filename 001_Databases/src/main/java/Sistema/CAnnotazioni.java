/*
 * Holds the notes of one owner object, optionally within a context, and fills itself from the
 * GetAnnotazioni web method. Insert and Add(String) stamp every new note with the owner and the
 * main company as producer, and OnInsert adds the context's ID and type name. Initialize clears
 * the list before loading, so calling it again reloads rather than appends.
 */
package Sistema;

import Anagrafica.Aziende;

import Databases.DBUtils;

import MivoTro.CCollection;
import MivoTro.Formats;
import MivoTro.RPC;
import MivoTro.Types;

import XML.XML_2;

public class CAnnotazioni extends CCollection<CAnnotazione>
{
	private Object m_Owner;
	private Object m_Context;
	
	public CAnnotazioni()
	{
		m_Owner = null;
		m_Context = null;
	}
	
	public CAnnotazioni(Object owner) throws Exception
	{
		m_Owner = owner;
		m_Context = null;
		Initialize();
	}

	public CAnnotazioni(Object owner, Object context) throws Exception
	{
		m_Owner = owner;
		m_Context = context;
		Initialize();
	}
	
	public void SetOwner(Object value)
	{
		m_Owner = value;
		for (Object element : this)
		{
			((CAnnotazione)element).SetOwner(value);
		}
	}
	
	public void AddItem(CAnnotazione item)
	{
		// A collection without an owner leaves the note's own owner untouched, unlike Insert and
		// Add(String), which set it even when null.
		if (m_Owner != null)
			item.setOwner(m_Owner);
		super.Add(item);
	}
	
	public CAnnotazione Insert(int index, String nota)
	{
		CAnnotazione item = new CAnnotazione();
		item.setValore(nota);
		item.setOwner(m_Owner);
		item.setProduttore(Aziende.getAziendaPrincipale());
		super.Insert(index, item);
		return item;
	}
	
	@Override
	public void Insert(int index, CAnnotazione item)
	{
		item.setOwner(m_Owner);
		item.setProduttore(Aziende.getAziendaPrincipale());
		super.Insert(index, item);
	}
	
	public CAnnotazione Add(String nota)
	{
		CAnnotazione item = new CAnnotazione();
		item.setOwner(m_Owner);
		item.setValore(nota);
		item.setProduttore(Aziende.getAziendaPrincipale());
		super.Add(item);
		return item;
	}
	
	public void OnInsert(int index, CAnnotazione value) 
	{
		if (m_Owner != null)
			value.setOwner(m_Owner);
		if (m_Context != null)
		{	
			value.setIDContesto(DBUtils.GetID(m_Context));
			value.setTipoContesto(Types.vbTypeName(m_Context));
		}
		super.OnInsert(index, value);
	}

	public String GetCompactString() throws Exception 
	{
		String html = "";
		for (Object element : this)
			{
			if (!html.equals(""))
				html += "\r\n";
			CAnnotazione item = (CAnnotazione)element;
			// Each line reads as modification time, creator name and text; lines are joined by
			// CRLF with no trailing break.
			html += Formats.FormatUserDateTime(item.getModificatoIl()) + " " + item.getCreatoDa().getNominativo() + " " + item.getValore();
			}
		return html;	
	}
	
	public String GetFullString() throws Exception 
	{
		String html = "";
		for (Object element : this)
			{
			if (!html.equals(""))
				html += "\r\n";
			CAnnotazione item = (CAnnotazione)element;
			html += Formats.FormatUserDateTime(item.getModificatoIl()) + " " + item.getCreatoDa().getNominativo() + " " + item.getValore();
			}
		return html;	
	}

	public int Initialize() throws Exception
	{
		Clear();
		
		// An owner ID of 0 skips the request and leaves the list empty.
		if (DBUtils.GetID(m_Owner) == 0)
			return 1;
		
		String ret = RPC.invokeMethod(
				"/websvc/?_m=Sistema&_a=GetAnnotazioni",
				"id", RPC.int2n(DBUtils.GetID(m_Owner)),
				"tp", RPC.str2n(Types.vbTypeName(m_Owner)),
				"cid", RPC.int2n(DBUtils.GetID(m_Context)),
				"ctp", RPC.str2n(Types.vbTypeName(m_Context))
				);
		// An empty reply means no notes; the method returns 1 on every path.
		if (!(ret.equals("")))
		{
			Object[] items = (Object[])XML_2.Deserialize(ret);
			for (Object element : items)
			{
				// The owner is handed on without a change, so a loaded note is not marked changed
				((CAnnotazione)element).SetOwner(m_Owner);
				// Goes to the inherited Add rather than Add(String), so the producer the note was
				// loaded with is kept.
				this.Add((CAnnotazione)element);
			}
			return 1;
		}

		return 1;
	}

}

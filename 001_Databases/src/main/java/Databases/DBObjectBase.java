/*
 * Base for persistent objects: it tracks an integer ID, a changed flag and a log of property
 * changes. It saves or deletes either directly through a database connection, or by serializing
 * itself to XML and calling a remote service. DoChanged records each change and raises
 * PropertyChanged; a successful save clears the flag and the log, and GetOriginalFieldValue reads
 * old values from that log. Save and Delete wrap the work in before and after hooks, and the ID
 * decides between insert and update and between creation and modification events.
 */
package Databases;

import MivoTro.ArgumentNullException;
import MivoTro.CCollection;
import MivoTro.Event;
import MivoTro.EventArgs;
import MivoTro.InvalidOperationException;
import MivoTro.ItemEventArgs;
import MivoTro.PropertyChangedEventArgs;
import MivoTro.RPC;
import MivoTro.Strings;
import MivoTro.Types;

import Sistema.CModule;
import Sistema.Events;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

public abstract class DBObjectBase extends DMDObject implements IDBObjectBase, IFinSeAXMLSerializable
{
	//
	// EVENTI
	//
	public final Event<PropertyChangedEventArgs> PropertyChanged = new Event<PropertyChangedEventArgs>();
	//
	// VARIABILI LOCALI
	//
	private int m_ID = 0;

	// Utilizziamo la variabile per vedere se il record precedentemente era invalido (e quindi serve scatenare l'evento di creazione
	private int m_OldID = 0;
	
	/**
	 * Changes since the last successful save, in the order they happened.
	 */
	private CCollection<PropertyChangedEventArgs> m_Changes = new CCollection<PropertyChangedEventArgs>();
	private boolean m_Changed = false;
	private CDBTable m_Table;

	//
	// PROPRIETA
	//
	public int getID()
	{
		return m_ID;
	}
	public abstract CModule GetModule();
	//
	// Eventi
	//
	protected void OnPropertyChanged(final PropertyChangedEventArgs e) 
	{
		PropertyChanged.Invoke(this, e);
	}
	//
	// METODI
	//
	protected void DoChanged(final String propName, final Object newVal)
	{
		// This form logs null as the old value, so GetOriginalFieldValue returns null for such a
		// change.
		final PropertyChangedEventArgs e = new PropertyChangedEventArgs(propName, newVal, null);
		m_Changes.Add(e);
		m_Changed = true;
		OnPropertyChanged(e);
	}
	protected void DoChanged(final String propName, final Object newVal, final Object oldVal)
	{
		final PropertyChangedEventArgs e = new PropertyChangedEventArgs(propName, newVal, oldVal);
		m_Changes.Add(e);
		m_Changed = true;
		OnPropertyChanged(e);
	}
	public boolean IsChanged() throws Exception
	{
		return m_Changed;
	}
	public void SetChanged(final boolean value) throws Exception
	{
		m_Changed = value;
	}
	/**
	 * Writes only when the object is new (ID 0), forced or changed; otherwise it returns true
	 * without touching the database. Errors surface as exceptions, never as a false result.
	 */
	public boolean SaveToDatabase(CDBConnection dbConn, boolean force) throws Exception
	{
		if (dbConn == null) 
		{
			throw new ArgumentNullException("dbConn");
		}
		
		if (!dbConn.IsOpen()) 
		{
			throw new InvalidOperationException("La connessione [" + dbConn.getPath() + "] non è aperta");
		}
		
		if (m_ID == 0 || force || IsChanged())
		{
			 DBWriter writer = null;
			 try
		     {
				 writer = new DBWriter(this, dbConn);
				 if (m_ID == 0)
				 {
					 // Abbiamo escogitato un metodo straordinario per fare l'aggiunta.
					 // Quando andiamo a salvare se l'ID è 0 significa che stiamo andando
					 // ad inserire.
					 writer.Add();
				 }
				 SaveToRecordset(writer);
				 writer.Update();
				 // The changed flag and the change log are cleared only after Update succeeds.
				 m_Changed = false;
				 m_Changes.Clear();
		     } catch (Exception ex) 
		     {
		    	// The failure is reported through Events and then rethrown, while the finally
		    	// block closes the writer either way.
		    	Events.NotifyUnhandledException(ex);
		     	throw ex;
		     } finally 
		     {
				 if (writer != null) writer.Close();
				 writer = null;
			 }
		}
		return true;
	}

	//
	// Salvataggio tramite servizio remoto
	//
	public void Save(boolean force) throws Exception {
		// OnBeforeSave runs first, then m_OldID snapshots the ID so OnAfterSave can detect
		// creation. The object is sent only when forced, changed or new, but OnAfterSave runs in
		// every case.
		ItemEventArgs e = new ItemEventArgs<DBObjectBase>(this);
		OnBeforeSave(e);
		m_OldID = m_ID;
		if (force || IsChanged() || getID() == 0) {
			boolean isNew = getID() == 0;
			String value = XML_2.Serialize(this);
			String type = Types.vbTypeName(this);
			String ret = RPC.invokeMethod("/websvc/?_m=Sistema&_a=SaveObject", "type", RPC.str2n(type), "value", RPC.str2n(value));
			// I primi 8 caratteri della risposta contengono l'ID, il resto l'eventuale errore
			int savedID = RPC.ParseID(Strings.Left(ret,8));
			// Example: if ParseID yields 42 from the first 8 characters, savedID is 42; if it
			// yields 0, the remaining text becomes the exception message and the changed flag and
			// log stay as they were.
			if (savedID == 0) throw new Exception(ret.substring(8));
			// Only a new object takes the returned ID; an existing one keeps its own.
			if (isNew) SetID(savedID);
			m_Changed = false;
			m_Changes.Clear();
		}
		OnAfterSave(e);
	}
	public void Save() throws Exception {
		Save(false);
	}
	protected String GetIDFieldName()
	{
		return "ID";
	}
	public boolean LoadFromRecordset(final DBReader reader) throws Exception
	{
		// Clears the changed flag but not the change log.
		m_ID = reader.Read(GetIDFieldName(), Integer.valueOf(m_ID)).intValue();
		m_Changed = false;
		return true;
	}
	public boolean SaveToRecordset(final DBWriter writer) throws Exception
	{
		return true;
	}
	public boolean Delete() throws Exception
	{
		return Delete(false);
	}
	public boolean Delete(boolean force) throws Exception
	{
		// An exception from InternalDelete propagates before OnAfterDelete, so the after-hook runs
		// only on success.
		ItemEventArgs e = new ItemEventArgs<DBObjectBase>(this);
		OnBeforeDelete(e);
		InternalDelete(force);
		OnAfterDelete(e);
		return true;
	}
	protected void InternalDelete(boolean force) throws Exception 
	{
		String type = Types.vbTypeName(this);
		String value = XML_2.Serialize(this);

		RPC.invokeMethod("/websvc/?_m=Sistema&_a=DeleteObject", 
				"type", RPC.str2n(type), 
				"value", RPC.str2n(value));
		// Marking the object changed means a later Save(false) would send it again, even though
		// the log is cleared.
		m_Changed = true;
		m_Changes.Clear();
	}
	protected abstract CDBConnection GetConnection();
	public abstract String GetTableName();
	/**
	 * Looked up by GetTableName() on first call and then cached, so later calls return the same
	 * instance.
	 */
	protected CDBTable GetTable() throws Exception
	{
		if (m_Table == null)
		{
			m_Table = GetConnection().Tables().getItem(GetTableName());
		}
		return m_Table;
	}
	public String toString()
	{
		return Types.vbTypeName(this) + "[" + getID() + "]";
	}

	public boolean DropFromDatabase(CDBConnection dbConn, boolean force) throws Exception
	{
		ItemEventArgs e = new ItemEventArgs<DBObjectBase>(this);
		OnBeforeDelete(e);
		// Unlike Delete, this goes straight to dbConn, without the remote service, and leaves the
		// changed flag and log untouched.
		dbConn.ExecuteCommand("DELETE * FROM [" + GetTableName() + "] WHERE [" + GetIDFieldName() + "]=" + getID());
		// Scateniamo l'evento sull'oggetto
		OnAfterDelete(e);
		return true;
	}

	public void ResetID()
	{
		m_ID = 0;
	}
	public void SetID(int newID)
	{
		m_ID = newID;
	}
	//
	// Eventi
	//
	protected void OnCreate(final EventArgs e)
	{
	}
	protected void OnBeforeDelete(final EventArgs e)
	{
	}
	protected void OnAfterDelete(final EventArgs e)
	{
	}
	protected void OnModified(final EventArgs e)
	{
	}
	protected void OnBeforeSave(final EventArgs e)
	{
	}
	protected void OnAfterSave(final EventArgs e) 
	{
		// Example: on a new object whose save returns ID 7, m_OldID is 0 and m_ID is 7, so
		// OnCreate fires; a second save sees m_OldID 7 and fires OnModified.
		if (m_OldID == 0 && m_ID != 0)
		{
			OnCreate(e);
		}
		else OnModified(e);
	}
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception{
		// Only m_ID is handled at this level; any other field name is ignored here.
		if (fieldName.equals("m_ID")) 
			m_ID = XML_2.DeserializeInteger(fieldValue);
	}
	public void XMLSerialize(XMLWriter writer) throws Exception
	{
		writer.WriteTag("m_ID", m_ID);
	}
	public boolean equals(Object obj) {
	    // Requires the same runtime class and the same DBUtils.GetID value, matching hashCode,
	    // which uses that same ID.
	    if (this.getClass() != obj.getClass()) return false;
	    if (DBUtils.GetID(this) == DBUtils.GetID(obj)) return true;
	    return  false;
	}
	public int hashCode() {
	    return DBUtils.GetID(this);
	}
	public Object GetOriginalFieldValue(String fieldName) {
	    // Scans from the oldest entry and returns the first match's old value, i.e. the value
	    // before the first change since the last save; it returns null if the property has no
	    // logged change.
	    for(int i =0;i<m_Changes.Count();i++) {
	        PropertyChangedEventArgs p = m_Changes.getItem(i);
	        if (p.getPropertyName().equals(fieldName)) {
	            return p.getOldValue();
            }
        }
	    return null;
    }
}

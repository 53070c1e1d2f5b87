/*
 * Generic client-side cursor over one table whose rows are paged by a remote service. Open
 * serializes the cursor, including its filter fields, posts it with the type name, and copies the
 * returned token, count, index, page number, status and first items into this object. Navigation
 * calls CheckInit, which opens lazily while the status is CLOSED, moves m_Index, and asks the
 * service for a page via LoadNextPage when the index falls on another page. Reset and Destroy
 * release the server token. Edits go through getItem and setItem, Add, Update and Drop against the
 * connection.
 */
package Databases;

import MivoTro.Arrays;
import MivoTro.AsyncResult;
import MivoTro.CCollection;
import MivoTro.IRPCCallHandler;
import MivoTro.InvalidOperationException;
import MivoTro.PropertyChangedEventArgs;
import MivoTro.RPC;
import MivoTro.Strings;
import MivoTro.Types;

import Sistema.CModule;
import Sistema.Users;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.util.Comparator;

public abstract class DBObjectCursorBase<T> implements Comparator<CCursorField>, IFinSeAXMLSerializable, IRPCCallHandler
{
  private Class<T> baseType = null;
    
  public DBObjectCursorBase()
  {
    // Reads T from the first type argument of the direct superclass. The concrete class must
    // therefore extend a parameterized cursor type whose first argument is a concrete item class,
    // or these casts fail.
    baseType = ((Class)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    
    m_Token = "";
    // GetIDFieldName is called during construction, before subclass fields are initialized, so an
    // override must not depend on them.
    m_ID = new CCursorField<Integer>(GetIDFieldName());
    m_PageNum = -1;
    m_Index = -1;
    m_dbConn = null;
    m_reader = null;
    m_IgnoreRights = false;
    m_NumItems = -1;
    m_Fields = null;
    m_CursorStatus = DBCursorStatus.CLOSED;
    m_PageSize = DBCURSORPAGESIZE;
    m_Items = (T[]) Array.newInstance(baseType, DBCURSORPAGESIZE);
    m_Module = null;
    m_Item = null;
    m_CursorStatus = DBCursorStatus.CLOSED;
    m_Async = false;
  }
    
  
  private String m_Token;
  private int m_PageNum;
  private int m_Index;
  private CCursorField<Integer> m_ID;
  private boolean m_IgnoreRights;
  private CDBConnection m_dbConn;
  private DBReader m_reader; 

  private T[] m_Items;
  private CCursorFieldsCollection m_Fields;
  private DBCursorStatus m_CursorStatus;
  private int m_NumItems;
  private String m_dbSQL;
  private int m_PageSize;
  private CModule m_Module;
  protected abstract CModule GetModule();
  public CModule getModule()
  {
    if (m_Module == null)
      m_Module = GetModule();
    
    return m_Module;
  }
  
  private CCollection<String> m_WhereClauses;
  public CCollection<String> WhereClauses()
  {
    if (m_WhereClauses == null)
      m_WhereClauses = new CCollection<>();
    return m_WhereClauses;
  }
  
  public CCursorFieldsCollection getFields()
  {
    // Built once from the overridable GetCursorFields, so later changes to the overrides do not
    // affect an already used cursor.
    if (m_Fields == null)
      m_Fields = GetCursorFields();
    return m_Fields;
  }
  
  
  
  public void Clear() throws Exception
  {
    // Clears every filter value and extra clause, then Reset also releases any server-side cursor,
    // so the next navigation reopens with the new filters.
    for(Object itm: getFields())
      ((CCursorField)itm).Clear();
    WhereClauses().Clear();
    this.Reset();
  }
  
  
  
  private static final int DBCURSORPAGESIZE = 25;
  
  public String getToken()
  {
    return m_Token;
  }


  protected String GetIDFieldName()
  {
    return "ID";
  }

  public boolean getIgnoreRights()
  {
    return m_IgnoreRights;
  }

  public void setIgnoreRights(boolean value)
  {
    m_IgnoreRights = value;
  }

  public CCursorField<Integer> ID()
  {
    return m_ID;
  }


  public CDBConnection getConnection()
  {
    if (m_dbConn == null)
    {
      m_dbConn = GetConnection();
    }
    return m_dbConn;
  }

  public CDBConnection GetConnection()
  {
    return DBUtils.getAPPConn();
  }
  
  boolean m_Async;
  
  public boolean Open() throws Exception
  {
    // A non-empty token means the server already holds a cursor for this object.
    if (Strings.NE(m_Token, ""))
    {
      throw new InvalidOperationException("Cursore già inizializzato");
    }

    // Serializes this whole cursor through XMLSerialize, so the current filters, page size and
    // rights flag reach the service.
    String params = XML_2.Serialize(this);
    String tn = Types.vbTypeName(this);
    // Only the synchronous path sends the request here. Its reply is applied by doInitComplete,
    // which OnAsyncComplete also calls.
    if (! m_Async)
    {
      String ret = RPC.invokeMethod("/websvc/?_m=Sistema&_a=CreateNewCursor", 
              "tn", RPC.str2n(tn),
              "params", RPC.str2n(params));
      doInitComplete(ret);
    }
    return true;
  }
  
  protected void doInitComplete(String ret) throws Exception
  {
    
    if( "".equals(ret) )
   	  throw new Exception("Cursor Token error");  

    String tn = Types.vbTypeName(this);
    // The reply is deserialized into a new cursor of the same type. Only position and paging state
    // are copied from it, so this cursor keeps its own field objects and where clauses.
    DBObjectCursorBase<T> tmp = (DBObjectCursorBase) XML_2.Deserialize(ret, tn);

    m_Token = tmp.m_Token;
    m_Index = tmp.m_Index;
    m_Items = tmp.m_Items;
    m_NumItems = tmp.m_NumItems;
    m_PageNum = tmp.m_PageNum;
    m_CursorStatus = tmp.m_CursorStatus;
    
    OnOpen(this);
    
  }
  
  private void OnOpen(DBObjectCursorBase<T> cursor) throws Exception
  {
    DBUtils.doCursorOpened(new DBCursorEventArgs(cursor));
  }

  public CDBEntity GetDBSchema() throws Exception
  {
    // Calls GetConnection directly instead of the cached getConnection.
    return GetConnection().Tables().getItem(GetTableName());
  }


  public DBCursorStatus getCursorStatus()
  {
    return m_CursorStatus;
  }


  public int getPageSize()
  {
    return m_PageSize;
  }

  public void setPageSize(int value)
  {
    // The loaded rows are discarded, but m_PageNum is kept, so MoveTo reloads only when the index
    // maps to a different page number. The value must be positive, because MoveTo divides by it
    // and getItem takes the index modulo it.
    m_PageSize = value;
    m_Items = (T[]) Array.newInstance(baseType,m_PageSize);
  }

  public void Reset() throws Exception
  {
    String tn = Types.vbTypeName(this);
    if (m_Token != "")
    {
      RPC.invokeMethod("/websvc/?_m=Sistema&_a=DestroyCursor", 
        "tn", RPC.str2n(tn),
        "tk", RPC.str2n(m_Token));
      DBUtils.doCursorClosed(new DBCursorEventArgs(this));
    }
    // Returns to the constructor's paging state with status CLOSED, so the next CheckInit calls
    // Open again.
    m_CursorStatus = DBCursorStatus.CLOSED;
    m_Token = "";
    m_Index = -1;
    m_Items = (T[]) Array.newInstance(baseType, m_PageSize);
    m_NumItems = -1;
    m_PageNum = -1;
  }

  public void Destroy() throws Exception
  {
    // Unlike Reset, it returns without touching local state when no token is held.
    if (m_Token == "")
      return;

    String tn = Types.vbTypeName(this);
    if (m_Token != "")
    {
      RPC.invokeMethod("/websvc/?_m=Sistema&_a=DestroyCursor", 
              "tn", RPC.str2n(tn),
              "tk", RPC.str2n(m_Token));
      DBUtils.doCursorClosed(new DBCursorEventArgs(this));
    }
    m_CursorStatus = DBCursorStatus.CLOSED;
    m_Token = "";
    m_Index = -1;
    m_Items = (T[]) Array.newInstance(baseType, m_PageSize);
    m_NumItems = -1;
    m_PageNum = -1;
  }

  protected void CheckInit() throws Exception
  {
    // Only CLOSED triggers Open. Any other status is treated as already opened.
    if (m_CursorStatus == DBCursorStatus.CLOSED)
    {
      Open();
    }
  }






  public int Count() throws Exception
  {
    CheckInit();
    return m_NumItems;
  }


  public int getIndex()
  {
    return m_Index;
  }
  
  public boolean EOF() throws Exception
  {
    CheckInit();
    // The position equal to the count is past the end. With 10 items, indexes 0 to 9 are rows and
    // 10 is EOF.
    if (m_Index >= m_NumItems)
      return true;
    else
      return false;
  }


  public boolean MoveTo(int index) throws Exception
  {
    CheckInit();
    // Negative targets are refused without moving, so MovePrev at index 0 returns false and stays
    // put.
    if (index < 0)
    {
      return false;
    }
    // Larger targets are clamped to the past-the-end position, so MoveNext from the last row lands
    // on EOF.
    if (index > m_NumItems)
    {
      index = m_NumItems;
    }
    // Integer division already rounds down. For example, index 57 with page size 25 gives page 2;
    // the page is fetched only when that differs from m_PageNum.
    int p = (int) Math.floor(index / m_PageSize);
    if (p == m_PageNum)
    {
      m_Index = index;
    }
    else
    {
      m_PageNum = p;
      m_Index = index;
      LoadNextPage();
    }
    return true;
  }


  public boolean MovePrev() throws Exception
  {
    return MoveTo(m_Index - 1);
  }


  public boolean MoveNext() throws Exception
  {
    return MoveTo(m_Index + 1);
  }


  public boolean MoveFirst() throws Exception
  {
    CheckInit();
    // Always fetches page 0, even if it is already loaded, and returns false for an empty result.
    m_PageNum = 0;
    m_Index = 0;
    LoadNextPage();
    if (m_Index < m_NumItems)
    {
      return true;
    }
    else
    {
      return false;
    }
  }


  public boolean MoveLast() throws Exception
  {
    // With zero items the target is -1, so MoveLast returns false.
    return MoveTo(Count()-1);
  }

  private void LoadNextPage() throws Exception
  {
    CheckInit();
    String tn = Types.vbTypeName(this);
    // The service receives the current row index, not the page number, so callers set m_Index
    // before calling this.
    String ret = RPC.invokeMethod("/websvc/?_m=Sistema&_a=LoadNextCursorPage", 
            "tn", RPC.str2n(tn),
            "tk", RPC.str2n(m_Token),
            "idx", RPC.int2n(m_Index));
    
    if (!"".equals(ret))
    {
      // La pagina torna come Object[]: la si copia in m_Items
      SetFieldInternal("m_Items", XML_2.Deserialize(ret));
    }
    else
    {
      // An empty reply leaves an empty page of nulls.
      m_Items = (T[]) Array.newInstance(baseType, m_PageSize);
    }
  }

  protected abstract T InstantiateNew(DBReader reader) throws Exception;
  
  protected abstract String GetTableName();
  
  protected CCursorFieldsCollection GetCursorFields()
  {
    // Overrides call this first and append their own fields, keeping ID first.
    CCursorFieldsCollection ret = new CCursorFieldsCollection();
    ret.Add(m_ID);
    return ret;
  }

  protected String GetWherePart() throws Exception
  {
    String wherePart = "";
    // Each field with a value contributes its SQL condition, joined with AND.
    for (int i = 0; i < getFields().Count(); i++)
    {
      CCursorField field = getFields().getItem(i);
      if (field.IsSet())
      {
        wherePart = Strings.Combine(wherePart, field.GetSQL(), " AND ");
      }
    }
    wherePart = Strings.Trim(wherePart);

    // The rights restriction is skipped when rights are ignored or the cursor has no module.
    if (!this.getIgnoreRights() && (getModule() != null))
    {
      String tmpSQL = GetWherePartLimit();
      if (tmpSQL != "")
        wherePart = Strings.Combine(wherePart, "(" + tmpSQL + ")", " AND ");
    }
    
    // Extra clauses are parenthesized before joining, so an OR inside a clause cannot escape it.
    // Empty clauses are skipped.
    for(Object clause: WhereClauses())
    {
      if (Strings.NE((String) clause, ""))
        wherePart = Strings.Combine(wherePart, "(" + clause + ")", " AND ");
    }
    return Strings.Trim(wherePart);
  }

  protected String GetWherePartLimit() throws Exception
  {
    String tmpSQL = "";
    // Holders of the "list" action get no restriction. Otherwise the office and own-record
    // conditions are ORed together.
    if (!getModule().UserCanDoAction("list"))
    {
      tmpSQL = "";
      String array = "";

      if (getModule().UserCanDoAction("list_office"))
      {
        StringBuilder arr = new StringBuilder();
        // The leading 0 keeps the IN list non-empty for a user with no offices. Offices with IDs 3
        // and 7 give "([IDPuntoOperativo] In (0,3,7))".
        arr.append("0");
        for(Object ufficio :  Users.getCurrentUser().getUffici())
        {
          arr.append(",");
          arr.append(DBUtils.GetID(ufficio));
        }
        array = arr.toString();
        if (array.length() > 0)
        {
          tmpSQL = Strings.Combine(tmpSQL, "([IDPuntoOperativo] In ("+array+"))", " OR ");
        }
      }
      if (getModule().UserCanDoAction("list_own"))
      {
        tmpSQL = Strings.Combine(tmpSQL, "([CreatoDa]=" + DBUtils.GetID(Users.getCurrentUser()) + ")", " OR ");
      }
      if (Strings.EQ(tmpSQL, ""))
      {
        // Neither right granted: a condition that matches no row.
        tmpSQL = "(0!=0)";
      }

    }
    return tmpSQL;
  }

  public Object GetItemsArray()
  {
    // Returns the live page buffer itself, so changes to the array affect the cursor.
    return m_Items;
  }

  protected String GetSortPart()
  {
    CCollection<CCursorField> items = new CCollection<CCursorField>();
    String orderPart = "";
    int i;
    // Only fields with a sort order set take part. They are ordered by compare, so higher priority
    // comes first, and joined with commas.
    for (i = 0; i < getFields().Count(); i++)
    {
      CCursorField field = getFields().getItem(i);
      if (field.getSortOrder() != SortEnum.SORT_NOTSET)
        items.Add(field);
    }

    items.setComparer(this);
    items.Sort();
    
    for (i = 0; i < items.Count(); i++)
    {
      CCursorField field = items.getItem(i);
      String fieldName = field.getFieldName();
      // Names already containing a bracket or parenthesis are treated as expressions and left
      // unbracketed.
      if ((Strings.InStr(fieldName, "[") <= 0) && (Strings.InStr(fieldName, "(") <= 0))
      {
        fieldName = "[" + fieldName + "]";
      }

      switch (field.getSortOrder())
      {
        case SORT_ASC:
          orderPart = Strings.Combine(orderPart, fieldName + " ASC", ",");
          break;
        case SORT_DESC:
          orderPart = Strings.Combine(orderPart, fieldName + " DESC", ",");
      }
    }
    return Strings.Trim(orderPart);
  }

  /**
   * Used as the comparer in GetSortPart. For priorities 5 and 2 it returns -3, so the field with
   * priority 5 sorts first.
   */
  @Override
  public int compare(CCursorField f1, CCursorField f2)
  {
    // higher sort priority comes first
    return  f2.getSortPriority()  - f1.getSortPriority(); 
  }
  
  public String GetSQL() throws Exception
  {
    String dbSQL;

    // No ORDER BY here; GetFullSQL appends it.
    dbSQL = "SELECT * FROM [" + GetTableName() + "]";
 
    String wherePart = GetWherePart();
    if (Strings.NE(wherePart, ""))
    {
      dbSQL += " WHERE " + wherePart;
    }

    return dbSQL;
  }

  public String GetFullSQL() throws Exception
  {
    String dbSQL;

    // A non-empty preset m_dbSQL replaces the generated SELECT. Sorting is appended either way.
    if (Strings.EQ(m_dbSQL, ""))
      dbSQL = this.GetSQL();
    else
      dbSQL = m_dbSQL;

    String sortPart = GetSortPart();
    if (Strings.NE(sortPart, ""))
      dbSQL += " ORDER BY " + sortPart;

    return dbSQL;
  }


  public T getItem() throws Exception
  {
    CheckInit();
    // While adding, the pending item from Add is returned instead of a buffer slot.
    if (m_CursorStatus == DBCursorStatus.NEWROW)
    {
      return m_Item;
    }
    else
    {
      if (!EOF())
      {
        // The buffer holds one page. Index 57 with page size 25 reads slot 7.
        return m_Items[m_Index % m_PageSize];
      }
      else
      {
        return null;
      }
    }
  }

  public void setItem(T value) throws Exception
  {
    CheckInit();
    if (m_CursorStatus == DBCursorStatus.NEWROW)
      m_Item = value;
    else
      m_Items[m_Index % m_PageSize] = value;
  }
  
  public void Drop() throws Exception
  {
      // Only a NORMAL cursor may delete. The row is removed immediately and the status becomes
      // DELETED.
      switch( m_CursorStatus)
      {
        case NORMAL:
          getConnection().Delete(this.getItem());
          m_CursorStatus = DBCursorStatus.DELETED;
            break;
        default:
            throw new InvalidOperationException( "Stato del cursore non valido");
      }
  }

  public boolean Update() throws Exception
  {
    // Every status ends as NORMAL. After a NEWROW save, getItem again reads the page buffer rather
    // than the added item.
    switch (m_CursorStatus)
    {
      case MODIFIED:
      case NEWROW:
        getConnection().Save(this.getItem());
        m_CursorStatus = DBCursorStatus.NORMAL;
        return true;
      case DELETED:
        getConnection().Delete(this.getItem());
        m_CursorStatus = DBCursorStatus.NORMAL;
        return true;
      default:
        getConnection().Save(this.getItem());
        m_CursorStatus = DBCursorStatus.NORMAL;
        return true;
    }
  }


  private void handlePropertyChanged(Object sender, PropertyChangedEventArgs e)
  {
    // Marks the cursor so that Update saves the current item.
    m_CursorStatus = DBCursorStatus.MODIFIED;
  }


  private T m_Item;

  public T Add() throws Exception
  {
    CheckInit();
    // Adding is only allowed from NORMAL. Status NEWROW routes getItem and setItem to m_Item until
    // Update.
    if (m_CursorStatus != DBCursorStatus.NORMAL)
      throw new InvalidOperationException("DBObjectCursorBase: Stato del cursore non valido");

    m_CursorStatus = DBCursorStatus.NEWROW;
    // A null reader yields a blank item, which OnInitialize may then fill with defaults.
    m_Item = InstantiateNew(null);
    OnInitialize(m_Item);
    return m_Item;
  }

  protected void OnInitialize(Object item)
  {

  }


  
  public void InitFrom(DBObjectCursorBase cursor) throws Exception
  {
      // Reset runs first, so copying filters never mixes with an open server cursor.
      this.Reset();
      
      for(Object obj: cursor.getFields())
      {
        CCursorField sourceField = (CCursorField) obj;
        // Each source field is matched to this cursor's field by name, and its state is copied
        // into the existing object.
        this.getFields().getItem(sourceField.getFieldName()).CopyFrom(sourceField);
      }
        
      // Assigned directly, without setPageSize. The buffer is re-created with this size on the
      // next page load or Reset.
      m_PageSize = cursor.getPageSize();      
  }
  
  @Override
  public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception
  {
    // Maps each tag written by XMLSerialize back to its field. Unrecognized names are ignored.
    if( Strings.EQ(fieldName, "m_Token"))
    {
      m_Token = XML_2.DeserializeString(fieldValue);
    }
    else if( Strings.EQ(fieldName, "m_CursorStatus"))
    {
      m_CursorStatus = DBCursorStatus.valueOf(XML_2.DeserializeInteger(fieldValue).intValue());
    }
    else if( Strings.EQ(fieldName, "m_PageNum"))
    {
      m_PageNum = XML_2.DeserializeInteger(fieldValue);
    }
    else if( Strings.EQ(fieldName, "m_Index"))
    {
      m_Index = XML_2.DeserializeInteger(fieldValue);
    }
    else if( Strings.EQ(fieldName,"m_NumItems"))
    {
      m_NumItems = XML_2.DeserializeInteger(fieldValue);
    }
    else if( Strings.EQ(fieldName,"m_IgnoreRights"))
    {
      m_IgnoreRights = XML_2.DeserializeBoolean(fieldValue);
    }
    else if( Strings.EQ(fieldName,"m_PageSize"))
    {
      m_PageSize = XML_2.DeserializeInteger(fieldValue);
    }
    else if( Strings.EQ(fieldName, "m_Fields"))
    {
      Object[] arr;
      
      // A String value leaves the current filters unchanged.
      if(fieldValue instanceof String) return;

      
      // A single element arrives as a lone object and is wrapped so the loop handles both shapes.
      if( !Arrays.IsArray(fieldValue))
      {
        arr = new Object[1];
        arr[0] = fieldValue;
      }
      else arr = (Object[]) fieldValue;
      
      for(Object o: arr)
      {
        CCursorField fld = (CCursorField) o;
        // Copies into the existing field, so objects returned by the accessors remain the live
        // filters.
        this.getFields().getItem(fld.getFieldName()).CopyFrom(fld);
      }
    }
    else if( Strings.EQ(fieldName, "m_Items"))
    {
      Object[] arr;
      
      if(fieldValue instanceof String) return;

      if( !Arrays.IsArray(fieldValue))
      {
        arr = new Object[1];
        arr[0] = fieldValue;
      }
      else arr = (Object[]) fieldValue;
      
      // Re-created at the current page size. Extra entries are dropped and missing ones stay null.
      // XMLSerialize writes m_PageSize before m_Items.
      m_Items = (T[]) Array.newInstance(baseType, m_PageSize);
      
      for(int i=0;i<Math.min(arr.length, m_Items.length); ++i)
      {
        m_Items[i] = (T) arr[i];
      }
      
    }
  }
  @Override
  public void XMLSerialize(XMLWriter writer) throws Exception
  {
      // Writes exactly the tags SetFieldInternal reads back. Filters are written as an array of
      // field objects.
      writer.WriteTag("m_Token", m_Token);
      writer.WriteTag("m_CursorStatus", m_CursorStatus);
      writer.WriteTag("m_PageNum",m_PageNum);
      writer.WriteTag("m_Index",m_Index);
      writer.WriteTag("m_NumItems",m_NumItems);
      writer.WriteTag("m_Fields",this.getFields().ToArray());
      writer.WriteTag("m_IgnoreRights",m_IgnoreRights);
      writer.WriteTag("m_PageSize",m_PageSize);
      writer.WriteTag("m_Items",m_Items);
  }

  @Override
  public void OnAsyncComplete(AsyncResult res)
  {
    try
    {
      // Applies an asynchronous reply the same way as the synchronous path in Open. Failures are
      // only printed, leaving the cursor unopened.
      doInitComplete(res.getResponse());
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  @Override
  public void OnAsyncError(AsyncResult res)
  {
  
  }
  

}

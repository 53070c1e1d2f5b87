/*
 * Extends the paged remote cursor with filters on the creating user, creation time, modifying
 * user, modification time and object status. Each filter is a fixed field object returned by its
 * accessor and registered in GetCursorFields.
 */
package Databases;

public abstract class DBObjectCursor<T> extends DBObjectCursorBase<T>
{
  private CCursorField<Integer> m_CreatoDa = new CCursorField<Integer>("CreatoDa");
  private CCursorField<java.util.Date> m_CreatoIl = new CCursorField<java.util.Date>("CreatoIl");
  private CCursorField<Integer> m_ModificatoDa = new CCursorField<Integer>("ModificatoDa");
  private CCursorField<java.util.Date> m_ModificatoIl = new CCursorField<java.util.Date>("ModificatoIl");
  private CCursorField<ObjectStatus> m_Stato = new CCursorField<ObjectStatus>("Stato");



  public CCursorField<Integer> CreatoDa()
  {
    return m_CreatoDa;
  }

  public CCursorField<java.util.Date> CreatoIl()
  {
    return m_CreatoIl;
  }

  public CCursorField<Integer> ModificatoDa()
  {
    return m_ModificatoDa;
  }

  public CCursorField<java.util.Date> ModificatoIl()
  {
    return m_ModificatoIl;
  }

  public CCursorField<ObjectStatus> Stato()
  {
    return m_Stato;
  }




  @Override
  protected CCursorFieldsCollection GetCursorFields()
  {
    // The base collection already holds the ID field, so these five follow it. Because getFields
    // caches the result, they take part in WHERE building, sorting and XML serialization.
    CCursorFieldsCollection ret = super.GetCursorFields();

    ret.Add(m_CreatoDa);
    ret.Add(m_CreatoIl);
    ret.Add(m_ModificatoDa);
    ret.Add(m_ModificatoIl);
    ret.Add(m_Stato);

    return ret;
  }
}

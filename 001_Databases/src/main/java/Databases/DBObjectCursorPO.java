/*
 * Adds filters on an operating point's ID and name to the audited cursor, appending both after the
 * inherited fields.
 */
package Databases;

public abstract class DBObjectCursorPO<T> extends DBObjectCursor<T>
{
  private CCursorField<Integer> m_IDPuntoOperativo = new CCursorField<Integer>("IDPuntoOperativo");
  private CCursorField<String> m_NomePuntoOperativo = new CCursorField<String>("NomePuntoOperativo");



  public CCursorField<Integer> IDPuntoOperativo()
  {
    return m_IDPuntoOperativo;
  }

  public CCursorField<String> NomePuntoOperativo()
  {
    return m_NomePuntoOperativo;
  }



  @Override
  protected CCursorFieldsCollection GetCursorFields()
  {
    // IDPuntoOperativo names the same column that the office restriction in GetWherePartLimit
    // filters on.
    CCursorFieldsCollection col = super.GetCursorFields();
    col.Add(m_IDPuntoOperativo);
    col.Add(m_NomePuntoOperativo);

    return col;
  }


}

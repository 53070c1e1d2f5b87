package Databases.Data;

import Databases.DBNull;

import MivoTro.ArgumentNullException;
import MivoTro.DateTime;

/*
 * Definisce un parametro di un comando
 * 
 * 
 * */
public class DMDDBParameter extends DMDDataParameter {
  private DMDDBCommand cmd = null;
  /**
   * -1 marks precision, scale and size as not set.
   */
  private byte m_Precision = -1;
  private byte m_Scale = -1;
  private int m_Size = -1;
  private int index = -1;
 
  /*
   * Costruttore
   * */
  public DMDDBParameter() {
  
  }
  public DMDDBParameter(DMDDBCommand cmd, int position) throws Exception {
    this();
    
    if (cmd == null) throw new ArgumentNullException("cmd");
    
    this.cmd = cmd;
    this.index = position;
  }
 
 
  /*
   * Precisione
   * */
  public byte getPrecision() throws Exception { return m_Precision; }
  public void setPrecision(byte value) throws Exception { m_Precision = value; }

  /*
   * Scala
   * */
  public byte getScale() throws Exception { return m_Scale; }
  public void setScale(byte value) throws Exception { m_Scale = value; }

  /*
   * Size
   * */
  public int getSize() throws Exception { return m_Size; }
  public void setSize(int value) throws Exception { m_Size = value; } 

  /*
   * Imposta il valore
   * */
  @Override
  public void setValue(Object value) throws Exception {
    // Binds straight to the command's statement at the stored index (counted from 1) and leaves
    // m_Value unchanged. A parameter built without a command has a null cmd here. JDBC takes
    // neither MivoTro.DateTime nor DBNull: they go as Timestamp and NULL.
    if (value instanceof DateTime) value = new java.sql.Timestamp(DateTime.Narrowing((DateTime)value).getTime());
    if (value instanceof DBNull) value = null;
    this.cmd.pstat.setObject(index, value);
  }
  
}

/*
 * Holds a command parameter's settings (type code, direction, nullability, name, source column and
 * row version, value) as plain fields with getters and setters. Defaults are InputOutput, nullable
 * and the Default row version. The name and source-column setters trim their input.
 */
package Databases.Data;

import MivoTro.Strings;

public class DMDDataParameter {
	protected int m_DbType = 0;
	protected ParameterDirection m_Direction = ParameterDirection.InputOutput;
	protected boolean m_Nullable = true;
	protected String m_ParameterName = "";
	protected String m_SourceColumn = "";
	protected DataRowVersion m_SourceVersion = DataRowVersion.Default;
	protected Object m_Value = null;
	
	public int getDbType() throws Exception { return m_DbType; }
	public void setDbType(int value) throws Exception { m_DbType = value; } 
	
	public ParameterDirection getDirection() throws Exception { return m_Direction; }
	public void setDirection(ParameterDirection value) throws Exception { m_Direction = value; } 
	
	public boolean IsNullable() throws Exception { return m_Nullable; }
	public void SetIsNullable(boolean value) throws Exception { m_Nullable = value; } 
	
	public String getParameterName() throws Exception { return m_ParameterName; }
	public void setParameterName(String value) throws Exception { m_ParameterName = Strings.Trim(value); }
	
	public String getSourceColumn() throws Exception { return m_SourceColumn; }
	public void setSourceColumn(String value) throws Exception { m_SourceColumn = Strings.Trim(value); }
	
	public DataRowVersion getSourceVersion() throws Exception { return m_SourceVersion; }
	public void setSourceVersion(DataRowVersion value) throws Exception { m_SourceVersion = value; }
		
	public Object getValue() throws Exception { return m_Value; }
	/**
	 * DMDDBParameter overrides this to bind to its command's statement without storing here, so
	 * for it getValue does not reflect the bound value.
	 */
	public void setValue(Object value) throws Exception { m_Value = value; }
}

/*
 * Marker for a database null: the private constructor makes Value the only instance, so identity
 * comparison identifies it.
 */
package Databases;

public class DBNull
{
	private DBNull() { }
	public final static DBNull Value = new DBNull();
}

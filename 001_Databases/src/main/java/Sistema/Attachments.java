/*
 * Looks up the module registered under the name Attachments.
 */
package Sistema;

public class Attachments 
{
	public static CModule Module() 
	{
		return Modules.GetItemByName("Attachments");
	}
}

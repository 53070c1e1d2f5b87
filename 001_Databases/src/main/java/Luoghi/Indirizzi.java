/*
 * Provides the address module; getModule returns null.
 */
package Luoghi;

import Sistema.CModule;

public class Indirizzi 
{
	public static CModule getModule()
	{
		return null;
	}

}

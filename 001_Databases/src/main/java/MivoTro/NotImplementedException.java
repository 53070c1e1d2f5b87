/*
 * Checked exception with no message, built only through the implicit default constructor.
 */
package MivoTro;

public class NotImplementedException extends Exception
 {
 }

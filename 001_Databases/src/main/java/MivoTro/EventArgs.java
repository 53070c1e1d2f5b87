/*
 * Empty base type for event arguments; ItemEventArgs extends it.
 */
package MivoTro;

public class EventArgs
{
}

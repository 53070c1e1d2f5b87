/*
 * Declares SystemEvent, an EventArgs subclass that adds no members.
 */
package MivoTro;

public class SystemEvent extends EventArgs
{
}

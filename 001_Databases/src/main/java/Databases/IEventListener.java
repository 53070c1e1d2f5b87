/*
 * Callback that DMDObject.DispatchEvent invokes, passing the dispatching object as sender.
 */
package Databases;

import MivoTro.EventArgs;

public interface IEventListener {
	void invoke(Object sender, EventArgs e);
}

/*
 * Callback pair that receives an AsyncResult on completion or on error.
 */
package MivoTro;

public interface IRPCCallHandler 
 {
	public void OnAsyncComplete(AsyncResult result);
	
	public void OnAsyncError(AsyncResult result);
 }

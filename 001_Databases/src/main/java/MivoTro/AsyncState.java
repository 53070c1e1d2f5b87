/*
 * Holds the request, handler and parameters of one asynchronous call and reports its outcome to
 * the handler. doComplete and doError set the state to COMPLETED inside a lock and return early if
 * it already was. Cancel and doTimeout abort and drop the request, then report error -1 or -2
 * through doError.
 */
package MivoTro;

public class AsyncState
{
	public XMLHttpRequest req = new XMLHttpRequest();
	public String m_methodName = "";
	public AsyncResult _result = null;
	public int waiting = 0;
	public int counter = 0;
	public int retry = 2;
	public int timeout = 30 * 1000;
	public IRPCCallHandler handler = null;
	public String parameters = "";
	AsyncStateStatusEnum Stato = AsyncStateStatusEnum.READYTOSEND;
	public int ID;

	public String getMethodName()
	{
		return m_methodName;
	}

	public void Cancel()
	{
		if (req != null)
			req.abort();
		req = null;
		doError(-1, "Operazione annullata");
	}
	public Object getResult()
	{
		return _result;
	}
	public void doComplete(String textResponse)
	{
		// Only the first outcome of a call is reported.
		synchronized (this)
		{
			if (Stato == AsyncStateStatusEnum.COMPLETED) return;
			Stato = AsyncStateStatusEnum.COMPLETED;
		}
		_result = new AsyncResult(textResponse);
		if (handler != null)
		{
			handler.OnAsyncComplete(_result);
		}
	}
	public void doError(int errorCode, String errorMessage)
	{
		synchronized (this)
		{
			if (Stato == AsyncStateStatusEnum.COMPLETED) return;
			Stato = AsyncStateStatusEnum.COMPLETED;
		}
		_result = new AsyncResult(errorCode, errorMessage);
		if (handler != null)
		{
			handler.OnAsyncError(_result);
		}
	}
	public void doTimeout()
	{
		if (req != null)
			req.abort();
		req = null;
		doError(-2, "Timeout");
	}
}

package MivoTro;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs each request on an AsyncTask, while send blocks the caller until the task ends or the
 * timeout passes.
 */
public class XMLHttpRequest {
	public static final String DEFAULT_USER_AGENT = "MivoTroReq/J1.0";

	private class AsyncSend extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				URL obj = new URL(m_Resource);
				HttpURLConnection con = (HttpURLConnection) obj.openConnection();

				//add request header
				con.setRequestMethod(m_Method);
				con.setRequestProperty("User-Agent", m_UserAgent);
				for (Map.Entry<String, String> h : m_Headers.entrySet()) con.setRequestProperty(h.getKey(), h.getValue());
				con.setConnectTimeout(m_ConnectTimeout);
				con.setReadTimeout(m_ReceiveTimeout);


				// Send post request; a GET has no body, so its parameters are not sent.
				if (!m_Method.equals("GET"))
				{
					con.setDoOutput(true);
					DataOutputStream wr = new DataOutputStream(con.getOutputStream());
					// The text goes out as UTF-8.
					wr.write(m_Parameters.getBytes("UTF-8"));
					wr.flush();
					wr.close();
				}

				// The status is stored before the body is read. For an error status,
				// getInputStream throws, so the status is kept but the response text stays null.
				m_StatusCode= con.getResponseCode();

				BufferedReader in = new BufferedReader(
						new InputStreamReader(con.getInputStream(), "UTF-8"));
				char[] buffer = new char[4096];
				int n;
				StringBuffer response = new StringBuffer();

				// The text is kept exactly as the server sent it.
				while ((n = in.read(buffer)) > 0) {
					response.append(buffer, 0, n);
				}
				in.close();

				m_ResponseText=response.toString();
			}
			catch (Exception e)
			{
				// Captured here and rethrown by send on the calling thread.
				AsyncException = e;
			}
			return null;
		}

	}
	private String m_UserAgent=DEFAULT_USER_AGENT;
	public String getUserAgent()
	{
		return m_UserAgent;
	}
	public void setUserAgent(String value)
	{
		m_UserAgent=value;
	}
	/**
	 * The overall wait in send, in milliseconds, covering the whole request: 15 seconds until
	 * setTimeouts gives the sum of its four.
	 */
	private int m_TotalTimeout=15000;
	private int m_ConnectTimeout, m_ReceiveTimeout;
	private HashMap<String, String> m_Headers=new HashMap<String, String>();
	public XMLHttpRequest()
	{
	}

	/**
	 * In milliseconds. The connection has no resolve or send timeout of its own, so those two
	 * count only in the overall wait.
	 */
	public void setTimeouts(int lresolve, int lconnect, int lsend, int lreceive) {
		m_ConnectTimeout=lconnect;
		m_ReceiveTimeout=lreceive;
		m_TotalTimeout=lresolve+lconnect+lsend+lreceive;
	}
	private Exception AsyncException =null;

	private AsyncTask<Void, Void, Void> currTask=null;
	String m_Parameters=null;
	String m_Resource=null;
	String m_Method;
	/**
	 * Resets parameters and response so that nothing from an earlier request carries over.
	 */
	public void open(String postOrget, String resourceName, boolean async) throws IOException
	{
		m_Resource=resourceName;
		m_ResponseText=null;
		m_Parameters="";
		m_ResponseText=null;
		m_Method=Strings.UCase(Strings.Trim(postOrget));
		m_Headers.clear();




	}
	int m_StatusCode;


	public void setRequestHeader(String name,String value) {
		m_Headers.put(name,value);
	}

	public void setOption(int i, int j) {
	}
	private String m_ResponseText;
	public void send(String parameters) throws Exception {
		// Reset before starting, so a failed or timed-out send leaves no old response or error
		// behind.
		m_Parameters=Strings.Trim(parameters);
		m_ResponseText=null;
		AsyncException = null;
		currTask = new AsyncSend();
		currTask.execute();
		// Blocks the calling thread. If the wait exceeds the timeout, get throws TimeoutException
		// while the task keeps running.
		currTask.get(m_TotalTimeout, TimeUnit.MILLISECONDS);
		if (AsyncException !=null)
		{
			throw new Exception(AsyncException);

		}


	}
	public int getReadyState()
	{
		//4 Http_ready
		//0   not initilized


		switch (m_StatusCode)
		{
			// Only status 200 reports ready (4). Every other status, including no request yet,
			// reports 0.
			case HttpURLConnection.HTTP_OK:
				return(4);
			default:
				return(0);
		}
	}
	public String getResponse() throws Exception
	{
		return null;
	}
	public String getResponseText() throws Exception
	{
		return(m_ResponseText);

	}
	public void abort() {
		// Before send there is nothing to stop. cancel(true) interrupts the running worker.
		if (currTask != null) currTask.cancel(true);
	}
}

/*
 * Calls a server over HTTP POST and returns the text of its reply. Method paths that begin with
 * "/" are prefixed with a shared entry point, and arguments go in as alternating name and value
 * pairs that are form-encoded. A reply must start with the status "00"; its remaining text is
 * returned, and any other status becomes an exception carrying the status and message.
 * invokeMethodAsync runs the same synchronous request on a new thread and keeps each pending
 * AsyncState in a shared slot list guarded by that list's lock. It also arms a timer task that
 * reports a timeout unless the request finishes first. The x2n and n2x helpers turn typed values
 * to and from plain text, with "" standing for null.
 */
package MivoTro;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RPC 
{
	/**
	 * Timeouts in milliseconds, passed to setTimeouts in this order: 60 s to resolve and to
	 * connect, 120 s to send and to receive.
	 */
	public static final int lResolve=60*1000;
	public static final int lConnect=60*1000;
	public static final int lSend   =120*1000;
	public static final int lReceive    =120*1000;

	public static interface IRPCCallHandler extends MivoTro.IRPCCallHandler
	{
		public void OnAsyncComplete(AsyncResult ar);
		public void OnAsyncError(AsyncResult ar);
	}

	/**
	 * A pending call's ID is its index here; a finished call's slot is set back to null so a later
	 * call can reuse it.
	 */
	private static ArrayList _asyncCalls=new ArrayList();
	/**
	 * One Timer is shared by every async call; its tasks fire AsyncState.doTimeout.
	 */
	private static Timer _interval=InitTimer();

	private RPC()
	{
	}
	private static Timer InitTimer()
	{
		return new Timer();
	}
	
	public static String bool2n(Boolean val)
	{
		if (val==null) return "";
		return val?"1":"0";
	}
	public static String int2n(Integer val)
	{
		if (val==null) return "";
		return val.toString();
	}

	public static String float2n(Double val)
	{
		if (val==null) return "";
		return val.toString();
	}

	/**
	 * Fields are joined with "." and ":" and are not zero-padded, in the form Y.M.D h:m:s, which
	 * n2date reads back.
	 */
	public static String date2n(DateTime val)
	{
		if (val==null) return "";
		return Calendar.Year(val)+"."+Calendar.Month(val)+"."+Calendar.Day(val)+" "+Calendar.GetHour(val)+":"+Calendar.GetMinute(val)+":"+Calendar.GetSecond(val);
	}

	public static String str2n(String val)
	{
		if (val==null) return "";
		return val;
	}
	/**
	 * Only "0" maps to false; any other non-empty text maps to true.
	 */
	public static Boolean n2bool(String val)
	{
		if ("".equals(val)) return null;
		return !"0".equals(val);
	}
	
	public static Integer n2int(String val)
	{
		Integer ret=null;
		if (!"".equals(val))
		{
			ret=Formats.ToInteger(val);
		}
		return ret;
	}

	public static Double n2float(String val)
	{
		if ("".equals(val)) return null;
		return Formats.ToDouble(val);
	}

	/**
	 * The text is split at the space into date and time parts, and Integer.parseInt accepts the
	 * unpadded fields that date2n writes.
	 */
	public static DateTime n2date(String val)
	{
		if ("".equals(val)) return null;
		String[] p=val.split(" ");
		String[] dp=p[0].split("\\.");
		String[] tp=p[1].split(":");
		int year=Integer.parseInt(dp[0]);
		int month=Integer.parseInt(dp[1]);
		int day=Integer.parseInt(dp[2]);
		int hour=Integer.parseInt(tp[0]);
		int minute=Integer.parseInt(tp[1]);
		int second=Integer.parseInt(tp[2]);
		return new DateTime(year,month,day,hour,minute,second);
	}

	public static String n2str(String val)
	{
		return val;
	}

	//I dati da convertire vengono passati cone coppie di param / valore
	private static String m_EntryPoint="";
	public static String getEntryPoint(){return m_EntryPoint;}
	public static void setEntryPoint(String value){m_EntryPoint=Strings.Trim(value);}

	/**
	 * With entry point "srv", "/get" becomes "srv/get"; a name without a leading "/" is used as it
	 * stands after trimming.
	 */
	private static String CheckEntryPoint(String m)
	{
		m=Strings.Trim(m);
		if (Strings.Left(m,1).equals("/")) return m_EntryPoint+m;
		else return m;
	}


	public static String invokeMethod(String methodName,Object...params) throws Exception
	{
		return invokeMethod(new XMLHttpRequest(),CheckEntryPoint(methodName),EncodeParameters(params));
	}

	/**
	 * Names are appended as given and only values are URL-encoded: ("id",5,"q","a b") gives
	 * "id=5&q=a+b".
	 */
	private static String EncodeParameters(Object...params) throws Exception
	{
		String parameters = "";
		int i=0;
		for(i=0;i<params.length;i+=2)
		{
			if(i>0) parameters += "&";
			parameters+=params[i].toString()+"="+Strings.URLEncode(params[i+1].toString());
		}
		return parameters;
	}

	private static String invokeMethod(XMLHttpRequest req,String methodName,String parameters) throws Exception
	{
		String ret="";
		req.setTimeouts(lResolve,lConnect,lSend,lReceive);
		// The false argument makes the request synchronous, so readyState is checked right after
		// send returns.
		req.open( "POST",methodName,false);
		req.setRequestHeader("Content-Type","application/x-www-form-urlencoded");
		req.send( parameters);
		// A readyState of 4 means the exchange finished; any other state is reported as a
		// communication error.
		if (req.getReadyState() ==4)
		{
			ret=req.getResponseText();
			// the response starts with a two-character status code, "00" on success
			if(ret.startsWith("00"))
			{
				ret = ret.substring(2);
				req=null;
				return ret;
			}
			else 
			{
				req=null;
				throw new Exception("RPC: Error 0x"+ret.substring(0,2)+"\r\n"+ret.substring(2));
			}
		}
		else 
		{
			req=null;
			throw new Exception("RPC: Errore di comunicazione");
		}
	}

	/**
	 * Pads the hex digits with zeros and keeps the last 8, so 255 gives "000000ff"; ParseID reads
	 * such text back in base 16.
	 */
	public static String FormatID(Integer value)
	{
		return Strings.Right("00000000"+Strings.Hex(value),8);
	}

	public static Integer ParseID(String value)
	{
		return Integer.parseInt(value,16);
	}

	//First free slot in _asyncCalls, or the next index
	private static int _getAsyncID() {
		for(int i=0;i<_asyncCalls.size();i++)
		{
			if (_asyncCalls.get(i)==null) return i;		
		}
		return _asyncCalls.size();
	}

	/**
	 * Sends the request on a thread of its own and returns at once. The handler is called back on
	 * that thread, exactly once: OnAsyncComplete with the payload, or OnAsyncError (-1 cancelled,
	 * -2 timeout, -3 any other failure, with its message).
	 */
	public static AsyncState invokeMethodAsync(String methodName,MivoTro.IRPCCallHandler handler,Object...params) throws Exception
	{
		synchronized(_asyncCalls)
		{
			final AsyncState ret=new AsyncState();
			ret.parameters=EncodeParameters(params);
			ret.ID=_getAsyncID();
			// A free slot is reused with set, and a new index appends, which keeps ID equal to the
			// list position.
			if (ret.ID==_asyncCalls.size()) _asyncCalls.add(ret); else _asyncCalls.set(ret.ID,ret);

			methodName=CheckEntryPoint(methodName);
			ret.m_methodName=methodName;
			ret.handler=handler;
			final XMLHttpRequest req=ret.req;
			final TimerTask timeout=new TimerTask() {
				@Override
				public void run() {
					ret.doTimeout();
				}
			};
			// The timeout task is scheduled before the thread starts, so a request that never
			// returns is still reported.
			_interval.schedule(timeout,ret.timeout);
			ret.Stato=AsyncStateStatusEnum.SENDING;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try
					{
						String text=invokeMethod(req,ret.m_methodName,ret.parameters);
						// Cancelling the timer task first keeps doTimeout from firing after the
						// result is delivered.
						timeout.cancel();
						ret.doComplete(text);
					}
					catch (java.util.concurrent.CancellationException ex)
					{
						// Aborted by Cancel or doTimeout, which report it themselves.
					}
					catch (java.util.concurrent.TimeoutException ex)
					{
						timeout.cancel();
						ret.doTimeout();
					}
					catch (Throwable ex)
					{
						timeout.cancel();
						ret.doError(-3,ex.getMessage());
					}
					finally
					{
						synchronized(_asyncCalls)
						{
							// Runs on every outcome, freeing the slot under the same lock that
							// _getAsyncID uses.
							_asyncCalls.set(ret.ID,null);
						}
					}
				}
			}).start();
			return ret;
		}
	}
	
}

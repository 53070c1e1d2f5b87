/*
 * Counts and times the runs of one named operation and round-trips them as XML attributes. Begin
 * marks a run: it takes a process-wide run ID, raises the active and total counts and stamps
 * LastRun. End takes the item whose LastRun holds the start time, lowers the active count and adds
 * the elapsed milliseconds to the totals. compareTo orders items by execution time, then maximum
 * time, then count, and finally by name.
 */
package Sistema;

import Databases.DBUtils;

import MivoTro.Arrays;
import MivoTro.Calendar;
import MivoTro.CompareMethod;
import MivoTro.DateTime;
import MivoTro.Formats;
import MivoTro.Strings;

import XML.IFinSeAXMLSerializable;
import XML.XMLWriter;
import XML.XML_2;

public class StatsItem implements IFinSeAXMLSerializable , Comparable{
	/**
	 * Shared by every instance; the lock keeps concurrent Begin calls from taking the same run ID.
	 */
	private static final Object cntLock = new Object();
	private static int counter = 0;
	public int ID;
	public String Name;
	public int Count;
	public int ActiveCount;
	public int UserID;
	public String UserName;
	public float ExecTime;
	public float MaxExecTime;
	public DateTime LastRun;
	private CUser m_User;
	public long MemoryUsage;
	public long MaxMemoryUsage;

	/**
	 * ID and ActiveCount are left at 0 by field defaults.
	 */
	public StatsItem() {
		Name = "";
		Count = 0;
		UserID = 0;
		UserName = "";
		ExecTime = 0;
		MaxExecTime = 0;
		LastRun = null;
		m_User = null;
		MemoryUsage = 0;
		MaxMemoryUsage = 0;
	}

	/**
	 * Chains to the default constructor so that all other fields keep their defaults.
	 */
	public StatsItem(String name, int count) {
		this();
		Name = name;
		Count = count;
	}

	public StatsItem(String name, int count, DateTime lastRun, long memory) {
		this();
		Name = name;
		Count = count;
		LastRun = lastRun;
		MemoryUsage = memory;
		// The first memory figure is also the starting maximum.
		MaxMemoryUsage = memory;
	}

	public void Begin() {
		synchronized (cntLock) {
			counter += 1;
			// The item's ID is the newest value of the global counter, so it reflects the latest
			// Begin.
			ID = counter;
		}
		ActiveCount += 1;
		Count += 1;
		// End measures elapsed time from this stamp.
		LastRun = Calendar.Now();
	}

	public void End(StatsItem beginInfo) throws Exception {
		// Elapsed milliseconds from the start stamp to now: a start of 10:00:00.000 and a now of
		// 10:00:00.250 add 250 to ExecTime.
		double exeTime = Calendar.Now().Subtract(beginInfo.LastRun)
				.getTotalMilliseconds();
		long memory = 0;
		ActiveCount -= 1;
		// A zero or negative interval leaves the times unchanged, but ActiveCount has already been
		// lowered.
		if (exeTime > 0) {
			ExecTime += exeTime;
			MaxExecTime = (float) Math.max(MaxExecTime, exeTime);
		}
		if (memory > 0) {
			MemoryUsage += memory;
			MaxMemoryUsage = Math.max(MaxMemoryUsage, memory);
		}
	}

	/**
	 * Looked up lazily through the Users cache; with UserID 0 the lookup yields null, so it runs
	 * again on every call.
	 */
	public CUser getUser() throws Exception {
		if (m_User == null)
			m_User = Users.GetItemById(UserID);
		return m_User;
	}

	/**
	 * Keeps UserID and UserName in step with the object; a null user leaves UserName empty.
	 */
	public void setUser(CUser value) throws Exception {
		m_User = value;
		UserID = DBUtils.GetID(value);
		UserName = "";
		if (value != null)
			UserName = value.getUserName();
	}

	@Override
	public String toString() {
		return Name + ": " + Formats.FormatInteger(Count);
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue)
			throws Exception {

		// Names must match those written by XMLSerialize; an unknown name is ignored.
		if (fieldName.equals("ID"))
			this.ID = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("Name"))
			this.Name = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("Count"))
			this.Count = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("ActiveCount"))
			this.ActiveCount = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("UserID"))
			this.UserID = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("UserName"))
			this.UserName = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("ExecTime"))
			this.ExecTime = XML_2.DeserializeFloat(fieldValue);
		else if (fieldName.equals("MaxExecTime"))
			this.MaxExecTime = XML_2.DeserializeFloat(fieldValue);
		else if (fieldName.equals("LastRun"))
			this.LastRun = XML_2.DeserializeDate(fieldValue);
		else if (fieldName.equals("MemoryUsage"))
			this.MemoryUsage = XML_2.DeserializeLong(fieldValue);
		else if (fieldName.equals("MaxMemoryUsage"))
			this.MaxMemoryUsage = XML_2.DeserializeLong(fieldValue);
	}

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// Attribute names here are the keys that SetFieldInternal reads back.
		writer.WriteAttribute("ID", ID);
		writer.WriteAttribute("Name", Name);
		writer.WriteAttribute("Count", Count);
		writer.WriteAttribute("ActiveCount", ActiveCount);
		writer.WriteAttribute("UserID", UserID);
		writer.WriteAttribute("UserName", UserName);
		writer.WriteAttribute("ExecTime", ExecTime);
		writer.WriteAttribute("MaxExecTime", MaxExecTime);
		writer.WriteAttribute("LastRun", LastRun);
		writer.WriteAttribute("MemoryUsage", MemoryUsage);
		writer.WriteAttribute("MaxMemoryUsage", MaxMemoryUsage);
	}

	@Override
	public int compareTo(Object obj) {
		// Any argument that is not a StatsItem throws ClassCastException.
		StatsItem other = (StatsItem) obj;

		// confronto ExecTime
		int ret = Arrays.Compare(other.ExecTime, ExecTime);

		// ...se sono uguali compare MaxExecTime
		if (ret == 0)
			ret = Arrays.Compare(other.MaxExecTime, MaxExecTime);
		// ...se sono uguali confronto il conteggio
		if (ret == 0)
			ret = Arrays.Compare(other.Count, Count);
		// ...se sono uguali confronto il nome del item
		if (ret == 0)
			ret = Strings.Compare(Name, other.Name, CompareMethod.Text);

		// Zero only when the time, the maximum time, the count and the name all tie.
		return ret;
	}
}

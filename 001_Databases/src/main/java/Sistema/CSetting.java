/*
 * Holds one named setting value for an owner object, together with a type code for that value.
 * setValore records the value's type code, and XMLSerialize writes the value as a string tag next
 * to that code. SetFieldInternal uses the code to cast the string back to its type, whichever of
 * the two fields arrives first. Name and value changes are reported through DoChanged, while New
 * and SetOwner assign without events.
 */
package Sistema;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBUtils;

import MivoTro.Arrays;
import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Formats;
import MivoTro.Strings;
import MivoTro.TypeCode;
import MivoTro.Types;

import XML.XMLWriter;
import XML.XML_2;

public class CSetting extends DBObjectBase {
	/**
	 * These fields have package access, so other classes in Sistema can read and write them
	 * directly.
	 */
	int m_OwnerID = 0;
	String m_OwnerType = "";
	Object m_Owner = null;
	String m_Nome = "";
	Object m_Valore = null;
	/**
	 * Stays Empty until setValore or deserialization sets it, and while it is Empty, a
	 * deserialized Valore is kept as a plain string.
	 */
	TypeCode m_TipoValore = TypeCode.Empty;

	/**
	 * Sets the name and value directly, with no trimming and no DoChanged, and leaves m_TipoValore
	 * unchanged, so the stored type code may not match the new value.
	 */
	public void New(String key, Object value) {
		m_Nome = key;
		m_Valore = value;
	}

	@Override
	public CModule GetModule() {
		return null;
	}
	
	public int getOwnerID() {
		// Passes both the owner object and the stored ID to DBUtils.GetID, so the ID read from XML
		// is still available when no owner object is set.
		return DBUtils.GetID(m_Owner, m_OwnerID);

	}

	public Object getOwner() {
		return m_Owner;

	}
	
	/**
	 * Sets the owner, its ID and its type name without DoChanged; it has package access only.
	 */
	void SetOwner(Object value) {
		m_Owner = value;
		m_OwnerID = DBUtils.GetID(value);
		m_OwnerType = Types.vbTypeName(value);
	}

	public String getNome() {
		return m_Nome;
	}
	
	public void setNome(String value) {
		value = Strings.Trim(value);
		String oldValue = m_Nome;
		// Unlike the CAttachment setters, this uses an exact equals check on the trimmed value,
		// not Strings.Compare.
		if (oldValue.equals(value))
			return;
		m_Nome = value;

		DoChanged("Nome", value, oldValue);
	}
	
	/**
	 * Two null values are equal, and a null value never equals a non-null one. Otherwise
	 * Arrays.Compare decides, and a result of 0 means equal.
	 */
	private boolean AreEquals(Object first, Object second) {
		boolean ret = false;
		if (Types.IsNull(first)) {
			if (Types.IsNull(second))
				ret = true;
			else
				ret = false;
		} else {
			if (Types.IsNull(second))
				ret = false;
			else {
				if (Arrays.Compare(first, second) == 0)
					ret = true;
				else
					ret = false;
			}
		}
		return ret;
	}
	
	public Object getValore() {
		return m_Valore;
	}
	
	public void setValore(Object value) {
		Object oldValue = m_Valore;
		if (AreEquals(oldValue, value))
			return;
		m_Valore = value;
		// The type code is taken from the new value each time, so XMLSerialize always writes the
		// code for the current value.
		m_TipoValore = Types.GetTypeCode(value);
		DoChanged("Valore", value, oldValue);
	}
		
	@Override
	public String toString() {
		return m_Nome;
	}

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		writer.WriteAttribute("OwnerID", getOwnerID());
		writer.WriteAttribute("OwnerType", m_OwnerType);
		writer.WriteAttribute("Nome", m_Nome);
		// The type code is written as its numeric value, and SetFieldInternal turns it back into
		// an enum constant through TypeCode.valueOf.
		writer.WriteAttribute("TipoValore", m_TipoValore.getValue());
		super.XMLSerialize(writer);
		// Valore is written as a child tag after all attributes, in string form from
		// Formats.ToString, a date in the form that Types.CastTo reads back.
		Object valore = (m_Valore instanceof java.util.Date) ? DateTime.Widening((java.util.Date) m_Valore) : m_Valore;
		writer.WriteTag("Valore", (valore instanceof DateTime) ? Calendar.Format((DateTime) valore, "dd/MM/yyyy HH:mm:ss") : Formats.ToString(valore));
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		if (fieldName.equals("OwnerID")) {
			m_OwnerID = XML_2.DeserializeInteger(fieldValue);
		} else if (fieldName.equals("OwnerType")) {
			m_OwnerType = XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("Nome")) {
			m_Nome = XML_2.DeserializeString(fieldValue);
		} else if (fieldName.equals("Valore")) {
			// The result depends on order. If Valore arrives before TipoValore, the code is still
			// Empty, the value is kept as a string, and the TipoValore branch casts it later. If
			// TipoValore came first, the value is cast here immediately.
			if(m_TipoValore == TypeCode.Empty)
				m_Valore = XML_2.DeserializeString(fieldValue);
			else {
				m_Valore = XML_2.DeserializeString(fieldValue);
				m_Valore = Types.CastTo(m_Valore, m_TipoValore);
			}
		} else if (fieldName.equals("TipoValore")) {
			m_TipoValore = TypeCode.valueOf(XML_2.DeserializeInteger(fieldValue));
			// Recasts a Valore that was read earlier, for example the string "12" becoming a
			// number once a numeric code arrives.
			if(m_Valore != null) 
				m_Valore = Types.CastTo(m_Valore, m_TipoValore);
		} else
			super.SetFieldInternal(fieldName, fieldValue);
	}

	@Override
	protected CDBConnection GetConnection() {
		return null;
	}

	@Override
	public String GetTableName() {
		return null;
	}

}

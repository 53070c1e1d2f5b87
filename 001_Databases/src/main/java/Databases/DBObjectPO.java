/*
 * Gives a DBObject subclass a link to a PuntoOperativo, kept three ways: a numeric ID, a stored
 * name and a CUfficio object looked up lazily from that ID. The setters call DoChanged only when
 * the value really differs, so unchanged assignments raise no change event. The ID and name are
 * read from and written to the record before the base class fields, and are written to XML after
 * the base class tags, under names that SetFieldInternal matches when reading back.
 */
package Databases;

import Anagrafica.CUfficio;
import Anagrafica.Uffici;

import MivoTro.Strings;

import XML.XMLWriter;
import XML.XML_2;

import java.util.Objects;

public abstract class DBObjectPO extends DBObject implements IDBPOObject {

	private int m_IDPuntoOperativo = 0;
	private String m_NomePuntoOperativo = "";
	private CUfficio m_PuntoOperativo = null;

	@Override
	public int getIDPuntoOperativo() {
		return DBUtils.GetID(m_PuntoOperativo, m_IDPuntoOperativo);
	}

	public void setIDPuntoOperativo(int value) {
		int oldValue = getIDPuntoOperativo();
		if (value == oldValue)
			return;
		m_IDPuntoOperativo = value;
		// Dropping the cached object makes getPuntoOperativo look up the new ID instead of
		// returning the old office; the stored name is not touched here.
		m_PuntoOperativo = null;
		DoChanged("IDPuntoOperativo", value, oldValue);
	}

	@Override
	public String getNomePuntoOperativo() {
		return m_NomePuntoOperativo;
	}

	public void setNomePuntoOperativo(String value) {
		String oldValue;
		// Trimming comes before the comparison, so " abc " assigned over "abc" counts as no change
		// and fires no event.
		value = Strings.Trim(value);
		oldValue = m_NomePuntoOperativo;
		if (Objects.equals(oldValue, value))
			return;
		m_NomePuntoOperativo = value;
		DoChanged("NomePuntoOperativo", value, oldValue);
	}

	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		// Fields are set directly rather than through the setters, so loading a record raises no
		// DoChanged events.
		m_IDPuntoOperativo = reader.Read("IDPuntoOperativo", 0);
		m_NomePuntoOperativo = reader.Read("NomePuntoOperativo", "");
		return super.LoadFromRecordset(reader);
	}

	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		writer.Write("IDPuntoOperativo", getIDPuntoOperativo());
		writer.Write("NomePuntoOperativo", m_NomePuntoOperativo);
		return super.SaveToRecordset(writer);
	}

	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		super.XMLSerialize(writer);
		writer.WriteTag("m_IDPuntoOperativo", getIDPuntoOperativo());
		writer.WriteTag("m_NomePuntoOperativo", m_NomePuntoOperativo);
	}

	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		// The names matched here are the tag names XMLSerialize writes; any other field goes to
		// the base class.
		if (Strings.EQ(fieldName, "m_IDPuntoOperativo"))
			m_IDPuntoOperativo = XML_2.DeserializeInteger(fieldValue);
		else if (Strings.EQ(fieldName, "m_NomePuntoOperativo"))
			m_NomePuntoOperativo = XML_2.DeserializeString(fieldValue);
		else
			super.SetFieldInternal(fieldName, fieldValue);
	}

	@Override
	public CUfficio getPuntoOperativo() {
		// When the lookup returns null, as it may for an ID with no office, the lookup runs again
		// on every call.
		if (m_PuntoOperativo == null)
			m_PuntoOperativo = Uffici.GetItemById(m_IDPuntoOperativo);
		return m_PuntoOperativo;
	}

	public void setPuntoOperativo(CUfficio value) {
		// Compared by reference; reading the old value may itself trigger the lazy lookup. A null
		// value leaves the stored name as it was.
		CUfficio oldValue = getPuntoOperativo();
		if (oldValue == value)
			return;
		m_PuntoOperativo = value;
		m_IDPuntoOperativo = DBUtils.GetID(value);
		if (value != null)
			m_NomePuntoOperativo = value.getNome();
		DoChanged("PuntoOperativo", value, oldValue);
	}
	
}

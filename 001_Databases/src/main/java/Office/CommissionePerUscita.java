/*
 * Links one Commissione to one Uscita and records, for that pairing, the operator, start and end
 * times, distance covered, outcome text, place and state. The operator, commission and outing are
 * each held both as an ID and as a lazily fetched object. Setting the object also updates the ID,
 * while setting the ID drops the cached object, so the next getter fetches it again. Public
 * setters return early on an unchanged value and otherwise report the change through DoChanged
 * with the field name, the new value and the old value. XMLSerialize and SetFieldInternal use the
 * same field names, so an object that has been written can be read back field by field.
 */
package Office;

import Databases.CDBConnection;
import Databases.DBObject;
import Databases.DBUtils;

import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.NotSupportedException;
import MivoTro.Strings;

import Sistema.CModule;
import Sistema.CUser;
import Sistema.Users;

import XML.XMLWriter;
import XML.XML_2;

public class CommissionePerUscita extends DBObject {
	private CUser m_Operatore = null;
	private int m_IDOperatore = 0;
	private String m_NomeOperatore = "";
	private DateTime m_OraInizio = null;
	private DateTime m_OraFine = null;
	private Double m_DistanzaPercorsa = null;
	
	private int m_IDCommissione = 0;
	private Commissione m_Commissione = null;

	private int m_IDUscita = 0;
	private Uscita m_Uscita = null;
	
	private String m_DescrizioneEsito = "";
	
	private String m_Luogo = "";
	public String getLuogo() { return m_Luogo; }
	public void setLuogo(String value) {
		// Trimmed before the comparison, so values that differ only in surrounding blanks count as
		// unchanged and raise no event; NomeOperatore and DescrizioneEsito follow the same rule.
		value = Strings.Trim(value);
		String oldValue = m_Luogo;
		if (Strings.Compare(oldValue, value) == 0) return;
		m_Luogo = value;
		DoChanged("Luogo",value,oldValue);
	}
	
	/**
	 * New objects start in the NonIniziata state.
	 */
	private StatoCommissione m_StatoCommissione = StatoCommissione.NonIniziata;
	public StatoCommissione getStatoCommissione() { return m_StatoCommissione; }
	public void setStatoCommissione(StatoCommissione value) {
		StatoCommissione oldValue = m_StatoCommissione;
		if (oldValue.equals(value)) return;
		m_StatoCommissione = value;
		DoChanged("StatoCommissione",value,oldValue);
	}
	
	/**
	 * Fetched by the stored ID on the first call and cached. If the lookup yields null, the field
	 * stays null, so every later call tries again.
	 */
	public CUser getOperatore() throws Exception {
		if (m_Operatore == null)
			m_Operatore = Users.GetItemById(m_IDOperatore);
		return m_Operatore;
	}
	/**
	 * Compared by reference, and the ID is taken from the new user. The stored name is overwritten
	 * only when value is non-null, so clearing the operator keeps the last name.
	 */
	public void setOperatore(CUser value) {
		CUser oldValue = m_Operatore;
		if (oldValue == value) return;
		m_Operatore = value;
		m_IDOperatore = DBUtils.GetID(value);
		if (value != null) m_NomeOperatore = value.getNominativo();
		DoChanged("Operatore",value,oldValue);
	}
	
	/**
	 * Both the cached user and the stored ID go to DBUtils.GetID. setOperatore keeps the two in
	 * step, and setIDOperatore clears the object.
	 */
	public int getIDOperatore() {
		return DBUtils.GetID(m_Operatore,m_IDOperatore);
	}
	/**
	 * Compared against getIDOperatore rather than the raw field. Clearing m_Operatore makes
	 * getOperatore fetch the user for the new ID; NomeOperatore is left as it was.
	 */
	public void setIDOperatore(int value) {
		int oldValue = getIDOperatore();
		if (oldValue == value) return;
		m_IDOperatore = value;
		m_Operatore = null;
		DoChanged("IDOperatore",value,oldValue);
	}
	
	public String getNomeOperatore() {
		return m_NomeOperatore;
	}
	public void setNomeOperatore(String value) {
		value = Strings.Trim(value);
		String oldValue = m_NomeOperatore;
		if (Strings.Compare(oldValue, value) == 0) return;
		m_NomeOperatore = value;
		DoChanged("NomeOperatore",value,oldValue);
	}
	
	public int getIDCommissione() {
		return DBUtils.GetID(m_Commissione,m_IDCommissione);
	}
	public void setIDCommissione(int value) {
		int oldValue = getIDCommissione();
		if (oldValue == value) return;
		m_IDCommissione = value;
		m_Commissione = null;
		DoChanged("IDCommissione",value,oldValue);
	}
	public Commissione getCommissione() throws Exception {
		if (m_Commissione == null)
			m_Commissione = Commissioni.GetItemById(m_IDCommissione);
		return m_Commissione;
	}
	public void setCommissione(Commissione value) {
		Commissione oldValue = m_Commissione;
		if (oldValue == value) return;
		m_Commissione = value;
		m_IDCommissione = DBUtils.GetID(value);
		DoChanged("Commissione",value,oldValue);
	}
	/**
	 * Same assignment as setCommissione, but with no equality check and no DoChanged call.
	 */
	public void SetCommissione(Commissione value) {
		m_Commissione = value;
		m_IDCommissione = DBUtils.GetID(value);
	}
	
	public int getIDUscita() {
		return DBUtils.GetID(m_Uscita,m_IDUscita);
	}
	public void setIDUscita(int value) {
		int oldValue = getIDUscita();
		if (oldValue == value) return;
		m_IDUscita = value;
		m_Uscita = null;
		DoChanged("IDUscita",value,oldValue);
	}
	public Uscita getUscita() throws Exception {
		if (m_Uscita == null)
			m_Uscita = Uscite.GetItemById(m_IDUscita);
		return m_Uscita;
	}
	public void setUscita(Uscita value) {
		Uscita oldValue = m_Uscita;
		if (oldValue == value) return;
		m_Uscita = value;
		m_IDUscita = DBUtils.GetID(value);
		DoChanged("Uscita",value,oldValue);
	}
	/**
	 * Silent variant used by CommissioniPerUscitaCollection to attach its Uscita to items on
	 * insert, on replace and in setUscita, so none of these raise a change event.
	 */
	public void SetUscita(Uscita value) {
		m_Uscita = value;
		m_IDUscita = DBUtils.GetID(value);
	}
	
	public String getDescrizioneEsito() {
		return m_DescrizioneEsito;
	}
	public void setDescrizioneEsito(String value) {
		value = Strings.Trim(value);
		String oldValue = m_DescrizioneEsito;
		if (Strings.Compare(oldValue, value) == 0) return;
		m_DescrizioneEsito = value;
		DoChanged("DescrizioneEsito",value,oldValue);
	}
	
	public DateTime getOraInizio() {
		return m_OraInizio;
	}
	public void setOraInizio(DateTime value) {
		DateTime oldValue = m_OraInizio;
		if (Calendar.Compare(oldValue, value) == 0) return;
		m_OraInizio = value;
		DoChanged("OraInizio",value,oldValue);
	}

	/**
	 * Returns null while either time is unset; Math.abs makes the result independent of which of
	 * the two times is later.
	 */
	public Long getDurata() throws NotSupportedException {
		if (m_OraInizio == null || m_OraFine == null)
			return null;
		return Math.abs(Calendar.DateDiff("s", m_OraFine, m_OraInizio).longValue());
	}

	public DateTime getOraFine() {
		return m_OraFine;
	}
	public void setOraFine(DateTime value) throws NotSupportedException {
		DateTime oldValue = m_OraFine;
		if (Calendar.Compare(oldValue, value) == 0) return;
		m_OraFine = value;
		DoChanged("OraFine",value,oldValue);
	}	

	public Double getDistanzaPercorsa() {
		return m_DistanzaPercorsa;
	}
	/**
	 * If either side is null, the method returns early only when both are null. Otherwise
	 * Double.compare decides: two NaN values count as equal, while 0.0 and -0.0 count as
	 * different, so changing 0.0 to -0.0 raises an event.
	 */
	public void setDistanzaPercorsa(Double value) {
		Double oldValue = m_DistanzaPercorsa;
		if (oldValue == null || value == null) {
			if (oldValue == value) return;
		} else if (Double.compare(oldValue, value) == 0) return;
		m_DistanzaPercorsa = value;
		DoChanged("DistanzaPercorsa",value,oldValue);
	}

	/**
	 * Writes the scalar fields as attributes before calling the base serializer, then writes Luogo
	 * and the linked objects as child tags. StatoCommissione is written as its numeric getValue,
	 * which is the form SetFieldInternal reads back.
	 */
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		writer.WriteAttribute("IDOperatore",getIDOperatore());
		writer.WriteAttribute("NomeOperatore",m_NomeOperatore);
		writer.WriteAttribute("IDUscita",getIDUscita());
		writer.WriteAttribute("IDCommissione",getIDCommissione());
		writer.WriteAttribute("DescrizioneEsito",m_DescrizioneEsito);
		writer.WriteAttribute("OraInizio",m_OraInizio);
		writer.WriteAttribute("OraFine",m_OraFine);
		writer.WriteAttribute("DistanzaPercorsa",m_DistanzaPercorsa);
		writer.WriteAttribute("StatoCommissione",m_StatoCommissione.getValue());
		super.XMLSerialize(writer);

		writer.WriteTag("Luogo", m_Luogo);
		// The Uscita tag is written unless the writer settings hold true for
		// "uscitaserialization". When it is written, getUscita may first fetch the object by ID.
		// The Commissione tag follows the same rule with "commissioneserialization".
		if (!writer.Settings().GetValueBool("uscitaserialization", false))
			writer.WriteTag("Uscita",getUscita());
		if (!writer.Settings().GetValueBool("commissioneserialization", false))
			writer.WriteTag("Commissione",getCommissione());
	}
	
	/**
	 * Reverse of XMLSerialize: each known name sets its backing field directly, with no equality
	 * check and no change event. Uscita and Commissione arrive as ready objects and are cast.
	 * StatoCommissione is read as an integer and mapped through valueOf. Unknown names go to the
	 * base class.
	 */
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
		if (fieldName.equals("IDOperatore"))
			m_IDOperatore = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("NomeOperatore"))
			m_NomeOperatore = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("IDUscita"))
			m_IDUscita = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("Uscita"))
			m_Uscita = (Uscita)fieldValue;
		else if (fieldName.equals("IDCommissione"))
			m_IDCommissione = XML_2.DeserializeInteger(fieldValue);
		else if (fieldName.equals("Commissione"))
			m_Commissione = (Commissione)fieldValue;
		else if (fieldName.equals("DescrizioneEsito"))
			m_DescrizioneEsito = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("OraInizio"))
			m_OraInizio = XML_2.DeserializeDate(fieldValue);
		else if (fieldName.equals("OraFine"))
			m_OraFine = XML_2.DeserializeDate(fieldValue);
		else if (fieldName.equals("DistanzaPercorsa"))
			m_DistanzaPercorsa = XML_2.DeserializeDouble(fieldValue);
		else if (fieldName.equals("Luogo"))
			m_Luogo = XML_2.DeserializeString(fieldValue);
		else if (fieldName.equals("StatoCommissione"))
			m_StatoCommissione = StatoCommissione.valueOf(XML_2.DeserializeInteger(fieldValue).intValue());
		else
			super.SetFieldInternal(fieldName, fieldValue);
	}
	
	/**
	 * Returns null, as GetTableName and GetModule do. CommissioniPerUscitaCollection.Add still
	 * calls Save on these objects, so whatever the base DBObject does with these nulls applies
	 * there.
	 */
	@Override
	protected CDBConnection GetConnection() {
		return null;
	}
	
	@Override
	public String GetTableName() {
		return null;
	}
	
	@Override
	public CModule GetModule() {
		return null;
	}
}

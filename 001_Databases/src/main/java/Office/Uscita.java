/*
 * Records one outing with an exit time, a return time, distance, fuel, a refund, a description and
 * start and return addresses, stored in table tbl_OfficeUscite. The operator, vehicle and device
 * are each kept as an id plus a lazily loaded object. Every setter returns early on an equal value
 * and otherwise calls DoChanged with the new and old value. The addresses track their own changes,
 * so IsChanged, SaveToDatabase and LoadFromRecordset check or reset their flags. Rows map through
 * LoadFromRecordset and SaveToRecordset using matching column names, and XML maps through
 * XMLSerialize and SetFieldInternal using matching attribute and tag names.
 */
package Office;

import Databases.CDBConnection;
import Databases.DBObjectPO;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Strings;

import Luoghi.CIndirizzo;

import Sistema.CModule;
import Sistema.CUser;
import Sistema.Users;

import XML.XMLWriter;
import XML.XML_2;

public class Uscita extends DBObjectPO {

	/**
	 * Operator, vehicle and device each pair a stored id with a cached object; the getter fetches
	 * the object by id on first use, and the id setter drops the cached object whenever the id
	 * changes.
	 */
	private CUser m_Operatore = null;
	private int m_IDOperatore = 0;
	/**
	 * Operator and vehicle names are stored next to their ids; the object setters refresh them
	 * only for a non-null value, and the id setters never touch them.
	 */
	private String m_NomeOperatore = "";
	private DateTime m_OraUscita = null;
	private DateTime m_OraRientro = null;
	/**
	 * These Double fields stay null until set or loaded, so null means unknown rather than zero,
	 * for example in getConsumoStimato.
	 */
	private Double m_DistanzaPercorsa = null;
	private int m_IDVeicoloUsato = 0;
	private Veicolo m_VeicoloUsato = null;
	private String m_NomeVeicoloUsato = "";
	private Double m_LitriCarburante = null;
	private Double m_Rimborso = null;
	private String m_Descrizione = "";
	private int m_IDDispositivo = 0;
	private Dispositivo m_Dispositivo = null;
	/**
	 * Both collections are created on first access by Commissioni() and LuoghiVisitati(), and each
	 * is bound to this instance through its constructor.
	 */
	private CommissioniPerUscitaCollection m_Commissioni = null;
	private LuoghiVisitatiPerUscitaCollection m_LuoghiVisitati = null;
	private CIndirizzo m_IndirizzoPartenza = null;
	private CIndirizzo m_IndirizzoRitorno = null;
	
	/**
	 * Both addresses exist from construction, so IsChanged, the recordset methods and XMLSerialize
	 * call into them without null checks; SetFieldInternal may later replace them.
	 */
	public Uscita() {
		m_IndirizzoPartenza = new CIndirizzo();
		m_IndirizzoRitorno = new CIndirizzo();
	}

	public CIndirizzo IndirizzoDiPartenza() {
		return m_IndirizzoPartenza;
	}
	
	public CIndirizzo IndirizzoDiRitorno() {
		return m_IndirizzoRitorno;
	}
	
	public LuoghiVisitatiPerUscitaCollection LuoghiVisitati() throws Exception {
		if (m_LuoghiVisitati==null) {
			m_LuoghiVisitati = new LuoghiVisitatiPerUscitaCollection(this);
		}
		return m_LuoghiVisitati;
	}

	public int getIDDispositivo() {
		// The id is resolved through DBUtils.GetID from the cached device and the stored id; the
		// vehicle and operator id getters work the same way.
		return DBUtils.GetID(m_Dispositivo, m_IDDispositivo);
	}
	public void setIDDispositivo(int value) {
		// The comparison uses the resolved id; a real change clears the cached device, so
		// getDispositivo looks it up again in Dispositivi on its next call.
		int oldValue = getIDDispositivo();
		if (oldValue==value) return;
		m_IDDispositivo = value;
		m_Dispositivo = null;
		DoChanged("IDDispositivo",value,oldValue);
	}

	public Dispositivo getDispositivo() throws Exception {
		if (m_Dispositivo==null) m_Dispositivo = Dispositivi.GetItemById(m_IDDispositivo);
		return m_Dispositivo;
	}
	
	public void setDispositivo(Dispositivo value) {
		Dispositivo oldValue = m_Dispositivo;
		// This is a reference comparison, so a different instance of the same device still counts
		// as a change; the id is then rederived from the new object, and no name is copied, unlike
		// setVeicolo and setOperatore.
		if (oldValue==value) return;
		m_Dispositivo = value;
		m_IDDispositivo = DBUtils.GetID(value);				
		DoChanged("Dispositivo",value,oldValue);
	}
	

	public String getDescrizione() {
	    return m_Descrizione;
	}
  
	public void setDescrizione(String value) {
		String oldValue = m_Descrizione;
		if (Strings.Compare(oldValue,value)==0) return;		
		m_Descrizione = value;
		DoChanged("Descrizione",value,oldValue);
	}
	
	
	
	public Double getConsumoStimato() throws Exception {
		Double d;
		// The estimate is distance divided by the vehicle's km per litre; for example, 120 km at
		// 15 km/l gives 8.0 litres. The result is null when the distance, the vehicle or a
		// positive rate is missing, and that check also keeps a zero rate out of the division.
		if ((m_DistanzaPercorsa!=null) && (getVeicoloUsato()!=null)  && (getVeicoloUsato().getKmALitro()!=null) && (getVeicoloUsato().getKmALitro()>0)) {
			d = m_DistanzaPercorsa / (double)getVeicoloUsato().getKmALitro();
		} else {
			d = null;
		}
		return d;
	}	
	
	public CommissioniPerUscitaCollection Commissioni() throws Exception{
		if (m_Commissioni == null) {
			m_Commissioni  = new CommissioniPerUscitaCollection(this);
		}
		return m_Commissioni;
	}
  
	public int getIDVeicoloUsato() {
		return DBUtils.GetID(m_VeicoloUsato,m_IDVeicoloUsato);
	}
	public void setIDVeicoloUsato(int value) {
		int oldValue = getIDVeicoloUsato();
		if (oldValue==value) return;
		m_IDVeicoloUsato = value;
		// This clears the cached vehicle, but m_NomeVeicoloUsato keeps the previous name until it
		// is set separately.
		m_VeicoloUsato = null;
		DoChanged("IDVeicoloUsato",value,oldValue);	    
	}

	public Veicolo getVeicoloUsato() throws Exception {
		if (m_VeicoloUsato==null) m_VeicoloUsato = Veicoli.GetItemById(m_IDVeicoloUsato);
		return m_VeicoloUsato;
	}
	
	public void setVeicolo(Veicolo value) {
		Veicolo oldValue = m_VeicoloUsato;
		if (oldValue==value) return;
		m_VeicoloUsato = value;
		m_IDVeicoloUsato = DBUtils.GetID(value);
		// A null vehicle leaves the stored name unchanged.
		if (value!=null) m_NomeVeicoloUsato = value.getNome();
		DoChanged("VeicoloUsato",value,oldValue);
	}


	public String getNomeVeicoloUsato() {
		return m_NomeVeicoloUsato;
	}
	
	public void setNomeVeicoloUsato(String value) {
		// The input is trimmed before the comparison, so a value that differs only by surrounding
		// spaces raises no change.
		value = Strings.Trim(value);
		String oldValue = m_NomeVeicoloUsato;
		if (Strings.Compare(oldValue,value)==0) return;
		m_NomeVeicoloUsato = value;	    
		DoChanged("NomeVeicoloUsato",value,oldValue);
	}

	
	
	
	public Double getLitriCarburante() {
		return m_LitriCarburante;
	}
  
	public void setLitriCarburante(Double value) {
		Double oldValue = m_LitriCarburante;
		// null-safe equality check: the field starts out unset
		if (oldValue==null ? value==null : (value!=null && oldValue.compareTo(value)==0)) return;
		m_LitriCarburante = value;	    
		DoChanged("LitriCarburante",value,oldValue);
		
	}
	
	
	
	
	public Double getRimborso() {
		return m_Rimborso;
	}
  
	public void setRimborso(Double value) {
		Double oldValue = m_Rimborso;
		// null-safe equality check: the field starts out unset
		if (oldValue==null ? value==null : (value!=null && oldValue.compareTo(value)==0)) return;
		m_Rimborso = value;	    
		DoChanged("Rimborso",value,oldValue);		
	}	
	
	
	

	public CUser getOperatore() throws Exception {
		// The operator is looked up through Users by the stored id and then cached.
		if (m_Operatore==null) m_Operatore = Users.GetItemById(m_IDOperatore);
		return m_Operatore;
	}
	
	public void setOperatore(CUser value) {
		CUser oldValue = m_Operatore;
		if (oldValue==value) return;
		m_Operatore = value;
		m_IDOperatore = DBUtils.GetID(value);
		// The operator's Nominativo is copied into m_NomeOperatore so that it is written with the
		// row.
		if (value!=null) m_NomeOperatore = value.getNominativo();
		DoChanged("Operatore",value,oldValue);
	}
	
	public int getIDOperatore() {
		return DBUtils.GetID(m_Operatore,m_IDOperatore);
	}

	public void setIDOperatore(int value) {
		int oldValue = getIDOperatore();
		if (oldValue==value) return;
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
		if (Strings.Compare(oldValue,value)==0) return;
		m_NomeOperatore = value;
		DoChanged("NomeOperatore",value,oldValue);
	}
	
	public DateTime getOraUscita() {
		return m_OraUscita;
	}

	public void setOraUscita(DateTime value) {
		DateTime oldValue = m_OraUscita;
		if (Calendar.Compare(oldValue,value)==0) return;
		m_OraUscita = value;	    
		DoChanged("OraUscita",value,oldValue);
	}

	/** Duration of the trip in seconds. */
	public Long getDurata() {
		// The result is the absolute difference in seconds, so the order of the two times does not
		// matter; for example, out at 09:00 and back at 11:30 gives 9000. It is null when either
		// time is missing, and any exception from DateDiff yields 0 instead.
		try {
			if ((m_OraUscita==null) || (m_OraRientro==null)) return null;
			return Math.abs(Calendar.DateDiff("s", m_OraRientro, m_OraUscita).longValue());
		} catch (Exception ex) {
			return 0l;
		}
	}	
	
	
	public DateTime getOraRientro() {
		return m_OraRientro;
	}
	
	public void setOraRientro(DateTime value) {
		DateTime oldValue = m_OraRientro;
		if (Calendar.Compare(oldValue,value)==0) return;	    
		m_OraRientro = value;
		DoChanged("OraRientro",value,oldValue);
	}


	public Double getDistanzaPercorsa() {
		return m_DistanzaPercorsa;
	}
	
	public void setDistanzaPercorsa(Double value) {
		Double oldValue = m_DistanzaPercorsa;
		// null-safe equality check: the field starts out unset
		if (oldValue==null ? value==null : (value!=null && oldValue.compareTo(value)==0)) return;
		m_DistanzaPercorsa = value;
		DoChanged("DistanzaPercorsa",value,oldValue);
	}	

	@Override
	public boolean IsChanged() throws Exception {
		// The addresses are separate objects whose edits do not pass through DoChanged, so their
		// own change flags are checked as well.
		if (
			super.IsChanged() ||
			m_IndirizzoPartenza.IsChanged() ||
			m_IndirizzoRitorno.IsChanged()
		) 
			return true;
		return false;
	}
	
	@Override
	public boolean SaveToDatabase(CDBConnection dbConn, boolean force) throws Exception {
		boolean ret = super.SaveToDatabase(dbConn, force);
		// The address flags are reset only after a successful save; otherwise IsChanged keeps
		// reporting them.
		if (ret) {
			m_IndirizzoPartenza.SetChanged(false);
			m_IndirizzoRitorno.SetChanged(false);
		}
		return ret;
	}
		
	@Override
	public boolean LoadFromRecordset(DBReader reader) throws Exception {
		
		// Each Read receives the field's current value, which also selects the overload for its
		// type; these column names must match those in SaveToRecordset.
		m_IDOperatore = reader.Read("IDOperatore",m_IDOperatore);
		m_NomeOperatore = reader.Read("NomeOperatore",m_NomeOperatore);
		m_OraUscita = reader.Read("OraUscita",m_OraUscita);
		m_OraRientro = reader.Read("OraRientro",m_OraRientro);
		m_DistanzaPercorsa = reader.Read("DistanzaPercorsa",m_DistanzaPercorsa);
		m_IDVeicoloUsato = reader.Read("IDVeicoloUsato",m_IDVeicoloUsato);
		m_NomeVeicoloUsato = reader.Read("NomeVeicoloUsato",m_NomeVeicoloUsato);
		m_LitriCarburante = reader.Read("LitriCarburante",m_LitriCarburante);
		m_Rimborso = reader.Read("Rimborso",m_Rimborso);
		m_Descrizione  = reader.Read("Descrizione",m_Descrizione);
		m_IDDispositivo = reader.Read("IDDispositivo",m_IDDispositivo);

		// Start address columns use the Indirizzo_ prefix and bare Lat/Lng/Alt, while the return
		// address below uses IndirizzoR_ and an R suffix.
		m_IndirizzoPartenza.setNome(reader.Read("Indirizzo_Nome",m_IndirizzoPartenza.getNome()));
		m_IndirizzoPartenza.setToponimoEVia(reader.Read("Indirizzo_Via",m_IndirizzoPartenza.getToponimoEVia())); 
		m_IndirizzoPartenza.setCivico(reader.Read("Indirizzo_Civico",m_IndirizzoPartenza.getCivico()));
		m_IndirizzoPartenza.setCitta(reader.Read("Indirizzo_Citta",m_IndirizzoPartenza.getCitta()));
		m_IndirizzoPartenza.setProvincia(reader.Read("Indirizzo_Provincia",m_IndirizzoPartenza.getProvincia()));
		m_IndirizzoPartenza.setCAP(reader.Read("Indirizzo_CAP",m_IndirizzoPartenza.getCAP()));


		m_IndirizzoPartenza.setLatitude(reader.Read("Lat",m_IndirizzoPartenza.getLatitude()));
		m_IndirizzoPartenza.setLongitude(reader.Read("Lng",m_IndirizzoPartenza.getLongitude()));
		m_IndirizzoPartenza.setAltitude(reader.Read("Alt",m_IndirizzoPartenza.getAltitude()));
		
		// Filling the address through its setters can mark it as changed, so the flag is cleared
		// right after loading; without this, a freshly loaded row would report itself as modified.
		m_IndirizzoPartenza.SetChanged(false);

		m_IndirizzoRitorno.setNome(reader.Read("IndirizzoR_Nome",m_IndirizzoRitorno.getNome()));
		m_IndirizzoRitorno.setToponimoEVia(reader.Read("IndirizzoR_Via",m_IndirizzoRitorno.getToponimoEVia())); 
		m_IndirizzoRitorno.setCivico(reader.Read("IndirizzoR_Civico",m_IndirizzoRitorno.getCivico()));
		m_IndirizzoRitorno.setCitta(reader.Read("IndirizzoR_Citta",m_IndirizzoRitorno.getCitta()));
		m_IndirizzoRitorno.setProvincia(reader.Read("IndirizzoR_Provincia",m_IndirizzoRitorno.getProvincia()));
		m_IndirizzoRitorno.setCAP(reader.Read("IndirizzoR_CAP",m_IndirizzoRitorno.getCAP()));
		
		m_IndirizzoRitorno.setLatitude(reader.Read("LatR",m_IndirizzoRitorno.getLatitude()));
		m_IndirizzoRitorno.setLongitude(reader.Read("LngR",m_IndirizzoRitorno.getLongitude()));
		m_IndirizzoRitorno.setAltitude(reader.Read("AltR",m_IndirizzoRitorno.getAltitude()));

		m_IndirizzoRitorno.SetChanged(false);
		
		// The base class reads its own columns last, and its result is returned.
		return super.LoadFromRecordset(reader);
	}

	@Override
	public boolean SaveToRecordset(DBWriter writer) throws Exception {
		// Ids are written through the resolving getters, so the stored value is the same one that
		// callers of getIDOperatore, getIDVeicoloUsato and getIDDispositivo see.
		writer.Write("IDOperatore",getIDOperatore());
		writer.Write("NomeOperatore",m_NomeOperatore); 
		writer.Write("OraUscita",m_OraUscita);
		writer.Write("OraRientro",m_OraRientro);
		writer.Write("DistanzaPercorsa",m_DistanzaPercorsa);
		writer.Write("IDVeicoloUsato",getIDVeicoloUsato());
		writer.Write("NomeVeicoloUsato",m_NomeVeicoloUsato);
		writer.Write("LitriCarburante",m_LitriCarburante);
		writer.Write("Rimborso",m_Rimborso);
		writer.Write("Descrizione",m_Descrizione);
		writer.Write("IDDispositivo",getIDDispositivo());

		writer.Write("Indirizzo_Nome",m_IndirizzoPartenza.getNome());
		writer.Write("Indirizzo_Via",m_IndirizzoPartenza.getToponimoEVia()); 
		writer.Write("Indirizzo_Civico",m_IndirizzoPartenza.getCivico());
		writer.Write("Indirizzo_Citta",m_IndirizzoPartenza.getCitta());
		writer.Write("Indirizzo_Provincia",m_IndirizzoPartenza.getProvincia());
		writer.Write("Indirizzo_CAP",m_IndirizzoPartenza.getCAP());

		writer.Write("Lat",m_IndirizzoPartenza.getLatitude());
		writer.Write("Lng",m_IndirizzoPartenza.getLongitude());
		writer.Write("Alt",m_IndirizzoPartenza.getAltitude());

		
		writer.Write("IndirizzoR_Nome",m_IndirizzoRitorno.getNome());
		writer.Write("IndirizzoR_Via",m_IndirizzoRitorno.getToponimoEVia()); 
		writer.Write("IndirizzoR_Civico",m_IndirizzoRitorno.getCivico());
		writer.Write("IndirizzoR_Citta",m_IndirizzoRitorno.getCitta());
		writer.Write("IndirizzoR_Provincia",m_IndirizzoRitorno.getProvincia());
		writer.Write("IndirizzoR_CAP",m_IndirizzoRitorno.getCAP());
		
		writer.Write("LatR",m_IndirizzoRitorno.getLatitude());
		writer.Write("LngR",m_IndirizzoRitorno.getLongitude());
		writer.Write("AltR",m_IndirizzoRitorno.getAltitude());
		
		return super.SaveToRecordset(writer);
	}


	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception {
		// Every attribute is written before the first WriteTag, since attributes belong to the
		// element's start tag; Descrizione is written as a child tag rather than an attribute.
		writer.WriteAttribute("IDOperatore",getIDOperatore());
		writer.WriteAttribute("NomeOperatore", m_NomeOperatore);

		writer.WriteAttribute("OraUscita",m_OraUscita);
		writer.WriteAttribute("OraRientro",m_OraRientro);
		writer.WriteAttribute("DistanzaPercorsa",m_DistanzaPercorsa);
		writer.WriteAttribute("IDVeicoloUsato",getIDVeicoloUsato());
		
		writer.WriteAttribute("NomeVeicoloUsato",m_NomeVeicoloUsato);
		writer.WriteAttribute("LitriCarburante",m_LitriCarburante);
		writer.WriteAttribute("Rimborso",m_Rimborso);
		
		writer.WriteAttribute("IDDispositivo",getIDDispositivo());
		super.XMLSerialize(writer);
		writer.WriteTag("Descrizione", m_Descrizione); 
		
		// The tag names IndirizzoP and IndirizzoR are the keys that SetFieldInternal uses to
		// restore the two addresses.
		writer.WriteTag("IndirizzoP",m_IndirizzoPartenza);
		writer.WriteTag("IndirizzoR",m_IndirizzoRitorno);
		// The flag is put into the writer's settings before Commissioni is written, so it is
		// already set while that collection is serialized, and it is not reset afterwards.
		writer.Settings().SetValueBool("uscitaserialization", true);
		
		// Commissioni() creates an empty collection when none exists, so this tag is always
		// written.
		writer.WriteTag("Commissioni",Commissioni());
	}


	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue)
			throws Exception {
		// Fields are restored directly from deserialized values without DoChanged; the names match
		// the attributes and tags written by XMLSerialize.
		if (fieldName.equals("IDOperatore")) {
			m_IDOperatore = XML_2.DeserializeInteger(fieldValue);
		} else
		if (fieldName.equals("NomeOperatore")) {
			m_NomeOperatore = XML_2.DeserializeString(fieldValue);
		} else
		if (fieldName.equals("OraUscita")) {
			m_OraUscita = XML_2.DeserializeDate(fieldValue); 
		} else
		if (fieldName.equals("OraRientro")) {
			m_OraRientro =  XML_2.DeserializeDate(fieldValue); 
		} else
		if (fieldName.equals("DistanzaPercorsa")) {
			m_DistanzaPercorsa = XML_2.DeserializeDouble(fieldValue);
		} else
		if (fieldName.equals("IDVeicoloUsato")) {
			m_IDVeicoloUsato = XML_2.DeserializeInteger(fieldValue);
		} else
		if (fieldName.equals("NomeVeicoloUsato")) {
			m_NomeVeicoloUsato = XML_2.DeserializeString(fieldValue);
		} else
		if (fieldName.equals("LitriCarburante")) {
			m_LitriCarburante = XML_2.DeserializeDouble(fieldValue);
		} else
		if (fieldName.equals("Rimborso")) {
			m_Rimborso = XML_2.DeserializeDouble(fieldValue);
		} else
		if (fieldName.equals("Descrizione")) {
			m_Descrizione = XML_2.DeserializeString(fieldValue);	
		} else
		if (fieldName.equals("IDDispositivo")) {
			m_IDDispositivo = XML_2.DeserializeInteger(fieldValue);
		} else
			if(fieldName.equals("Commissioni")) {
				// The deserialized collection is bound back to this instance through setUscita.
				m_Commissioni = (CommissioniPerUscitaCollection) fieldValue;
				m_Commissioni.setUscita(this);
		} else if (fieldName.equals("IndirizzoP")) {
			m_IndirizzoPartenza = (CIndirizzo) fieldValue;
		} else if (fieldName.equals("IndirizzoR")) {
			m_IndirizzoRitorno = (CIndirizzo) fieldValue;
		} else {
			// Any unmatched name falls through to the base class.
			super.SetFieldInternal(fieldName, fieldValue);
		}
	}




	
	@Override
	protected CDBConnection GetConnection() {
		// Rows are read and written on the application connection from DBUtils.
		return DBUtils.getAPPConn();
	}

	@Override
	public CModule GetModule() {
		return Uscite.getModule();
	}

	@Override
	public String GetTableName() {
		return "tbl_OfficeUscite";
	}

	
	/**
	 * Instances are ordered by exit time only, via Calendar.Compare; b must not be null, because
	 * its field is read directly.
	 */
	public int CompareTo(Uscita b) {
		return Calendar.Compare(m_OraUscita, b.m_OraUscita);
	}

}

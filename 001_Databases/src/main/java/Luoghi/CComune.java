package Luoghi;

import Databases.CDBConnection;
import Databases.DBUtils;

import MivoTro.Formats;
import MivoTro.Strings;

import Sistema.CModule;

import XML.XMLWriter;
import XML.XML_2;

/**
 * Rappresenta un Comune,cioè una città
 *
 */
public class CComune extends LuogoISTAT {

	
	// Altre informazioni che sono associati a un comune
	private int m_NumeroAbitanti = 0;
	/**
	 * Text fields start as "" so the equals checks in getCittaEProvincia and toString hold on a
	 * new object.
	 */
	private String m_NomeAbitanti = "";
	private String m_SantoPatrono = "";
	private String m_GiornoFestivo = "";
	private String m_CAP = "";
	private String m_Prefisso = "";
	private String m_Provincia = "";
	private String m_Sigla = "";
	private String m_Regione = "";
	
	// Collegamenti
	CIntervalliCAP m_IntervalliCAP = null;
	/**
	 * Created lazily and bound to this comune; every later call returns the same instance.
	 * XMLSerialize calls this, so serializing always creates it.
	 */
	public CIntervalliCAP IntervalliCAP() throws Exception
	{if(m_IntervalliCAP == null) m_IntervalliCAP = new CIntervalliCAP(this); return m_IntervalliCAP;}

	/**
	 * Ritorna la descrizione del Comune nella forma "Nome (Sigla)",cioè "Ravenna (RA)"
	 * @return descrizione del Comune nella forma "Nome (Sigla)",cioè "Ravenna (RA)"
	 */
	public String getCittaEProvincia()
	{
		// Uses the short sigla, unlike toString, which uses the full province name. Nome "Ravenna"
		// with sigla "RA" gives "Ravenna (RA)"; an empty sigla gives just the name.
		String ret = getNome();
		if(!m_Sigla.equals(""))
			ret += " ("+m_Sigla+")";
		return ret;
	}
	
	// Proprietà
	/**
	 * Ritorna il numero di abitanti del comune
	 * @return il numero di abitanti del comune
	 */
	public int getNumeroAbitanti()
	{return m_NumeroAbitanti;}
	/**
	 * Imposta il numero di abitanti del comune
	 * @param value il numero di abitanti del comune
	 */
	public void setNumeroAbitanti(int value)
	{
		// Setters only call DoChanged when the value actually differs, passing the field name,
		// then the new value, then the old one.
		int oldValue = m_NumeroAbitanti;
		if(oldValue == value) return;
		m_NumeroAbitanti = value;
		DoChanged("NumeroAbitanti", value, oldValue);
	}
	/**
	 * Ritorna il nome con cui vengono identificati gli abitanti del Comune
	 * @return il nome con cui vengono identificati gli abitanti del Comune
	 */
	public String getNomeAbitanti()
	{return m_NomeAbitanti;}
	/**
	 * Imposta il NomeAbitanti del Comune
	 * @param value il NomeAbitanti del Comune
	 */
	public void setNomeAbitanti(String value)
	{
		// Trimmed before comparing, so " X " over "X" counts as no change and fires nothing.
		value = Strings.Trim(value);
		String oldValue = m_NomeAbitanti;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_NomeAbitanti = value;
		DoChanged("NomeAbitanti", value, oldValue);
	}
	/**
	 * Ritorna il nome del patrono di cui si festeggia il giorno nel comune
	 * @return il nome del patrono du cui si festeggia il giorno nel comune
	 */
	public String getSantoPatrono()
	{return m_SantoPatrono;}
	/**
	 * Imposta il patrono del comune
	 * @param value il nome del patrono
	 */
	public void setSantoPatrono(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_SantoPatrono;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_SantoPatrono = value;
		DoChanged("SantoPatrono", value, oldValue);
	}
	/**
	 * Ritorna il giorno festivo del comune(oltre a domeniche e simili)
	 * @return il giorno festivo del comune(oltre a domeniche e simili)
	 */
	public String getGiornoFestivo()
	{return m_GiornoFestivo;}
	/**
	 * Imposta il giorno festivo del comune(oltre a domeniche e simili)
	 * @param value il giorno festivo del comune(oltre a domeniche e simili)
	 */
	public void setGiornoFestivo(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_GiornoFestivo;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_GiornoFestivo = value;
		DoChanged("GiornoFestivo", value, oldValue);
	}
	/**
	 * Ritorna il CAP del comune
	 * @return il CAP del comune
	 */
	public String getCAP()
	{return m_CAP;}
	/**
	 * Imposta il CAP del comune
	 * @param value il CAP del comune
	 */
	public void setCAP(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_CAP;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_CAP = value;
		DoChanged("CAP", value, oldValue);
	}
	/**
	 * Ritorna il prefisso telefonico del comune
	 * @return il prefisso telefonico del comune
	 */
	public String getPrefisso()
	{return m_Prefisso;}
	/**
	 * Imposta il prefisso telefonico del comune
	 * @param value il prefisso telefonico del comune
	 */
	public void setPrefisso(String value)
	{
		// Normalized by Formats.ParsePhoneNumber instead of trimmed, and the comparison uses the
		// normalized form.
		value = Formats.ParsePhoneNumber(value);
		String oldValue = m_Prefisso;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_Prefisso = value;
		DoChanged("Prefisso", value, oldValue);
	}
	/**
	 * Ritorna la denominazione provincia del comune,
	 * cioè 'Ravenna'(e non 'RA')
	 * @return la denominazione provincia del comune,
	 * cioè 'Ravenna'(e non 'RA')
	 */
	public String getProvincia()
	{return m_Provincia;}
	/**
	 * Imposta la denominazione provincia del comune,
	 * cioè 'Ravenna'(e non 'RA')
	 * @param value la denominazione provincia del comune,
	 * cioè 'Ravenna'(e non 'RA')
	 */
	public void setProvincia(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_Provincia;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_Provincia = value;
		DoChanged("Provincia", value, oldValue);
	}
	/**
	 * Ritorna la sigla della provincia del comune,
	 * cioè 'RA'(e non 'Ravenna')
	 * @return la sigla della provincia del comune,
	 * cioè 'RA'(e non 'Ravenna')
	 */
	public String getSigla()
	{return m_Sigla;}
	/**
	 * Imposta la sigla della provincia del comune,
	 * cioè 'RA'(e non 'Ravenna')
	 * @param value la sigla della provincia del comune
	 */
	public void setSigla(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_Sigla;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_Sigla = value;
		DoChanged("Sigla", value, oldValue);
	}
	/**
	 * Ritorna la denominazione della regione di cui fa parte il comune
	 * @return la denominazione della regione di cui fa parte il comune
	 */
	public String getRegione()
	{return m_Regione;}
	/**
	 * Imposta la denominazione della regione di cui fa parte il comuen
	 * @param value la denominazione della regione di cui fa parte il comuen
	 */
	public void setRegione(String value)
	{
		value = Strings.Trim(value);
		String oldValue = m_Regione;
		if(Strings.Compare(oldValue, value) == 0) return;
		m_Regione = value;
		DoChanged("Regione", value, oldValue);
	}
	
	
	/**
	 * Ritorna la descrizione del Comune(che ne include nome e provincia)
	 * @return descrizione del Comune(che ne include nome e provincia)
	 */
	@Override
	public String toString()
	{
		// An empty province gives just the name; otherwise the full province name goes in
		// brackets.
		return getNome()+(!"".equals(m_Provincia) ? " ("+m_Provincia+")" : "");
		
	}
	
	
	// Constuttore
	/**
	 * Costruttore
	 */
	public CComune()
	{ super(); }

	
	// XML Serialize
	/**
	 * Scrive l'oggetto nel writer come sequenza xml
	 * @param writer il writer
	 * @throws Exception
	 */
	@Override
	public void XMLSerialize(XMLWriter writer) throws Exception 
	{
		// The own attributes come first and the IntervalliCAP child tag last, after super writes
		// its part. Attributes have to be written before any child content.
		writer.WriteAttribute("NumeroAbitanti", m_NumeroAbitanti);
		writer.WriteAttribute("NomeAbitanti", m_NomeAbitanti);
		writer.WriteAttribute("SantoPatrono", m_SantoPatrono);
		writer.WriteAttribute("GiornoFestivo", m_GiornoFestivo);
		writer.WriteAttribute("CAP", m_CAP);
		writer.WriteAttribute("Prefisso", m_Prefisso);
		writer.WriteAttribute("Provincia", m_Provincia);
		writer.WriteAttribute("Sigla", m_Sigla);
		writer.WriteAttribute("Regione", m_Regione);
		super.XMLSerialize(writer);		
		writer.WriteTag("IntervalliCAP", this.IntervalliCAP());
	}

	
	/**
	 * Imposta un valore al field
	 * @param fieldName nome del field
	 * @param fieldValue valore del field
	 * @throws Exception
	 */
	@Override
	public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception 
	{ 
		// Loaded values are assigned directly, with no trimming, phone normalization or DoChanged.
		// The names match those written by XMLSerialize; unknown names go to super.
		if(fieldName.equals("NumeroAbitanti"))
			m_NumeroAbitanti = XML_2.DeserializeInteger(fieldValue);
		else if(fieldName.equals("NomeAbitanti"))
			m_NomeAbitanti = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("SantoPatrono"))
			m_SantoPatrono = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("GiornoFestivo"))
			m_GiornoFestivo = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("CAP"))
			m_CAP = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("Prefisso"))
			m_Prefisso = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("Provincia"))
			m_Provincia = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("Sigla"))
			m_Sigla = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("Regione"))
			m_Regione = XML_2.DeserializeString(fieldValue);
		else if(fieldName.equals("IntervalliCAP"))
		{
			// The value must be a CIntervalliCAP, or the cast throws; SetComune links it back to
			// this comune.
			m_IntervalliCAP = (CIntervalliCAP)fieldValue;
			//Imposta i dati necessari di questo oggetto
			m_IntervalliCAP.SetComune(this); 
		}
		else
			super.SetFieldInternal(fieldName, fieldValue);
	}

	/**
	 * Copies the scalar fields only; m_IntervalliCAP is not copied, so the lazy getter builds one
	 * for this object. obj must be a CComune, or the cast throws.
	 */
	@Override
	public void InitializeFrom(Object obj) 
	{
		CComune comune = (CComune)obj;
		m_NumeroAbitanti  = comune.m_NumeroAbitanti;
		m_NomeAbitanti  = comune.m_NomeAbitanti;
		m_SantoPatrono  = comune.m_SantoPatrono;
		m_GiornoFestivo  = comune.m_GiornoFestivo;
		m_CAP  = comune.m_CAP;
		m_Prefisso  = comune.m_Prefisso;
		m_Provincia  = comune.m_Provincia;
		m_Sigla  = comune.m_Sigla;
		m_Regione  = comune.m_Regione;
		super.InitializeFrom(comune);
	}

	/**
	 * A new or changed CAP range counts as a change of the comune, but the ranges are checked only
	 * if they have been loaded.
	 */
	@Override
	public boolean IsChanged() throws Exception
	{
		boolean ret = super.IsChanged();
		if (ret == false && m_IntervalliCAP != null)
			ret = DBUtils.IsChanged(m_IntervalliCAP);
		return ret;
	}

	/**
	 * The ranges travel inside the comune, so once it is saved they are saved too.
	 */
	@Override
	public void Save(boolean force) throws Exception
	{
		super.Save(force);
		if (m_IntervalliCAP != null)
			for (CIntervalloCAP i : m_IntervalliCAP) i.SetChanged(false);
	}

	/**
	 * Ritorna il modulo che utilizza l'oggetto
	 * @return il modulo che utilizza l'oggetto
	 */
	@Override
	public CModule GetModule()
	{ return Comuni.Module(); }

	/**
	 * Ritora la connessione al database utilizzata
	 * @return la connessione al database utilizzata
	 */
	@Override
	protected CDBConnection GetConnection()
	{
		return null;
	}

	/**
	 * Ritorna il nome della tabella in cui l'oggetto è memorizzato
	 * @return il nome della tabella in cui l'oggetto è memorizzato
	 */
	@Override
	public String GetTableName()
	{ return "tbl-LuoghiComuni"; }
	

}

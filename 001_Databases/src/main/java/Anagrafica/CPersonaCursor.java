/*
 * Describes the tbl_Persone table as a set of typed, named cursor fields for querying people of
 * both kinds. Each field object is created once per cursor instance and handed out by its
 * accessor, so callers set filter or sort values on that same object. GetCursorFields then returns
 * the base collection with every field declared here added to it. When rows are read,
 * InstantiateNew picks CPersonaFisica or CAzienda for each row from its TipoPersona column, so a
 * single cursor can yield both kinds under the CPersona type.
 */
package Anagrafica;

import Databases.CCursorField;
import Databases.CCursorFieldsCollection;
import Databases.DBObjectCursorPO;
import Databases.DBReader;

import MivoTro.DateTime;
import MivoTro.Formats;

import Sistema.CModule;

public class CPersonaCursor extends DBObjectCursorPO<CPersona> {
	/**
	 * Holds the integer code of the person kind, which is compared against TipoPersona.getValue. A
	 * value of 0 is PERSONA_FISICA and 1 is PERSONA_GIURIDICA.
	 */
	private CCursorField<Integer> m_TipoPersona = new CCursorField<Integer>("TipoPersona");
	/**
	 * This field holds an expression, not a column name: first name, a space and surname are
	 * joined and trimmed in the query, so a person with only a surname has no leading space.
	 * Unlike CPersonaFisica.getNominativo, the expression does not change letter case.
	 */
	private CCursorField<String> m_Nominativo = new CCursorField<String>("Trim([Nome] & ' ' & [Cognome])");
	private CCursorField<String> m_Nome = new CCursorField<String>("Nome");
	private CCursorField<String> m_Cognome = new CCursorField<String>("Cognome");
	private CCursorField<String> m_Alias1 = new CCursorField<String>("Alias1");
	private CCursorField<String> m_Alias2 = new CCursorField<String>("Alias2");
	private CCursorField<String> m_Professione = new CCursorField<String>("Professione");
	private CCursorField<String> m_Titolo = new CCursorField<String>("Titolo");
	private CCursorField<String> m_Sesso = new CCursorField<String>("Sesso");
	/**
	 * The accessor is named FormaGiuridica, but the field is bound to the TipoAzienda column, and
	 * the string passed here is the name the query uses.
	 */
	private CCursorField<String> m_FormaGiuridica = new CCursorField<String>("TipoAzienda");
	private CCursorField<DateTime> m_DataNascita = new CCursorField<DateTime>("DataNascita");
	private CCursorField<DateTime> m_DataMorte = new CCursorField<DateTime>("DataMorte");
	private CCursorField<String> m_NatoA_Citta = new CCursorField<String>("NatoA_Citta");
	private CCursorField<String> m_NatoA_Provincia = new CCursorField<String>("NatoA_Provincia");
	private CCursorField<String> m_MortoA_Citta = new CCursorField<String>("MortoA_Citta");
	private CCursorField<String> m_MortoA_Provincia = new CCursorField<String>("MortoA_Provincia");
	private CCursorField<String> m_ResidenteA_Citta = new CCursorField<String>("ResidenteA_Citta");
	private CCursorField<String> m_ResidenteA_Provincia = new CCursorField<String>("ResidenteA_Provincia");
	private CCursorField<String> m_ResidenteA_Via = new CCursorField<String>("ResidenteA_Via");
	private CCursorField<String> m_ResidenteA_CAP = new CCursorField<String>("ResidenteA_CAP");
	private CCursorField<String> m_DomiciliatoA_Citta = new CCursorField<String>("DomiciliatoA_Citta");
	private CCursorField<String> m_DomiciliatoA_Provincia = new CCursorField<String>("DomiciliatoA_Provincia");
	private CCursorField<String> m_DomiciliatoA_Via = new CCursorField<String>("DomiciliatoA_Via");
	private CCursorField<String> m_DomiciliatoA_CAP = new CCursorField<String>("DomiciliatoA_CAP");
	private CCursorField<String> m_CodiceFiscale = new CCursorField<String>("CodiceFiscale");
	private CCursorField<String> m_PartitaIVA = new CCursorField<String>("PartitaIVA");
	private CCursorField<String> m_IconURL = new CCursorField<String>("IconURL");
	private CCursorField<Boolean> m_Deceduto = new CCursorField<Boolean>("Deceduto");
	private CCursorField<String> m_NomeFonte = new CCursorField<String>("NomeFonte");
	private CCursorField<String> m_TipoFonte = new CCursorField<String>("TipoFonte");
	/**
	 * Together with TipoFonte, this identifies the source record: Fonti.GetItemById takes the type
	 * as the module name and this value as the ID, and 0 means no source.
	 */
	private CCursorField<Integer> m_IDFonte = new CCursorField<Integer>("IDFonte");
	/**
	 * Each contact field binds only to the first numbered column of its kind (eMail1, WebSite1,
	 * TelefonoUfficioN1 and so on), while Fax has no number.
	 */
	private CCursorField<String> m_eMAil = new CCursorField<String>("eMail1");
	private CCursorField<String> m_WebSite = new CCursorField<String>("WebSite1");
	private CCursorField<String> m_TelefonoUfficio = new CCursorField<String>("TelefonoUfficioN1");
	private CCursorField<String> m_TelefonoCasa = new CCursorField<String>("TelefonoCasaN1");
	private CCursorField<String> m_Cellulare = new CCursorField<String>("CellulareN1");
	private CCursorField<String> m_Fax = new CCursorField<String>("Fax");
	
	/**
	 * Each accessor returns the same field object on every call, so a value set through one call
	 * is seen through the next.
	 */
	public CCursorField<Boolean> Deceduto() {
		return m_Deceduto;
	}
	
	public CCursorField<String> IconURL() {
		return m_IconURL;
	}
	
	public CCursorField<Integer> TipoPersona() {
		return m_TipoPersona;
	}

	public CCursorField<String> Nominativo() {
		return m_Nominativo;
	}

	public CCursorField<String> Nome() {
		return m_Nome;
	}

	public CCursorField<String> Cognome() {
		return m_Cognome;
	}
	
	public CCursorField<String> Alias1() {
		return m_Alias1;
	}

	public CCursorField<String> Alias2() {
		return m_Alias2;
	}
	
	public CCursorField<String> Professione() {
		return m_Professione;
	}
	
	public CCursorField<String> Titolo() {
		return m_Titolo;
	}
	
	public CCursorField<String> Sesso() {
		return m_Sesso;
	}

	public CCursorField<String> FormaGiuridica() {
		return m_FormaGiuridica;
	}

	public CCursorField<DateTime> DataNascita() {
		return m_DataNascita;
	}

	public CCursorField<DateTime> DataMorte() {
		return m_DataMorte;
	}

	public CCursorField<String> NatoA_Citta() {
		return m_NatoA_Citta;
	}

	public CCursorField<String> NatoA_Provincia() {
		return m_NatoA_Provincia;
	}

	public CCursorField<String> MortoA_Citta() {
		return m_MortoA_Citta;
	}

	public CCursorField<String> MortoA_Provincia() {
		return m_MortoA_Provincia;
	}

	public CCursorField<String> ResidenteA_Citta() {
		return m_ResidenteA_Citta;
	}

	public CCursorField<String> ResidenteA_Provincia() {
		return m_ResidenteA_Provincia;
	}

	public CCursorField<String> ResidenteA_Via() {
		return m_ResidenteA_Via;
	}

	public CCursorField<String> ResidenteA_CAP() {
		return m_ResidenteA_CAP;
	}

	public CCursorField<String> DomiciliatoA_Citta() {
		return m_DomiciliatoA_Citta;
	}

	public CCursorField<String> DomiciliatoA_Provincia() {
		return m_DomiciliatoA_Provincia;
	}

	public CCursorField<String> DomiciliatoA_Via() {
		return m_DomiciliatoA_Via;
	}

	public CCursorField<String> DomiciliatoA_CAP() {
		return m_DomiciliatoA_CAP;
	}
	
	public CCursorField<String> CodiceFiscale() {
		return m_CodiceFiscale;
	}
	
	public CCursorField<String> PartitaIVA() {
		return m_PartitaIVA;
	}

	public CCursorField<Integer> IDFonte() {
		return m_IDFonte;
	}
	
	public CCursorField<String> TipoFonte() {
		return m_TipoFonte;
	}
	
	public CCursorField<String> NomeFonte() {
		return m_NomeFonte;
	}

	public CCursorField<String> eMail() {
		return m_eMAil;
	}
	
	public CCursorField<String> WebSite() {
		return m_WebSite;
	}

	public CCursorField<String> TelefonoUfficio() {
		return m_TelefonoUfficio;
	}

	public CCursorField<String> telefonoCasa() {
		return m_TelefonoCasa;
	}
	
	public CCursorField<String> Cellulare() {
		return m_Cellulare;
	}
	
	public CCursorField<String> Fax() {
		return m_Fax;
	}

	@Override
	protected String GetTableName() {
		// The table whose columns the field names above refer to, including Nome and Cognome
		// inside the Nominativo expression.
		return "tbl_Persone";
	}

	@Override
	protected CModule GetModule() {
		return Anagrafica_2.Module();
	}

	/**
	 * The object returned decides which subclass the cursor hands out: a row with code 1 yields a
	 * CAzienda, which is typed only as CPersona.
	 */
	@Override
	protected CPersona InstantiateNew(DBReader reader) throws Exception {
		// No reader (a new row from Add) or a missing TipoPersona builds a CPersonaFisica. Every non-zero value,
		// including ones outside TipoPersona, builds a CAzienda.
		return (reader == null || Formats.ToInteger(reader.Read("TipoPersona", 0)) == TipoPersona.PERSONA_FISICA.getValue())? new CPersonaFisica() : new CAzienda(); 
	}

	@Override
	protected CCursorFieldsCollection GetCursorFields() {
		// Starts from the base class collection, then adds all 37 fields above in declaration
		// order. A field that is declared but not added here is missing from the returned
		// collection.
		CCursorFieldsCollection col = super.GetCursorFields();
		col.Add(m_TipoPersona);
		col.Add(m_Nominativo);
		col.Add(m_Nome);
		col.Add(m_Cognome);
		col.Add(m_Alias1);
		col.Add(m_Alias2);
		col.Add(m_Professione);
		col.Add(m_Titolo);
		col.Add(m_Sesso);
		col.Add(m_FormaGiuridica);
		col.Add(m_DataNascita);
		col.Add(m_DataMorte);
		col.Add(m_NatoA_Citta);
		col.Add(m_NatoA_Provincia);
		col.Add(m_MortoA_Citta);
		col.Add(m_MortoA_Provincia);
		col.Add(m_ResidenteA_Citta);
		col.Add(m_ResidenteA_Provincia);
		col.Add(m_ResidenteA_Via);
		col.Add(m_ResidenteA_CAP);
		col.Add(m_DomiciliatoA_Citta);
		col.Add(m_DomiciliatoA_Provincia);
		col.Add(m_DomiciliatoA_Via);
		col.Add(m_DomiciliatoA_CAP);
		col.Add(m_CodiceFiscale);
		col.Add(m_PartitaIVA);
		col.Add(m_IconURL);
		col.Add(m_Deceduto);
		col.Add(m_NomeFonte);
		col.Add(m_TipoFonte);
		col.Add(m_IDFonte);
		col.Add(m_eMAil);
		col.Add(m_WebSite);
		col.Add(m_TelefonoUfficio);
		col.Add(m_TelefonoCasa);
		col.Add(m_Cellulare);
		col.Add(m_Fax);
		return col;
	}
}

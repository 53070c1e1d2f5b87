/*
 * Abstract person record that holds identity data, four named addresses, fixed phone and web
 * contact slots, and lazily looked-up source and channel objects, and stores them in the
 * tbl_Persone table and in XML. The constructor creates one contact per type and adds those
 * contacts to two collections, so the contacts are reached both by type and through Contatti and
 * ContattiWeb. Setters normalize their input, return early when nothing changed and report changes
 * through DoChanged. LoadFromRecordset and SaveToRecordset use the same column names, as do
 * XMLSerialize and SetFieldInternal with their field names. After each load or save the nested
 * addresses and contacts are marked unchanged. Subclasses supply the person type and the display
 * name.
 */
package Anagrafica;

import Databases.CDBConnection;
import Databases.DBObjectPO;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.Arrays;
import MivoTro.CCollection;
import MivoTro.Calendar;
import MivoTro.CompareMethod;
import MivoTro.DateTime;
import MivoTro.EventArgs;
import MivoTro.Formats;
import MivoTro.InvalidOperationException;
import MivoTro.Strings;

import Luoghi.CIndirizzo;

import Sistema.CAnnotazioni;
import Sistema.CAttachments;
import Sistema.Sistema_2;

import XML.XMLWriter;
import XML.XML_2;

public abstract class CPersona
  extends DBObjectPO
{
  public static final int NOTSET = 0;
  /**
   * Bit tested in m_Flags by MergeWith: a fiscal code whose flag has this bit replaces an
   * unverified one during a merge.
   */
  public static final int CF_VERIFICATO = 1;
  private String m_Alias1;
  private String m_Alias2;
  private String m_Professione;
  private String m_Titolo;
  private String m_Sesso;
  private DateTime m_DataNascita;
  private DateTime m_DataMorte;
  private String m_Cittadinanza;
  private CIndirizzo m_NatoA;
  private CIndirizzo m_MortoA;
  private CIndirizzo m_ResidenteA;
  private CIndirizzo m_DomiciliatoA;
  private String m_CodiceFiscale;
  private String m_PartitaIVA;
  /**
   * Each contact array has one slot, created in the constructor, so the indexed getters below only
   * accept index 0.
   */
  private CContatto[] m_eMAil;
  private CContatto[] m_WebSite;
  private CContatto[] m_TelefonoUfficio;
  private CContatto[] m_TelefonoCasa;
  private CContatto[] m_Cellulare;
  private CContatto[] m_TelefonoVoip;
  private CContatto[] m_Fax;
  private CContatto[] m_Cercapersone;
  private String m_IconURL;
  private boolean m_Deceduto;
  private CAnnotazioni m_Annotazioni;
  private CAttachments m_Attachments;
  /**
   * Phone contacts in the order the constructor adds them: home, office, mobile, fax, pager, VoIP.
   * MergeWith and SetFieldInternal address these slots by position.
   */
  private CCollection<CContatto> m_Contatti;
  private CCollection<CContatto> m_ContattiWeb;
  private String m_TipoFonte;
  /**
   * Stored source ID, paired with the cached m_Fonte. setIDFonte clears the cache so that getFonte
   * looks up the source again by the new ID.
   */
  private int m_IDFonte = 0;
  private IFonte m_Fonte = null;
  private String m_NomeFonte = "";
  private int m_Flags;
  private CCanale m_Canale;
  private int m_IDCanale;
  private String m_NomeCanale;
  
  public int getFlags()
  {
    return this.m_Flags;
  }
  
  public void setFlags(int value)
  {
    int oldValue = getFlags();
    if (oldValue == value) {
      return;
    }
    this.m_Flags = value;
    DoChanged("Flags", Integer.valueOf(value), Integer.valueOf(oldValue));
  }
  
  public CCollection<CContatto> Contatti()
  {
    return this.m_Contatti;
  }
  
  public CCollection<CContatto> ContattiWeb()
  {
    return this.m_ContattiWeb;
  }
  
  /**
   * Fills each array slot with a new contact labelled with the type and a 1-based position, for
   * example "Fax 1". Labels of this form are what AddPhoneNumber matches on.
   */
  private void InitContactsArray(CContatto[] items, String tipo)
  {
    for (int i = 0; i < items.length; i++) {
      try
      {
        items[i] = new CContatto(this, tipo, tipo + " " + (i + 1));
      }
      catch (Exception ex) {}
    }
  }
  
  public CPersona()
  {
    this.m_Alias1 = "";
    this.m_Alias2 = "";
    this.m_Professione = "";
    this.m_Titolo = "";
    this.m_Sesso = "";
    this.m_Cittadinanza = "";
    this.m_DataNascita = null;
    this.m_DataMorte = null;
    this.m_NatoA = new CIndirizzo();
    this.m_NatoA.setNome("Nato a");
    this.m_MortoA = new CIndirizzo();
    this.m_MortoA.setNome("Morto a");
    this.m_ResidenteA = new CIndirizzo();
    this.m_ResidenteA.setNome("Residente a");
    this.m_DomiciliatoA = new CIndirizzo();
    this.m_DomiciliatoA.setNome("Domiciliato a ");
    this.m_CodiceFiscale = "";
    this.m_PartitaIVA = "";
    this.m_eMAil = new CContatto[1];
    this.m_WebSite = new CContatto[1];
    this.m_TelefonoUfficio = new CContatto[1];
    this.m_TelefonoCasa = new CContatto[1];
    this.m_Cellulare = new CContatto[1];
    this.m_TelefonoVoip = new CContatto[1];
    this.m_Fax = new CContatto[1];
    this.m_Cercapersone = new CContatto[1];
    this.m_IconURL = "";
    this.m_Deceduto = false;
    InitContactsArray(this.m_TelefonoUfficio, "Telefono Ufficio");
    InitContactsArray(this.m_TelefonoCasa, "Telefono Casa");
    InitContactsArray(this.m_Cellulare, "Cellulare");
    InitContactsArray(this.m_TelefonoVoip, "Telefono VoIP");
    InitContactsArray(this.m_Fax, "Fax");
    InitContactsArray(this.m_Cercapersone, "Cercapersone");
    this.m_Contatti = new CCollection<>();
    // The loop bound comes from TelefonoCasa but indexes all the other arrays, so the phone arrays
    // must all have the same length. VoIP comes last, so the contacts stored before it was added
    // keep their positions.
    for (int i = 0; i < this.m_TelefonoCasa.length; i++)
    {
      this.m_Contatti.Add(this.m_TelefonoCasa[i]);
      this.m_Contatti.Add(this.m_TelefonoUfficio[i]);
      this.m_Contatti.Add(this.m_Cellulare[i]);
      this.m_Contatti.Add(this.m_Fax[i]);
      this.m_Contatti.Add(this.m_Cercapersone[i]);
      this.m_Contatti.Add(this.m_TelefonoVoip[i]);
    }
    InitContactsArray(this.m_eMAil, "e-mail");
    InitContactsArray(this.m_WebSite, "sito");
    this.m_ContattiWeb = new CCollection<>();
    for (int i = 0; i < this.m_eMAil.length; i++)
    {
      this.m_ContattiWeb.Add(this.m_eMAil[i]);
      this.m_ContattiWeb.Add(this.m_WebSite[i]);
    }
    this.m_Flags = 0;
    this.m_Canale = null;
    this.m_IDCanale = 0;
    this.m_NomeCanale = "";
  }
  
  /**
   * First pass of AddPhoneNumber: only a slot whose label equals nome counts. Returns true when
   * that slot already holds the same number, or when it was empty and now gets the number.
   */
  private boolean AddPhoneNumber1(CContatto[] arr, String nome, String valore)
  {
    for (int i = 0; i < arr.length; i++) {
      if (Strings.EQ(arr[i].getNome(), nome))
      {
        if (Strings.EQ(arr[i].getValore(), valore)) {
          return true;
        }
        if (Strings.EQ(arr[i].getValore(), ""))
        {
          arr[i].setValore(valore);
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Second pass of AddPhoneNumber: takes the first slot with an empty value whatever its label,
   * and overwrites the label with nome.
   */
  private boolean AddPhoneNumber2(CContatto[] arr, String nome, String valore)
  {
    for (int i = 0; i < arr.length; i++) {
      if (Strings.EQ(arr[i].getValore(), ""))
      {
        arr[i].setNome(nome);
        arr[i].setValore(valore);
        return true;
      }
    }
    return false;
  }
  
  /**
   * Tries every phone type in a fixed order (office, home, mobile, VoIP, fax, pager), first by
   * label and then by any free slot. Example: adding ("Cellulare 1", "0123456") to a new person
   * passes the first three label checks for office and home, and then fills the mobile slot whose
   * constructor label is "Cellulare 1". Adding the same pair again returns at that slot without
   * changing anything. Once every slot holds a different number, the exception is thrown.
   */
  public void AddPhoneNumber(String nome, String valore)
    throws InvalidOperationException
  {
    // The trimmed label and the parsed number are the values that get compared and stored.
    nome = Strings.Trim(nome);
    valore = Formats.ParsePhoneNumber(valore);
    if (valore == "") {
      return;
    }
    if (AddPhoneNumber1(this.m_TelefonoUfficio, nome, valore)) {
      return;
    }
    if (AddPhoneNumber1(this.m_TelefonoCasa, nome, valore)) {
      return;
    }
    if (AddPhoneNumber1(this.m_Cellulare, nome, valore)) {
      return;
    }
    if (AddPhoneNumber1(this.m_TelefonoVoip, nome, valore)) {
      return;
    }
    if (AddPhoneNumber1(this.m_Fax, nome, valore)) {
      return;
    }
    if (AddPhoneNumber1(this.m_Cercapersone, nome, valore)) {
      return;
    }
    if (AddPhoneNumber2(this.m_TelefonoUfficio, nome, valore)) {
      return;
    }
    if (AddPhoneNumber2(this.m_TelefonoCasa, nome, valore)) {
      return;
    }
    if (AddPhoneNumber2(this.m_Cellulare, nome, valore)) {
      return;
    }
    if (AddPhoneNumber2(this.m_TelefonoVoip, nome, valore)) {
      return;
    }
    if (AddPhoneNumber2(this.m_Fax, nome, valore)) {
      return;
    }
    if (AddPhoneNumber2(this.m_Cercapersone, nome, valore)) {
      return;
    }
    throw new InvalidOperationException("Spazio esaurito per i contatti telefonici");
  }
  
  /**
   * Replaces accented Italian vowels with their plain letter and keeps any other character only
   * when Strings.Compare (ignoring case) places it between "A" and "Z" inclusive. Everything else
   * is dropped: "Mario Rossi" gives "MarioRossi".
   */
  public static String OnlyChars(String name)
  {
    StringBuilder ret = new StringBuilder(Strings.Len(name) + 1);
    // Positions run from 1 to Len because Mid takes a 1-based start.
    for (int i = 1; i <= Strings.Len(name); i++)
    {
      String ch = Strings.Mid(name, i, 1);
      if (ch.equals("à")) {
        ret.append("a");
      } else if (ch.equals("è")) {
        ret.append("e");
      } else if (ch.equals("é")) {
        ret.append("e");
      } else if (ch.equals("ì")) {
        ret.append("i");
      } else if (ch.equals("ò")) {
        ret.append("o");
      } else if (ch.equals("ù")) {
        ret.append("u");
      } else if (ch.equals("À")) {
        ret.append("A");
      } else if (ch.equals("È")) {
        ret.append("E");
      } else if (ch.equals("É")) {
        ret.append("E");
      } else if (ch.equals("Ì")) {
        ret.append("I");
      } else if (ch.equals("Ò")) {
        ret.append("O");
      } else if (ch.equals("Ù")) {
        ret.append("U");
      } else if ((Strings.Compare(ch, "A", CompareMethod.Text) >= 0) && (Strings.Compare(ch, "Z", CompareMethod.Text) <= 0)) {
        ret.append(ch);
      }
    }
    return ret.toString();
  }
  
  public String getIconURL()
  {
    return this.m_IconURL;
  }
  
  /**
   * Every string setter follows this pattern: normalize, compare with the current value, store,
   * then call DoChanged with the new value first and the old value second.
   */
  public void setIconURL(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getIconURL();
    if (oldValue == value) {
      return;
    }
    this.m_IconURL = value;
    DoChanged("IconURL", value, oldValue);
  }
  
  /**
   * Folds another person into this one and then deletes it. Each empty or null field takes the
   * other person's value. Addresses merge through CIndirizzo.MergeWith. Deceduto becomes true if
   * either person is deceased. The fiscal code is replaced when it is empty, or when only the
   * other person's code carries CF_VERIFICATO.
   */
  public void MergeWith(CPersona persona)
    throws Exception
  {
    if (Strings.EQ(this.m_NomeFonte, "")) {
      this.m_NomeFonte = persona.m_NomeFonte;
    }
    if (getFonte() == null) {
      setFonte(persona.getFonte());
    }
    if (Strings.EQ(this.m_Alias1, "")) {
      this.m_Alias1 = persona.m_Alias1;
    }
    if (Strings.EQ(this.m_Alias2, "")) {
      this.m_Alias2 = persona.m_Alias2;
    }
    if (Strings.EQ(this.m_Professione, "")) {
      this.m_Professione = persona.m_Professione;
    }
    if (Strings.EQ(this.m_Titolo, "")) {
      this.m_Titolo = persona.m_Titolo;
    }
    if (Strings.EQ(this.m_Sesso, "")) {
      this.m_Sesso = persona.m_Sesso;
    }
    if (Strings.EQ(this.m_Cittadinanza, "")) {
      this.m_Cittadinanza = persona.m_Cittadinanza;
    }
    if (this.m_DataNascita == null) {
      this.m_DataNascita = persona.m_DataNascita;
    }
    if (this.m_DataMorte == null) {
      this.m_DataMorte = persona.m_DataMorte;
    }
    this.m_NatoA.MergeWith(persona.getNatoA());
    this.m_MortoA.MergeWith(persona.getMortoA());
    this.m_ResidenteA.MergeWith(persona.getResidenteA());
    this.m_DomiciliatoA.MergeWith(persona.getDomiciliatoA());
    // Example: if this code lacks the CF_VERIFICATO bit and the other person's code has it, the
    // other person's code replaces this one even though this one is not empty.
    if ((Strings.EQ(this.m_CodiceFiscale, "")) || ((!Sistema_2.TestFlag(this.m_Flags, CF_VERIFICATO)) && (Sistema_2.TestFlag(persona.m_Flags, CF_VERIFICATO)))) {
      this.m_CodiceFiscale = persona.m_CodiceFiscale;
    }
    if (Strings.EQ(this.m_PartitaIVA, "")) {
      this.m_PartitaIVA = persona.m_PartitaIVA;
    }
    if (getPuntoOperativo() == null) {
      setPuntoOperativo(persona.getPuntoOperativo());
    }
    if (Strings.EQ(this.m_IconURL, "")) {
      this.m_IconURL = persona.m_IconURL;
    }
    this.m_Deceduto = ((this.m_Deceduto) || (persona.m_Deceduto));
    // Both lists are sorted first because the scans below stop at the first empty value. They
    // expect Sort to leave filled entries ahead of empty ones.
    Contatti().Sort();
    persona.Contatti().Sort();
    // Skip to the first empty contact slot, then fill the free slots with the other person's contacts
    int j;
    for (j = 0; (j < Contatti().Count()) && (Strings.NE(Contatti().getItem(j).getValore(), "")); j++) {}
    // Example: this person has home and mobile filled, so j starts at 2. The other person has one
    // filled slot, which is copied into slot 2. Copying stops when either list runs out of filled
    // or free slots.
    for (int i = 0; (i < persona.Contatti().Count()) && (j < Contatti().Count()) && (Strings.NE(persona.Contatti().getItem(i).getValore(), "")); i++)
    {
      Contatti().getItem(j).CopyFrom(persona.Contatti().getItem(i));
      j++;
    }
    // The e-mail and web slots are merged slot by slot.
    for (int i = 0; i < ContattiWeb().Count(); i++)
      ContattiWeb().getItem(i).MergeWith(persona.ContattiWeb().getItem(i));
    // The record is marked changed and saved before the source person is deleted, so the merged
    // data is stored first.
    SetChanged(true);
    Save();
    persona.Delete();
  }
  
  public int getIDFonte()
  {
    // DBUtils receives both the cached source and the stored ID, which keeps the ID in step with
    // whichever was set last.
    return DBUtils.GetID(this.m_Fonte, this.m_IDFonte);
  }
  
  public void setIDFonte(int value)
  {
    int oldValue = getIDFonte();
    if (oldValue == value) {
      return;
    }
    this.m_IDFonte = value;
    this.m_Fonte = null;
    DoChanged("IDFonte", Integer.valueOf(value), Integer.valueOf(oldValue));
  }
  
  public String getTipoFonte()
  {
    return this.m_TipoFonte;
  }
  
  public void setTipoFonte(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getTipoFonte();
    if (oldValue == value) {
      return;
    }
    this.m_TipoFonte = value;
    DoChanged("TipoFonte", value, oldValue);
  }
  
  /**
   * Lazy lookup by type and ID. A null result is not cached, so the lookup runs again on the next
   * call.
   */
  public IFonte getFonte()
  {
    if (this.m_Fonte == null) {
      this.m_Fonte = Fonti.GetItemById(this.m_TipoFonte, this.m_TipoFonte, this.m_IDFonte);
    }
    return this.m_Fonte;
  }
  
  /**
   * Sets the object, its ID and its name together. A null source keeps the previous NomeFonte.
   */
  public void setFonte(IFonte value)
  {
    IFonte oldValue = getFonte();
    if (oldValue == value) {
      return;
    }
    this.m_Fonte = value;
    this.m_IDFonte = DBUtils.GetID(value);
    if (value != null) {
      this.m_NomeFonte = value.getNome();
    }
    DoChanged("Fonte", value, oldValue);
  }
  
  public String getNomeFonte()
  {
    return this.m_NomeFonte;
  }
  
  public void setNomeFonte(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getNomeFonte();
    if (oldValue == value) {
      return;
    }
    this.m_NomeFonte = value;
    DoChanged("NomeFonte", value, oldValue);
  }
  
  /**
   * Lazy lookup by m_IDCanale. setIDCanale clears the cache so that the next call looks the
   * channel up again.
   */
  public CCanale getCanale()
  {
    if (this.m_Canale == null) {
      this.m_Canale = Canali.GetItemById(this.m_IDCanale);
    }
    return this.m_Canale;
  }
  
  /**
   * Like setFonte: stores the channel, its ID and its name. A null channel keeps the previous
   * NomeCanale.
   */
  public void setCanale(CCanale value)
  {
    CCanale oldValue = getCanale();
    if (oldValue == value) {
      return;
    }
    this.m_Canale = value;
    this.m_IDCanale = DBUtils.GetID(value);
    if (value != null) {
      this.m_NomeCanale = value.getNome();
    }
    DoChanged("Canale", value, oldValue);
  }
  
  public int getIDCanale()
  {
    return DBUtils.GetID(this.m_Canale, this.m_IDCanale);
  }
  
  public void setIDCanale(int value)
  {
    int oldValue = getIDCanale();
    if (oldValue == value) {
      return;
    }
    this.m_IDCanale = value;
    this.m_Canale = null;
    DoChanged("IDCanale", Integer.valueOf(value), Integer.valueOf(oldValue));
  }
  
  public String getNomeCanale()
  {
    return this.m_NomeCanale;
  }
  
  public void setNomeCanale(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getNomeCanale();
    if (oldValue == value) {
      return;
    }
    this.m_NomeCanale = value;
    DoChanged("NomeCanale", value, oldValue);
  }
  
  public abstract TipoPersona getTipoPersona();
  
  public String getProfessione()
  {
    return this.m_Professione;
  }
  
  public void setProfessione(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getProfessione();
    if (oldValue == value) {
      return;
    }
    this.m_Professione = value;
    DoChanged("Professione", value, oldValue);
  }
  
  public String getTitolo()
  {
    return this.m_Titolo;
  }
  
  public void setTitolo(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getTitolo();
    if (oldValue == value) {
      return;
    }
    this.m_Titolo = value;
    DoChanged("Titolo", value, oldValue);
  }
  
  public String getCittadinanza()
  {
    return this.m_Cittadinanza;
  }
  
  public void setCittadinanza(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getCittadinanza();
    if (oldValue == value) {
      return;
    }
    this.m_Cittadinanza = value;
    DoChanged("Cittadinanza", value, oldValue);
  }
  
  public String getAlias1()
  {
    return this.m_Alias1;
  }
  
  public void setAlias1(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getAlias1();
    if (oldValue == value) {
      return;
    }
    this.m_Alias1 = value;
    DoChanged("Alias1", value, oldValue);
  }
  
  public String getAlias2()
  {
    return this.m_Alias2;
  }
  
  public void setAlias2(String value)
  {
    value = Strings.Trim(value);
    String oldValue = getAlias2();
    if (oldValue == value) {
      return;
    }
    this.m_Alias2 = value;
    DoChanged("Alias2", value, oldValue);
  }
  
  public String getSesso()
  {
    return this.m_Sesso;
  }
  
  public void setSesso(String value)
  {
    // Only the first character is kept, upper-cased: " femmina" becomes "F" and an empty string
    // stays empty.
    value = Strings.UCase(Strings.Left(Strings.Trim(value), 1));
    String oldValue = getSesso();
    if (oldValue == value) {
      return;
    }
    this.m_Sesso = value;
    DoChanged("Sesso", value, oldValue);
  }
  
  public abstract String getNominativo();
  
  public DateTime getDataNascita()
  {
    return this.m_DataNascita;
  }
  
  public void setDataNascita(DateTime value)
  {
    DateTime oldValue = getDataNascita();
    if (oldValue == value) {
      return;
    }
    this.m_DataNascita = value;
    DoChanged("DataNascita", value, oldValue);
  }
  
  public float getEta()
  {
    return getEta(Calendar.ToDay());
  }
  
  /**
   * Counts whole years and returns them as a float, and returns 0 when the birth date is unknown.
   * Example: born 15 March 1990 and evaluated on 10 March 2020, the years differ by 30, the month
   * is the same and day 10 is before day 15, so the result is 29. The birthday correction only
   * applies when the year difference is positive.
   */
  public float getEta(DateTime al)
  {
    if (this.m_DataNascita == null) {
      return 0.0F;
    }
    DateTime t1 = Calendar.GetDatePart(this.m_DataNascita);
    DateTime t2 = al;
    float ret = Calendar.Year(t2) - Calendar.Year(t1);
    if (ret > 0.0F)
    {
      if (Calendar.Month(t2) < Calendar.Month(t1)) {
        ret -= 1.0F;
      } else if ((Calendar.Month(t2) == Calendar.Month(t1)) && (Calendar.Day(t2) < Calendar.Day(t1))) {
        ret -= 1.0F;
      }
    }
    return ret;
  }
  
  public DateTime getDataMorte()
  {
    return this.m_DataMorte;
  }
  
  public void setDataMorte(DateTime value)
  {
    DateTime oldValue = getDataMorte();
    if (oldValue == value) {
      return;
    }
    this.m_DataMorte = value;
    DoChanged("DataMorte", value, oldValue);
  }
  
  public boolean getDeceduto()
  {
    return this.m_Deceduto;
  }
  
  public void setDeceduto(boolean value)
  {
    if (this.m_Deceduto == value) {
      return;
    }
    this.m_Deceduto = value;
    DoChanged("Deceduto", Boolean.valueOf(value), Boolean.valueOf(!value));
  }
  
  public String getCodiceFiscale()
  {
    return this.m_CodiceFiscale;
  }
  
  public void setCodiceFiscale(String value)
  {
    // The fiscal code is normalized by Formats before the comparison, so only the normalized form
    // is stored.
    value = Formats.ParseCodiceFiscale(value);
    String oldValue = getCodiceFiscale();
    if (oldValue == value) {
      return;
    }
    this.m_CodiceFiscale = value;
    DoChanged("CodiceFiscale", value, oldValue);
  }
  
  public String getPartitaIVA()
  {
    return this.m_PartitaIVA;
  }
  
  public void setPartitaIVA(String value)
  {
    // The VAT number is likewise normalized by Formats before it is compared and stored.
    value = Formats.ParsePartitaIVA(value);
    String oldValue = getPartitaIVA();
    if (oldValue == value) {
      return;
    }
    this.m_PartitaIVA = value;
    DoChanged("PartitaIVA", value, oldValue);
  }
  
  public CIndirizzo getNatoA()
  {
    return this.m_NatoA;
  }
  
  public CIndirizzo getMortoA()
  {
    return this.m_MortoA;
  }
  
  public CIndirizzo getResidenteA()
  {
    return this.m_ResidenteA;
  }
  
  public CIndirizzo getDomiciliatoA()
  {
    return this.m_DomiciliatoA;
  }
  
  public CContatto geteMail(int index)
  {
    return this.m_eMAil[index];
  }
  
  public CContatto getWebSite(int index)
  {
    return this.m_WebSite[index];
  }
  
  public CContatto getTelefonoUfficio(int index)
  {
    return this.m_TelefonoUfficio[index];
  }
  
  public CContatto getTelefonoCasa(int index)
  {
    return this.m_TelefonoCasa[index];
  }
  
  public CContatto getCellulare(int index)
  {
    return this.m_Cellulare[index];
  }
  
  public CContatto getTelefonoVoIP(int index)
  {
    return this.m_TelefonoVoip[index];
  }
  
  public CContatto getFax(int index)
  {
    return this.m_Fax[index];
  }
  
  public CContatto getCercapersone(int index)
  {
    return this.m_Cercapersone[index];
  }
  
  /**
   * All person subclasses share this table. SaveToRecordset writes a TipoPersona column from the
   * subclass.
   */
  public String GetTableName()
  {
    return "tbl_Persone";
  }
  
  /**
   * Created on first access. SaveToDatabase and IsChanged only look at the notes once they exist.
   */
  public CAnnotazioni getAnnotazioni() throws Exception
  {
    if (this.m_Annotazioni == null) {
      this.m_Annotazioni = new CAnnotazioni(this);
    }
    return this.m_Annotazioni;
  }
  
  public CAttachments getAttachments() throws Exception
  {
    if (this.m_Attachments == null) {
      this.m_Attachments = new CAttachments(this);
    }
    return this.m_Attachments;
  }
  
  /**
   * The addresses, notes and attachments are handled only when the base save succeeds. Notes and
   * attachments are saved with the same force flag, and only if they were ever created.
   */
  public boolean SaveToDatabase(CDBConnection dbConn, boolean force)
    throws Exception
  {
    boolean ret = super.SaveToDatabase(dbConn, force);
    if (ret)
    {
      SetPartsUnchanged();
      if (this.m_Annotazioni != null) {
        this.m_Annotazioni.Save(force);
      }
      if (this.m_Attachments != null) {
        this.m_Attachments.Save(force);
      }
    }
    return ret;
  }
  
  /**
   * The record counts as changed if the base data or any address, note or contact slot changed.
   * The checks stop as soon as one of them is true.
   */
  public boolean IsChanged()
    throws Exception
  {
    boolean ret = super.IsChanged();
    ret = (ret) || (this.m_NatoA.IsChanged());
    ret = (ret) || (this.m_MortoA.IsChanged());
    ret = (ret) || (this.m_ResidenteA.IsChanged());
    ret = (ret) || (this.m_DomiciliatoA.IsChanged());
    if ((!ret) && (this.m_Annotazioni != null)) {
      ret = DBUtils.IsChanged(this.m_Annotazioni);
    }
    if (false != false) {
      ret = DBUtils.IsChanged(this.m_Attachments);
    }
    if (!ret) {
      // The loop bound comes from the home phones but indexes every phone array, so all phone
      // arrays must keep the same length.
      for (int i = 0; i < this.m_TelefonoCasa.length; i++)
      {
        ret = (ret) || (this.m_TelefonoCasa[i].IsChanged()) || (this.m_TelefonoUfficio[i].IsChanged()) || (this.m_TelefonoVoip[i].IsChanged()) || (this.m_Fax[i].IsChanged()) || (this.m_Cercapersone[i].IsChanged()) || (this.m_Cellulare[i].IsChanged());
        if (ret) {
          break;
        }
      }
    }
    if (!ret) {
      for (int i = 0; i < this.m_eMAil.length; i++)
      {
        ret = (ret) || (this.m_eMAil[i].IsChanged()) || (this.m_WebSite[i].IsChanged());
        if (ret) {
          break;
        }
      }
    }
    return ret;
  }
  
  public void Save(boolean force)
    throws Exception
  {
    // The parts are cleared after the base save so that the next IsChanged call only sees later
    // edits.
    super.Save(force);
    SetPartsUnchanged();
  }
  
  /**
   * The addresses and the contact slots travel inside the person, so once it is saved or loaded
   * they are as stored.
   */
  private void SetPartsUnchanged()
    throws Exception
  {
    this.m_NatoA.SetChanged(false);
    this.m_MortoA.SetChanged(false);
    this.m_ResidenteA.SetChanged(false);
    this.m_DomiciliatoA.SetChanged(false);
    for (CContatto c : this.m_Contatti) {
      c.SetChanged(false);
    }
    for (CContatto c : this.m_ContattiWeb) {
      c.SetChanged(false);
    }
  }
  
  public CDBConnection GetConnection()
  {
    return DBUtils.getAPPConn();
  }
  
  /**
   * Database columns with suffix n map to slot index n-1, one suffix per slot. Phone columns use M for the
   * label, N for the number and V for the validated flag; fax, pager, e-mail and web use C for the
   * label. Column names must stay identical to SaveToRecordset.
   */
  public boolean LoadFromRecordset(DBReader reader)
    throws Exception
  {
    this.m_Alias1 = reader.Read("Alias1", "");
    this.m_Alias2 = reader.Read("Alias2", "");
    this.m_Sesso = reader.Read("Sesso", "");
    this.m_Cittadinanza = reader.Read("Cittadinanza", "");
    this.m_DataNascita = reader.Read("DataNascita", this.m_DataNascita);
    this.m_DataMorte = reader.Read("DataMorte", this.m_DataMorte);
    this.m_CodiceFiscale = reader.Read("CodiceFiscale", "");
    this.m_PartitaIVA = reader.Read("PartitaIVA", "");
    // The e-mail array length drives every contact array here, so all arrays must keep the same
    // length for the indexes to stay in range.
    for (int i = 1; i <= this.m_eMAil.length; i++)
    {
      this.m_eMAil[(i - 1)].setValore(reader.Read("eMail" + i, ""));
      this.m_eMAil[(i - 1)].setNome(reader.Read("eMailC" + i, ""));
      this.m_TelefonoUfficio[(i - 1)].setNome(reader.Read("TelefonoUfficioM" + i, ""));
      this.m_TelefonoUfficio[(i - 1)].setValore(reader.Read("TelefonoUfficioN" + i, ""));
      this.m_TelefonoUfficio[(i - 1)].setValidated(reader.Read("TelefonoUfficioV" + i, Boolean.valueOf(false)).booleanValue());
      this.m_TelefonoCasa[(i - 1)].setNome(reader.Read("TelefonoCasaM" + i, ""));
      this.m_TelefonoCasa[(i - 1)].setValore(reader.Read("TelefonoCasaN" + i, ""));
      this.m_TelefonoCasa[(i - 1)].setValidated(reader.Read("TelefonoCasaV" + i, Boolean.valueOf(false)).booleanValue());
      
      this.m_Fax[(i - 1)].setValore(reader.Read("FaxN" + i, ""));
      this.m_Fax[(i - 1)].setNome(reader.Read("FaxC" + i, ""));
      
      this.m_Cercapersone[(i - 1)].setValore(reader.Read("CercapersoneN" + i, ""));
      this.m_Cercapersone[(i - 1)].setNome(reader.Read("CercapersoneC" + i, ""));
      
      this.m_WebSite[(i - 1)].setValore(reader.Read("WebSite" + i, ""));
      this.m_WebSite[(i - 1)].setNome(reader.Read("WebSiteC" + i, ""));
      
      this.m_Cellulare[(i - 1)].setNome(reader.Read("CellulareM" + i, ""));
      this.m_Cellulare[(i - 1)].setValore(reader.Read("CellulareN" + i, ""));
      this.m_Cellulare[(i - 1)].setValidated(reader.Read("CellulareV" + i, Boolean.valueOf(false)).booleanValue());
    }
    this.m_Professione = reader.Read("Professione", "");
    this.m_Titolo = reader.Read("Titolo", "");
    
    this.m_ResidenteA.setCitta(reader.Read("ResidenteA_Citta", ""));
    this.m_ResidenteA.setProvincia(reader.Read("ResidenteA_Provincia", ""));
    this.m_ResidenteA.setCAP(reader.Read("ResidenteA_CAP", ""));
    this.m_ResidenteA.setVia(reader.Read("ResidenteA_Via", ""));
    this.m_ResidenteA.setCivico(reader.Read("ResidenteA_Civico", ""));
    this.m_DomiciliatoA.setCitta(reader.Read("DomiciliatoA_Citta", ""));
    this.m_DomiciliatoA.setProvincia(reader.Read("DomiciliatoA_Provincia", ""));
    this.m_DomiciliatoA.setCAP(reader.Read("DomiciliatoA_CAP", ""));
    this.m_DomiciliatoA.setVia(reader.Read("DomiciliatoA_Via", ""));
    this.m_DomiciliatoA.setCivico(reader.Read("DomiciliatoA_Civico", ""));
    
    this.m_NatoA.setCitta(reader.Read("NatoA_Citta", ""));
    this.m_NatoA.setProvincia(reader.Read("NatoA_Provincia", ""));
    this.m_MortoA.setCitta(reader.Read("MortoA_Citta", ""));
    this.m_MortoA.setProvincia(reader.Read("MortoA_Provincia", ""));
    
    this.m_IconURL = reader.Read("IconURL", "");
    this.m_Deceduto = reader.Read("Deceduto", Boolean.valueOf(false)).booleanValue();
    
    this.m_TipoFonte = reader.Read("TipoFonte", "");
    this.m_IDFonte = reader.Read("IDFonte", Integer.valueOf(0)).intValue();
    this.m_NomeFonte = reader.Read("NomeFonte", "");
    this.m_Flags = reader.Read("PFlags", Integer.valueOf(0)).intValue();
    
    this.m_IDCanale = reader.Read("IDCanale", Integer.valueOf(0)).intValue();
    this.m_NomeCanale = reader.Read("NomeCanale", "");
    // The base fields are loaded after this class's fields. The parts are then marked unchanged so
    // that the setter calls above on addresses and contacts do not count as edits.
    boolean ret = super.LoadFromRecordset(reader);
    SetPartsUnchanged();
    return ret;
  }
  
  public boolean SaveToRecordset(DBWriter writer)
    throws Exception
  {
    // Records the concrete subclass's type value so that rows of different person kinds can share
    // tbl_Persone.
    writer.Write("TipoPersona", Integer.valueOf(getTipoPersona().getValue()));
    writer.Write("Sesso", this.m_Sesso);
    writer.Write("Cittadinanza", this.m_Cittadinanza);
    writer.Write("Alias1", this.m_Alias1);
    writer.Write("Alias2", this.m_Alias2);
    writer.Write("DataNascita", this.m_DataNascita);
    writer.Write("DataMorte", this.m_DataMorte);
    writer.Write("CodiceFiscale", this.m_CodiceFiscale);
    writer.Write("PartitaIVA", this.m_PartitaIVA);
    
    writer.Write("Professione", this.m_Professione);
    writer.Write("Titolo", this.m_Titolo);
    
    writer.Write("ResidenteA_Citta", this.m_ResidenteA.getCitta());
    writer.Write("ResidenteA_Provincia", this.m_ResidenteA.getProvincia());
    writer.Write("ResidenteA_CAP", this.m_ResidenteA.getCAP());
    writer.Write("ResidenteA_Via", this.m_ResidenteA.getVia());
    writer.Write("ResidenteA_Civico", this.m_ResidenteA.getCivico());
    writer.Write("DomiciliatoA_Citta", this.m_DomiciliatoA.getCitta());
    writer.Write("DomiciliatoA_Provincia", this.m_DomiciliatoA.getProvincia());
    writer.Write("DomiciliatoA_CAP", this.m_DomiciliatoA.getCAP());
    writer.Write("DomiciliatoA_Via", this.m_DomiciliatoA.getVia());
    writer.Write("DomiciliatoA_Civico", this.m_DomiciliatoA.getCivico());
    
    writer.Write("NatoA_Citta", this.m_NatoA.getCitta());
    writer.Write("NatoA_Provincia", this.m_NatoA.getProvincia());
    writer.Write("MortoA_Citta", this.m_MortoA.getCitta());
    writer.Write("MortoA_Provincia", this.m_MortoA.getProvincia());
    
    for (int i = 1; i <= this.m_eMAil.length; i++)
    {
      writer.Write("eMail" + i, this.m_eMAil[(i - 1)].getValore());
      writer.Write("eMailC" + i, this.m_eMAil[(i - 1)].getNome());
      writer.Write("TelefonoUfficioV" + i, Boolean.valueOf(this.m_TelefonoUfficio[(i - 1)].getValidated()));
      writer.Write("TelefonoUfficioM" + i, this.m_TelefonoUfficio[(i - 1)].getNome());
      writer.Write("TelefonoUfficioN" + i, this.m_TelefonoUfficio[(i - 1)].getValore());
      
      writer.Write("TelefonoCasaV" + i, Boolean.valueOf(this.m_TelefonoCasa[(i - 1)].getValidated()));
      writer.Write("TelefonoCasaM" + i, this.m_TelefonoCasa[(i - 1)].getNome());
      writer.Write("TelefonoCasaN" + i, this.m_TelefonoCasa[(i - 1)].getValore());
      
      writer.Write("FaxN" + i, this.m_Fax[(i - 1)].getValore());
      writer.Write("FaxC" + i, this.m_Fax[(i - 1)].getNome());
      
      writer.Write("CercapersoneN" + i, this.m_Cercapersone[(i - 1)].getValore());
      writer.Write("CercapersoneC" + i, this.m_Cercapersone[(i - 1)].getNome());
      
      writer.Write("WebSite" + i, this.m_WebSite[(i - 1)].getValore());
      writer.Write("WebSiteC" + i, this.m_WebSite[(i - 1)].getNome());
      
      writer.Write("CellulareV" + i, Boolean.valueOf(this.m_Cellulare[(i - 1)].getValidated()));
      writer.Write("CellulareM" + i, this.m_Cellulare[(i - 1)].getNome());
      writer.Write("CellulareN" + i, this.m_Cellulare[(i - 1)].getValore());
    }
    writer.Write("IconURL", this.m_IconURL);
    writer.Write("Deceduto", Boolean.valueOf(this.m_Deceduto));
    
    writer.Write("NomeFonte", this.m_NomeFonte);
    writer.Write("TipoFonte", this.m_TipoFonte);
    // The IDs are written through their getters, so a source or channel that is set but not yet
    // written to the ID field still stores its current ID.
    writer.Write("IDFonte", Integer.valueOf(getIDFonte()));
    writer.Write("PFlags", Integer.valueOf(this.m_Flags));
    writer.Write("IDCanale", Integer.valueOf(getIDCanale()));
    writer.Write("NomeCanale", this.m_NomeCanale);
    // The base class writes its columns last.
    return super.SaveToRecordset(writer);
  }
  
  public String toString()
  {
    return getNominativo();
  }
  
  /**
   * Writes the scalar fields as attributes ahead of the base class output, then writes the
   * addresses and both contact lists as nested tags. The attribute and tag names are the keys that
   * SetFieldInternal reads back.
   */
  public void XMLSerialize(XMLWriter writer)
    throws Exception
  {
    writer.WriteAttribute("NomeFonte", this.m_NomeFonte);
    writer.WriteAttribute("TipoFonte", this.m_TipoFonte);
    writer.WriteAttribute("IDFonte", Integer.valueOf(getIDFonte()));
    
    writer.WriteAttribute("TipoPersona", Integer.valueOf(getTipoPersona().getValue()));
    writer.WriteAttribute("Alias1", this.m_Alias1);
    writer.WriteAttribute("Alias2", this.m_Alias2);
    writer.WriteAttribute("Professione", this.m_Professione);
    writer.WriteAttribute("Titolo", this.m_Titolo);
    writer.WriteAttribute("Sesso", this.m_Sesso);
    writer.WriteAttribute("DataNascita", this.m_DataNascita);
    writer.WriteAttribute("DataMorte", this.m_DataMorte);
    writer.WriteAttribute("Cittadinanza", this.m_Cittadinanza);
    writer.WriteAttribute("CodiceFiscale", this.m_CodiceFiscale);
    writer.WriteAttribute("PartitaIVA", this.m_PartitaIVA);
    writer.WriteAttribute("IconURL", this.m_IconURL);
    writer.WriteAttribute("Deceduto", Boolean.valueOf(this.m_Deceduto));
    writer.WriteAttribute("PFlags", Integer.valueOf(this.m_Flags));
    writer.WriteAttribute("IDCanale", Integer.valueOf(getIDCanale()));
    writer.WriteAttribute("NomeCanale", this.m_NomeCanale);
    
    super.XMLSerialize(writer);
    
    writer.WriteTag("NatoA", this.m_NatoA);
    writer.WriteTag("MortoA", this.m_MortoA);
    writer.WriteTag("ResidenteA", this.m_ResidenteA);
    writer.WriteTag("DomiciliatoA", this.m_DomiciliatoA);
    writer.WriteTag("Contatti", Contatti().ToArray());
    writer.WriteTag("ContattiWeb", ContattiWeb().ToArray());
  }
  
  /**
   * Reverses XMLSerialize one field name at a time. Names that are not handled here go to the base
   * class.
   */
  public void SetFieldInternal(String fieldName, Object fieldValue)
    throws Exception
  {
    if (fieldName.equals("NomeFonte")) {
      this.m_NomeFonte = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("TipoFonte")) {
      this.m_TipoFonte = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("IDFonte")) {
      this.m_IDFonte = XML_2.DeserializeInteger(fieldValue);
    } else if (fieldName.equals("TipoPersona")) {
      // the person type comes from the concrete subclass and is ignored here
    } else if (fieldName.equals("Alias1")) {
      this.m_Alias1 = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("Alias2")) {
      this.m_Alias2 = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("Professione")) {
      this.m_Professione = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("Titolo")) {
      this.m_Titolo = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("Sesso")) {
      this.m_Sesso = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("DataNascita")) {
      this.m_DataNascita = XML_2.DeserializeDate(fieldValue);
    } else if (fieldName.equals("DataMorte")) {
      this.m_DataMorte = XML_2.DeserializeDate(fieldValue);
    } else if (fieldName.equals("Cittadinanza")) {
      this.m_Cittadinanza = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("NatoA")) {
      // A loaded address is as stored: the name that the constructor gave it is no change.
      this.m_NatoA.CopyFrom(fieldValue);
      this.m_NatoA.SetChanged(false);
    } else if (fieldName.equals("MortoA")) {
      this.m_MortoA.CopyFrom(fieldValue);
      this.m_MortoA.SetChanged(false);
    } else if (fieldName.equals("ResidenteA")) {
      this.m_ResidenteA.CopyFrom(fieldValue);
      this.m_ResidenteA.SetChanged(false);
    } else if (fieldName.equals("DomiciliatoA")) {
      this.m_DomiciliatoA.CopyFrom(fieldValue);
      this.m_DomiciliatoA.SetChanged(false);
    } else if (fieldName.equals("CodiceFiscale")) {
      this.m_CodiceFiscale = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("PartitaIVA")) {
      this.m_PartitaIVA = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("IconURL")) {
      this.m_IconURL = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("Deceduto")) {
      this.m_Deceduto = XML_2.DeserializeBoolean(fieldValue);
    } else if (fieldName.equals("PFlags")) {
      this.m_Flags = XML_2.DeserializeInteger(fieldValue);
    } else if (fieldName.equals("IDCanale")) {
      this.m_IDCanale = XML_2.DeserializeInteger(fieldValue);
    } else if (fieldName.equals("NomeCanale")) {
      this.m_NomeCanale = XML_2.DeserializeString(fieldValue);
    } else if (fieldName.equals("Contatti"))
    {
      // The incoming contacts are copied by position into the existing slots, in the order
      // XMLSerialize wrote them. Slots are never added or removed.
      Object[] items = Arrays.Convert(fieldValue);
      if (items != null) {
        for (int i = 0; i < items.length; i++) {
          this.m_Contatti.getItem(i).CopyFrom((CContatto)items[i]);
        }
      }
    }
    else if (fieldName.equals("ContattiWeb"))
    {
      Object[] items = Arrays.Convert(fieldValue);
      if (items != null) {
        for (int i = 0; i < items.length; i++) {
          this.m_ContattiWeb.getItem(i).CopyFrom((CContatto)items[i]);
        }
      }
    }
    else
    {
      super.SetFieldInternal(fieldName, fieldValue);
    }
  }
  
  @Override
  protected void OnCreate(EventArgs e)
  {
    super.OnCreate(e);
    // After the base handling, the creation is announced through Anagrafica_2. OnAfterDelete and
    // OnModified announce deletion and modification the same way.
    Anagrafica_2.OnPersonaCreated(new PersonaEventArgs(this));
  }
  
  @Override
  protected void OnAfterDelete(EventArgs e)
  {
    super.OnAfterDelete(e);
    Anagrafica_2.OnPersonaDeleted(new PersonaEventArgs(this));
  }
  
  @Override
  protected void OnModified(EventArgs e)
  {
    super.OnModified(e);
    Anagrafica_2.OnPersonaModified(new PersonaEventArgs(this));
  }
}

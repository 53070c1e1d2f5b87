/*
 * Models a stored request record that links an operator, a client, an administration and a
 * commission, with a state and planned and effective dates. Each link is kept as a lazily loaded
 * object plus its ID, and all but the commission also keep a name snapshot. Setting the object
 * refreshes the ID and, for a non-null object, the name. Setting the ID drops the cached object so
 * the getter reloads it by ID. Every setter returns early when the value is unchanged and
 * otherwise reports through DoChanged. SaveToRecordset/LoadFromRecordset (table columns) and
 * XMLSerialize/SetFieldInternal (XML tags) use the same field names, handle their own fields and
 * defer the rest to the base class.
 */
package Office;

import java.util.Objects;

import Anagrafica.Aziende;
import Anagrafica.CAzienda;
import Anagrafica.CPersonaFisica;
import Anagrafica.Persone;

import Databases.CDBConnection;
import Databases.DBObjectPO;
import Databases.DBReader;
import Databases.DBUtils;
import Databases.DBWriter;

import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Formats;
import MivoTro.Strings;

import Sistema.CModule;
import Sistema.CUser;
import Sistema.Users;

import XML.XMLWriter;
import XML.XML_2;

public class RichiestaCERQ
  extends DBObjectPO
{
  private DateTime m_Data = null;
  /**
   * Cached user, filled on demand from m_IDOperatore by getOperatore; null here only means it has
   * not been loaded yet or was dropped by setIDOperatore.
   */
  private CUser m_Operatore = null;
  private int m_IDOperatore = 0;
  /**
   * Name snapshot kept in its own column, so the request can be shown without loading the user;
   * setOperatore refreshes it only when given a non-null user.
   */
  private String m_NomeOperatore = "";
  private CPersonaFisica m_Cliente = null;
  private int m_IDCliente = 0;
  private String m_NomeCliente = "";
  private String m_TipoRichiesta = "";
  private CAzienda m_Amministrazione = null;
  private int m_IDAmministrazione = 0;
  private String m_NomeAmministrazione = "";
  private String m_RichiestaAMezzo = "";
  private String m_RichiestaAIndirizzo = "";
  private String m_Note = "";
  /**
   * New requests start in DA_RICHIEDERE, and InitializeFrom puts a copy back into it.
   */
  private StatoRichiestaCERQ m_StatoOperazione = StatoRichiestaCERQ.DA_RICHIEDERE;
  private DateTime m_DataPrevista = null;
  private DateTime m_DataEffettiva = null;
  private CUser m_OperatoreEffettivo = null;
  private int m_IDOperatoreEffettivo = 0;
  private String m_NomeOperatoreEffettivo = "";
  /**
   * Unlike the other links, the commission has no name snapshot; only the object and its ID are
   * kept.
   */
  private Commissione m_Commissione = null;
  private int m_IDCommissione = 0;

  /**
   * Copies the base state and the request's own fields, then turns the copy into a new request. The operator becomes the
   * current user, the date becomes now, the state goes back to DA_RICHIEDERE and the
   * effective-outcome fields are cleared.
   */
  public void InitializeFrom(RichiestaCERQ source)
  {
    super.InitializeFrom(source);
    this.m_Cliente = source.m_Cliente;
    this.m_IDCliente = source.m_IDCliente;
    this.m_NomeCliente = source.m_NomeCliente;
    this.m_TipoRichiesta = source.m_TipoRichiesta;
    this.m_Amministrazione = source.m_Amministrazione;
    this.m_IDAmministrazione = source.m_IDAmministrazione;
    this.m_NomeAmministrazione = source.m_NomeAmministrazione;
    this.m_RichiestaAMezzo = source.m_RichiestaAMezzo;
    this.m_RichiestaAIndirizzo = source.m_RichiestaAIndirizzo;
    this.m_Note = source.m_Note;
    // Object and ID are copied as a pair, so getCommissione on the copy yields the source's cached
    // commission or, if none was loaded, loads the same ID.
    this.m_Commissione = source.m_Commissione;
    this.m_IDCommissione = source.m_IDCommissione;
    // The operator's name snapshot is also taken from the current user, so the copy never keeps
    // the source operator's name.
    this.m_Operatore = Users.getCurrentUser();
    this.m_IDOperatore = DBUtils.GetID(this.m_Operatore);
    this.m_NomeOperatore = this.m_Operatore.getNominativo();
    this.m_Data = Calendar.Now();
    this.m_StatoOperazione = StatoRichiestaCERQ.DA_RICHIEDERE;
    // Object, ID and name of the effective operator are all cleared together, so no stale name
    // survives next to an empty link.
    this.m_OperatoreEffettivo = null;
    this.m_IDOperatoreEffettivo = 0;
    this.m_NomeOperatoreEffettivo = "";
    this.m_DataEffettiva = null;
    this.m_DataPrevista = null;
  }

  public DateTime getData() {
    return this.m_Data;
  }
  public void setData(DateTime RHS) {
    DateTime Old = this.m_Data;
    // Comparison is by reference, so a distinct DateTime for the same instant still counts as a
    // change and fires DoChanged.
    if (Old == RHS) return; this.m_Data = RHS;
    DoChanged("Data", RHS, Old);
  }

  public CUser getOperatore()
    throws Exception
  {
    // Loaded on the first call and then kept; after setIDOperatore clears it, the next call loads
    // the user for the new ID.
    if (this.m_Operatore == null) this.m_Operatore = Users.GetItemById(this.m_IDOperatore);
    return this.m_Operatore;
  }
  /**
   * Old is read through getOperatore, which may first load the user from m_IDOperatore; only the
   * new value is passed to DoChanged.
   */
  public void setOperatore(CUser RHS) throws Exception { CUser Old = getOperatore();
    if (Old == RHS) return; this.m_Operatore = RHS;
    this.m_IDOperatore = DBUtils.GetID(RHS);
    // A null user clears the link but leaves the previous name snapshot in place.
    if (RHS != null) this.m_NomeOperatore = RHS.getNominativo();
    DoChanged("Operatore", RHS);
  }

  public int getIDOperatore() {
    // The ID is resolved from the cached user and the stored ID together through DBUtils.GetID;
    // SaveToRecordset and XMLSerialize use this getter rather than the raw field.
    return DBUtils.GetID(this.m_Operatore, this.m_IDOperatore);
  }
  public void setIDOperatore(int RHS) {
    int Old = getIDOperatore();
    if (Old == RHS) return;
    this.m_IDOperatore = RHS;
    // Dropping the cached user makes the next getOperatore load the new ID, but the name snapshot
    // is untouched: switching from ID 5 to 7 keeps user 5's name until setOperatore or
    // setNomeOperatore changes it.
    this.m_Operatore = null;
    DoChanged("IDOperatore", Integer.valueOf(RHS), Integer.valueOf(Old));
  }

  public String getNomeOperatore() {
    return this.m_NomeOperatore;
  }
  public void setNomeOperatore(String RHS) {
    RHS = Strings.Trim(RHS);
    String Old = this.m_NomeOperatore;
    // The comparison uses the value already passed through Strings.Trim, so only a change in the
    // trimmed text fires DoChanged.
    if (Old.equals(RHS)) return; this.m_NomeOperatore = RHS;
    DoChanged("NomeOperatore", RHS, Old);
  }

  public CPersonaFisica getCliente() {
    // The person found by ID is cast to CPersonaFisica, so an ID naming another kind of person
    // fails here with ClassCastException.
    if (this.m_Cliente == null) this.m_Cliente = ((CPersonaFisica)Persone.GetItemById(this.m_IDCliente));
    return this.m_Cliente;
  }
  /**
   * Old comes from getCliente, so an unloaded client is fetched just to compare it with the new
   * one.
   */
  public void setCliente(CPersonaFisica RHS) { CPersonaFisica Old = getCliente();
    if (Old == RHS) return; this.m_Cliente = RHS;
    this.m_IDCliente = DBUtils.GetID(RHS);
    if (RHS != null) this.m_NomeCliente = RHS.getNominativo();
    DoChanged("Cliente", RHS, Old);
  }

  public int getIDCliente() {
    return DBUtils.GetID(this.m_Cliente, this.m_IDCliente);
  }
  public void setIDCliente(int RHS) {
    int Old = getIDCliente();
    if (Old == RHS) return;
    this.m_IDCliente = RHS;
    this.m_Cliente = null;
    DoChanged("IDCliente", Integer.valueOf(RHS), Integer.valueOf(Old));
  }

  public String getNomeCliente() {
    return this.m_NomeCliente;
  }
  public void setNomeCliente(String RHS) {
    RHS = Strings.Trim(RHS);
    String Old = this.m_NomeCliente;
    // Objects.equals tolerates a null snapshot here, unlike the setters that call Old.equals.
    if (Objects.equals(Old, RHS)) return; this.m_NomeCliente = RHS;
    DoChanged("NomeCliente", RHS, Old);
  }

  public String getTipoRichiesta() {
    return this.m_TipoRichiesta;
  }
  public void setTipoRichiesta(String RHS) {
    RHS = Strings.Trim(RHS);
    String Old = this.m_TipoRichiesta;
    if (Old.equals(RHS)) return; this.m_TipoRichiesta = RHS;
    DoChanged("TipoRichiesta", RHS, Old);
  }

  public CAzienda getAmministrazione() throws Exception
  {
    if (this.m_Amministrazione == null) this.m_Amministrazione = Aziende.GetItemById(this.m_IDAmministrazione);
    return this.m_Amministrazione;
  }
  /**
   * Old is the cached field, not getAmministrazione, so it is null when the administration was
   * never loaded and DoChanged then reports null as the previous value.
   */
  public void setAmministrazione(CAzienda RHS) { CAzienda Old = this.m_Amministrazione;
    if (Old == RHS) return; this.m_Amministrazione = RHS;
    this.m_IDAmministrazione = DBUtils.GetID(RHS);
    if (RHS != null) this.m_NomeAmministrazione = RHS.getNominativo();
    DoChanged("Amministrazione", RHS, Old);
  }

  public int getIDAmministrazione() {
    return DBUtils.GetID(this.m_Amministrazione, this.m_IDAmministrazione);
  }
  public void setIDAmministrazione(int RHS) {
    int Old = getIDAmministrazione();
    if (Old == RHS) return;
    this.m_IDAmministrazione = RHS;
    this.m_Amministrazione = null;
    DoChanged("IDAmministrazione", Integer.valueOf(RHS), Integer.valueOf(Old));
  }

  public String getNomeAmministrazione() {
    return this.m_NomeAmministrazione;
  }
  public void setNomeAmministrazione(String RHS) {
    RHS = Strings.Trim(RHS);
    String Old = this.m_NomeAmministrazione;
    if (Old.equals(RHS)) return; this.m_NomeAmministrazione = RHS;
    DoChanged("NomeAmministrazione", RHS, Old);
  }

  public String getRichiestaAMezzo() {
    return this.m_RichiestaAMezzo;
  }
  public void setRichiestaAMezzo(String RHS) {
    RHS = Strings.Trim(RHS);
    String Old = this.m_RichiestaAMezzo;
    if (Old.equals(RHS)) return; this.m_RichiestaAMezzo = RHS;
    DoChanged("RichiestaAMezzo", RHS, Old);
  }

  public String getRichiestaAIndirizzo() {
    return this.m_RichiestaAIndirizzo;
  }
  public void setRichiestaAIndirizzo(String RHS) {
    RHS = Strings.Trim(RHS);
    String Old = this.m_RichiestaAIndirizzo;
    if (Old.equals(RHS)) return; this.m_RichiestaAIndirizzo = RHS;
    DoChanged("RichiestaAIndirizzo", RHS, Old);
  }

  public String getNote() {
    return this.m_Note;
  }
  /**
   * Unlike the other text setters, notes are stored exactly as given, without trimming.
   */
  public void setNote(String RHS) { String Old = this.m_Note;
    if (Old.equals(RHS)) return; this.m_Note = RHS;
    DoChanged("Note", RHS, Old);
  }

  public StatoRichiestaCERQ getStatoOperazione() {
    return this.m_StatoOperazione;
  }
  public void setStatoOperazione(StatoRichiestaCERQ RHS) {
    StatoRichiestaCERQ Old = this.m_StatoOperazione;
    if (Old == RHS) return; this.m_StatoOperazione = RHS;
    DoChanged("StatoOperazione", RHS, Old);
  }

  public DateTime getDataPrevista() {
    return this.m_DataPrevista;
  }
  public void setDataPrevista(DateTime RHS) { DateTime Old = this.m_DataPrevista;
    if (Old == RHS) return; this.m_DataPrevista = RHS;
    DoChanged("DataPrevista", RHS, Old);
  }

  public DateTime getDataEffettiva() {
    return this.m_DataEffettiva;
  }
  public void setDataEffettiva(DateTime RHS) {
    DateTime Old = this.m_DataEffettiva;
    if (Old == RHS) return; this.m_DataEffettiva = RHS;
    DoChanged("DataEffettiva", RHS, Old);
  }

  public CUser getOperatoreEffettivo() throws Exception {
    if (this.m_OperatoreEffettivo == null) this.m_OperatoreEffettivo = Users.GetItemById(this.m_IDOperatoreEffettivo);
    return this.m_OperatoreEffettivo;
  }
  /**
   * Same pattern as setAmministrazione: Old is the raw cached field, and a null user leaves the
   * name snapshot as it was.
   */
  public void setOperatoreEffettivo(CUser RHS) {
    CUser Old = this.m_OperatoreEffettivo;
    if (Old == RHS) return; this.m_OperatoreEffettivo = RHS;
    this.m_IDOperatoreEffettivo = DBUtils.GetID(RHS);
    if (RHS != null) this.m_NomeOperatoreEffettivo = RHS.getNominativo();
    DoChanged("OperatoreEffettivo", RHS, Old);
  }

  public int getIDOperatoreEffettivo() {
    return DBUtils.GetID(this.m_OperatoreEffettivo, this.m_IDOperatoreEffettivo);
  }
  public void setIDOperatoreEffettivo(int RHS) {
    int Old = getIDOperatoreEffettivo();
    if (Old == RHS) return;
    this.m_IDOperatoreEffettivo = RHS;
    this.m_OperatoreEffettivo = null;
    DoChanged("IDOperatoreEffettivo", Integer.valueOf(RHS), Integer.valueOf(Old));
  }

  public String getNomeOperatoreEffettivo() {
    return this.m_NomeOperatoreEffettivo;
  }
  public void setNomeOperatoreEffettivo(String RHS) {
    RHS = Strings.Trim(RHS);
    String Old = this.m_NomeOperatoreEffettivo;
    if (Objects.equals(Old, RHS)) return; this.m_NomeOperatoreEffettivo = RHS;
    DoChanged("NomeOperatoreEffettivo", RHS, Old);
  }

  public Commissione getCommissione() throws Exception {
    if (this.m_Commissione == null) this.m_Commissione = Commissioni.GetItemById(this.m_IDCommissione);
    return this.m_Commissione;
  }
  public void setCommissione(Commissione RHS) {
    Commissione Old = this.m_Commissione;
    if (Old == RHS) return; this.m_Commissione = RHS;
    this.m_IDCommissione = DBUtils.GetID(RHS);
    DoChanged("Commissione", RHS, Old);
  }

  public int getIDCommissione() {
    return DBUtils.GetID(this.m_Commissione, this.m_IDCommissione);
  }
  public void setIDCommissione(int RHS) {
    int Old = getIDCommissione();
    if (Old == RHS) return;
    this.m_IDCommissione = RHS;
    this.m_Commissione = null;
    DoChanged("IDCommissione", Integer.valueOf(RHS), Integer.valueOf(Old));
  }

  @Override
  public CDBConnection GetConnection()
  {
    return DBUtils.getAPPConn();
  }
  @Override
  public CModule GetModule() {
    return RichiesteCERQ.getModule();
  }
  @Override
  public String GetTableName() {
    return "tbl_CQSPDRichCERQ";
  }
  @Override
  public boolean SaveToRecordset(DBWriter W) throws Exception {
    // Own columns are written before the base class's; IDs go through the getters rather than the
    // raw fields.
    W.Write("Data", this.m_Data);
    W.Write("IDOperatore", Integer.valueOf(getIDOperatore()));
    W.Write("NomeOperatore", this.m_NomeOperatore);
    W.Write("IDCliente", Integer.valueOf(getIDCliente()));
    W.Write("NomeCliente", this.m_NomeCliente);
    W.Write("TipoRichiesta", this.m_TipoRichiesta);
    W.Write("IDAmministrazione", Integer.valueOf(getIDAmministrazione()));
    W.Write("NomeAmministrazione", this.m_NomeAmministrazione);
    W.Write("RichiestaAMezzo", this.m_RichiestaAMezzo);
    W.Write("RichiestaAIndirizzo", this.m_RichiestaAIndirizzo);
    W.Write("Note", this.m_Note);
    // The state is stored as its code, not its ordinal: RIFIUTATA writes 2 although it is declared
    // last.
    W.Write("StatoOperazione", Integer.valueOf(this.m_StatoOperazione.getValue()));
    W.Write("DataPrevista", this.m_DataPrevista);
    W.Write("DataEffettiva", this.m_DataEffettiva);
    W.Write("IDOperatoreEffettivo", Integer.valueOf(getIDOperatoreEffettivo()));
    W.Write("NomeOperatoreEffettivo", this.m_NomeOperatoreEffettivo);
    W.Write("IDCommissione", Integer.valueOf(getIDCommissione()));
    return super.SaveToRecordset(W);
  }

  @Override
  public boolean LoadFromRecordset(DBReader R) throws Exception {
    // The date columns fall back to the field's current value when the reader has none, whereas
    // text and ID columns fall back to "" and 0.
    this.m_Data = R.Read("Data", this.m_Data);
    // Only IDs and name snapshots are read here; the user, client, administration and commission
    // objects are not loaded by this method.
    this.m_IDOperatore = R.Read("IDOperatore", Integer.valueOf(0)).intValue();
    this.m_NomeOperatore = R.Read("NomeOperatore", "");
    this.m_IDCliente = R.Read("IDCliente", Integer.valueOf(0)).intValue();
    this.m_NomeCliente = R.Read("NomeCliente", "");
    this.m_TipoRichiesta = R.Read("TipoRichiesta", "");
    this.m_IDAmministrazione = R.Read("IDAmministrazione", Integer.valueOf(0)).intValue();
    this.m_NomeAmministrazione = R.Read("NomeAmministrazione", "");
    this.m_RichiestaAMezzo = R.Read("RichiestaAMezzo", "");
    this.m_RichiestaAIndirizzo = R.Read("RichiestaAIndirizzo", "");
    this.m_Note = R.Read("Note", "");
    // The stored code is mapped back with valueOf(int): 2 gives RIFIUTATA, and a code outside 0–4
    // gives null.
    this.m_StatoOperazione = StatoRichiestaCERQ.valueOf(R.Read("StatoOperazione", Integer.valueOf(0)).intValue());
    this.m_DataPrevista = R.Read("DataPrevista", this.m_DataPrevista);
    this.m_DataEffettiva = R.Read("DataEffettiva", this.m_DataEffettiva);
    this.m_IDOperatoreEffettivo = R.Read("IDOperatoreEffettivo", Integer.valueOf(0)).intValue();
    this.m_NomeOperatoreEffettivo = R.Read("NomeOperatoreEffettivo", "");
    this.m_IDCommissione = R.Read("IDCommissione", Integer.valueOf(0)).intValue();
    return super.LoadFromRecordset(R);
  }
  @Override
  public void XMLSerialize(XMLWriter w) throws Exception {
    // Base tags come first here, the reverse of SaveToRecordset; tag names match the keys that
    // SetFieldInternal recognises.
    super.XMLSerialize(w);
    w.WriteTag("Data", this.m_Data);
    w.WriteTag("IDOperatore", Integer.valueOf(getIDOperatore()));
    w.WriteTag("NomeOperatore", this.m_NomeOperatore);
    w.WriteTag("IDCliente", Integer.valueOf(getIDCliente()));
    w.WriteTag("NomeCliente", this.m_NomeCliente);
    w.WriteTag("TipoRichiesta", this.m_TipoRichiesta);
    w.WriteTag("IDAmministrazione", Integer.valueOf(getIDAmministrazione()));
    w.WriteTag("NomeAmministrazione", this.m_NomeAmministrazione);
    w.WriteTag("RichiestaAMezzo", this.m_RichiestaAMezzo);
    w.WriteTag("RichiestaAIndirizzo", this.m_RichiestaAIndirizzo);
    w.WriteTag("Note", this.m_Note);
    w.WriteTag("StatoOperazione", this.m_StatoOperazione);
    w.WriteTag("DataPrevista", this.m_DataPrevista);
    w.WriteTag("DataEffettiva", this.m_DataEffettiva);
    w.WriteTag("IDOperatoreEffettivo", Integer.valueOf(getIDOperatoreEffettivo()));
    w.WriteTag("NomeOperatoreEffettivo", this.m_NomeOperatoreEffettivo);
    w.WriteTag("IDCommissione", Integer.valueOf(getIDCommissione()));
  }

  @Override
  public void SetFieldInternal(String fieldName, Object fieldValue) throws Exception {
    // Each name is matched through Strings.EQ and assigned straight to its field, bypassing the
    // setters, so no DoChanged fires; names not matched here go to the base class.
    if (Strings.EQ(fieldName, "Data")) { this.m_Data = XML_2.DeserializeDate(fieldValue); } else {
      if (Strings.EQ(fieldName, "IDOperatore")) { this.m_IDOperatore = XML_2.DeserializeInteger(fieldValue); } else {
        if (Strings.EQ(fieldName, "NomeOperatore")) { this.m_NomeOperatore = XML_2.DeserializeString(fieldValue); } else {
          if (Strings.EQ(fieldName, "IDCliente")) { this.m_IDCliente = XML_2.DeserializeInteger(fieldValue); } else {
            if (Strings.EQ(fieldName, "NomeCliente")) { this.m_NomeCliente = XML_2.DeserializeString(fieldValue); } else {
              if (Strings.EQ(fieldName, "TipoRichiesta")) { this.m_TipoRichiesta = XML_2.DeserializeString(fieldValue); } else {
                if (Strings.EQ(fieldName, "IDAmministrazione")) { this.m_IDAmministrazione = XML_2.DeserializeInteger(fieldValue); } else {
                  if (Strings.EQ(fieldName, "NomeAmministrazione")) { this.m_NomeAmministrazione = XML_2.DeserializeString(fieldValue); } else {
                    if (Strings.EQ(fieldName, "RichiestaAMezzo")) { this.m_RichiestaAMezzo = XML_2.DeserializeString(fieldValue); } else {
                      if (Strings.EQ(fieldName, "RichiestaAIndirizzo")) { this.m_RichiestaAIndirizzo = XML_2.DeserializeString(fieldValue); } else {
                        if (Strings.EQ(fieldName, "Note")) { this.m_Note = XML_2.DeserializeString(fieldValue); } else {
                          // The state arrives as an integer code and goes through valueOf(int), so
                          // 3 becomes RITIRATA.
                          if (Strings.EQ(fieldName, "StatoOperazione")) { this.m_StatoOperazione = StatoRichiestaCERQ.valueOf(XML_2.DeserializeInteger(fieldValue).intValue()); } else {
                            if (Strings.EQ(fieldName, "DataPrevista")) { this.m_DataPrevista = XML_2.DeserializeDate(fieldValue); } else {
                              if (Strings.EQ(fieldName, "DataEffettiva")) { this.m_DataEffettiva = XML_2.DeserializeDate(fieldValue); } else {
                                if (Strings.EQ(fieldName, "IDOperatoreEffettivo")) { this.m_IDOperatoreEffettivo = XML_2.DeserializeInteger(fieldValue); } else {
                                  if (Strings.EQ(fieldName, "NomeOperatoreEffettivo")) { this.m_NomeOperatoreEffettivo = XML_2.DeserializeString(fieldValue); } else
                                    if (Strings.EQ(fieldName, "IDCommissione")) { this.m_IDCommissione = XML_2.DeserializeInteger(fieldValue); } else super.SetFieldInternal(fieldName, fieldValue);
                                }
                              }
                            }
                          } }
                      }
                    }
                  } } }
            } } }
      } }
  }

  @Override
  public String toString() {
    // Built only from snapshot fields, so no linked object is loaded; the date is formatted
    // through Formats.FormatUserDate.
    return this.m_TipoRichiesta + " fatta il " + Formats.FormatUserDate(this.m_Data) + " da " + this.m_NomeOperatore + " per " + this.m_NomeCliente + " presso " + this.m_NomeAmministrazione;
  }
}

/*
 * Defines a query cursor over Commissione objects kept in tbl_OfficeCommissioni. Each of its
 * sixteen filterable fields is a CCursorField held in a private field and returned by an accessor
 * of the same name, so callers work on the very instance the cursor registers. GetCursorFields
 * appends these sixteen to the fields the base cursor already supplies. The overridden hooks give
 * the table name, the module and new instances, and Add assigns the current user to each new
 * Commissione.
 */
package Office;

import Databases.CCursorField;
import Databases.CCursorFieldsCollection;
import Databases.DBObjectCursorPO;
import Databases.DBReader;

import Sistema.CModule;
import Sistema.Users;

import java.util.Date;

public class CommissioneCursor extends DBObjectCursorPO<Commissione> {
	private CCursorField<StatoCommissione> m_StatoCommissione = new CCursorField<StatoCommissione>("StatoCommissione");
	private CCursorField<Integer> m_IDOperatore = new CCursorField<Integer>("IDOperatore");
	private CCursorField<String> m_NomeOperatore = new CCursorField<String>("NomeOperatore");
	private CCursorField<Date> m_DataPrevista = new CCursorField<Date>("DataPrevista");
	private CCursorField<Date> m_OraUscita = new CCursorField<Date>("OraUscita");
	private CCursorField<Date> m_OraRientro = new CCursorField<Date>("OraRientro");
	private CCursorField<String> m_Motivo = new CCursorField<String>("Motivo");
	private CCursorField<String> m_Luogo = new CCursorField<String>("Luogo");
	private CCursorField<Integer> m_IDAzienda = new CCursorField<Integer>("IDAzienda");
	private CCursorField<String> m_NomeAzienda = new CCursorField<String>("NomeAzienda");
	/**
	 * Registered as "IDPersona", not after its accessor name; NomePersonaIncontrata is likewise
	 * registered as "NomePersona", so anything that matches fields by name must use these shorter
	 * names.
	 */
	private CCursorField<Integer> m_IDPersonaIncontrata = new CCursorField<Integer>("IDPersona");
	private CCursorField<String> m_NomePersonaIncontrata = new CCursorField<String>("NomePersona");
	private CCursorField<String> m_Esito = new CCursorField<String>("Esito");
	private CCursorField<Date> m_Scadenzario = new CCursorField<Date>("Scadenzario");
	private CCursorField<String> m_NoteScadenzario = new CCursorField<String>("NoteScadenzario");
	private CCursorField<Integer> m_IDRichiesta = new CCursorField<Integer>("IDRichiesta");

	public CCursorField<StatoCommissione> StatoCommissione() { return m_StatoCommissione; }
	public CCursorField<Integer> IDOperatore() { return m_IDOperatore; }
	public CCursorField<String> NomeOperatore() { return m_NomeOperatore; }
	public CCursorField<Date> DataPrevista() { return m_DataPrevista; }
	public CCursorField<Date> OraUscita() { return m_OraUscita; }
	public CCursorField<Date> OraRientro() { return m_OraRientro; }
	public CCursorField<String> Motivo() { return m_Motivo; }
	public CCursorField<String> Luogo() { return m_Luogo; }
	public CCursorField<Integer> IDAzienda() { return m_IDAzienda; }
	public CCursorField<String> NomeAzienda() { return m_NomeAzienda; }
	public CCursorField<Integer> IDPersonaIncontrata() { return m_IDPersonaIncontrata; }
	public CCursorField<String> NomePersonaIncontrata() { return m_NomePersonaIncontrata; }
	public CCursorField<String> Esito() { return m_Esito; }
	public CCursorField<Date> Scadenzario() { return m_Scadenzario; }
	public CCursorField<String> NoteScadenzario() { return m_NoteScadenzario; }
	public CCursorField<Integer> IDRichiesta() { return m_IDRichiesta; }

	/**
	 * Resolved through Commissioni.Module, which looks the module up by name once and then reuses
	 * the cached value.
	 */
	@Override
	protected CModule GetModule() {
		return Commissioni.Module();
	}

	@Override
	protected String GetTableName() {
		return "tbl_OfficeCommissioni";
	}

	/**
	 * Lets the base cursor create the object first, then sets its operator to
	 * Users.getCurrentUser, so every Commissione made through this cursor starts assigned to the
	 * current user.
	 */
	@Override
	public Commissione Add() throws Exception {
		Commissione ret = super.Add();
		ret.setOperatore(Users.getCurrentUser());
		return ret;
	}

	/**
	 * The reader is not consulted; every row yields a plain new Commissione, and its fields are
	 * filled elsewhere.
	 */
	@Override
	protected Commissione InstantiateNew(DBReader reader) {
		return new Commissione();
	}

	/**
	 * Starts from the base cursor's collection so the inherited fields are kept, then appends this
	 * cursor's sixteen fields in their declaration order.
	 */
	@Override
	protected CCursorFieldsCollection GetCursorFields() {
		CCursorFieldsCollection col = super.GetCursorFields();
		col.Add(m_StatoCommissione);
		col.Add(m_IDOperatore);
		col.Add(m_NomeOperatore);
		col.Add(m_DataPrevista);
		col.Add(m_OraUscita);
		col.Add(m_OraRientro);
		col.Add(m_Motivo);
		col.Add(m_Luogo);
		col.Add(m_IDAzienda);
		col.Add(m_NomeAzienda);
		col.Add(m_IDPersonaIncontrata);
		col.Add(m_NomePersonaIncontrata);
		col.Add(m_Esito);
		col.Add(m_Scadenzario);
		col.Add(m_NoteScadenzario);
		col.Add(m_IDRichiesta);
		return col;
	}
}

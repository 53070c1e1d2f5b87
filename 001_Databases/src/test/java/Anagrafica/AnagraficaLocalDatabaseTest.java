package Anagrafica;

import static org.junit.Assert.*;

import Databases.CDBConnection;
import Databases.DBObjectBase;
import Databases.DBReader;
import Databases.DBUtils;

import Luoghi.CIndirizzo;

import MivoTro.DateTime;

import Sistema.Sistema_2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.LocalTables;
import testutil.TestApplicationContext;

/** Persons, employments, contacts, offices and addresses saved to the local Access database and read back. */
public class AnagraficaLocalDatabaseTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private CDBConnection conn;

	private static final String BASE = " CreatoDa# CreatoIl@ ModificatoDa# ModificatoIl@ Stato#";

	private <T extends DBObjectBase> T readBack(T obj, T back) throws Exception {
		return LocalTables.ReadBack(conn, obj, back);
	}

	@After
	public void close() throws Exception {
		if (conn != null && conn.IsOpen()) conn.CloseDB();
	}

	@Test
	public void anagraficaObjectsAreSavedToTheLocalDatabase() throws Exception {
		Sistema_2.SetApplicationContext(new TestApplicationContext());
		conn = DBUtils.getAPPConn();
		conn.setPath(tmp.getRoot() + "/anagrafica.accdb");
		conn.Create();
		conn.OpenDB();
		String addr = "Citta Provincia CAP Via Civico ";
		String phone = "V1! M1 N1 ";
		LocalTables.Create(conn, "tbl_Persone", "Nome Cognome RNome1 RNome2 StatoCivile IDImpiego# TipoAzienda CapitaleSociale% Fatturato% NumeroDipendenti# Categoria Tipologia IDEntePagante# NomeEntePagante"
				+ " TipoPersona# Sesso Cittadinanza Alias1 Alias2 DataNascita@ DataMorte@ CodiceFiscale PartitaIVA Professione Titolo "
				+ addr.replaceAll("(\\w+) ", "ResidenteA_$1 ") + addr.replaceAll("(\\w+) ", "DomiciliatoA_$1 ")
				+ "NatoA_Citta NatoA_Provincia MortoA_Citta MortoA_Provincia eMail1 eMailC1 FaxN1 FaxC1 CercapersoneN1 CercapersoneC1 WebSite1 WebSiteC1 "
				+ phone.replaceAll("(\\w+!?) ", "TelefonoUfficio$1 ") + phone.replaceAll("(\\w+!?) ", "TelefonoCasa$1 ") + phone.replaceAll("(\\w+!?) ", "Cellulare$1 ")
				+ "IconURL Deceduto! NomeFonte TipoFonte IDFonte# PFlags# IDCanale# NomeCanale IDPuntoOperativo# NomePuntoOperativo" + BASE);
		LocalTables.Create(conn, "tbl_Impiegati", "Persona# NomePersona Azienda# NomeAzienda IDSede# NomeSede Ufficio Posizione DataAssunzione@ DataLicenziamento@ StipendioNetto% StipendioLordo% TFR% MensilitaPercepite# PercTFRAzienda% NomeFPC TipoContratto TipoRapporto IDEntePagante# NomeEntePagante" + BASE);
		LocalTables.Create(conn, "tbl_Contatti", "Persona# Nome Tipo Valore Validated!" + BASE);
		LocalTables.Create(conn, "tbl_AziendaUffici", "Nome NomeAzienda IDAzienda# Via Civico CAP Comune Provincia MinimoRicontatti#" + BASE);
		LocalTables.Create(conn, "tbl_Indirizzi", "Persona# Nome Citta Provincia CAP Toponimo Via Civico Note Lat% Lng% Alt%" + BASE);
		conn.CloseDB();
		conn.OpenDB();

		CAzienda a = new CAzienda();
		a.setRagioneSociale("Omega Srl");
		a.setCapitaleSociale(10000);
		assertTrue(a.SaveToDatabase(conn, false));
		CPersonaFisica p = new CPersonaFisica();
		p.setNome("Giulia");
		p.setCognome("Rosa");
		p.setDataNascita(new DateTime(1985, 4, 2));
		p.setDeceduto(true);
		p.getResidenteA().setNomeComune("Pisa (PI)");
		p.AddPhoneNumber("Cellulare 1", "347 111");
		p.geteMail(0).setValore("g@example.it");
		CImpiegato i = p.getImpieghi().AddImpiego(a, "Acquisti", "Buyer");
		assertTrue(p.SaveToDatabase(conn, false));
		assertTrue(p.getID() > 0 && i.getID() > 0);

		CPersonaFisica q = readBack(p, new CPersonaFisica());
		assertEquals("Giulia ROSA", q.getNominativo());
		assertEquals(2, q.getDataNascita().getDay());
		assertTrue(q.getDeceduto());
		assertEquals("Pisa (PI)", q.getResidenteA().getNomeComune());
		assertEquals("347111", q.getCellulare(0).getValore());
		assertEquals("g@example.it", q.geteMail(0).getValore());
		DBReader r = new DBReader(conn.Tables().getItem("tbl_Persone"), "SELECT * FROM [tbl_Persone] WHERE [ID]=" + p.getID());
		assertTrue(r.Read());
		assertEquals("GiuliaRosa", r.Read("RNome1", ""));
		assertEquals("Omega Srl", readBack(a, new CAzienda()).getRagioneSociale());
		CImpiegato j = readBack(i, new CImpiegato());
		assertEquals(p.getID(), j.getIDPersona());
		assertEquals(a.getID(), j.getIDAzienda());
		assertEquals("Buyer", j.getPosizione());

		CContatto c = new CContatto(p, "Cellulare", "Lavoro");
		c.setValore("333");
		c.setValidated(true);
		assertTrue(c.SaveToDatabase(conn, false));
		CContatto c2 = readBack(c, new CContatto());
		assertEquals(p.getID(), c2.getPersonaID());
		assertTrue(c2.getValidated());

		CUfficio u = new CUfficio();
		u.setNome("Filiale");
		u.setAzienda(a);
		u.getIndirizzo().setNomeComune("Lucca (LU)");
		assertTrue(u.SaveToDatabase(conn, false));
		CUfficio u2 = readBack(u, new CUfficio());
		assertEquals("Filiale (Omega Srl)", u2.toString());
		assertEquals("Lucca (LU)", u2.getIndirizzo().getNomeComune());
		assertFalse(u2.IsChanged());

		CIndirizzo d = new CIndirizzo("Via Roma, 3\r\n56100 - Pisa (PI)");
		d.setNote("citofono 2");
		assertTrue(d.SaveToDatabase(conn, false));
		CIndirizzo d2 = readBack(d, new CIndirizzo());
		assertEquals("Via Roma, 3\r\n56100 - Pisa (PI)", d2.toString());
		assertEquals("citofono 2", d2.getNote());
	}
}

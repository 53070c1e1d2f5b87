/*
 * Exercises the Office objects through the remote service that RemoteTest sets up. The objects are
 * outings with their commission links and visited places, cursors filtered by field values, routes
 * with ordered places, devices, vehicles, GPS records and CERQ requests. Each test builds and
 * saves objects, reloads them by id through the collection classes, and asserts that fields,
 * links, order and derived values survive. User(name) from the base class supplies operators, and
 * Users.setCurrentUser decides who new cursor items belong to.
 */
package Office;

import static org.junit.Assert.*;

import Anagrafica.CPersonaFisica;

import Luoghi.CComune;

import MivoTro.DateTime;
import MivoTro.RPC;

import Sistema.CUser;
import Sistema.Users;

import org.junit.Test;

import testutil.RemoteTest;

public class OfficeTest extends RemoteTest {

	/**
	 * Every time built here falls on the same day, so durations come out as plain differences of
	 * hours and minutes.
	 */
	private static DateTime at(int h, int m) {
		return new DateTime(2024, 5, 10, h, m, 0);
	}

	@Test
	public void outingIsSavedReloadedAndSavedAgainWithCommissionsAndVisits() throws Exception {
		Uscita u = new Uscita();
		u.setOperatore(User("Mario"));
		u.setOraUscita(at(9, 0));
		u.setOraRientro(at(11, 30));
		u.setDistanzaPercorsa(120.0);
		u.setDescrizione("Giro in città");
		u.IndirizzoDiPartenza().setCitta("Bologna");
		u.Save();
		// Duration is in seconds: 9:00 to 11:30 is 150 minutes, and 150 × 60 = 9000.
		assertEquals(Long.valueOf(9000), u.getDurata());

		Commissione c = new Commissione();
		c.setMotivo("Consegna");
		c.setStatoCommissione(StatoCommissione.values()[0]);
		c.setDataPrevista(at(10, 0));
		c.Save();
		// The link carries the commission, a null second argument, the outcome text and the start
		// time; the end time is set on the next line.
		CommissionePerUscita cxu = u.Commissioni().Add(c, null, "Fatto", at(10, 0));
		cxu.setOraFine(at(10, 45));
		// 10:00 to 10:45 is 45 minutes, which is 2700 seconds.
		assertEquals(Long.valueOf(2700), cxu.getDurata());
		cxu.Save();
		LuogoVisitato a = new LuogoVisitato(), b = new LuogoVisitato();
		a.setDescrizione("Prima");
		a.setConsegnatiAMano(3);
		a.setConsegnatiPostale(2);
		b.setDescrizione("Seconda");
		u.LuoghiVisitati().Add(a);
		u.LuoghiVisitati().Add(b);
		a.Save();
		b.Save();
		// Moving the second place up puts it first, which the reload checks by finding "Seconda"
		// at index 0.
		u.LuoghiVisitati().MoveUp(b);
		u.setRimborso(12.5);
		u.Save();

		Uscita r = Uscite.GetItemById(u.getID());
		assertEquals("Giro in città", r.getDescrizione());
		assertEquals("Mario", r.getOperatore().getNominativo());
		assertEquals("Bologna", r.IndirizzoDiPartenza().getCitta());
		assertEquals(0, r.CompareTo(u));
		assertEquals(1, r.Commissioni().Count());
		assertEquals(c.getID(), r.Commissioni().getItem(0).getIDCommissione());
		assertEquals(2, r.LuoghiVisitati().Count());
		// The total is the sum of the two delivery counts: 3 by hand plus 2 by post.
		assertEquals(5, LuoghiVisitati.GetItemById(a.getID()).getConsegnatiTotale());
		assertEquals("Seconda", r.LuoghiVisitati().getItem(0).getDescrizione());
		r.setDescrizione("Secondo giro");
		r.Save();
		r = Uscite.GetItemById(u.getID());
		assertEquals("Secondo giro", r.getDescrizione());
		assertEquals(1, r.Commissioni().Count());
		// The single link is seen from both sides, by the outing and by the commission.
		assertEquals(1, new CommissioniPerUscitaCollection(r).Count());
		assertEquals(1, new UscitePerCommissioneCollection(c).Count());
		assertEquals("Consegna", Commissioni.GetItemById(c.getID()).getMotivo());
		// a link made after the outing's last save is read back with it
		r.Commissioni().Add(c, null, "Dopo", at(11, 0));
		assertEquals("Dopo", Uscite.GetItemById(u.getID()).Commissioni().getItem(1).getDescrizioneEsito());
		// Id 0 finds nothing and gives null.
		assertNull(Uscite.GetItemById(0));
		r.Delete();
		assertNull(Uscite.GetItemById(u.getID()));
	}

	@Test
	public void outingsAndCommissionsAreQueriedAndLinked() throws Exception {
		CUser op = User("Luigi");
		Users.setCurrentUser(op);
		UsciteCursor uc = new UsciteCursor();
		uc.setIgnoreRights(true);
		// A new cursor item takes the current user as its operator, which is why Luigi is set just
		// before.
		Uscita n = uc.Add();
		assertEquals(op.getID(), n.getIDOperatore());
		n.setDescrizione("Da cursore");
		n.IndirizzoDiPartenza().setCitta("Faenza");
		n.Save();
		uc = new UsciteCursor();
		uc.setIgnoreRights(true);
		// The operator and city filters together must match only the outing just saved.
		uc.IDOperatore().setValue(op.getID());
		uc.Indirizzo_Citta().setValue("Faenza");
		assertEquals(1, uc.Count());
		assertEquals("Da cursore", uc.getItem().getDescrizione());

		CPersonaFisica p = new CPersonaFisica();
		p.setNome("Carla");
		p.Save();
		CommissioneCursor cc = new CommissioneCursor();
		cc.setIgnoreRights(true);
		Commissione c = cc.Add();
		c.setPersonaIncontrata(p);
		c.setStatoCommissione(StatoCommissione.Rimandata);
		c.Save();
		cc = new CommissioneCursor();
		cc.setIgnoreRights(true);
		cc.StatoCommissione().setValue(StatoCommissione.Rimandata);
		assertEquals(1, cc.Count());
		Commissione rc = cc.getItem();
		// The commission added through its cursor also got the current user as its operator.
		assertEquals(op.getID(), rc.getIDOperatore());
		assertEquals(p.getID(), rc.getPersonaIncontrata().getID());
		rc.Delete();
		assertNull(Commissioni.GetItemById(c.getID()));
	}

	@Test
	public void timesChangeWithinTheSameDay() {
		Uscita u = new Uscita();
		u.setOraUscita(at(9, 0));
		u.setOraUscita(at(9, 30));
		assertEquals(30, u.getOraUscita().getMinute());
		u.setOraRientro(at(9, 45));
		// 9:30 to 9:45 is 900 seconds, which uses the later of the two start times set.
		assertEquals(Long.valueOf(900), u.getDurata());
		Uscita later = new Uscita();
		later.setOraUscita(at(14, 0));
		// Outings order by start time, so 9:30 comes before 14:00.
		assertTrue(u.CompareTo(later) < 0);
	}

	@Test
	public void routeKeepsItsPlacesInOrder() throws Exception {
		PercorsoDefinito p = new PercorsoDefinito();
		p.setNome("Centro");
		p.setTempoStimatoMin(30);
		p.Save();
		CComune imola = new CComune();
		imola.setNome("Imola");
		imola.setNumeroAbitanti(1200);
		imola.Save();
		LuogoDaVisitare a = new LuogoDaVisitare(), b = new LuogoDaVisitare();
		a.setEtichetta("A");
		a.Indirizzo().setCitta("Imola");
		b.setEtichetta("B");
		p.Luoghi().Add(a);
		p.Luoghi().Add(b);
		a.Save();
		b.Save();
		p.Luoghi().MoveUp(b);
		p.Save(true);
		PercorsoDefinito r = PercorsiDefiniti.GetItemById(p.getID());
		assertEquals("Centro", r.getNome());
		assertEquals(Integer.valueOf(30), r.getTempoStimatoMin());
		assertEquals("B", r.Luoghi().getItem(0).getEtichetta());
		assertEquals("A", LuoghiDaVisitare.GetItemById(a.getID()).getEtichetta());
		// The total of 1200 is the figure saved for Imola, the city given to place A; place B has
		// no city.
		assertEquals(1200, r.getTotaleAbitanti());
		// The route number is the formatted form of the route's own id.
		assertEquals(RPC.FormatID(p.getID()), r.getNumeroPercorso());
		// a move after the route's last save is read back with it
		r.Luoghi().MoveDown(r.Luoghi().getItem(0));
		assertEquals("A", PercorsiDefiniti.GetItemById(p.getID()).Luoghi().getItem(0).getEtichetta());
		LuogoVisitato v = new LuogoVisitato();
		v.setLuogo(a);
		// A visited place linked to a route's place reaches the route through that place.
		assertEquals(p.getID(), v.getPercorso().getID());
	}

	@Test
	public void devicesAndVehiclesAreLookedUp() throws Exception {
		Dispositivo d = new Dispositivo();
		d.setNome("Tablet");
		d.setSeriale("SN-1");
		d.setDataAcquisto(at(8, 0));
		d.Save();
		assertEquals(d.getID(), Dispositivi.GetItemBySeriale("SN-1").getID());
		assertEquals("Tablet", Dispositivi.GetItemById(d.getID()).getNome());
		// An unknown serial gives null.
		assertNull(Dispositivi.GetItemBySeriale("SN-0"));
		d.setModello("X2");
		d.Save();
		assertEquals("X2", Dispositivi.GetItemById(d.getID()).getModello());

		Veicolo v = new Veicolo();
		v.setNome("Panda");
		v.setConsumoUrbano(6.5f);
		v.setKmALitro(15.0);
		v.Save();
		Veicolo rv = Veicoli.GetItemById(v.getID());
		assertEquals(Float.valueOf(6.5f), rv.getConsumoUrbano());
		rv.setNote("Revisionata");
		rv.Save();
		// The urban consumption float stays 6.5 after an unrelated field is changed and saved
		// again.
		assertEquals(Float.valueOf(6.5f), Veicoli.GetItemById(v.getID()).getConsumoUrbano());
		Uscita u = new Uscita();
		u.setDistanzaPercorsa(120.0);
		u.setIDVeicoloUsato(v.getID());
		// Estimated consumption is distance over km per litre: 120 / 15 = 8 litres.
		assertEquals(8.0, u.getConsumoStimato(), 1e-9);
		u.setIDDispositivo(d.getID());
		assertEquals("SN-1", u.getDispositivo().getSeriale());

		GPSRecord g = new GPSRecord();
		g.setLatitudine(44.5);
		g.setDispositivo(d);
		g.Save();
		assertTrue(g.getID() != 0);
	}

	@Test
	public void cerqRequestIsSavedDescribedAndCopied() throws Exception {
		CUser op = User("Anna");
		Users.setCurrentUser(op);
		RichiestaCERQ r = new RichiestaCERQ();
		r.setTipoRichiesta("CERQ");
		r.setNomeOperatore(" Anna ");
		r.setNomeCliente("Rossi");
		r.setData(at(9, 0));
		r.Save();
		RichiestaCERQ back = RichiesteCERQ.GetItemById(r.getID());
		assertEquals("Rossi", back.getNomeCliente());
		// The text begins with the request type followed by " fatta il ", and it names the
		// operator trimmed from " Anna " and the client.
		assertTrue(back.toString().startsWith("CERQ fatta il "));
		assertTrue(back.toString().contains(" da Anna per Rossi"));
		RichiestaCERQ copy = new RichiestaCERQ();
		copy.InitializeFrom(back);
		assertEquals("Rossi", copy.getNomeCliente());
		assertEquals(op.getID(), copy.getIDOperatore());
		// The copy takes the fields but keeps id 0, so it is not the same row.
		assertEquals(0, copy.getID());
		Commissione c = new Commissione();
		c.setIDRichiesta(r.getID());
		assertEquals("CERQ", c.getRichiesta().getTipoRichiesta());
	}
}

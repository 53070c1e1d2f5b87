/*
 * Checks the library's XML layer under Robolectric. It covers XMLWriter's tag output for enums,
 * dates, arrays and nulls, and XML_2 round trips of scalars, arrays, text with special characters,
 * objects, collections and keyed collections. The last test checks Types.CreateInstance, which
 * turns a simple class name into an instance.
 */
package XML;

import static org.junit.Assert.*;

import Databases.CCursorField;
import Databases.OP;
import Databases.adDataTypeEnum;
import MivoTro.ArgumentException;
import MivoTro.CCollection;
import MivoTro.CKeyCollection;
import MivoTro.DateTime;
import MivoTro.Types;
import Sistema.CUser;
import Sistema.UserStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLTest {

	@Test
	public void writerWritesEnumsDatesArraysAndNullItems() throws Exception {
		XMLWriter w = new XMLWriter();
		w.BeginTag("r");
		// An enum is written as its numeric value.
		w.WriteTag("e", OP.OP_LT);
		w.WriteTag("d", (Object) new DateTime(2020, 1, 2, 3, 4, 5));
		// java.util.Date counts years from 1900 and months from 0, so this is 31 December 2021,
		// written in the same form as a DateTime.
		w.WriteTag("j", (Object) new java.util.Date(121, 11, 31, 23, 59, 58));
		// Each array element is wrapped in a tag named after its type, and null becomes Nothing.
		w.WriteTag("a", new Object[] { 1, null, 2.5f, 3L });
		// Write without a tag name emits the array's items directly inside the open tag.
		w.Write(new Object[] { "x" });
		w.EndTag();
		assertEquals("<r><e>" + OP.OP_LT.getValue() + "</e><d>2020/1/2 3.4.5</d><j>2021/12/31 23.59.58</j>"
				+ "<a><Integer>1</Integer><Nothing></Nothing><Float>2.5</Float><Long>3</Long></a><String>x</String></r>", w.toString());
		assertEquals("<Integer>1</Integer><Integer>2</Integer>", XML_2.SerializeArray(new Object[] { 1, 2 }));
	}

	@Test
	public void scalarsAndArraysComeBack() throws Exception {
		Object[] items = (Object[]) XML_2.Deserialize(XML_2.Serialize(new Object[] { 1.5, "città", true, 7L, 2.5f, null, 3 }));
		// Each element keeps its type, including the null and the Long next to the Integer.
		assertArrayEquals(new Object[] { 1.5, "città", true, 7L, 2.5f, null, 3 }, items);
		assertEquals(2.0, XML_2.Deserialize("<Double>2.0</Double>"));
		assertEquals(0, ((Object[]) XML_2.Deserialize(XML_2.Serialize(new CUser[0]))).length);
		// The second argument names the element type of the array.
		assertEquals(1, ((Object[]) XML_2.Deserialize("<ArrayOfCUser><CUser/></ArrayOfCUser>", "CUser")).length);
		// A long above the int range comes back as a long.
		assertEquals(5000000000L, ((Object[]) XML_2.Deserialize(XML_2.Serialize(new Object[] { 5000000000L })))[0]);
	}

	@Test
	public void textComesBackAsWritten() throws Exception {
		Sistema.CAttachment a = new Sistema.CAttachment();
		a.setTesto("riga 1\r\n\triga 2");
		// Line breaks and tabs survive the round trip.
		assertEquals("riga 1\r\n\triga 2", ((Sistema.CAttachment) XML_2.Deserialize(XML_2.Serialize(a))).getTesto());
		MivoTro.CIntervalloData i = new MivoTro.CIntervalloData("a &lt; b", null, null);
		// Text that already looks like an entity comes back literally and is not decoded.
		assertEquals("a &lt; b", ((MivoTro.CIntervalloData) XML_2.Deserialize(XML_2.Serialize(i))).getTipo());
	}

	@Test
	public void objectsAndCollectionsComeBack() throws Exception {
		CCursorField<Double> f = new CCursorField<Double>("Importo", adDataTypeEnum.adDouble, OP.OP_GE);
		f.setValue(1234.5);
		CCursorField<?> g = (CCursorField<?>) XML_2.Deserialize(XML_2.Serialize(f));
		// The operator also survives SerializeObject.
		assertEquals(OP.OP_GE, ((CCursorField<?>) XML_2.Deserialize(XML_2.SerializeObject(f))).getOperator());
		// Two serialized fields wrapped in an array tag come back as two elements; the second had
		// itself already made one round trip.
		Object[] two = (Object[]) XML_2.Deserialize("<ArrayOfCCursorField>" + XML_2.SerializeArray(new Object[] { f, g }) + "</ArrayOfCCursorField>");
		assertEquals(1234.5, ((CCursorField<?>) two[1]).getValue());

		CUser u = new CUser();
		u.setNominativo("Niccolò <Città> & co");
		u.setUserStato(UserStatus.USER_SUSPENDED);
		u.setExpireDate(new DateTime(2030, 6, 7, 8, 9, 10));
		u.setStato(Databases.ObjectStatus.OBJECT_VALID);
		CUser v = (CUser) XML_2.Deserialize(XML_2.Serialize(u));
		// Markup characters and the ampersand in the name come back unchanged.
		assertEquals("Niccolò <Città> & co", v.getNominativo());
		assertEquals(UserStatus.USER_SUSPENDED, v.getUserStato());
		assertEquals(0, v.getExpireDate().compareTo(u.getExpireDate()));
		assertEquals(Databases.ObjectStatus.OBJECT_VALID, v.getStato());

		CCollection<CCursorField> empty = new CCollection<CCursorField>();
		assertEquals(0, ((CCollection<?>) XML_2.Deserialize(XML_2.Serialize(empty))).Count());
		CCollection<String> one = new CCollection<String>();
		one.Add("città");
		assertEquals("città", ((CCollection<?>) XML_2.Deserialize(XML_2.Serialize(one))).getItem(0));
		CKeyCollection<Object> k = new CKeyCollection<Object>();
		k.Add("b", f);
		CKeyCollection<?> k1 = (CKeyCollection<?>) XML_2.Deserialize(XML_2.Serialize(k));
		assertEquals(1234.5, ((CCursorField<?>) k1.getItem("b")).getValue());
		k.Add("a", u);
		k.Add("c", 2.5);
		CKeyCollection<?> k3 = (CKeyCollection<?>) XML_2.Deserialize(XML_2.Serialize(k));
		assertEquals(3, k3.Count());
		// The stored keys survive and a key never added is absent.
		assertTrue(k3.ContainsKey("a") && !k3.ContainsKey("d"));
		assertEquals("Niccolò <Città> & co", ((CUser) k3.getItem("a")).getNominativo());
		assertEquals(2.5, k3.getItem("c"));
	}

	@Test
	public void typesResolveTheLibrarysSimpleNames() throws Exception {
		assertTrue(Types.CreateInstance("CUser") instanceof CUser);
		assertTrue(Types.CreateInstance("CKeyCollection") instanceof CKeyCollection);
		try {
			// An unknown name throws ArgumentException.
			Types.CreateInstance("NonEsiste");
			fail();
		} catch (ArgumentException e) {
		}
	}
}

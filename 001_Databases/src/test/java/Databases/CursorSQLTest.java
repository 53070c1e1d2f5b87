/*
 * Checks the SQL text built by cursor fields and cursors, with no web service involved. A field
 * renders its column or expression, operator and value, with quoting and date formatting by value
 * type. A cursor joins its fields' conditions and extra clauses with AND, adds a rights condition
 * from its module, and orders by sort priority. The last test round-trips fields through XML_2 and
 * CopyFrom.
 */
package Databases;

import static org.junit.Assert.*;

import MivoTro.DateTime;
import Sistema.CModule;
import Sistema.CUserCursor;

import org.junit.Test;

/** The SQL of cursors and their fields (no web service involved). */
public class CursorSQLTest {

	/**
	 * Sets the operator before the value and returns the field's SQL.
	 */
	private static <T> String sql(String name, OP op, T value) throws Exception {
		CCursorField<T> f = new CCursorField<T>(name);
		f.setOperator(op);
		f.setValue(value);
		return f.GetSQL();
	}

	@Test
	public void fieldSqlForEachTypeAndOperator() throws Exception {
		// numbers
		assertEquals("([ID] = 5)", sql("ID", OP.OP_EQ, 5));
		// For a number, OP_NOTLIKE becomes "<>".
		assertEquals("([ID] <> 5)", sql("ID", OP.OP_NOTLIKE, 5));
		assertEquals("([Lat] >= 1.5)", sql("Lat", OP.OP_GE, 1.5));
		assertEquals("([Rimborso] < 2)", sql("Rimborso", OP.OP_LT, 2));
		// An ObjectStatus value is written as its numeric code, here 3.
		assertEquals("([Stato] = 3)", sql("Stato", OP.OP_EQ, ObjectStatus.OBJECT_DELETED));
		CCursorField<Integer> id = new CCursorField<Integer>("ID");
		// Between writes both bounds. Switching to OP_GT then uses only the first value, 1, and
		// IncludeNulls adds an "Or ... Is Null" branch.
		id.Between(1, 3);
		assertEquals("([ID] Between 1 And 3)", id.GetSQL());
		id.setOperator(OP.OP_GT);
		id.setIncludeNulls(true);
		assertEquals("([ID] > 1 Or ([ID] Is Null))", id.GetSQL());
		// text
		assertEquals("([Nome] = 'D''Amico')", sql("Nome", OP.OP_EQ, "D'Amico"));
		assertEquals("([Nome] Like '%ar%')", sql("Nome", OP.OP_LIKE, "ar"));
		assertEquals("(Not ([Nome] Like '%ar%'))", sql("Nome", OP.OP_NOTLIKE, "ar"));
		assertEquals("([Nome] <= 'm')", sql("Nome", OP.OP_LE, "m"));
		// booleans
		assertEquals("([Visible] = True)", sql("Visible", OP.OP_LIKE, true));
		assertEquals("([Visible] <> False)", sql("Visible", OP.OP_NE, false));
		// dates: java.util.Date and DateTime
		java.util.Date d = new java.util.GregorianCalendar(2020, 2, 4, 5, 6, 7).getTime();
		assertEquals("([CreatoIl] = #3/4/2020 5:6:7#)", sql("CreatoIl", OP.OP_EQ, d));
		CCursorField<java.util.Date> ci = new CCursorField<java.util.Date>("CreatoIl", adDataTypeEnum.adDate, OP.OP_GE, true);
		ci.setValue(d);
		assertEquals("([CreatoIl] >= #3/4/2020 5:6:7# Or ([CreatoIl] Is Null))", ci.GetSQL());
		CCursorField<DateTime> dn = new CCursorField<DateTime>("DataNascita");
		dn.Between(new DateTime(2001, 1, 2), new DateTime(2001, 12, 31, 23, 59, 0));
		assertEquals("([DataNascita] Between #1/2/2001 0:0:0# And #12/31/2001 23:59:0#)", dn.GetSQL());
		// null values
		assertEquals("([Nome] Is Null)", sql("Nome", OP.OP_EQ, null));
		assertEquals("(Not ([Nome] Is Null))", sql("Nome", OP.OP_NE, null));
		assertEquals("NULL", DBUtils.DBDate(DBNull.Value));
		try {
			sql("Nome", OP.OP_GT, null);
			fail();
		} catch (MivoTro.InvalidOperationException ex) { }
		// an expression with placeholders
		assertEquals("(Len([Nome]) > 3)", sql("Len([Nome]) %OP% %VALUE%", OP.OP_GT, 3));
		assertEquals("(Not (Trim([Nome]) Like '%x%'))", sql("Trim([Nome]) %OP% %VALUE%", OP.OP_NOTLIKE, "x"));
		assertEquals("(Trim([Nome] & ' ' & [Cognome]) Like '%ar%')", sql("Trim([Nome] & ' ' & [Cognome])", OP.OP_LIKE, "ar"));
		assertEquals("(Len([Nome]) Is Null)", sql("Len([Nome]) %OP% %VALUE%", OP.OP_EQ, null));
		assertEquals("(Not (Len([Nome]) Is Null))", sql("Len([Nome]) %OP% %VALUE%", OP.OP_NE, null));
		CCursorField<Integer> len = new CCursorField<Integer>("Len([Nome]) %OP% %VALUE%");
		len.Between(2, 5);
		assertEquals("(Len([Nome]) Between 2 And 5)", len.GetSQL());
		CCursorField<String> tn = new CCursorField<String>("Trim([Nome]) %OP% %VALUE%");
		tn.Between("a", "c");
		assertEquals("(Trim([Nome]) Between 'a' And 'c')", tn.GetSQL());
		// a binary field has no SQL
		CCursorField<byte[]> b = new CCursorField<byte[]>("Dati", adDataTypeEnum.adBinary);
		b.setValue(new byte[1]);
		try {
			b.GetSQL();
			fail();
		} catch (MivoTro.InvalidOperationException ex) { }
	}

	@Test
	public void cursorSqlWithFiltersClausesAndSort() throws Exception {
		CUserCursor c = new CUserCursor();
		c.setIgnoreRights(true);
		// With no filters the query is the bare SELECT. GetSQL leaves out ORDER BY and GetFullSQL
		// adds it.
		assertEquals("SELECT * FROM [Login]", c.GetFullSQL());
		c.UserName().setValue("ad");
		c.UserName().setOperator(OP.OP_LIKE);
		c.Visible().setValue(true);
		c.WhereClauses().Add("[Nominativo] <> ''");
		c.UserName().setSortOrder(SortEnum.SORT_ASC);
		c.Nominativo().setSortOrder(SortEnum.SORT_DESC);
		c.Nominativo().setSortPriority(2);
		c.ID().setSortOrder(SortEnum.SORT_ASC);
		c.ID().setSortPriority(1);
		String where = " WHERE ([UserName] Like '%ad%') AND ([Visible] = True) AND ([Nominativo] <> '')";
		assertEquals("SELECT * FROM [Login]" + where, c.GetSQL());
		// Sort order runs by priority from highest to lowest: Nominativo (2), then ID (1), then
		// UserName, whose priority is not set.
		assertEquals("SELECT * FROM [Login]" + where + " ORDER BY [Nominativo] DESC,[ID] ASC,[UserName] ASC", c.GetFullSQL());
		Office.UsciteCursor u = new Office.UsciteCursor();
		u.setIgnoreRights(true);
		assertEquals("SELECT * FROM [tbl_OfficeUscite]", u.GetSQL());
	}

	/** A cursor with a module that grants the given actions. */
	public static class RightsCursor extends DBObjectCursor<Object> {
		/**
		 * The allowed actions are a comma-delimited list; the commas around the action match only
		 * a whole entry.
		 */
		String m_Allowed = "";
		protected CModule GetModule() {
			return new CModule("Test") {
				public boolean UserCanDoAction(String action) { return m_Allowed.contains("," + action + ","); }
			};
		}
		protected Object InstantiateNew(DBReader reader) { return new Object(); }
		protected String GetTableName() { return "tbl_Test"; }
	}

	@Test
	public void rightsPartOfTheModule() throws Exception {
		RightsCursor c = new RightsCursor();
		c.ID().setValue(7);
		// Without the "list" right, "(0!=0)" is appended, which matches no row. Granting it, or
		// ignoring rights, drops that condition.
		assertEquals("SELECT * FROM [tbl_Test] WHERE ([ID] = 7) AND ((0!=0))", c.GetSQL());
		c.m_Allowed = ",list,";
		assertEquals("SELECT * FROM [tbl_Test] WHERE ([ID] = 7)", c.GetSQL());
		c.m_Allowed = "";
		c.setIgnoreRights(true);
		assertEquals("SELECT * FROM [tbl_Test] WHERE ([ID] = 7)", c.GetSQL());
	}

	@Test
	public void fieldXmlRoundTrip() throws Exception {
		CCursorField<Integer> f = new CCursorField<Integer>("IDContesto");
		f.Between(2, 9);
		f.setSortOrder(SortEnum.SORT_DESC);
		// Both bounds and the sort order survive XML, so the SQL is unchanged.
		CCursorField<?> r = (CCursorField<?>) XML.XML_2.Deserialize(XML.XML_2.Serialize(f));
		assertEquals(Integer.valueOf(2), r.getValue());
		assertEquals(Integer.valueOf(9), r.getValue1());
		assertEquals(f.GetSQL(), r.GetSQL());
		assertEquals(SortEnum.SORT_DESC, r.getSortOrder());
		CCursorField<String> t = new CCursorField<String>("Nome");
		t.setValue("a<b");
		t.setOperator(OP.OP_LIKE);
		// A "<" in the value survives the XML round trip.
		assertEquals("([Nome] Like '%a<b%')", ((CCursorField<?>) XML.XML_2.Deserialize(XML.XML_2.Serialize(t))).GetSQL());
		// a copy of a typed field
		assertEquals(t.GetSQL(), new CCursorField<String>().CopyFrom(t).GetSQL());
		CCursorField<ObjectStatus> st = new CCursorField<ObjectStatus>("Stato");
		st.setValue(ObjectStatus.OBJECT_VALID);
		// An ObjectStatus value still renders as its code after the round trip.
		assertEquals("([Stato] = 1)", ((CCursorField<?>) XML.XML_2.Deserialize(XML.XML_2.Serialize(st))).GetSQL());
	}
}

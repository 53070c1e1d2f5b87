package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import org.xml.sax.InputSource;

/**
 * Stands in for the library's web service (/websvc/..., /websvcf/...), which is not part of this
 * repository. It serves the calls that the library's own code makes (../shared/WIRE.md): it keeps
 * the objects that clients save, by simple type name and ID, as the XML they were sent in (stamped
 * with creator and modifier as the server's save does, and without the collections that the client
 * loads through calls of their own), and answers every call from what it holds. The facts that no
 * client call writes (groups and offices of users, rights of groups and actions of modules, item
 * types of cursors and modules, collections not kept inside their owner) come from
 * stubs/webservice.properties beside this class.
 * Replies: "00" and the payload on one line; another status and a message for an error.
 * A refused LogIn answers "00" and the login error code (Users.TranslateLoginErrorCode).
 * Start: java -cp stubs/target/classes stubs.WebService 8080
 */
public class WebService {

	private static final Pattern DATE = Pattern.compile("(\\d+)/(\\d+)/(\\d+) (\\d+)\\.(\\d+)\\.(\\d+)");

	private HttpServer m_Server;
	private ExecutorService m_Executor;
	private final Properties m_Data = new Properties();
	/** type -> ID -> stored object */
	private final Map<String, TreeMap<Integer, Element>> m_Items = new HashMap<String, TreeMap<Integer, Element>>();
	private final Map<String, Cursor> m_Cursors = new HashMap<String, Cursor>();
	private final Map<Integer, String> m_Passwords = new HashMap<Integer, String>();
	private final Set<Integer> m_LoggedUsers = new HashSet<Integer>();
	private int m_CurrentUserID = 0;
	// Shared by the stand-ins of one process, so a client's caches (Users' loaded users) never
	// meet an ID that an earlier stand-in gave to another object
	private static int m_LastID = 0;
	private int m_LastToken = 0;

	private static class Cursor {
		List<Element> Items;
		int PageSize;
		String ItemType;
	}

	private WebService() {
	}

	public static WebService start(int port) throws IOException {
		WebService ret = new WebService();
		try (InputStream in = WebService.class.getResourceAsStream("webservice.properties")) {
			ret.m_Data.load(in);
		}
		ret.m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ret.m_Server.createContext("/", ret::Handle);
		ret.m_Executor = Executors.newCachedThreadPool();
		ret.m_Server.setExecutor(ret.m_Executor);
		ret.m_Server.start();
		return ret;
	}

	public int getPort() {
		return m_Server.getAddress().getPort();
	}

	public String getEntryPoint() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		m_Server.stop(0);
		m_Executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		WebService ws = start(Integer.parseInt(args[0]));
		System.out.println("WebService su " + ws.getEntryPoint());
	}

	//
	// HTTP
	//
	private void Handle(HttpExchange ex) throws IOException {
		String reply;
		try {
			Map<String, String> q = ParseForm(ex.getRequestURI().getRawQuery());
			Map<String, String> p = ParseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			synchronized (this) {
				reply = Dispatch(Str(q.get("_m")), Str(q.get("_a")), p);
			}
		} catch (Exception e) {
			reply = "02" + e;
		}
		byte[] body = reply.replace("\r", " ").replace("\n", " ").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static Map<String, String> ParseForm(String text) {
		Map<String, String> ret = new HashMap<String, String>();
		if (text == null || text.isEmpty()) return ret;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) ret.put(pair, "");
			else ret.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return ret;
	}

	private String Dispatch(String m, String a, Map<String, String> p) throws Exception {
		switch (a) {
			case "SaveObject": return "00" + SaveObject(p.get("type"), p.get("value"));
			case "DeleteObject": DeleteObject(p.get("type"), p.get("value")); return "00";
			case "CreateNewCursor": return "00" + CreateNewCursor(p.get("tn"), p.get("params"));
			case "LoadNextCursorPage": return "00" + LoadNextCursorPage(p.get("tk"), ToInt(p.get("idx")));
			case "DestroyCursor": m_Cursors.remove(p.get("tk")); return "00";
			case "GetItemById": return "00" + Write(Find(ModuleTypes(m), "ID", p.get("id")));
			case "LoadAll": return "00" + WriteArray(ModuleTypes(m), All(ModuleTypes(m)));
			case "GetComuneByName": return "00" + Write(GetComuneByName(Str(p.get("nc"))));
			case "GetDispositivoBySeriale": return "00" + Write(Find(List.of("Dispositivo"), "Seriale", p.get("sn")));
			case "LoadSettings": return "00" + ListBy("CSetting", "OwnerID", p.get("oid"), "OwnerType", p.get("otp"));
			case "GetAnnotazioni":
				if (ToInt(p.get("cid")) == 0) return "00" + ListBy("CAnnotazione", "OwnerID", p.get("id"), "OwnerType", p.get("tp"));
				return "00" + ListBy("CAnnotazione", "OwnerID", p.get("id"), "OwnerType", p.get("tp"), "IDContesto", p.get("cid"), "TipoContesto", p.get("ctp"));
			case "GetAttachments": return "00" + ListBy("CAttachment", "OwnerID", p.get("id"), "OwnerType", p.get("tp"));
			case "UserCanDoAction": return "00" + (UserCanDo(ToInt(p.get("uid")), Str(p.get("mn")), Str(p.get("an"))) ? "1" : "0");
			case "getImpieghi": return "00" + ListBy("CImpiegato", "PersonaID", p.get("aid"));
			case "getImpiegati": return "00" + ListBy("CImpiegato", "AziendaID", p.get("aid"));
			case "GetCommissioniXUscita": return "00" + ListBy("CommissionePerUscita", "IDUscita", p.get("id"));
			case "GetUsciteXCommissione": return "00" + ListBy("CommissionePerUscita", "IDCommissione", p.get("id"));
			case "GetLuoghiVisitati": return "00" + ListBy("LuogoVisitato", "IDUscita", p.get("lid"));
			case "GetLuoghiPerPercorso": return "00" + ListBy("LuogoDaVisitare", "IDPercorso", p.get("pid"));
			case "LogIn": return "00" + LogIn(p.get("u"), p.get("p"));
			case "CurrentUserLogOut": m_LoggedUsers.remove(m_CurrentUserID); m_CurrentUserID = 0; return "00";
			case "DisconnectAll": m_LoggedUsers.clear(); m_CurrentUserID = 0; return "00";
			case "CountLoggedUsers": return "00" + m_LoggedUsers.size();
			case "RefreshSessionTimes": return "00";
			case "CheckPassword": return "00" + (Password(ToInt(p.get("uid"))).equals(Str(p.get("pwd"))) ? "0" : "1");
			case "ChangeUserPassword":
				if (!Password(ToInt(p.get("uid"))).equals(Str(p.get("op")))) return "00La password attuale non corrisponde";
				m_Passwords.put(ToInt(p.get("uid")), Str(p.get("np")));
				return "00";
			case "ForceUserPassword": m_Passwords.put(ToInt(p.get("uid")), Str(p.get("np"))); return "00";
			case "GetUserGroups": return "00" + GetUserGroups(ToInt(p.get("uid")));
			case "GetUfficiUtente": return "00" + WriteArray(List.of("CUfficio"), UfficiUtente(ToInt(p.get("uid"))));
		}
		Matcher byId = Pattern.compile("Get(\\w+)ByID").matcher(a);
		if (byId.matches()) return "00" + Write(Find(List.of(byId.group(1), "C" + byId.group(1)), "ID", p.get("id")));
		return "01Azione non supportata: " + m + "/" + a;
	}

	//
	// Objects
	//
	private String SaveObject(String type, String value) {
		Element e;
		try {
			e = Parse(value);
		} catch (Exception ex) {
			return "00000000" + ex.getMessage();
		}
		int id = ToInt(Value(e, "ID"));
		if (id == 0) {
			id = ++m_LastID;
			Element idTag = Child(e, "m_ID");
			if (idTag == null) {
				idTag = e.getOwnerDocument().createElement("m_ID");
				e.appendChild(idTag);
			}
			idTag.setTextContent(String.valueOf(id));
		}
		m_LastID = Math.max(m_LastID, id);
		// The server's own save stamps the user logged in: creator on a new object, modifier on every save
		if (e.hasAttribute("m_CreatoDaID")) {
			Element old = Store(type).get(id);
			if (old != null && !old.hasAttribute("m_CreatoDaID")) old = null;
			String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/M/d H.m.s"));
			e.setAttribute("m_CreatoDaID", old == null ? String.valueOf(m_CurrentUserID) : old.getAttribute("m_CreatoDaID"));
			e.setAttribute("m_CreatoIl", old == null ? now : old.getAttribute("m_CreatoIl"));
			e.setAttribute("m_ModificatoDaID", String.valueOf(m_CurrentUserID));
			e.setAttribute("m_ModificatoIl", now);
		}
		// Collections stored as objects of their own are loaded by the client through their own call
		for (String tag : Types("collezioni." + type))
			if (Child(e, tag) != null) e.removeChild(Child(e, tag));
		Store(type).put(id, e);
		return String.format("%08x", id);
	}

	private void DeleteObject(String type, String value) throws Exception {
		Store(type).remove(ToInt(Value(Parse(value), "ID")));
	}

	private TreeMap<Integer, Element> Store(String type) {
		return m_Items.computeIfAbsent(type, k -> new TreeMap<Integer, Element>());
	}

	private List<Element> All(List<String> types) {
		List<Element> ret = new ArrayList<Element>();
		for (String t : types) ret.addAll(Store(t).values());
		return ret;
	}

	private Element Find(List<String> types, String field, String value) {
		for (Element e : All(types))
			if (Compare(Value(e, field), Str(value)) == 0) return e;
		return null;
	}

	/** The items of type whose fields (name, value, name, value ...) equal the values given, by Progressivo. */
	private String ListBy(String type, String... fieldsAndValues) {
		List<Element> ret = new ArrayList<Element>();
		for (Element e : Store(type).values()) {
			boolean ok = true;
			for (int i = 0; i < fieldsAndValues.length; i += 2)
				ok &= Compare(Value(e, fieldsAndValues[i]), Str(fieldsAndValues[i + 1])) == 0;
			if (ok) ret.add(e);
		}
		// Places and visits come in their order (Progressivo), as the client keeps it.
		ret.sort((a, b) -> ToInt(Value(a, "Progressivo")) - ToInt(Value(b, "Progressivo")));
		return WriteArray(List.of(type), ret);
	}

	private Element GetComuneByName(String nc) {
		String prov = null;
		Matcher m = Pattern.compile("(.*)\\((.*)\\)\\s*").matcher(nc);
		if (m.matches()) {
			nc = m.group(1).trim();
			prov = m.group(2).trim();
		}
		for (Element e : Store("CComune").values()) {
			if (!nc.equalsIgnoreCase(Str(Value(e, "Nome")))) continue;
			if (prov == null || prov.equalsIgnoreCase(Str(Value(e, "Provincia"))) || prov.equalsIgnoreCase(Str(Value(e, "Sigla")))) return e;
		}
		return null;
	}

	//
	// Cursors
	//
	private String CreateNewCursor(String tn, String params) throws Exception {
		Element c = Parse(params);
		Cursor cur = new Cursor();
		List<String> types = Types("cursore." + tn);
		cur.ItemType = types.isEmpty() ? tn : types.get(0);
		int size = ToInt(Value(c, "PageSize"));
		cur.PageSize = size > 0 ? size : 25;
		List<Element> fields = new ArrayList<Element>();
		Element f = Child(c, "m_Fields");
		if (f != null)
			for (Node n = f.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) fields.add((Element) n);
		boolean ignoreRights = "True".equalsIgnoreCase(Str(Value(c, "IgnoreRights")));
		cur.Items = new ArrayList<Element>();
		for (Element e : All(types))
			if (Matches(e, fields) && (ignoreRights || Allowed(m_Data.getProperty("modulocursore." + tn), e))) cur.Items.add(e);
		List<Element> sorted = new ArrayList<Element>();
		for (Element fld : fields)
			if (Sort(fld) != 0) sorted.add(fld);
		sorted.sort((a, b) -> ToInt(Value(b, "SortPriority")) - ToInt(Value(a, "SortPriority")));
		cur.Items.sort((a, b) -> {
			for (Element fld : sorted) {
				int r = Compare(Value(a, Value(fld, "FieldName")), Value(b, Value(fld, "FieldName")));
				if (r != 0) return Sort(fld) == 2 ? -r : r;
			}
			return 0;
		});
		String tk = String.format("%08x", ++m_LastToken);
		m_Cursors.put(tk, cur);
		StringBuilder sb = new StringBuilder("<" + tn + ">");
		sb.append("<m_Token>" + tk + "</m_Token><m_CursorStatus>1</m_CursorStatus><m_PageNum>0</m_PageNum><m_Index>0</m_Index>");
		sb.append("<m_NumItems>" + cur.Items.size() + "</m_NumItems><m_PageSize>" + cur.PageSize + "</m_PageSize><m_Items>");
		for (Element e : Page(cur, 0)) Write(sb, e);
		return sb.append("</m_Items></" + tn + ">").toString();
	}

	private String LoadNextCursorPage(String tk, int idx) {
		Cursor cur = m_Cursors.get(tk);
		if (cur == null || idx < 0) return "";
		return WriteArray(List.of(cur.ItemType), Page(cur, idx / cur.PageSize));
	}

	private static List<Element> Page(Cursor cur, int page) {
		int from = Math.min(page * cur.PageSize, cur.Items.size());
		return cur.Items.subList(from, Math.min(from + cur.PageSize, cur.Items.size()));
	}

	private static int Sort(Element field) {
		String s = Str(Value(field, "SortOrder"));
		if (s.equals("1") || s.equals("SORT_ASC")) return 1;
		if (s.equals("2") || s.equals("SORT_DESC")) return 2;
		return 0;
	}

	/** The operators of Databases/OP.java, by code or by name. */
	private static boolean Matches(Element e, List<Element> fields) {
		for (Element fld : fields) {
			if (!"True".equalsIgnoreCase(Str(Value(fld, "IsSet")))) continue;
			String v = Value(e, Value(fld, "FieldName"));
			String a = Value(fld, "Value");
			String b = Value(fld, "Value1");
			if (v == null && "True".equalsIgnoreCase(Str(Value(fld, "IncludeNulls")))) continue;
			String op = Str(Value(fld, "Operator"));
			boolean ok;
			if (a == null) {
				if (op.equals("-3") || op.equals("OP_NE")) ok = v != null;
				else ok = v == null;
			} else if (v == null) {
				ok = false;
			} else {
				int r = Compare(v, a);
				switch (op) {
					case "-3": case "OP_NE": ok = r != 0; break;
					case "-2": case "OP_LT": ok = r < 0; break;
					case "-1": case "OP_LE": ok = r <= 0; break;
					case "1": case "OP_GE": ok = r >= 0; break;
					case "2": case "OP_GT": ok = r > 0; break;
					case "3": case "OP_LIKE": ok = Number(a) != null ? r == 0 : v.toLowerCase().contains(a.toLowerCase()); break;
					case "5": case "OP_NOTLIKE": ok = Number(a) != null ? r != 0 : !v.toLowerCase().contains(a.toLowerCase()); break;
					case "4": case "OP_BETWEEN": ok = r >= 0 && (b == null || Compare(v, b) <= 0); break;
					default: ok = r == 0;
				}
			}
			if (!ok) return false;
		}
		return true;
	}

	/** An action of a module that a group of the user holds in the data file; a uid of no saved user holds none. */
	private boolean UserCanDo(int userID, String module, String action) {
		if (!Store("CUser").containsKey(userID)) return false;
		for (String g : Split(m_Data.getProperty("gruppi." + UserName(userID))))
			if (Split(m_Data.getProperty("diritti." + g + "." + module)).contains(action)) return true;
		return false;
	}

	/** What a module's cursors list: a module with no line in the data file allows every action. */
	private boolean CanDo(String module, String action) {
		return m_Data.getProperty("azioni." + module) == null || Split(m_Data.getProperty("azioni." + module)).contains(action);
	}

	/** Rights of the current user on a module's items, from the module's actions in the data file. */
	private boolean Allowed(String module, Element e) {
		if (module == null || CanDo(module, "list")) return true;
		List<String> actions = Split(m_Data.getProperty("azioni." + module));
		if (actions.contains("list_own") && ToInt(Value(e, "CreatoDa")) == m_CurrentUserID && m_CurrentUserID != 0) return true;
		if (actions.contains("list_office"))
			for (Element u : UfficiUtente(m_CurrentUserID))
				if (ToInt(Value(u, "ID")) == ToInt(Value(e, "IDPuntoOperativo"))) return true;
		return false;
	}

	//
	// Users
	//
	private String LogIn(String userName, String password) {
		userName = Str(userName).trim();
		if (userName.isEmpty()) return "-1";
		Element user = null;
		for (Element e : Store("CUser").values())
			if (userName.equalsIgnoreCase(Str(Value(e, "UserName")))) user = e;
		if (user == null) return "-3";
		int id = ToInt(Value(user, "ID"));
		if (!Password(id).equals(Str(password))) return "-4";
		if (ToInt(Value(user, "Stato")) != 1) return "-6";
		switch (Str(Value(user, "UserStato"))) {
			case "-1": return "-6";
			case "0": return "-5";
			case "2": return "-7";
			case "3": return "-9";
		}
		m_CurrentUserID = id;
		m_LoggedUsers.add(id);
		return "";
	}

	private String Password(int userID) {
		return Str(m_Passwords.get(userID));
	}

	private String UserName(int userID) {
		Element user = Store("CUser").get(userID);
		return user == null ? "" : Str(Value(user, "UserName")).toLowerCase();
	}

	private String GetUserGroups(int userID) {
		List<String> groups = Split(m_Data.getProperty("gruppi." + UserName(userID)));
		if (groups.isEmpty()) return "";
		StringBuilder sb = new StringBuilder("<ArrayOfCGroup>");
		for (String g : groups) {
			Element e = Find(List.of("CGroup"), "GroupName", g);
			if (e != null) Write(sb, e);
			else sb.append("<CGroup><m_ID>0</m_ID><GroupName>" + Escape(g) + "</GroupName></CGroup>");
		}
		return sb.append("</ArrayOfCGroup>").toString();
	}

	private List<Element> UfficiUtente(int userID) {
		List<String> names = Split(m_Data.getProperty("uffici." + UserName(userID)));
		List<Element> ret = new ArrayList<Element>();
		for (Element e : Store("CUfficio").values())
			for (String n : names)
				if (n.equalsIgnoreCase(Str(Value(e, "Nome")))) ret.add(e);
		return ret;
	}

	//
	// XML
	//
	private static Element Parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim())));
		Element e = doc.getDocumentElement();
		for (String name : new ArrayList<String>(AttributeNames(e)))
			if (name.startsWith("xmlns")) e.removeAttribute(name);
		return e;
	}

	private static List<String> AttributeNames(Element e) {
		List<String> ret = new ArrayList<String>();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) ret.add(attrs.item(i).getNodeName());
		return ret;
	}

	private static Element Child(Element e, String name) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equalsIgnoreCase(name)) return (Element) n;
		return null;
	}

	/**
	 * A field by the column name a cursor declares (ID, Stato, UserName ...): the attribute or child
	 * tag named so, or with m_ before it, or with ID after it. An expression such as
	 * Trim([Nome] & ' ' & [Cognome]) gives its bracketed fields joined by spaces. A field X_Y that is
	 * none of these is Y of the object in the child X, or in the first child whose name begins with X
	 * (ResidenteA_Citta; Uscita's Indirizzo_ fields in its IndirizzoP). Empty is null.
	 */
	private static String Value(Element e, String field) {
		if (field == null) return null;
		if (field.contains("[")) {
			StringBuilder sb = new StringBuilder();
			Matcher m = Pattern.compile("\\[([^\\]]+)\\]").matcher(field);
			while (m.find()) sb.append(Str(Value(e, m.group(1)))).append(' ');
			String ret = sb.toString().trim();
			return ret.isEmpty() ? null : ret;
		}
		for (String name : new String[] {field, "m_" + field, field + "ID", "m_" + field + "ID"}) {
			for (String a : AttributeNames(e))
				if (a.equalsIgnoreCase(name)) return Empty(e.getAttribute(a));
			Element c = Child(e, name);
			if (c != null) return Empty(c.getTextContent());
		}
		int i = field.indexOf('_');
		if (i > 0)
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeName().toLowerCase().startsWith(field.substring(0, i).toLowerCase()) && n.getFirstChild() instanceof Element)
					return Value((Element) n.getFirstChild(), field.substring(i + 1));
		return null;
	}

	private static String WriteArray(List<String> types, List<Element> items) {
		if (items.isEmpty()) return "";
		StringBuilder sb = new StringBuilder("<ArrayOf" + types.get(0) + ">");
		for (Element e : items) Write(sb, e);
		return sb.append("</ArrayOf" + types.get(0) + ">").toString();
	}

	private static String Write(Element e) {
		StringBuilder sb = new StringBuilder();
		if (e != null) Write(sb, e);
		return sb.toString();
	}

	/** One line of ASCII: line breaks and other characters are written as character references. */
	private static void Write(StringBuilder sb, Element e) {
		sb.append('<').append(e.getNodeName());
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			sb.append(' ').append(attrs.item(i).getNodeName()).append("=\"").append(Escape(attrs.item(i).getNodeValue())).append('"');
		sb.append('>');
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) Write(sb, (Element) n);
			else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) sb.append(Escape(n.getNodeValue()));
		}
		sb.append("</").append(e.getNodeName()).append('>');
	}

	private static String Escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray()) {
			if (ch == '&') sb.append("&amp;");
			else if (ch == '<') sb.append("&lt;");
			else if (ch == '>') sb.append("&gt;");
			else if (ch == '"') sb.append("&quot;");
			else if (ch < 32 || ch > 126) sb.append("&#").append((int) ch).append(';');
			else sb.append(ch);
		}
		return sb.toString();
	}

	//
	// Values
	//
	/** Dates (yyyy/M/d H.m.s) by time, numbers and booleans by value, the rest as text without case. */
	private static int Compare(String a, String b) {
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		Long da = DateKey(a), db = DateKey(b);
		if (da != null && db != null) return Long.compare(da, db);
		Double na = Number(a), nb = Number(b);
		if (na != null && nb != null) return Double.compare(na, nb);
		return a.trim().compareToIgnoreCase(b.trim());
	}

	private static Long DateKey(String s) {
		Matcher m = DATE.matcher(s.trim());
		if (!m.matches()) return null;
		long ret = 0;
		long[] scale = {10000, 100, 100, 100, 100, 100};
		for (int i = 0; i < 6; i++) ret = ret * scale[i] + Long.parseLong(m.group(i + 1));
		return ret;
	}

	private static Double Number(String s) {
		s = s.trim();
		if (s.equalsIgnoreCase("True")) return 1d;
		if (s.equalsIgnoreCase("False")) return 0d;
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int ToInt(String s) {
		Double d = s == null ? null : Number(s);
		return d == null ? 0 : d.intValue();
	}

	private static String Str(String s) {
		return s == null ? "" : s;
	}

	private static String Empty(String s) {
		return s == null || s.trim().isEmpty() ? null : s;
	}

	private List<String> Types(String key) {
		return Split(m_Data.getProperty(key));
	}

	/** A module with no line in the data file holds the type of its own name. */
	private List<String> ModuleTypes(String module) {
		List<String> ret = Types("modulo." + module);
		return ret.isEmpty() ? List.of(module) : ret;
	}

	private static List<String> Split(String list) {
		List<String> ret = new ArrayList<String>();
		if (list != null)
			for (String s : list.split(","))
				if (!s.trim().isEmpty()) ret.add(s.trim());
		return ret;
	}
}

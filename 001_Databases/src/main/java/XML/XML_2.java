/*
 * Static entry points that forward XML serialization and deserialization calls to one shared
 * XMLSerializer held in Utils, plus helpers that parse XML text or streams into a DOM Document.
 * XMLWriter uses the Serialize methods here to turn each value into text. Utils is a public static
 * field, so replacing it changes the behaviour of every forwarding method in this class.
 */
package XML;

import MivoTro.DateTime;
import MivoTro.Strings;
import MivoTro.Types;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XML_2 {

	public static XMLSerializer Utils = new XMLSerializer();

	public static DateTime DeserializeDate (Object text) {
		return Utils.DeserializeDate(text);	
	}
	
	public static Boolean DeserializeBoolean (Object text) {
		return Utils.DeserializeBoolean(text);	
	}
	
	public static Integer DeserializeInteger (Object text) {
		return Utils.DeserializeInteger(text);	
	}
	public static Double DeserializeDouble (Object text) {
		return Utils.DeserializeDouble(text);	
	}
	public static Double DeserializeNumber (Object text) {
		return Utils.DeserializeNumber(text);	
	}
	
	public static Float DeserializeFloat (Object text) {
		return Utils.DeserializeFloat(text);	
	}
	
	public static String DeserializeString (Object text) {
		return Utils.DeserializeString(text);	
	}


	public static String SerializeString(Object text) {
		return Utils.SerializeString(text);
	}

	public static String SerializeBoolean(Object value) {
		return Utils.SerializeBoolean(value);
	}
	public static String SerializeNumber(Object value) {
		return Utils.SerializeNumber(value);
	}
	/**
	 * Widens the value to long, so the call binds to SerializeInteger(Object) with a boxed Long. A
	 * null value throws NullPointerException here and never reaches the serializer.
	 */
	public static String SerializeNumber(Integer value) {
		return SerializeInteger(value.longValue());
	}

	public static Long DeserializeLong(Object value) throws Exception {
		return Utils.DeserializeLong(value);
	}

	/**
	 * Doubles share the general number path of Utils.SerializeNumber instead of a method of their
	 * own.
	 */
	public static String SerializeDouble(Object value) {
		return SerializeNumber(value);
	}

	public static String SerializeInteger(Object value) {
		return Utils.SerializeInteger(value);
	}

	public static String SerializeDate(Object value) {
		return Utils.SerializeDate(value);
	}

	public static String SerializeArray(Object[] items) throws Exception {
		return SerializeArray(items, "");
	}

	public static String SerializeArray(Object[] items, String baseType) throws Exception {
		return Utils.SerializeArray(items, baseType);
	}

	public static String SerializeObject(Object obj) throws Exception {
		return Utils.SerializeObject(obj);
	}

	public static String Serialize(Object obj) throws Exception {
		return Utils.Serialize(obj);
	}

	public static Object Deserialize(String text) throws Exception {
		return Utils.Deserialize(text);
	}

	public static Object Deserialize(String text, String tpName) throws Exception  {
			return Utils.Deserialize(text, tpName);
	}

	public static void DeserializeInline(Node currNode, IFinSeAXMLSerializable targetObject) throws Exception {
		Utils.DeserializeInline(currNode, targetObject);
	}

	/**
	 * Strips a generic argument list from the type name, so "CCollection<String>" becomes
	 * "CCollection".
	 */
	public static String XMLTypeName (final Object obj) {
		String elemType = Types.vbTypeName(obj);
		int i = Strings.InStr(elemType, "<");
		if (i > 0) {
			elemType = Strings.Left(elemType, i-1);
		}
		return elemType;
	}

	public static Document loadXMLFrom(String xml) throws SAXException, IOException {
	    // Parsed from the characters themselves, so the encoding that the declaration names plays
	    // no part and non-ASCII text comes back as it was.
	    return loadXMLFrom(new InputSource(new StringReader(xml)));
	}

	public static Document loadXMLFrom(InputStream is) throws SAXException, IOException {
	    Document doc = loadXMLFrom(new InputSource(is));
	    // The stream is closed here once parse returns, so callers should not read from it
	    // afterwards.
	    is.close();
	    return doc;
	}

	public static Document loadXMLFrom(InputSource is) throws SAXException, IOException {

		 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		 // Namespace awareness keeps prefixes such as xsi apart from local names, as in the root
		 // element written by XMLWriter.BeginDocument.
		 factory.setNamespaceAware(true);
		 // Nessuna risoluzione di entità o DTD esterne
		 try {
		    // If any one of these calls throws, the exception is ignored and the features after it
		    // are not set, so parsing goes on with the parser's defaults for those.
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		 } catch (ParserConfigurationException e) {}
		 DocumentBuilder builder = null;
		 try {
		    builder = factory.newDocumentBuilder();
		 } catch (ParserConfigurationException e) {}

        Document doc = null;

        doc = builder.parse(is);

        return doc;
    }

}

/*
 * Converts objects to XML text and back. Serialize writes either a whole document or only content,
 * and hands the content to the object's own XMLSerialize when it implements IFinSeAXMLSerializable
 * and to XMLWriter.Write otherwise. SerializeObject and SerializeArray wrap that content in
 * type-named tags, and the Serialize helpers for scalars write forms that the matching Deserialize
 * helpers read back. Deserialize parses the text into a DOM and chooses an array, a scalar or an
 * object from the root tag's name. Objects are created from tag names by Types.CreateInstance and
 * filled by DeserializeInline, which walks the tree recursively through SetFieldInternal. The
 * class has no fields, so one instance can be reused for any number of calls.
 */
package XML;

import MivoTro.Arrays;
import MivoTro.CCollection;
import MivoTro.Calendar;
import MivoTro.DateTime;
import MivoTro.Formats;
import MivoTro.Strings;
import MivoTro.Types;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLSerializer {
  
   /**
    * Skips text, comment and other non-element siblings; the loop ends with n null, so null means
    * there is no further element.
    */
   private Node getNextElementSibling(Node elem) {
       Node n;
       for (n = elem.getNextSibling(); n != null; n = n.getNextSibling()) {
           if (n.getNodeType() == Node.ELEMENT_NODE) {
               return n;
           }
       }
       return n;
   }

   /**
    * When a node has no element children this returns null, and DeserializeInline reads that as a
    * plain-text field.
    */
   private Node getFirstElementChild(Node elem) {
       Node n;
       for (n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
    	   
           if (n.getNodeType() == Node.ELEMENT_NODE) {
               return n;
           }
       }
       return n;
   }
   
   /**
    * Empty text maps to null, so an empty element or an empty attribute deserializes as null.
    */
   private Object getNodeText(Node node) {
       String ret = node.getTextContent();
       if (ret.equals("")) return null;
       return ret;
   }

	/**
	 * Works on the raw string, not on a parsed tree: it returns the text between the end of the
	 * first "<tagName" opening tag and the next "</tagName>" after it. It returns "" when the
	 * opening tag or its '>' is not found.
	 */
	public String GetInnerTAG(String text,String tagName) {
		String ret = "";
		int i = Strings.InStr(text,"<" + tagName);
		if (i > 0) {
			int j = Strings.InStr(i + Strings.Len(tagName),text,">");
			if (j > i) {
				int k = Strings.InStr(j + 1,text,"</" + tagName + ">");
				// A not-found result also satisfies k <= j, so a missing closing tag yields the
				// whole text after the opening tag.
				if (k <= j)
					ret = Strings.Mid(text,j + 1);
				else
					ret = Strings.Mid(text,j + 1,k - j - 1);
			}
		}
		return ret;
	}
	
	public String Serialize(Object obj) throws Exception {
		return Serialize(obj,XMLSerializeMethod.Document);
	}
	
	public String Serialize(Object obj,XMLSerializeMethod method) throws Exception {
		return Serialize(obj,method,new XMLWriter());
	}
	
	/**
	 * The result is the writer's text, so a writer that is reused must be emptied before each
	 * call, as SerializeArray does.
	 */
	public String Serialize(Object obj,XMLSerializeMethod method,XMLWriter writer) throws Exception {
		if (method == XMLSerializeMethod.Document) {

			writer.WriteRowData("<?xml version=\"1.0\" encoding=\"windows-1252\"?>\r\n");
			if (Arrays.IsArray(obj)) {
				// An empty array is named by its element type, so it comes back as an empty array.
				writer.BeginTag("ArrayOf" + (Arrays.Len(obj) > 0 ? XML_2.XMLTypeName(((Object[])obj)[0]) : obj.getClass().getComponentType().getSimpleName()));
				// When this text is parsed, both namespace declarations come back as attributes of
				// the root, and DeserializeInline passes them to SetFieldInternal like any other
				// attribute.
				writer.WriteAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
				writer.WriteAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");
			}
			else {
				writer.BeginTag(XML_2.XMLTypeName(obj));
				writer.WriteAttribute("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
				writer.WriteAttribute("xmlns:xsd","http://www.w3.org/2001/XMLSchema");
			}

			// Objects that serialize themselves write their own content; anything else, arrays
			// included, is left to XMLWriter.Write.
			if (obj instanceof IFinSeAXMLSerializable)
				((IFinSeAXMLSerializable)obj).XMLSerialize(writer);
			else
				writer.Write(obj);
			writer.EndTag();
		}
		else if (obj instanceof IFinSeAXMLSerializable) {
			// Only the content: SerializeObject and SerializeArray wrap it in the type's tag.
			((IFinSeAXMLSerializable)obj).XMLSerialize(writer);
		}
		else {
			writer.Write(obj);
		}
		
		return writer.toString();
	}
	
	public Object Deserialize(String text) throws Exception {
        Document xmlDoc = XML_2.loadXMLFrom(text);
        xmlDoc.getDocumentElement().normalize();
		Object ret;
        Node node = xmlDoc.getDocumentElement();
		// Only the prefix is checked. The type name after "ArrayOf" is ignored, and each child's
		// own tag decides its type.
		if (Strings.Left(node.getNodeName(),7).equals("ArrayOf")) {
			CCollection tmp = new CCollection();
				for (Node n = getFirstElementChild(xmlDoc.getDocumentElement());n != null; n = getNextElementSibling(n)) {
					Object rItem;
	                // These tests run before IsScalar, so at this level Single and Decimal give a
	                // Double, while Byte, SByte, Short and Int16 give an Integer. The other scalar
	                // names (string, Float, Number, Date, DateTime, Nothing) go through
	                // DeserializeScalar.
	                if (n.getNodeName().equals("String"))
	                    rItem = this.getNodeText(n);
	                else if (n.getNodeName().equals("Int32") || n.getNodeName().equals("Integer"))
	                    rItem = this.DeserializeInteger(this.getNodeText(n));
	                else if (n.getNodeName().equals("Byte") || n.getNodeName().equals("SByte"))
	                    rItem = this.DeserializeInteger(this.getNodeText(n));
	                else if (n.getNodeName().equals("Int64") || n.getNodeName().equals("Long"))
	                    rItem = this.DeserializeLong(this.getNodeText(n));
	                else if (n.getNodeName().equals("Int16") || n.getNodeName().equals("Short"))
	                    rItem = this.DeserializeInteger(this.getNodeText(n));
	                else if (n.getNodeName().equals("Single") || n.getNodeName().equals("Double"))
	                    rItem = this.DeserializeDouble(this.getNodeText(n));
	                else if (n.getNodeName().equals("Decimal"))
	                    rItem = this.DeserializeDouble(this.getNodeText(n));
	                else if (n.getNodeName().equals("Boolean"))
	                    rItem = this.DeserializeBoolean(this.getNodeText(n));
	                else if (IsScalar(n.getNodeName()))
	                    rItem = this.DeserializeScalar(n);
	                else {
	                    // Any other tag must name a type that Types.CreateInstance can create and
	                    // that implements IFinSeAXMLSerializable, because DeserializeInline casts
	                    // to that interface.
	                    rItem = Types.CreateInstance(n.getNodeName());
	                    DeserializeInline(n,rItem);
	                }
					tmp.Add(rItem);
				}
			ret = tmp.ToArray();
		}
		else if (IsScalar(node.getNodeName())) {
			ret = DeserializeScalar(node);
		}
		else {
			String tpName = xmlDoc.getDocumentElement().getNodeName();
			ret = Types.CreateInstance(tpName);
			DeserializeInline(xmlDoc.getDocumentElement(),ret);
		}
		xmlDoc = null;
		
		return ret;
	}
	
	/**
	 * Here the caller names the type. The root counts as an array only when its tag is exactly
	 * "ArrayOf" + tpName; otherwise a tpName instance is filled from the root, whatever the root's
	 * tag is.
	 */
	public Object Deserialize(String text,String tpName) throws Exception {
        Document xmlDoc = XML_2.loadXMLFrom(text);
        xmlDoc.getDocumentElement().normalize();
		Object ret;
		Node node = xmlDoc.getDocumentElement();
		if (node.getNodeName().equals("ArrayOf" + tpName)) {
			CCollection tmp = new CCollection();
				for (Node n = getFirstElementChild(xmlDoc.getDocumentElement());n != null; n = getNextElementSibling(n)) {
					// Each item is created from its own tag, not from tpName, and scalar tags get
					// no special handling here, so every item must be a creatable
					// IFinSeAXMLSerializable type.
					Object rItem = Types.CreateInstance(n.getNodeName());
					DeserializeInline(n,rItem);
					tmp.Add(rItem);
				}
			ret = tmp.ToArray();
		}
		else {
			ret = Types.CreateInstance(tpName);
			DeserializeInline(xmlDoc.getDocumentElement(),ret);
		}
		
		xmlDoc = null;
		
		return ret;
	}
	
	/**
	 * Each attribute, and then each element child, of currNode becomes one SetFieldInternal call
	 * on ret, named by the attribute or the child tag. The shape of a child decides the value: no
	 * element children gives its text, one gives a single value, and two or more give an Object[].
	 * ret must implement IFinSeAXMLSerializable, or the cast throws ClassCastException.
	 */
	public void DeserializeInline(Node currNode,Object ret) throws Exception {
    		NamedNodeMap attrs = currNode.getAttributes();
    		// Attribute values pass through getNodeText, so an empty attribute gives null.
    		for (int i = 0;i < attrs.getLength();i++) {
    			Node attr = attrs.item(i);
		        ((IFinSeAXMLSerializable)ret).SetFieldInternal(attr.getNodeName(),this.getNodeText(attr));
    		}

        for (Node node = getFirstElementChild(currNode);node != null; node = getNextElementSibling(node)) {
			Object item;
    	    Node cn = getFirstElementChild(node);
            if (cn != null) {
   				// Two or more element children mean a list. A list with one item falls into the
   				// single-value branch and is set as that item rather than as a one-element array,
   				// and an empty list is set as the node's text.
   				if (getNextElementSibling(cn) != null) {
    					CCollection items = new CCollection();
		                while (cn != null) {
		                    // Float, Long, Int64, Int32, Int16, SByte, Boolean and DateTime items
		                    // are not covered by these tests and reach DeserializeScalar below.
		                    if (cn.getNodeName().equals("Double") || cn.getNodeName().equals("Single") ||
		                    		cn.getNodeName().equals("Decimal") || cn.getNodeName().equals("Number") || cn.getNodeName().equals("number")) {
		                        items.Add(DeserializeDouble(this.getNodeText(cn)));
		                    }
		                    else if (cn.getNodeName().equals("Byte") || cn.getNodeName().equals("Short") || cn.getNodeName().equals("Integer")) {
		                        items.Add(DeserializeInteger(this.getNodeText(cn)));
		                    }
		                    else if (cn.getNodeName().equals("Date")) {
		                        items.Add(DeserializeDate(this.getNodeText(cn)));
		                    }
		                    else if (cn.getNodeName().equals("String") || cn.getNodeName().equals("string")) {
		                        items.Add(DeserializeString(this.getNodeText(cn)));
		                    }
		                    else if (cn.getNodeName().equals("Nothing")) {
		                        items.Add(null);
		                    }
		                    else if (IsScalar(cn.getNodeName())) {
		                        items.Add(DeserializeScalar(cn));
		                    }
		                    else {
		                        item = Types.CreateInstance(cn.getNodeName());
		                        DeserializeInline(cn,item);
		                        items.Add(item);
		                    }
    						cn = getNextElementSibling(cn);
	                    }
    					((IFinSeAXMLSerializable)ret).SetFieldInternal(node.getNodeName(),items.ToArray());
    				}
    		        else {
    		            // A single value checks fewer names than a list item does. For example,
    		            // Single falls through to DeserializeScalar and gives a Float, while in a
    		            // list it gives a Double.
    		            if (cn.getNodeName().equals("Nothing")) {
    		                item = null;
    		            }
    		            else if (cn.getNodeName().equals("String") || cn.getNodeName().equals("string")) {
    		                item = this.getNodeText(cn);
    		            }
    		            else if (cn.getNodeName().equals("Number") || cn.getNodeName().equals("number")) {
    		            	item = this.DeserializeDouble(this.getNodeText(cn));
    		            }
    		            else if (cn.getNodeName().equals("Integer")) {
    		            	item = DeserializeInteger(this.getNodeText(cn));
    		            }
    		            else if (IsScalar(cn.getNodeName())) {
    		            	item = DeserializeScalar(cn);
    		            }
    		            else {
    		                item = Types.CreateInstance(cn.getNodeName());
    		                this.DeserializeInline(cn,item);
    		            }
			        	((IFinSeAXMLSerializable)ret).SetFieldInternal(node.getNodeName(),item);
    		        }
            }
		    else {
		        ((IFinSeAXMLSerializable)ret).SetFieldInternal(node.getNodeName(),this.getNodeText(node));
		    }
		}
	}

	/**
	 * True for the tags that XMLWriter gives a scalar item (and "Nothing" for null).
	 */
	private boolean IsScalar(String name) {
		// The commas around both the list and the name make this a whole-name match: "Int" is not
		// found even though "Int32" contains it. Case matters, except for the String/string and
		// Number/number pairs listed.
		return ",Nothing,String,string,Boolean,Byte,SByte,Short,Int16,Integer,Int32,Long,Int64,Single,Float,Double,Decimal,Number,number,Date,DateTime,".contains("," + name + ",");
	}

	/**
	 * This is only called for names that IsScalar accepts. An empty element gives null whatever
	 * its tag, and the names left after the explicit checks (Byte, SByte, Short, Int16, Integer,
	 * Int32) all give an Integer.
	 */
	private Object DeserializeScalar(Node n) {
		String name = n.getNodeName();
		Object text = getNodeText(n);
		if (text == null || name.equalsIgnoreCase("String")) return text;
		if (name.equals("Nothing")) return null;
		if (name.equals("Boolean")) return DeserializeBoolean(text);
		if (name.equals("Long") || name.equals("Int64")) return DeserializeLong(text);
		if (name.equals("Single") || name.equals("Float")) return DeserializeFloat(text);
		if (name.equals("Double") || name.equals("Decimal") || name.equalsIgnoreCase("Number")) return DeserializeDouble(text);
		if (name.equals("Date") || name.equals("DateTime")) return DeserializeDate(text);
		return DeserializeInteger(text);
	}

	// Expects "yyyy/M/d H.m.s"
	public DateTime DeserializeDate(Object value) {
		String text = (String)value;
		text = Strings.Trim(text);
		if ("".equals(text)) return null;
		String[] n = Strings.Split(text," ");
		String[] d = Strings.Split(n[0],"/");
		String[] t = Strings.Split(n[1],".");
		int year = Integer.parseInt(d[0]);
		int month = Integer.parseInt(d[1]);
		int day = Integer.parseInt(d[2]);
		int hours = Integer.parseInt(t[0]);
		int minutes = Integer.parseInt(t[1]);
		int seconds = Integer.parseInt(t[2]);
		return new DateTime(year,month,day,hours,minutes,seconds);
	}
	
	/**
	 * Only the first letter of the trimmed, upper-cased text counts: "true", "T" and "1" give
	 * true, while "False", "0" and "yes" give false. A non-string value passes through if it is a
	 * Boolean or null and otherwise gives null.
	 */
	public Boolean DeserializeBoolean(Object value) {
		if (value instanceof String) {
			String text = (String)value;
			text = Strings.Left(Strings.UCase(Strings.Trim(text)),1);
			if (text.equals("")) return null;
			if (text.equals("T") || text.equals("1"))
				return true;
			else
				return false;
		}
		else
			if (value == null || value instanceof Boolean)
				return (Boolean)value;
			else
				return null;
	}
	
	/**
	 * Blank or whitespace-only text gives null instead of reaching Formats.ToInteger;
	 * DeserializeLong follows the same rule.
	 */
	public Integer DeserializeInteger(Object text) {
		String tmp = (String)text;
		tmp = Strings.Trim(tmp);
		if (tmp.equals("")) return null;
		return Formats.ToInteger(tmp);
	}
	
	public Long DeserializeLong(Object text) {
		String tmp = (String)text;
		tmp = Strings.Trim(tmp);
		if (tmp.equals("")) return null;
		return Formats.ToLong(tmp);
	}
	
	/**
	 * Every "." becomes "," before Formats.ParseDouble, so "1.5" as written by SerializeNumber is
	 * handed over as "1,5". Unlike DeserializeInteger, there is no trim and no blank check.
	 */
	public Double DeserializeDouble(Object text) {
		String tmp = (String)text;
		tmp = Strings.Replace(tmp,".",",");
		return Formats.ParseDouble(tmp);
	}
	
	public Double DeserializeNumber(Object text) {
		return DeserializeDouble(text);
	}
	
	/**
	 * Uses the same "." to "," swap as DeserializeDouble, but parses the result as a Float.
	 */
	public Float DeserializeFloat(Object text) {
		String tmp = (String)text;
		tmp = Strings.Replace(tmp,".",",");
		return Formats.ParseFloat(tmp);
	}
	
	public String DeserializeString(Object text) {
		return Strings.CStr(text);
	}
	
	/**
	 * A null value gives an empty result, which getNodeText reads back as null.
	 */
	public String SerializeString(Object text) {
		if (text == null) return "";
		String tVal = text.toString();
		text = Strings.Replace(tVal,"\0","&#0");
		return Strings.HtmlEncode(tVal);
	}
	
	/**
	 * Writes "True" or "False", which DeserializeBoolean reads back from the first letter.
	 */
	public String SerializeBoolean(Object value) {
		if (value == null) return "";
		Boolean bVal = Formats.ParseBool(value);
		return Strings.HtmlEncode(bVal ? "True" : "False");
	}
	
	/**
	 * The value goes through a Double and Double.toString, so 2 is written as "2.0".
	 */
	public String SerializeNumber(Object value) {
		if (value == null) return "";
		Double nVal = Formats.ParseDouble(value);
		return Strings.HtmlEncode(Strings.Replace(nVal.toString(),",","."));
	}
	
	public String SerializeDouble(Object value) {
		return SerializeNumber(value);
	}
	
	/**
	 * The value goes through a Long, so every integer width shares one form; for example, 42 is
	 * written as "42".
	 */
	public String SerializeInteger(Object value) {
		if (value == null) return "";
		Long iVal = Formats.ParseLong(value);
		return Strings.HtmlEncode(Strings.Replace(iVal.toString(),",","."));
	}
	
	/**
	 * Writes year/month/day hour.minute.second, the layout that DeserializeDate splits apart.
	 */
	public String SerializeDate(Object value) {
		if (value == null) return "";
		DateTime dVal = Formats.ParseDate(value);
		return Strings.HtmlEncode(Calendar.Year(dVal) + "/" + Calendar.Month(dVal) +
								  "/" + Calendar.Day(dVal) + " " + Calendar.Hour(dVal) + "." +
								  Calendar.Minute(dVal) + "." + Calendar.Second(dVal));
	}
	
	public <T> String SerializeArray(T[] items) throws Exception {
		return SerializeArray(items,"");
	}
	
	public <T> String SerializeArray(T[] items,String baseType) throws Exception {
		return SerializeArray(items,baseType,new XMLWriter());
	}

	/**
	 * Returns the item elements joined together with no wrapping root, and empty input gives "".
	 * After the call the writer holds only the last item's content.
	 */
	public <T> String SerializeArray(T[] items,String baseType,XMLWriter writer) throws Exception {
		String ret = "";

		if (Arrays.Len(items) > 0) {
			if (baseType.equals("")) {
				for (int i = 0;i < Arrays.Len(items);i++) {
					// The writer is emptied for each item, so no item repeats the ones before it.
					writer.Clear();
					// baseType is overwritten for each item, but the branch was chosen once, so
					// every item is tagged with its own type name.
					baseType = XML_2.XMLTypeName(items[i]);
					ret += "<" + baseType + ">" + Serialize(items[i],XMLSerializeMethod.None,writer) + "</" + baseType + ">";
				}
			}
			else {
				for (int i = 0;i < Arrays.Len(items);i++) {
					writer.Clear();
					// With a base type given by the caller, every item gets that same tag whatever
					// its own type.
					ret += "<" + baseType + ">" + Serialize(items[i],XMLSerializeMethod.None,writer) + "</" + baseType + ">";
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * A null object gives "" rather than an empty element; otherwise the content is written with a
	 * fresh writer and wrapped in the type's tag.
	 */
	public String SerializeObject(Object obj) throws Exception {
		if (obj == null) return "";
		return "<" + XML_2.XMLTypeName(obj) + ">" + Serialize(obj,XMLSerializeMethod.None) + "</" + XML_2.XMLTypeName(obj) + ">";
	}

	/**
	 * The writer passed in is not cleared here, unlike in SerializeArray, so anything it already
	 * holds ends up inside the tag.
	 */
	public String SerializeObject(Object obj,XMLWriter writer) throws Exception {
		if (obj == null) return "";
		return "<" + XML_2.XMLTypeName(obj) + ">" + Serialize(obj,XMLSerializeMethod.None,writer) + "</" + XML_2.XMLTypeName(obj) + ">";
	}

}

/*
 * Builds XML text in memory by appending to one StringBuffer, which toString returns. BeginTag
 * opens a start tag and leaves it unfinished, so WriteAttribute calls may follow. The first
 * content write, nested BeginTag or EndTag goes through CheckInTag, which finishes the start tag
 * with ">" or, for a few HTML void names, with "/>". A stack of open names lets EndTag write the
 * matching end tag, so each BeginTag needs one EndTag, in reverse order. Write and WriteTag turn
 * values into text through XML_2, and objects implementing IFinSeAXMLSerializable write their own
 * nested content back through this same writer.
 */
package XML;

import MivoTro.ArgumentException;
import MivoTro.Arrays;
import MivoTro.CCollection;
import MivoTro.DateTime;
import MivoTro.Formats;
import MivoTro.InvalidOperationException;
import MivoTro.Strings;
import MivoTro.Types;

import Sistema.CSettings;

import java.util.Date;

/**
 * For example, BeginTag("Item"), then WriteAttribute("id", "a"), then Write("x"), then EndTag()
 * gives <Item id="a" >x</Item>, provided SerializeString leaves "a" and "x" unchanged.
 */
public class XMLWriter {

    /**
     * Stack of the names of elements whose end tag is still owed, stored trimmed. The last item is
     * the innermost element: CheckInTag reads it and EndTag pops it.
     */
    CCollection<String> m_OpenedTags = new CCollection<String>();
    /**
     * All output written so far. Clear swaps in a new buffer instead of emptying this one.
     */
    java.lang.StringBuffer m_Buffer = new java.lang.StringBuffer();

    /**
     * Created on the first call to Settings and kept afterwards, even across Clear.
     */
    CSettings m_Settings = null;
    /**
     * Set by BeginDocument so that EndDocument writes a root end tag only in Document mode.
     */
    XMLSerializeMethod m_Method = XMLSerializeMethod.Document;
    /**
     * Root element name, or the element type that follows "ArrayOf", set by BeginDocument for use
     * by EndDocument.
     */
    String m_BaseElemType = "";
    /**
     * True when BeginDocument was given an array, so EndDocument closes "ArrayOf" plus the element
     * type.
     */
    boolean m_IsArray = false;
    /**
     * True between BeginTag and the next CheckInTag. While it is true, the last start tag still
     * lacks its ">" and accepts attributes.
     */
    boolean m_IsInTag = false;

    /**
     * Takes the type name from Types.vbTypeName and cuts off any generic argument list, since "<"
     * cannot appear in an element name. InStr marks the "<" with a result above zero, and Left
     * keeps the i - 1 characters before it: "CCollection<String>" gives 12, so 11 characters
     * remain, "CCollection".
     */
    private static String XMLTypeName(final Object obj) {
        String elemType = Types.vbTypeName(obj);
        int i = Strings.InStr(elemType, "<");
        if (i > 0) {
            elemType = Strings.Left(elemType, i - 1);
        }
        return elemType;

    }

    /**
     * The int code of an enum: what its getValue gives and its valueOf reads back, else its ordinal.
     */
    private static Integer EnumValue(final Object value) throws Exception {
        // getValue is looked up on the declaring class, so enum constants with bodies still find
        // it. Its result must be a Number, and any exception other than a missing method, such as
        // one thrown inside getValue, passes to the caller.
        try {
            return ((Number) ((Enum) value).getDeclaringClass().getMethod("getValue").invoke(value)).intValue();
        } catch (NoSuchMethodException e) {
            return ((Enum) value).ordinal();
        }
    }

    /**
     * Creates the settings object on first use and returns that same object on every later call.
     */
    public CSettings Settings() {
        if (m_Settings == null) {
            m_Settings = new CSettings();
        }
        return m_Settings;
    }

    /**
     * Length in characters of the text written so far, including any start tag that is still open.
     */
    public int Length() {
        return m_Buffer.length();
    }

    /**
     * Appends text as it is, with no escaping and no CheckInTag. Text written while a start tag is
     * open therefore lands inside that tag, after its name and attributes.
     */
    public void WriteRowString(final String text) {
        m_Buffer.append(text);
    }

    /**
     * Same raw append as WriteRowString, with the same rule about an open start tag.
     */
    public void WriteRowData(final String text) {
        m_Buffer.append(text);
    }

    /**
     * Finishes any pending start tag first, so the new element opens inside its parent's content.
     * The name is trimmed only on the stack, and EndTag writes the end tag from that trimmed form.
     */
    public void BeginTag(final String tagName) {
        CheckInTag();
        m_OpenedTags.Add(Strings.Trim(tagName));
        m_Buffer.append("<" + tagName);
        m_IsInTag = true;
    }

    /**
     * Picks the typed overload from the runtime type of value. A null value writes the key alone,
     * with no "=" or quotes. An enum writes its int code through the Integer overload. Any type
     * not listed is serialized whole by XML_2.SerializeObject and then goes through the String
     * overload, with its SerializeString and character-reference step. The check below also covers
     * the null case, which calls no overload.
     */
    public void WriteAttribute1(final String key, final Object value) throws Exception {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        if (value == null) {
            m_Buffer.append(" " + key);
        } else if (value instanceof Byte) {
            WriteAttribute(key, (Byte) (value));
        } else if ((value instanceof Short)) {
            WriteAttribute(key, (Short) (value));
        } else if ((value instanceof Integer)) {
            WriteAttribute(key, (Integer) (value));
        } else if ((value instanceof Float)) {
            WriteAttribute(key, (Float) (value));
        } else if ((value instanceof Double)) {
            WriteAttribute(key, (Double) (value));
        } else if ((value instanceof Long)) {
            WriteAttribute(key, (Long) (value));
        } else if ((value instanceof String)) {
            WriteAttribute(key, (String) (value));
        } else if ((value instanceof Boolean)) {
            WriteAttribute(key, (Boolean) (value));
        } else if ((value instanceof java.util.Date) || (value instanceof DateTime)) {
            WriteAttribute(key, Formats.ParseDate(value));
        } else if (value instanceof Enum) {
            WriteAttribute(key, EnumValue(value));
        } else {
            WriteAttribute(key, XML_2.SerializeObject(value));
        }
    }

    public void WriteAttribute(final String key, final String value) throws InvalidOperationException {
        // Every attribute overload works only while m_IsInTag is true, that is, after BeginTag and
        // before any content, nested tag or EndTag.
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        // Each attribute is written with a leading and a trailing space, so consecutive attributes
        // are separated by two spaces. CR, LF and TAB go as character references, which the parser
        // gives back instead of turning them into spaces.
        m_Buffer.append(" " + key + "=\"" + Strings.Replace(Strings.Replace(Strings.Replace(XML_2.SerializeString(value), "\r", "&#13;"), "\n", "&#10;"), "\t", "&#9;") + "\" ");
    }

    /**
     * Integer, Long, Byte and Short values all go through SerializeInteger; Float and Double go
     * through SerializeDouble.
     */
    public void WriteAttribute(final String key, final Integer value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeInteger(value) + "\" ");
    }

    public void WriteAttribute(final String key, final Float value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeDouble(value) + "\" ");
    }

    public void WriteAttribute(final String key, final Double value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeDouble(value) + "\" ");
    }

    public void WriteAttribute(final String key, final Boolean value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeBoolean(value) + "\" ");
    }

    /**
     * Only MivoTro DateTime has a typed attribute overload; a java.util.Date reaches attributes
     * through WriteAttribute1.
     */
    public void WriteAttribute(final String key, final DateTime value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeDate(value) + "\" ");
    }

    public void WriteAttribute(final String key, final Long value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeInteger(value) + "\" ");
    }

    public void WriteAttribute(final String key, final Byte value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeInteger(value) + "\" ");
    }

    public void WriteAttribute(final String key, final Short value) throws InvalidOperationException {
        if (!m_IsInTag) {
            throw new InvalidOperationException("WriteAttribute non può essere usata dopo aver scritto il contenuto del nodo");
        }
        m_Buffer.append(" " + key + "=\"" + XML_2.SerializeInteger(value) + "\" ");
    }

    // Tag che si chiudono con "/>" senza tag di chiusura
    boolean CanCloseTag(String tag) {
        // The comparison ignores case and surrounding spaces, so " br " and "Br" both count. Any
        // other name gets a separate end tag.
        tag = Strings.UCase(Strings.Trim(tag));
        if (tag.equals("IMG") || tag.equals("INPUT") || tag.equals("METADATA") || tag.equals("BR") || tag.equals("HR")) {
            return true;
        }
        return false;
    }

    /**
     * Finishes a pending start tag first, so an element with no content and no attributes comes
     * out as <Name></Name>, or as <BR/> for a void name, which then gets no end tag. The stack
     * must hold at least one name. The popped name is always the innermost open element, whatever
     * name the caller meant to close.
     */
    public void EndTag() {
        String currTag;
        CheckInTag();
        currTag = m_OpenedTags.getItem(m_OpenedTags.Count() - 1);
        m_OpenedTags.RemoveAt(m_OpenedTags.Count() - 1);
        if (!CanCloseTag(currTag)) {
            m_Buffer.append("</" + currTag + ">");
        }
    }

    /**
     * Statically typed overload: Write resolves here to Write(Boolean) at compile time, while
     * WriteTag(String, Object) picks its branch at run time.
     */
    public void WriteTag(final String tagname, final Boolean value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    /**
     * Writes each item as its own element, named by the item's XMLTypeName, directly inside the
     * current element. A null value only finishes any pending start tag. A value that
     * Arrays.IsArray rejects is cast to Iterable, so any other type throws ClassCastException.
     */
    public void WriteArray(final Object value) throws Exception {

        CheckInTag();

        if (value != null) {

            // The value is an Object[] or an Iterable.
            for (Object currentItem : Arrays.IsArray(value) ? java.util.Arrays.asList((Object[]) value) : (Iterable<Object>) value) {

                CheckInTag();

                BeginTag(XMLTypeName(currentItem));
                // For a scalar item, CheckInTag finishes the item's start tag just before its text
                // is appended.
                if (currentItem instanceof Boolean) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeBoolean(currentItem));
                } else if (currentItem instanceof Byte) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Short) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Integer) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Long) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Float) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeDouble(currentItem));
                } else if (currentItem instanceof Double) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeDouble(currentItem));
                } else if (currentItem instanceof java.util.Date || currentItem instanceof DateTime) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeDate(currentItem));
                } else if (currentItem instanceof String) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeString(currentItem));
                } else if (!Arrays.IsArray(currentItem)) {
                    // No CheckInTag runs in this branch, so XMLSerialize can still add attributes
                    // to the item's element before it writes content.
                    if ((currentItem instanceof IFinSeAXMLSerializable)) {
                        ((IFinSeAXMLSerializable) (currentItem)).XMLSerialize(this);
                    } else if (currentItem != null) {
                        throw new ArgumentException("Tipo non serializzabile: " + XMLTypeName(currentItem));
                    }
                }
                EndTag();
            }
        }
    }

    /**
     * Chooses by runtime type what goes inside one element named tagname. A scalar becomes its
     * text, an Object[] one child per item, an enum its int code, a serializable object one child
     * named by its type, and a value that Types.IsNull accepts an empty element. Any other type
     * throws ArgumentException before anything is written.
     */
    public void WriteTag(final String tagname, final Object value) throws Exception {

        // value viene serializzato all'interno del tag tagname
        if ((value instanceof Boolean)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeBoolean(value));
            EndTag();
        } else if ((value instanceof Byte)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeInteger(value));
            EndTag();
        } else if ((value instanceof Short)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeInteger(value));
            EndTag();
        } else if ((value instanceof Integer)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeInteger(value));
            EndTag();
        } else if ((value instanceof Long)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeInteger(value));
            EndTag();
        } else if ((value instanceof Float)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeDouble(value));
            EndTag();
        } else if ((value instanceof Double)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeDouble(value));
            EndTag();
        } else if ((value instanceof java.util.Date) || (value instanceof DateTime)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeDate(value));
            EndTag();
        } else if ((value instanceof String)) {
            BeginTag(tagname);
            CheckInTag();
            m_Buffer.append(XML_2.SerializeString(value));
            EndTag();
        } else if (Arrays.IsArray(value)) {

            // The result has the form <tagname><T1>…</T1><T2>…</T2></tagname>, where each Tn is
            // the XMLTypeName of the item at that position.
            CheckInTag();
            BeginTag(tagname);
            for (Object currentItem : (Object[]) value) {
                BeginTag(XMLTypeName(currentItem));
                if (currentItem instanceof Boolean) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeBoolean(currentItem));
                } else if (currentItem instanceof Byte) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Short) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Integer) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Long) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeInteger(currentItem));
                } else if (currentItem instanceof Float) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeDouble(currentItem));
                } else if (currentItem instanceof Double) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeDouble(currentItem));
                } else if (currentItem instanceof Date || currentItem instanceof DateTime) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeDate(currentItem));
                } else if (currentItem instanceof String) {
                    CheckInTag();
                    m_Buffer.append(XML_2.SerializeString(currentItem));
                } else if (!Arrays.IsArray(currentItem)) {

                    if ((currentItem instanceof IFinSeAXMLSerializable)) {
                        ((IFinSeAXMLSerializable) (currentItem)).XMLSerialize(this);
                    } else {
                        // A null item only finishes its start tag, which gives an empty child
                        // element. As in WriteArray, nested arrays also stay empty.
                        if (currentItem != null) {
                            throw new ArgumentException("Tipo non serializzabile: " + XMLTypeName(currentItem));
                        }
                        CheckInTag();
                    }
                }
                EndTag();
            }
            EndTag();
        } else if (value instanceof Enum) {
            // EnumValue returns Integer, so this call binds at compile time to WriteTag(String,
            // Integer).
            WriteTag(tagname, EnumValue(value));
        } else if ((value instanceof IFinSeAXMLSerializable)) {
            // A serializable value is wrapped twice, in tagname outside and its type name inside.
            // Its XMLSerialize runs while the inner start tag is still open, so it can add
            // attributes there.
            CheckInTag();
            BeginTag(tagname);
            BeginTag(XMLTypeName(value));
            ((IFinSeAXMLSerializable) (value)).XMLSerialize(this);
            EndTag();
            EndTag();
        } else if (!Types.IsNull(value)) {
            throw new ArgumentException("Tipo non serializzabile: " + XMLTypeName(value));
        } else {
            // A null-like value gives an empty tagname element, or a self-closing one for a void
            // name.
            CheckInTag();
            BeginTag(tagname);
            EndTag();
        }
    }

    public void WriteTag(final String tagname, final Byte value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    public void WriteTag(final String tagname, final Short value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    public void WriteTag(final String tagname, final Integer value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    public void WriteTag(final String tagname, final Long value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    public void WriteTag(final String tagname, final Float value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    public void WriteTag(final String tagname, final Double value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    public void WriteTag(final String tagname, final Date value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    /**
     * The text passes through XML_2.SerializeString, while WriteRowString appends text raw.
     */
    public void WriteTag(final String tagname, final String value) {
        BeginTag(tagname);
        Write(value);
        EndTag();
    }

    /**
     * Finishes the pending start tag, if there is one: "/>" if the innermost open name is a void
     * name, ">" otherwise. With no pending tag it writes nothing. Every content write calls it
     * first, and after it WriteAttribute throws until the next BeginTag. It is public, so a caller
     * can finish a start tag before using WriteRowString.
     */
    public void CheckInTag() {
        if (m_IsInTag) {
            if (CanCloseTag(m_OpenedTags.getItem(m_OpenedTags.Count() - 1))) {
                m_Buffer.append("/>");
            } else {
                m_Buffer.append(">");
            }
        }
        m_IsInTag = false;
    }

    //Scrive
    public void Write(final Object value) throws Exception {

        // Writes value as content of the current element. An empty array writes nothing, and a
        // non-empty one goes to WriteArray, which gives each item its own element. An enum writes
        // its int code, and a serializable object goes into a child element named by its type.
        // Values of any other type append nothing and raise no error, unlike WriteTag(String,
        // Object).
        CheckInTag();

        if (Arrays.IsArray(value)) {
            if (Arrays.Len(value) > 0) {
                WriteArray(value);
            }
        } else if (value instanceof Boolean) {
            m_Buffer.append(XML_2.SerializeBoolean(value));
        } else if (value instanceof Byte) {
            m_Buffer.append(XML_2.SerializeInteger(value));
        } else if (value instanceof Short) {
            m_Buffer.append(XML_2.SerializeInteger(value));
        } else if (value instanceof Integer) {
            m_Buffer.append(XML_2.SerializeInteger(value));
        } else if (value instanceof Long) {
            m_Buffer.append(XML_2.SerializeInteger(value));
        } else if (value instanceof Float) {
            m_Buffer.append(XML_2.SerializeDouble(value));
        } else if (value instanceof Double) {
            m_Buffer.append(XML_2.SerializeDouble(value));
        } else if (value instanceof java.util.Date || value instanceof DateTime) {
            m_Buffer.append(XML_2.SerializeDate(value));
        } else if (value instanceof Enum) {
            m_Buffer.append(XML_2.SerializeInteger(EnumValue(value)));
        } else if (value instanceof String) {
            m_Buffer.append(XML_2.SerializeString(value));
        } else if (value instanceof IFinSeAXMLSerializable) {
            BeginTag(XMLTypeName(value));
            ((IFinSeAXMLSerializable) (value)).XMLSerialize(this);
            EndTag();
        }
    }

    /**
     * The typed Write overloads take the same two steps as the scalar branches of Write(Object),
     * but the compiler picks them instead of instanceof.
     */
    public void Write(final Boolean value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeBoolean(value));
    }

    public void Write(final String value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeString(value));
    }

    public void Write(final Byte value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeInteger(value));
    }

    public void Write(final Short value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeInteger(value));
    }

    public void Write(final Integer value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeInteger(value));
    }

    public void Write(final Long value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeInteger(value));
    }

    public void Write(final Float value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeDouble(value));
    }

    public void Write(final Double value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeDouble(value));
    }

    public void Write(final Date value) {
        CheckInTag();
        m_Buffer.append(XML_2.SerializeDate(value));
    }


    /**
     * Only Document mode writes anything: the XML declaration, which names windows-1252, and a
     * root start tag with the xsi and xsd namespace declarations, each followed by CRLF. For an
     * array obj the root is "ArrayOf" plus the type name of its first item, such as ArrayOfFoo for
     * Foo items; otherwise it is the type name of obj. The root goes neither on the tag stack nor
     * into m_IsInTag, so it is already finished, takes no attributes and is closed only by
     * EndDocument.
     */
    public void BeginDocument(XMLSerializeMethod method, final Object obj) {
        m_Method = method;
        if (method == XMLSerializeMethod.Document) {
            m_Buffer.append("<?xml version=\"1.0\" encoding=\"windows-1252\" ?>\r\n");
            if (Arrays.IsArray(obj)) {
                m_IsArray = true;
                m_BaseElemType = XMLTypeName(((Object[]) (obj))[0]);
                m_Buffer.append("<ArrayOf" + m_BaseElemType + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\r\n");
            } else {
                m_IsArray = false;
                m_BaseElemType = XMLTypeName(obj);
                m_Buffer.append("<" + m_BaseElemType + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\r\n");
            }
        }
    }

    /**
     * Writes the root end tag that matches what BeginDocument opened. It does not close elements
     * still on the tag stack, so every EndTag call must come first.
     */
    public void EndDocument() {
        if (m_Method == XMLSerializeMethod.Document) {
            if (m_IsArray) {
                m_Buffer.append("</ArrayOf" + m_BaseElemType + ">");
            } else {
                m_Buffer.append("</" + m_BaseElemType + ">");
            }

        }
    }

    /**
     * Empties the tag stack and replaces the buffer. m_IsInTag, the document mode, the root name,
     * the array flag and the settings keep their values.
     */
    public void Clear() {
        m_OpenedTags.Clear();
        m_Buffer = new java.lang.StringBuffer();
    }

    /**
     * Returns the text exactly as written so far and closes nothing still open, so call it after
     * the last EndTag and EndDocument to get a complete document.
     */
    @Override
    public String toString() {
        return m_Buffer.toString();
    }

}

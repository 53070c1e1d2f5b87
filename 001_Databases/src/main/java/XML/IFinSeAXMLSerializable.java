/*
 * Implemented by objects that write their own XML content and take fields back one name at a time.
 */
package XML;

public interface IFinSeAXMLSerializable {
	public void XMLSerialize(XMLWriter stream) throws Exception;
	public void SetFieldInternal(String name,Object value) throws Exception;
}

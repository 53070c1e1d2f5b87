/*
 * Tells Serialize whether to write a whole XML document or only content; get returns null for
 * unknown ints.
 */
package XML;

public enum XMLSerializeMethod {
	Document(0),
	None(1);
	
	private int value;
	
	private XMLSerializeMethod (int ix) {
		value = ix;
	}
	
	public int getValue() {
		return value;
	}
	
	static XMLSerializeMethod get(int value) {
		switch (value) {
		case 0:
			return Document;
		case 1:
			return None;
		}
		return null;
	}
}

/*
 * Contract for objects that expose one editable text note.
 */
package Sistema;

public interface ISupportsSingleNotes {
	public String getNote();
	public void setNote(String value);
	
}

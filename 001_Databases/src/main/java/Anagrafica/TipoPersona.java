/*
 * Defines two person kinds; getValue gives the code stored in TipoPersona columns.
 */
package Anagrafica;

public enum TipoPersona {
	PERSONA_FISICA (0), PERSONA_GIURIDICA (1);
	
	private int value;

	private TipoPersona(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

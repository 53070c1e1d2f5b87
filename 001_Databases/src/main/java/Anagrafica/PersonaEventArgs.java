/*
 * Carries the person that a person-related event concerns.
 */
package Anagrafica;

public class PersonaEventArgs {
	public CPersona persona;

	public PersonaEventArgs(CPersona persona) {
		this.persona = persona;
	}
}

/*
 * Holds three static persona events and the methods that invoke them; being static, each event is
 * shared by all code that listens on it.
 */
package Anagrafica;

import MivoTro.Event;

import Sistema.CModule;

/**
 * Each persona event handler here raises the matching event to its listeners.
 */
public class Anagrafica_2 {
    public static final Event<PersonaEventArgs> PersonaCreated = new Event<PersonaEventArgs>();
    public static final Event<PersonaEventArgs> PersonaModified = new Event<PersonaEventArgs>();
    public static final Event<PersonaEventArgs> PersonaDeleted = new Event<PersonaEventArgs>();

    /**
     * Always returns null, so no module is attached here.
     */
    public static CModule Module() {
        return null;
    }

    public static void OnPersonaCreated(PersonaEventArgs e) {
        PersonaCreated.Invoke(e);
    }

    public static void OnPersonaModified(PersonaEventArgs e) {
        PersonaModified.Invoke(e);
    }

    public static void OnPersonaDeleted(PersonaEventArgs e) {
        PersonaDeleted.Invoke(e);
    }
}

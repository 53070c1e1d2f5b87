package Anagrafica;

import Sistema.CModule;

/**
 * Each persona event handler here has an empty body, so raising these events changes nothing.
 */
public class Anagrafica_2 {
    public static CModule Module() {
        return null;
    }

    public static void OnPersonaCreated(PersonaEventArgs e) {

    }

    public static void OnPersonaModified(PersonaEventArgs e) {

    }

    public static void OnPersonaDeleted(PersonaEventArgs e) {

    }
}

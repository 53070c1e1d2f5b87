package Anagrafica;

/**
 * getNome returns null, so callers must cope with a missing name.
 */
public class CCanale {
    public CCanale() {
    }

    public String getNome() {
        return null;
    }
}

package Anagrafica;

public class CUtentiXUfficioCollection {

	/**
	 * CUfficio.getUtenti calls this once, with the owning office, on first access.
	 */
	public void Initialize(CUfficio cUfficio) {
	}
}

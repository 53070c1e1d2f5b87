package Anagrafica;

/**
 * Fonte da cui proviene una persona (ad esempio Clienti, Collaboratori, Fornitori, ...),
 * descritta da un nome e da un'icona.
 */
public interface IFonte {

	String getNome();

	/**
	 * The icon location is returned as a plain string.
	 */
	String getIconURL();
}

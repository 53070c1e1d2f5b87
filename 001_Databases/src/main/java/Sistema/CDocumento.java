package Sistema;

/**
 * Has no members. Instances are only held and passed around.
 */
public class CDocumento {

}

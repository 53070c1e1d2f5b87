/*
 * A class with no fields or methods.
 */
package Sistema;

public class CLoginHistory {

}

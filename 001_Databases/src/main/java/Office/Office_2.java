/*
 * Declares an empty public class with no fields or methods.
 */
package Office;

public class Office_2
{

}

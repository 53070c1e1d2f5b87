/*
 * Copies state from a source of type T, returning Object.
 */
package Databases;

public interface ICopyObject<T> {
	Object CopyFrom(T source);
}

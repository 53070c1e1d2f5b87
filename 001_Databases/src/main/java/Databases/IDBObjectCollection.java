/*
 * Combines Iterable with IDBMinObject's save and drop methods, adding nothing.
 */
package Databases;

public interface IDBObjectCollection<T> extends Iterable<T>, IDBMinObject {

}

/*
 * Single-method predicate over values of type T, answered by accept.
 */
package util;

public interface Filter<T> {
	boolean accept(T object);
}

/*
 * Single-method predicate over values of type T, answered by matchs.
 */
package util;

public interface Matcher<T> {
	boolean matchs(T object);
}

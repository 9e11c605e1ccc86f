/*
 * Two-argument predicate relating a T to an E through compare.
 */
package util;

public interface ObjectCompare<T,E> {
	boolean compare(T objT, E objE);
}

/*
 * Generic interface over two type parameters that declares no methods.
 */
package app.callbacks;

public interface TypePair<T1, T2> {
}

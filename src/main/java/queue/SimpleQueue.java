/*
 * Minimal queue contract whose removal step alone may throw a checked exception.
 */
package queue;

public interface SimpleQueue<T> {
	boolean offer(T t);

	T poll() throws Exception;

	boolean isEmpty();

	void clear();
}

/*
 * Defines a context as a lookup from typed keys to elements, where each element is itself a
 * context.
 */
package coroutine;

public interface CoroutineContext {
    interface Element extends CoroutineContext {
    }

    interface Key<E extends Element> {
    }

    <E extends Element> E get(Key<E> key);
}

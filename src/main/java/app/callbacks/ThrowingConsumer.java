/*
 * Consumer callback whose accept may throw any checked exception.
 */
package app.callbacks;

public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}

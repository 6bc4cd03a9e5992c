/*
 * Function callback from T to R whose apply may throw checked exceptions.
 */
package app.callbacks;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}

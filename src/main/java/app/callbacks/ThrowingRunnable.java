/*
 * Argument-less callback whose run may throw any checked exception.
 */
package app.callbacks;

public interface ThrowingRunnable {
    void run() throws Exception;
}

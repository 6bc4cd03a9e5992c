/*
 * An AtomicReference that holds a Throwable and adds no members.
 */
package app.util;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorHolder extends AtomicReference<Throwable> {
}

/*
 * Concrete settable future that exposes set and setException by delegating to BaseSettableFuture
 * and returning its boolean result unchanged.
 */
package ads.client;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class SettableFutureImpl<V> extends BaseSettableFuture<V> {

    @Override
    public final boolean set(@NullableDecl V value) {
        return super.set(value);
    }

    @Override
    public final boolean setException(Throwable exception) {
        return super.setException(exception);
    }

}

/*
 * Immutable pair of a success flag and an optional error. Two shared error-free instances are
 * created at class load unless BaseFuture.recordCauses is set, in which case both static fields
 * stay null.
 */
package ads.client;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class SignalOutcome {
    public static SignalOutcome falseResult;
    public static SignalOutcome trueResult;

    static {
        if (BaseFuture.recordCauses) {
            falseResult = null;
            trueResult = null;
        } else {
            falseResult = new SignalOutcome( false, null );
            trueResult = new SignalOutcome( true, null );
        }
    }

    public final boolean success;
    @NullableDecl
    public final Throwable error;

    public SignalOutcome(
            boolean success,
            @NullableDecl Throwable error) {
        this.success = success;
        this.error = error;
    }

}

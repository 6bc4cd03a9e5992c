/*
 * Helpers that throw null-check and failure exceptions whose stack traces are trimmed to start at
 * the caller instead of inside this class. Each thrower builds its exception and passes it through
 * trimStackTrace, which returns the same instance, before throwing it.
 */
package app.guard;

import java.util.Arrays;
import java.util.List;

import errors.FailureException;
import app.util.ViewUtils;

public class Guards {
    // Drops every frame up to and including the last one that belongs to this class.
    public static <T extends Throwable> T trimStackTrace(T e) {
        String className = Guards.class.getName();

        StackTraceElement[] stackTrace = e.getStackTrace();
        int size = stackTrace.length;
        // Stays -1 when no frame belongs to Guards, so subList starts at 0 and the whole trace is
        // kept. For example, frames [Guards, Guards, Caller] give 1, and only Caller is kept.
        int lastIntrinsic = -1;
        for (int i = 0; i < size; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }

        List<StackTraceElement> subList = Arrays.asList(stackTrace).subList(lastIntrinsic + 1, size);
        e.setStackTrace(subList.toArray(new StackTraceElement[subList.size()]));

        return e;
    }

    public static void checkNotNull(Object o, String message) {
        if (o == null) {
            IllegalStateException exception = new IllegalStateException(ViewUtils.concat(message, " must not be null"));
            throw trimStackTrace(exception);
        }
    }

    public static void throwFailure() {
        FailureException e = new FailureException();
        throw trimStackTrace(e);
    }

    public static void throwNullParameter(String parameterName) {
        // The message names the class and method found at a fixed depth of the current thread's
        // stack, plus the given parameter name.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();

        IllegalArgumentException exception = new IllegalArgumentException(
                "Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + parameterName);
        throw trimStackTrace(exception);
    }
}

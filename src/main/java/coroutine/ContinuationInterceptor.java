/*
 * Marks a context element as an interceptor and gives all interceptors one shared lookup key.
 * Because Key is the single Companion instance, a call such as
 * context.get(ContinuationInterceptor.Key) finds the interceptor in a context.
 * interceptContinuation returns a continuation in place of the given one, and
 * releaseInterceptedContinuation receives a continuation back.
 */
package coroutine;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    final class Companion implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Companion INSTANCE = new Companion();
    }

    Companion Key = Companion.INSTANCE;

    void releaseInterceptedContinuation(Continuation<?> continuation);

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);
}

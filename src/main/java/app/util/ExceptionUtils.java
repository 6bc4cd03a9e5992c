package app.util;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ExceptionUtils {

	/**
	 * Marker stored once no further errors are accepted.
	 */
	public static final Throwable TERMINATED = new TerminatedException();

	/// Add an error unless the holder has been terminated
	public static <T> boolean addThrowable(AtomicReference<Throwable> location, Throwable c) {
		// Compare-and-set retry: if another thread changed the value between get and set, re-read
		// and try again.
		while (true) {
			final Throwable current = location.get();
			if (current == TERMINATED) return false;
			// The first error is stored as is; later ones are combined with the current value in a
			// new CompositeException.
			final Throwable next = current == null ? c : new CompositeException(current, c);
			if (location.compareAndSet(current, next)) return true;
		}
	}

	/// Set TERMINATED and return the previous error
	public static <T> Throwable terminate(AtomicReference<Throwable> location) {
		final Throwable current = location.get();

		// After termination this returns TERMINATED itself, so callers must check identity before
		// treating the result as a real error.
		return current != TERMINATED
				? location.getAndSet(TERMINATED)
				: current;
	}

	public static final class TerminatedException extends Throwable {

		public TerminatedException() {
			super("No further exceptions");
		}

		/**
		 * No stack capture for the shared marker, which is compared only by reference.
		 */
		@Override
		public Throwable fillInStackTrace() {
			return this;
		}
	}

	public static RuntimeException toRuntimeException(Throwable error) {
		// Errors are thrown here rather than returned; checked throwables are wrapped.
		if (error instanceof Error) throw (Error) error;
		if (error instanceof RuntimeException) return (RuntimeException) error;
		return new RuntimeException(error);
	}
}

/*
 * Narrows Callable so that call() declares no checked exception and callers need no try block.
 */
package queue;

import java.util.concurrent.Callable;

public interface ResultCallable<T> extends Callable<T> {

	@Override
	T call();

}

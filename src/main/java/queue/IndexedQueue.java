/*
 * Joins the simple queue contract with a Reactive Streams subscription and an int lookup.
 */
package queue;

import org.reactivestreams.Subscription;

public interface IndexedQueue<T> extends Subscription , SimpleQueue {

	int indexOf(int index);
}

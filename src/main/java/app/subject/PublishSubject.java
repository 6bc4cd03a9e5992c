/*
 * Multicasts items to the observers subscribed at the moment of emission, keeping them in a
 * copy-on-write array inside an AtomicReference so emission reads it without locking. Subscribing
 * appends a wrapper by compare-and-set, and disposing a wrapper removes it the same way.
 * Termination swaps in the shared TERMINATED array, after which new subscribers get only the
 * stored error or completion. Earlier items are never replayed.
 */
package app.subject;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public final class PublishSubject<T> extends Subject<T> {
  /**
   * Both arrays are empty but are compared by identity, so a live subject with no subscribers is
   * never taken for a terminated one.
   */
  public static final PublishSubscriber[] TERMINATED = new PublishSubscriber[0];
  public static final PublishSubscriber[] EMPTY = new PublishSubscriber[0];

  public final AtomicReference<PublishSubscriber<T>[]> subscribers = new AtomicReference<PublishSubscriber<T>[]>(
      EMPTY);
  /**
   * Set before the array is swapped to TERMINATED; a null value there means the subject completed.
   */
  public Throwable error;
  @Override
  public void onError(Throwable ex) {
    ObjectHelper.requireNonNull(ex, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
    PublishSubscriber[] p = this.subscribers.get();
    // A second terminal error goes to the global plugin handler, so it is neither dropped silently
    // nor delivered twice.
    if (p == TERMINATED) {
      RxJavaPlugins.onError(ex);
      return;
    }
	this.error = ex;
    PublishSubscriber<T>[] a = subscribers.getAndSet(TERMINATED);
    for (PublishSubscriber<T> s : a) {
      // A disposed wrapper's observer must not be called, so the error goes to the global handler.
      if (s.get()) {
        RxJavaPlugins.onError(ex);
      } else {
        s.downstream.onError(ex);
      }
    }
  }

  @Override
  public void onComplete() {
    PublishSubscriber[] p = this.subscribers.get();
    if (p == TERMINATED) {
      return;
    }

    // getAndSet lets only one concurrent caller obtain the live array; any other caller gets the
    // empty TERMINATED array and notifies nobody.
    PublishSubscriber<T>[] a = subscribers.getAndSet(TERMINATED);
    for (PublishSubscriber<T> s : a) {
      if (!s.get()) {
        s.downstream.onComplete();
      }
    }
  }

  @Override
  public void onNext(T t) {
    ObjectHelper.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

    // Loops over a snapshot, so observers added during the loop miss this item, and disposed ones
    // are skipped.
    for (PublishSubscriber<T> s : subscribers.get()) {
      if (!s.get()) {
        s.downstream.onNext(t);
      }
    }
  }
  @Override public void subscribeActual(Observer<? super T> observer) {
    PublishSubscriber<T> s = new PublishSubscriber<T>(observer, this);
    // onSubscribe runs before the add so the observer can dispose during it.
    observer.onSubscribe(s);

    boolean added;
    for (;;) {
      PublishSubscriber<T>[] a = subscribers.get();
      if (a == TERMINATED) {
        added = false;
        break;
      }

      int n = a.length;
      PublishSubscriber<T>[] b = new PublishSubscriber[n + 1];
      System.arraycopy(a, 0, b, 0, n);
      b[n] = s;

      // Retries if another thread replaced the array between the read and the write; with two
      // subscribers, b has length 3 and s sits at index 2.
      if (subscribers.compareAndSet(a, b)) {
        added = true;
        break;
      }
    }

    if (added) {
      // A dispose that ran before the add may not have found s, so it is removed again here and
      // does not stay in the array.
      if (s.get()) {
        remove(s);
      }
    } else {
      // A late subscriber receives only the terminal event.
      Throwable ex = error;
      if (ex != null) {
        observer.onError(ex);
      } else {
        observer.onComplete();
      }
    }
  }

  @Override
  public void onSubscribe(Disposable sub){
    // After termination the upstream disposable is disposed at once; before it, the disposable is
    // ignored.
    if (subscribers.get() == TERMINATED) {
      sub.dispose();
    }
  }

  /**
   * Removes the subscriber from the internal array while switching
   * to an empty array if the last subscriber is removed.
   * @param s the subscriber instance to remove
   *
   */
  public void remove(PublishSubscriber<T> s) {
    for (;;) {
      PublishSubscriber<T>[] a = subscribers.get();
      if (a == TERMINATED || a == EMPTY) {
        return;
      }

      int n = a.length;
      int j = -1;
      for (int i = 0; i < n; i++) {
        if (a[i] == s) {
          j = i;
          break;
        }
      }

      if (j < 0) {
        return;
      }

      PublishSubscriber<T>[] b;
      // The last removal reuses EMPTY, so the identity check above keeps recognising the
      // no-subscriber state.
      if (n == 1) {
        b = EMPTY;
      } else {
        b = new PublishSubscriber[n - 1];
        System.arraycopy(a, 0, b, 0, j);
        // Copies around index j; for n = 4 and j = 1, a[0] goes to b[0], and a[2..3] goes to
        // b[1..2].
        System.arraycopy(a, j + 1, b, j, n - j - 1);
      }
      if (subscribers.compareAndSet(a, b)) {
        return;
      }
    }
  }

  /**
   *
   * @param <T> the value type delivered by the Subject.
   */
  public static final class PublishSubscriber<T> extends AtomicBoolean implements Disposable {
	  
    public final Observer<? super T> downstream;
    public final PublishSubject<T> parent;

    public PublishSubscriber(Observer<? super T> actual, PublishSubject<T> parent) {
      this.downstream = actual;
      this.parent = parent;
    }

    @Override
    public void dispose() {
      // The inherited boolean is the disposed flag, and compareAndSet lets only the first dispose
      // call remove the wrapper.
      if (compareAndSet(false, true)) {
        parent.remove(this);
      }
    }

    @Override
    public boolean isDisposed() {
      return get();
    }
  }
}

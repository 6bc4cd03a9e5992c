/*
 * Combines Observable and Observer so one object both receives and re-emits items.
 */
package app.subject;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class Subject<T> extends Observable<T> implements Observer<T> {}

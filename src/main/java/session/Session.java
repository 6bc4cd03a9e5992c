/*
 * Named session with a title delivered as an asynchronous result and a way to register listeners.
 */
package session;

import async.AsyncResult;

public interface Session {
    void addListener(Listener listener);

    AsyncResult<String> getTitle();

    String getName();

    public interface Listener {
    }
}

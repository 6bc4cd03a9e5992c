/*
 * Callback that receives a new State together with a synced flag.
 */
package listeners;

import state.State;

public interface StateListener extends BaseListener {
    void onStateChanged(State state, boolean synced);
}

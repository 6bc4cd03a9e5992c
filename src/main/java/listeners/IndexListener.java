/*
 * Callback that receives a new index together with a synced flag.
 */
package listeners;

public interface IndexListener extends BaseListener {
    void onIndexChanged(int index, boolean synced);
}

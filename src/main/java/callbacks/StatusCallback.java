/*
 * Callback reporting a changed status by its path and an int type code.
 */
package callbacks;

public interface StatusCallback {
    void onStatusChanged(String path, int type);
}

package pinstore;

import pinlock.PinHelper;

/**
 * Holder of the lock listener for PIN-locked screens that are not activities of the LockLib1
 * bases. The lock sets it when enabled and clears it when disabled.
 */
public class PinStore {
    /** The lock's callbacks while the lock is enabled, else null. */
    public static PinHelper.LifeCycle listener;
}

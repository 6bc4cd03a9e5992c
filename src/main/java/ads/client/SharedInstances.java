/*
 * Holds one InstanceHolder, created at class initialization and shared through a static field.
 */
package ads.client;

public final class SharedInstances {

    public static final InstanceHolder sharedInstance = new InstanceHolder();

}

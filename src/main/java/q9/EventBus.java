package q9;

import java.util.concurrent.Executor;

/**
 * An interface which provides methods to subscribe to events.
 */
public interface EventBus {

    /**
     * Subscribes to a certain event.
     *
     * @param eventType The event type.
     * @param subscriber The subscriber.
     * @param <T> The type of the event.
     */
    <T> void subscribe (Class<T> eventType, EventHandler<? super T> subscriber);

    /**
     * Subscribes to a certain event and also provides a {@link Executor} object on which the subscriber
     * will be called.
     *
     * @param eventType The event type.
     * @param executor The executor on which the subscriber will get called.
     * @param subscriber The subscriber.
     * @param <T> The type of the event
     */
    <T> void subscribeOn (Class<T> eventType, Executor executor, EventHandler<? super T> subscriber);

}

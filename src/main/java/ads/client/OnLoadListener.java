/*
 * Message handler that lets LoadCoordinator.shouldHandle vet the message map, then queues a
 * LoadTask on the coordinator's executor instead of running it on the calling thread.
 */
package ads.client;

import java.util.Map;

public final class OnLoadListener implements MessageHandler<Object> {
    public final LoadCoordinator owner;

    public OnLoadListener(LoadCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(
            Object ignored,
            Map<String, String> map) {
        if (!LoadCoordinator.shouldHandle( this.owner, map )) {
            return;
        }
        this.owner.executor.execute(new LoadTask( this ) );
    }
}

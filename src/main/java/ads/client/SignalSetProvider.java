/*
 * Factory that wraps the SignalReporter from its provider in a one-element set, paired with
 * AdExecutors.defaultExecutor. A new set is built on every get.
 */
package ads.client;

import java.util.Collections;
import java.util.Set;

import support.Checks;

public final class SignalSetProvider implements Factory {
    public final Provider<SignalReporter> provider;

    public SignalSetProvider(ReporterModule provider, Provider<SignalReporter> registry) {
        this.provider = registry;
    }

    @Override
    public final Object get() {
        SignalReporter registry = this.provider.get();
        // Collections.singleton returns an immutable set, so callers cannot add listeners to it.
        Set listeners = Collections.singleton( new ListenerPair<>( registry, AdExecutors.defaultExecutor ) );
        Checks.checkProvided( listeners );
        return listeners;
    }
}

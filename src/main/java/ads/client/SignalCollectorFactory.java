/*
 * Factory that assembles a new SignalCollector on each get from five providers: context, signal
 * request, collector state, collector status and a zzg utility.
 */
package ads.client;

import android.content.Context;

import com.google.android.gms.ads.internal.util.zzg;

public final class SignalCollectorFactory implements Factory<SignalCollector> {
    public final Provider<Context> contextProvider;
    public final Provider<SignalRequest> signalProvider;
    public final Provider<CollectorState> collectorProvider;
    public final Provider<CollectorStatus> statusProvider;
    public final Provider<zzg> utilityProvider;

    public SignalCollectorFactory(
            Provider<Context> contextProvider,
            Provider<SignalRequest> signalProvider,
            Provider<CollectorState> collectorProvider,
            Provider<CollectorStatus> statusProvider,
            Provider<zzg> utilityProvider) {
        this.contextProvider = contextProvider;
        this.signalProvider = signalProvider;
        this.collectorProvider = collectorProvider;
        this.statusProvider = statusProvider;
        this.utilityProvider = utilityProvider;
    }

    @Override
    public final SignalCollector get() {
        // Four of the providers are cast to their concrete factory types and called through those
        // types, so any other Provider implementation fails here with ClassCastException.
        // collectorProvider alone is used through the plain Provider interface.
        Context context = ((ClientContextFactory) contextProvider).provideContext();
        SignalRequest signal = ((SignalRequestFactory) signalProvider).get();
        CollectorState collector = collectorProvider.get();
        CollectorStatus status = ((CollectorStatusFactory) statusProvider).get();
        zzg utility = ((AdUtilFactory) utilityProvider).get();
        return new SignalCollector(context, signal, collector, status, utility);
    }
}

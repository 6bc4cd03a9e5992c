/*
 * Builds the whole provider graph for signal generation in its constructor and hands out the final
 * result through zza. Module providers, constructor arguments and earlier factories feed later
 * factories. They converge on three branches: a SignalPipeline fed by the listener sets, a
 * SignalTask-based zzad, and a SignalRequest fed by the signal producer set. zza asks
 * resultProvider, which combines those three, for a FutureResult of zzaf.
 */
package ads.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa;
import com.google.android.gms.ads.nonagon.signalgeneration.zzab;
import com.google.android.gms.ads.nonagon.signalgeneration.zzad;
import com.google.android.gms.ads.nonagon.signalgeneration.zzae;
import com.google.android.gms.ads.nonagon.signalgeneration.zzaf;
import com.google.android.gms.ads.nonagon.signalgeneration.zzf;
import com.google.android.gms.ads.nonagon.signalgeneration.zzx;
import com.google.android.gms.ads.nonagon.signalgeneration.zzy;
import com.google.android.gms.ads.nonagon.signalgeneration.zzz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import support.Checks;

public final class SignalGenerationComponent extends zzf {
    public final SignalModule signalModule;
    public final Provider<Context> contextProvider;
    public final Provider<String> contextIsolateProvider;
    public final Provider<SignalOptions> signalServiceProvider;
    public final Provider<String> signalAdapterProvider;
    public final Provider<SignalGenerator> signalGeneratorProvider;
    public final Provider<SignalStage> signalsProvider;
    public final Provider<SignalStage> rendererProvider;
    public final Provider<Map<StageKey, SignalStage>> providerMap;
    public final Provider<StageRegistry> providerRegistry;
    public final Provider<Set<ListenerPair<PipelineListener>>> signalCollectorProvider;
    public final Provider<SignalSource> signalSourceProvider;
    public final Provider<AdRequestTracker> adRequestProvider;
    public final Provider adFormatProvider;
    public final Provider<AdSignalReporter> adSignalProvider;
    public final Provider loggerListenersProvider;
    public final Provider<PipelineIdentity> pipelineIdentityProvider;
    public final Provider<PipelineLogger> pipelineLoggerProvider;
    public final Provider<ListenerPair<PipelineListener>> reporterListenerProvider;
    public final Provider<EventRouter> eventRouterProvider;
    public final Provider<Set<ListenerPair<PipelineListener>>> routerListenersProvider;
    public final Provider<CollectorState> collectorStateProvider;
    public final Provider<CollectorMonitor> collectorMonitorProvider;
    public final Provider<ListenerPair<PipelineListener>> monitorListenerProvider;
    public final Provider<Set<ListenerPair<PipelineListener>>> pipelineListenersProvider;
    public final Provider listenerWrapperProvider;
    public final Provider<SignalPipeline> responseProvider;
    public final Provider<CallbackHandler> callbackProvider;
    public final Provider<SignalRegistry> signalRegistryProvider;
    public final Provider<SignalTask> signalTaskProvider;
    public final Provider<zzad> signalFactoryProvider;
    public final Provider<Context> contextWrapperProvider;
    public final Provider<ApplicationInfo> applicationInfoProvider;
    public final Provider<PackageInfo> packageInfoProvider;
    public final Provider<FutureResult<String>> pipelineIdProvider;
    public final Provider<zzg> utilityProvider;
    public final Provider<RequestTiming> clockProvider;
    public final Provider<TimerState> timerProvider;
    public final Provider<TimingTracker> executorProvider;
    public final Provider<String> timingLabelProvider;
    public final Provider<NetworkState> networkProvider;
    public final Provider<SessionSignal> sessionProvider;
    public final Provider<AppSignal> appSignalProvider;
    public final Provider<ConsentSignal> consentProvider;
    public final Provider<Set<String>> progressPubInitializerProvider;
    public final Provider<RequestSignal> requestProvider;
    public final Provider<ConfigSignal> configProvider;
    public final Provider<TaskSignal> taskProvider;
    public final Provider tagSignalProvider;
    public final Provider<Bundle> bundleProvider;
    public final Provider<ExtrasSignal> extrasSignalProvider;
    public final Provider<LogSignal> logProvider;
    public final Provider<PackageSignal> storageProvider;
    public final Provider<ServingOverride> servingOverrideProvider;
    public final Provider<OverrideSignal> overrideSignalProvider;
    public final Provider<VersionSignal> versionSignalProvider;
    public final Provider<ContextSignal> contextSignalProvider;
    public final Provider<FutureResult<String>> identifierProvider;
    public final Provider<IdentifierSignal> identifierSignalProvider;
    public final Provider<DeviceSignal> deviceSignalProvider;
    public final Provider<DisplaySignal> displaySignalProvider;
    public final Provider<RuntimeSignal> runtimeSignalProvider;
    public final Provider<ReportingSignal> reportingSignalProvider;
    public final Provider<MemorySignal> memorySignalProvider;
    public final Provider<EnvironmentSignal> environmentSignalProvider;
    public final Provider<SettingsSignal> settingsSignalProvider;
    public final Provider<String> sourceNameProvider;
    public final Provider<AdapterInitState> adapterInitStateProvider;
    public final Provider<InitSignal> initSignalProvider;
    public final Provider<NetworkSignal> networkSignalProvider;
    public final Provider<ServingParams> servingParamsProvider;
    public final Provider<ParamsSignal> paramsSignalProvider;
    public final Provider<String> queryTokenProvider;
    public final Provider<QuerySignal> querySignalProvider;
    public final Provider<InspectorSignal> inspectorSignalProvider;
    public final Provider<AppStateSignal> appStateSignalProvider;
    public final Provider<Set<SignalProducer<? extends SignalResult<Bundle>>>> signalProducersProvider;
    public final Provider<BundleCollector<Bundle>> bundleCollectorProvider;
    public final Provider<SignalRequest> signalRequestProvider;
    public final Provider<FutureResult<zzaf>> resultProvider;

    // Wires every provider of the signal generation graph in dependency order.
    public SignalGenerationComponent(
            SignalModule module,
            zzx zzxPool,
            EventModule graphQualifierProvider,
            ListenerModule adInfoApi,
            RequestModule requestModule,
            ClientModule clientModule,
            ServingOverride servingOverride,
            ServingParams servingParams) {
        super();

        // signalModule is assigned first because most factories below take providers from it. A
        // null module fails at the first field read.
        this.signalModule = module;

        // Assignment order matters: Java rejects reading a blank final field through this before
        // it is assigned, so each new provider must come after every field it takes. Two context
        // providers coexist. This one, which adds clientModule, feeds the context name,
        // contextWrapperProvider and most signal producers. The raw signalModule.contextProvider
        // goes to the generator, the callback handler and the registry.
        this.contextProvider = new ClientContextFactory(
                clientModule,
                this.signalModule.contextProvider);

        this.contextIsolateProvider = new ContextNameFactory(
                this.contextProvider);

        // zzxPool feeds three providers: signalServiceProvider here, and
        // progressPubInitializerProvider and sourceNameProvider further down.
        this.signalServiceProvider = Providers.wrap(new zzy(
                zzxPool));

        this.signalAdapterProvider = Providers.wrap(AdapterNameFactory.instance);

        // The generator takes the raw module context rather than contextProvider, plus the context
        // name, version info, zzy options and the adapter name.
        this.signalGeneratorProvider = Providers.wrap(new SignalGeneratorFactory(
                this.signalModule.contextProvider,
                this.contextIsolateProvider,
                this.signalModule.versionInfoProvider,
                this.signalServiceProvider,
                this.signalAdapterProvider));

        this.signalsProvider = Providers.wrap(SignalsStageFactory.instance);

        this.rendererProvider = Providers.wrap(RendererStageFactory.instance);

        // The stage map has exactly two entries, SIGNALS and RENDERER, matching the size given to
        // the builder. Each key and provider is checked before insertion, and StageRegistryFactory
        // then pairs this map with the generator.
        MapProviderBuilder mapBuilder = MapProviderFactory.builder(2);
        Checks.checkNotNull(StageKey.SIGNALS, "key");
        Checks.checkNotNull(this.signalsProvider, "provider");
        mapBuilder.entries.put(StageKey.SIGNALS, this.signalsProvider);
        Checks.checkNotNull(StageKey.RENDERER, "key");
        Checks.checkNotNull(this.rendererProvider, "provider");
        mapBuilder.entries.put(StageKey.RENDERER, this.rendererProvider);
        this.providerMap = mapBuilder.build();

        this.providerRegistry = new StageRegistryFactory(
                this.signalGeneratorProvider,
                this.providerMap);

        // This listener set is derived from the stage registry and later joins the pipeline
        // listener sets.
        this.signalCollectorProvider = Providers.wrap(new StageListenerSetFactory(
                (Provider) Never.instance,
                this.providerRegistry));

        // signalSourceProvider is read by adRequestProvider, timerProvider, networkProvider and
        // versionSignalProvider, so its source settings feed all four.
        this.signalSourceProvider = new SignalSourceFactory(
                clientModule,
                this.signalModule.sourceSettingsProvider);

        this.adRequestProvider = Providers.wrap(new AdRequestTrackerFactory(
                this.signalModule.requestTrackerConfigProvider,
                this.signalSourceProvider));

        // adFormatProvider is a set whose only individual entry is TrackerListeners.instance.
        // Together with the request tracker and the module clock, it builds adSignalProvider.
        SetProviderBuilder setBuilder = ListSetProviderFactory.builder(1, 0);
        setBuilder.individualProviders.add(TrackerListeners.instance);
        this.adFormatProvider = setBuilder.build();

        this.adSignalProvider = Providers.wrap(new AdSignalReporterFactory(
                this.adRequestProvider,
                this.adFormatProvider,
                this.signalModule.clockSourceProvider));

        // Logger listeners are one individual provider and an empty list of set providers. They
        // are combined with the pipeline identity, which derives from the adapter name, to make
        // pipelineLoggerProvider.
        ArrayList loggerListeners = new ArrayList<>(1);
        List loggerListenerSets = Collections.emptyList();
        loggerListeners.add(LoggerListenerFactory.instance);
        this.loggerListenersProvider = new ListSetProviderFactory<>(
                loggerListeners,
                loggerListenerSets);

        this.pipelineIdentityProvider = Providers.wrap(new PipelineIdentityFactory(
                this.signalAdapterProvider));

        this.pipelineLoggerProvider = Providers.wrap(new PipelineLoggerFactory(
                this.loggerListenersProvider,
                this.pipelineIdentityProvider));

        // Joins the ad signal reporter and the pipeline logger into a single listener pair for the
        // pipeline.
        this.reporterListenerProvider = Providers.wrap(new ReporterListenerFactory(
                this.adSignalProvider,
                (Provider) Never.instance,
                this.pipelineLoggerProvider));

        this.eventRouterProvider = Providers.wrap(new EventRouterFactory(
                this.signalModule.routerConfigProvider,
                this.signalModule.workerPoolProvider));

        // Router listeners come from adInfoApi and the event router, which itself is built from
        // the module's router config and worker pool providers.
        this.routerListenersProvider = new RouterListenerSetFactory(
                adInfoApi,
                this.eventRouterProvider,
                (Provider) Never.instance);

        // Collector state feeds the monitor, and the monitor feeds monitorListenerProvider.
        this.collectorStateProvider = Providers.wrap(CollectorStateFactory.instance);

        this.collectorMonitorProvider = new CollectorMonitorFactory(this.collectorStateProvider);

        this.monitorListenerProvider = Providers.wrap(new MonitorListenerFactory(
                this.collectorMonitorProvider,
                (Provider) Never.instance));

        // Single pairs (reporter, monitor) go to pipelineListeners, and whole sets (stage
        // listeners, router listeners) go to pipelineListenerSets. The interleaved adds never mix
        // the two lists, and each list keeps its own insertion order.
        ArrayList pipelineListeners = new ArrayList<>(2);
        ArrayList pipelineListenerSets = new ArrayList<>(2);
        pipelineListenerSets.add(this.signalCollectorProvider);
        pipelineListeners.add(this.reporterListenerProvider);
        pipelineListenerSets.add(this.routerListenersProvider);
        pipelineListeners.add(this.monitorListenerProvider);
        this.pipelineListenersProvider = new ListSetProviderFactory<>(
                pipelineListeners,
                pipelineListenerSets);

        this.listenerWrapperProvider = new PipelineListenersFactory(
                this.pipelineListenersProvider);

        // responseProvider is the SignalPipeline built on the scheduled executor and the wrapped
        // listener set. It is read by pipelineIdProvider, signalRequestProvider and
        // resultProvider.
        this.responseProvider = Providers.wrap(new SignalPipelineFactory(
                Never.instance,
                this.signalModule.scheduledExecutorProvider,
                this.listenerWrapperProvider));

        // The callback handler and the signal registry both use the raw module context.
        // SignalTaskFactory joins them with the scheduled executor, and zzae wraps the task as
        // signalFactoryProvider, one of the three inputs to resultProvider.
        this.callbackProvider = new CallbackHandlerFactory(
                this.signalModule.contextProvider);

        this.signalRegistryProvider = new SignalRegistryFactory(
                this.signalModule.contextProvider,
                this.signalModule.backgroundExecutorProvider,
                RegistryDefaults.instance,
                this.signalModule.registryWorkerPoolProvider,
                this.signalModule.registryStoreProvider,
                this.signalModule.registryEntriesProvider,
                RegistryExtras.instance);

        this.signalTaskProvider = new SignalTaskFactory(
                this.signalModule.scheduledExecutorProvider,
                Never.instance,
                this.callbackProvider,
                this.signalRegistryProvider
        );

        this.signalFactoryProvider = new zzae(
                (Provider) Never.instance,
                this.signalTaskProvider);

        // Adds the request module to contextProvider. Application info, package info, pipeline id,
        // task signal and init signal all read this wrapper.
        this.contextWrapperProvider =
                Providers.wrap(new ContextWrapperFactory(requestModule, this.contextProvider));

        this.applicationInfoProvider = new ApplicationInfoFactory(
                this.contextWrapperProvider);

        // Package info depends on application info, so these two must stay in this order. Both are
        // also read by the package signal and the signal request.
        this.packageInfoProvider = Providers.wrap(new PackageInfoFactory(
                this.contextWrapperProvider,
                this.applicationInfoProvider));

        this.pipelineIdProvider = Providers.wrap(new PipelineIdFactory(
                this.responseProvider,
                this.contextWrapperProvider));

        this.utilityProvider = new AdUtilFactory(
                clientModule,
                this.signalModule.sourceSettingsProvider);

        // Request timing comes from the request module and is read by the timer and by the
        // session, app, consent, version, init and inspector signals.
        this.clockProvider = new RequestTimingFactory(
                requestModule);

        // Timing chain: timer state is built from the module clock, the signal source and request
        // timing. The TimingTracker in executorProvider is built from the timer, and then a label
        // from the request module. Session signals read the label, the tracker, network state and
        // request timing.
        this.timerProvider = Providers.wrap(new TimerStateFactory(
                this.signalModule.clockSourceProvider,
                this.signalSourceProvider,
                this.clockProvider));

        this.executorProvider = Providers.wrap(new TimingTrackerFactory(
                this.signalModule.clockSourceProvider,
                this.timerProvider));

        this.timingLabelProvider = new TimingLabelFactory(
                requestModule,
                this.executorProvider);

        this.networkProvider = Providers.wrap(new NetworkStateFactory(
                this.contextProvider,
                this.signalSourceProvider));

        this.sessionProvider = new SessionSignalFactory(
                this.timingLabelProvider,
                this.signalModule.requestLabelProvider,
                this.executorProvider,
                this.networkProvider,
                this.clockProvider);

        this.appSignalProvider = new AppSignalFactory(
                this.signalModule.cachedSignalSourceProvider,
                this.clockProvider,
                this.contextProvider,
                this.signalModule.sourceSettingsProvider);

        this.consentProvider = new ConsentSignalFactory(
                this.signalModule.clockSourceProvider,
                this.clockProvider);

        // This set of strings from zzaa is shared by the request and tag signal producers.
        this.progressPubInitializerProvider = Providers.wrap(new zzaa(
                zzxPool));

        this.requestProvider = new RequestSignalFactory(
                this.signalModule.signalExecutorProvider,
                this.contextProvider,
                this.progressPubInitializerProvider);

        // configStoreProvider also feeds adapterInitStateProvider, so config signals and init
        // signals read the same store.
        this.configProvider = new ConfigSignalFactory(
                this.signalModule.signalExecutorProvider,
                this.signalModule.configStoreProvider,
                this.signalModule.adapterRegistryProvider,
                this.signalModule.configReaderProvider);

        this.taskProvider = new TaskSignalFactory(
                this.contextWrapperProvider,
                Never.instance);

        this.tagSignalProvider = new TagSignalFactory(
                this.progressPubInitializerProvider);

        this.bundleProvider = new BundleFactory(
                requestModule);

        this.extrasSignalProvider = new ExtrasSignalFactory(
                Never.instance,
                this.bundleProvider);

        this.logProvider = new LogSignalFactory(
                this.contextProvider,
                Never.instance);

        this.storageProvider = new PackageSignalFactory(
                this.applicationInfoProvider,
                this.packageInfoProvider);

        // The two caller-supplied values, servingOverride and servingParams, enter the graph only
        // through AbstractFuturesAdapter.of. They reach the producer set through the override and
        // params signals.
        this.servingOverrideProvider = AbstractFuturesAdapter.of(servingOverride);

        this.overrideSignalProvider = new OverrideSignalFactory(
                this.servingOverrideProvider);

        this.versionSignalProvider = new VersionSignalFactory(
                Never.instance,
                this.clockProvider,
                this.signalModule.versionInfoProvider,
                this.signalSourceProvider);

        this.contextSignalProvider = new ContextSignalFactory(
                Never.instance,
                this.contextProvider);

        // Yields a future string from the module identifier source and the context.
        // identifierSignalProvider turns it into a producer.
        this.identifierProvider = Providers.wrap(new IdentifierFactory(
                this.signalModule.identifierSourceProvider,
                this.contextProvider,
                Never.instance));

        this.identifierSignalProvider = new IdentifierSignalFactory(
                this.identifierProvider,
                (Provider) Never.instance);

        this.deviceSignalProvider = new DeviceSignalFactory(
                Never.instance,
                this.contextProvider,
                this.signalModule.versionInfoProvider);

        this.displaySignalProvider = new DisplaySignalFactory(
                Never.instance,
                this.contextProvider);

        this.runtimeSignalProvider = new RuntimeSignalFactory(
                Never.instance);

        this.reportingSignalProvider = new ReportingSignalFactory(
                this.signalModule.reportingClientProvider,
                Never.instance,
                this.contextProvider);

        this.memorySignalProvider = new MemorySignalFactory(
                Never.instance);

        this.environmentSignalProvider = new EnvironmentSignalFactory(
                Never.instance,
                this.signalModule.environmentInfoProvider);

        this.settingsSignalProvider = new SettingsSignalFactory(
                (Provider) Never.instance,
                this.signalModule.sourceSettingsProvider);

        // sourceNameProvider, built from zzz, is read by both the init and inspector signals.
        this.sourceNameProvider = Providers.wrap(new zzz(
                zzxPool));

        this.adapterInitStateProvider = Providers.wrap(new AdapterInitStateFactory(
                this.signalModule.configStoreProvider));

        this.initSignalProvider = new InitSignalFactory(
                Never.instance,
                this.signalModule.scheduledExecutorProvider,
                this.sourceNameProvider,
                this.signalModule.initTrackerProvider,
                this.contextWrapperProvider,
                this.clockProvider,
                this.adapterInitStateProvider);

        this.networkSignalProvider = new NetworkSignalFactory(
                Never.instance,
                this.contextProvider);

        this.servingParamsProvider = AbstractFuturesAdapter.of(servingParams);

        this.paramsSignalProvider = new ParamsSignalFactory(
                this.servingParamsProvider);

        this.queryTokenProvider = Providers.wrap(QueryTokenFactory.instance);

        // The query signal pairs the adapter name with a token from QueryTokenFactory.
        this.querySignalProvider = new QuerySignalFactory(
                this.signalAdapterProvider,
                this.queryTokenProvider);

        this.inspectorSignalProvider = new InspectorSignalFactory(
                Never.instance,
                this.signalModule.inspectorStateProvider,
                this.clockProvider,
                this.sourceNameProvider);

        this.appStateSignalProvider = new AppStateSignalFactory(
                this.signalModule.signalExecutorProvider,
                this.signalModule.appStateTrackerProvider);

        // The producer list has 29 entries, matching its initial capacity, and no set providers.
        // Two entries come straight from the module: cachedSignalSourceProvider, which also feeds
        // appSignalProvider, and extraSignalProducerProvider. Because the list is raw, the
        // compiler does not check that an added provider yields a SignalProducer.
        ArrayList producers = new ArrayList<>(29);
        List producerSets = Collections.emptyList();
        producers.add(this.sessionProvider);
        producers.add(this.appSignalProvider);
        producers.add(this.consentProvider);
        producers.add(this.requestProvider);
        producers.add(this.configProvider);
        producers.add(this.taskProvider);
        producers.add(this.tagSignalProvider);
        producers.add(this.extrasSignalProvider);
        producers.add(this.logProvider);
        producers.add(this.storageProvider);
        producers.add(this.overrideSignalProvider);
        producers.add(this.versionSignalProvider);
        producers.add(this.contextSignalProvider);
        producers.add(this.identifierSignalProvider);
        producers.add(this.deviceSignalProvider);
        producers.add(this.signalModule.cachedSignalSourceProvider);
        producers.add(this.displaySignalProvider);
        producers.add(this.signalModule.extraSignalProducerProvider);
        producers.add(this.runtimeSignalProvider);
        producers.add(this.reportingSignalProvider);
        producers.add(this.memorySignalProvider);
        producers.add(this.environmentSignalProvider);
        producers.add(this.settingsSignalProvider);
        producers.add(this.initSignalProvider);
        producers.add(this.networkSignalProvider);
        producers.add(this.paramsSignalProvider);
        producers.add(this.querySignalProvider);
        producers.add(this.inspectorSignalProvider);
        producers.add(this.appStateSignalProvider);
        this.signalProducersProvider = new ListSetProviderFactory<>(
                producers,
                producerSets);

        // Gathers the producers' results and becomes the last input of signalRequestProvider.
        this.bundleCollectorProvider = new BundleCollectorFactory<>(
                (Provider) Never.instance,
                this.signalProducersProvider);

        // Draws on the pipeline, version info, app and package info, context name, ClientFlags,
        // pipeline id, zzg utility, adapter name and the bundle collector. It is the third input
        // to resultProvider.
        this.signalRequestProvider = new SignalRequestFactory(
                this.responseProvider,
                this.signalModule.versionInfoProvider,
                this.applicationInfoProvider,
                this.contextIsolateProvider,
                ClientFlags.instance,
                this.packageInfoProvider,
                this.pipelineIdProvider,
                this.utilityProvider,
                this.signalAdapterProvider,
                this.bundleCollectorProvider);

        // resultProvider is the only provider zza reads. It joins the pipeline, the zzad factory
        // and the signal request.
        this.resultProvider = Providers.wrap(new zzab(
                this.responseProvider,
                this.signalFactoryProvider,
                this.signalRequestProvider));
    }

    @Override
    public final FutureResult<zzaf> zza() {
        return this.resultProvider.get();
    }
}

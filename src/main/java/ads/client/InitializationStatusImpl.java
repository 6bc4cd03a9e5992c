/*
 * Reports initialization status as a new map on each call. The map has a single entry, the
 * MobileAds class name mapped to a ReadyAdapterStatus; the stored delegate is not consulted.
 */
package ads.client;

import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.HashMap;
import java.util.Map;

public final class InitializationStatusImpl implements InitializationStatus {
    public final AdInitializer delegate;

    public InitializationStatusImpl(AdInitializer delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Map getAdapterStatusMap() {
        HashMap adapterStatusMap = new HashMap<>();
        adapterStatusMap.put( "com.google.android.gms.ads.MobileAds", new ReadyAdapterStatus() );
        return adapterStatusMap;
    }

}

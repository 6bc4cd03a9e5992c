/*
 * Receives IAdLoaderBuilder binder transactions and turns each one into a call on an abstract
 * builder method that a subclass implements. onTransactCall reads the arguments from the data
 * parcel in the order the caller wrote them, converts incoming binders into listener objects, and
 * invokes the method. Setter codes share one exit that writes a no-exception header. Code 1 is the
 * only one that also writes a result.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.internal.ads.zzazx;
import com.google.android.gms.internal.ads.zzbhy;
import com.google.android.gms.internal.ads.zzbnv;

public abstract class AdLoaderBuilderStub extends BinderStub implements AdLoaderBuilder {
    public AdLoaderBuilderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }

    // Dispatches an incoming transaction code to the matching builder method.
    @Override
    public final boolean onTransactCall(
            int method,
            Parcel data,
            Parcel reply,
            int _ignored) throws RemoteException {
        // Both stay null when the caller sends a null binder, so the setter receives null rather
        // than a proxy.
        CorrelationIdProviderProxy correlationIdProvider = null;
        AdListenerBinder adListener = null;
        switch (method) {
            case 1: {
                // The reply gets the no-exception header first and the AdLoaderService interface
                // after it.
                AdLoaderService adLoader = this.getAdLoader();
                reply.writeNoException();
                Parcels.writeInterface(reply, adLoader);
                return true;
            }
            case 2: {
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    // queryLocalInterface gives the listener object directly when the binder lives
                    // in this process. Otherwise an AdListenerProxy wraps the binder so that calls
                    // go across the process boundary.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdListener");
                    adListener = localInterface instanceof AdListenerBinder ? (AdListenerBinder) localInterface : new AdListenerProxy(binder);
                }
                this.setAdListener(adListener);
                break;
            }
            case 3:
                this.setLoadedAdListener(LoadedAdListener.asInterface(data.readStrongBinder()));
                break;
            case 4:
                this.setReadyAdListener(ReadyAdListener.asInterface( data.readStrongBinder() ) );
                break;
            case 5:
                // The string and the two binders are read in sequence, so the caller must write
                // them in exactly this order: name, format listener, click listener.
                this.setCustomFormatListeners(
                        data.readString(),
                        CustomFormatListener.asInterface( data.readStrongBinder() ),
                        CustomClickListener.asInterface( data.readStrongBinder() ) );
                break;
            case 6:
                this.setAdOptions( Parcels.readTyped( data, zzbhy.CREATOR ) );
                break;
            case 7: {
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
                    // A local instance of the proxy type is reused. Otherwise the binder is
                    // wrapped in a new CorrelationIdProviderProxy.
                    correlationIdProvider = localInterface instanceof CorrelationIdProviderProxy ? (CorrelationIdProviderProxy) localInterface : new CorrelationIdProviderProxy(binder);
                }
                this.setCorrelationIdProvider(correlationIdProvider);
                break;
            }
            case 8:
                // The listener binder is read before the typed parcelable, which must match the
                // caller's write order.
                this.setSizedAdListener(
                        SizedAdListener.asInterface( data.readStrongBinder() ),
                        Parcels.readTyped( data, zzazx.CREATOR ) );
                break;
            case 9:
                this.setPublisherAdViewOptions( Parcels.readTyped( data, PublisherAdViewOptions.CREATOR ) );
                break;
            case 10:
                this.setUnifiedAdListener( UnifiedAdListener.asInterface( data.readStrongBinder() ) );
                break;
            case 13:
                this.setExtendedOptions( Parcels.readTyped( data, zzbnv.CREATOR ) );
                break;
            case 14:
                this.setExtraAdListener( ExtraAdListener.asInterface(data.readStrongBinder()) );
                break;
            case 15:
                this.setAdManagerAdViewOptions(Parcels.readTyped(data, AdManagerAdViewOptions.CREATOR));
                break;
            // Codes 11 and 12, and any other unlisted code, land here. Returning false skips the
            // reply header and reports the code as unhandled.
            default:
                return false;
        }
        // Setter codes return no value, so only the no-exception header is written.
        reply.writeNoException();
        return true;
    }
}

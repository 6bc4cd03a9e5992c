/*
 * Client-side proxy that fetches a mute-this-ad reason over binder. Transaction 1 returns the
 * reason text and transaction 2 returns the reason id.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MuteReasonProxy extends RemoteProxy implements MuteThisAdReasonBinder {
    public MuteReasonProxy(IBinder binder) {
        super( binder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason" );
    }

    @Override
    public final String getReasonText() throws RemoteException {
        // The string is read out before recycle, because a recycled parcel must not be read again.
        Parcel reply = this.transact( 1, obtainData() );
        String string = reply.readString();
        reply.recycle();
        return string;
    }

    @Override
    public final String getReasonId() throws RemoteException {
        Parcel reply = this.transact( 2, obtainData() );
        String string = reply.readString();
        reply.recycle();
        return string;
    }
}

package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** A client-side proxy for a remote interface named descriptor, reached through binder. */
public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int code;

    public RemoteProxy(IBinder binder, String descriptor, int code) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * Sends data as transaction code and returns the reply, past its exception header; the caller
     * recycles the reply. data is recycled here. A failed call throws (RemoteException, or the
     * exception the remote side wrote).
     */
    public final Parcel transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}

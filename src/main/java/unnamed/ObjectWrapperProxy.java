/*
 * Sends a call through transact with code 7, carrying a handle, a name and a long, and turns the
 * binder in the reply into an IObjectWrapper. A same-process implementation found by
 * queryLocalInterface is returned as it is; any other binder is wrapped in an ObjectWrapperStub,
 * and a null binder yields null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ObjectWrapperProxy extends RemoteProxy {
    public final IObjectWrapper transactForWrapper(WrapperHandle handle, String name, long value) throws RemoteException {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(descriptor);
        p.writeStrongBinder(handle);
        p.writeString(name);
        p.writeInt(0);
        p.writeLong(value);
        Parcel r = transact(p, 7);
        IBinder b = r.readStrongBinder();
        IObjectWrapper result = null;
        if (b != null) {
            IInterface iface = b.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iface instanceof IObjectWrapper) result = (IObjectWrapper) iface;
            else result = new ObjectWrapperStub(b, "com.google.android.gms.dynamic.IObjectWrapper", 1);
        }
        // The reply is recycled only after its binder has been read.
        r.recycle();
        return result;
    }

    public ObjectWrapperProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}

/*
 * Passes the binder, descriptor and code unchanged to RemoteProxy; this type adds only the
 * IObjectWrapper interface.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

/** A proxy to a remote IObjectWrapper. */
public final class ObjectWrapperStub extends RemoteProxy implements IObjectWrapper {
    public ObjectWrapperStub(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}

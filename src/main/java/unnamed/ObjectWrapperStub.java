package unnamed;

import android.os.IBinder;

/** A proxy to a remote IObjectWrapper. */
public final class ObjectWrapperStub extends RemoteProxy implements yk {
    public ObjectWrapperStub(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}

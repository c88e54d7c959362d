/*
 * Round-trips saved fragment state through a Parcel, and drives a binder proxy that fetches an
 * object wrapper from a local Binder recording what it receives. It also checks the MIME types
 * chosen for media specs and the target state of each lifecycle event. Finally it covers the put
 * and remove rules of a cache and the equality rules of a batched log request and an item list.
 */
package com.dranotix.mobile;

import static org.junit.Assert.*;

import android.os.*;

import java.util.*;

import org.junit.Test;

import com.google.android.gms.dynamic.IObjectWrapper;

import unnamed.*;

public class LibraryDataTest extends AppTest {
    @Test
    public void fragmentStateSurvivesAParcel() {
        FragmentNode n = new FragmentNode();
        n.who = "w";
        // Each boolean flag set here appears by name in toString after the round trip.
        n.fromLayout = n.removing = n.hidden = true;
        n.index = 4;
        // The id prints in hex, as 0xff.
        n.id = 255;
        n.tag = "t";
        n.arguments = new Bundle();
        n.arguments.putString("a", "b");
        n.maxLifecycle = LifecycleState.STARTED;
        FragmentState s = new FragmentState(n);
        s.savedState = new Bundle();
        s.savedState.putInt("k", 7);
        Parcel p = Parcel.obtain();
        p.writeTypedArray(new FragmentState[] {s}, 0);
        p.setDataPosition(0);
        FragmentState r = p.createTypedArray(FragmentState.CREATOR)[0];
        assertEquals("FragmentState{unnamed.FragmentNode (w)}: fromLayout id=0xff tag=t removing hidden", r.toString());
        assertEquals(4, r.index);
        // The STARTED max lifecycle comes back as the number 3.
        assertEquals(3, r.maxState);
        assertEquals("b", r.arguments.getString("a"));
        assertEquals(7, r.savedState.getInt("k"));
    }

    @Test
    public void objectWrapperProxyThroughABinder() throws Exception {
        WrapperHandle handle = new WrapperHandle();
        Binder wrapped = new Binder();
        List<Object> got = new ArrayList<>();
        Binder server = new Binder() {
            @Override protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
                // Fields are read after the interface token in the order the proxy writes them, so
                // changing that order breaks the list compared below.
                in.enforceInterface("svc");
                String name;
                got.addAll(Arrays.asList(code, in.readStrongBinder(), name = in.readString(), in.readInt(), in.readLong()));
                // "bad" makes the server reply with an exception that the proxy must rethrow, and
                // "none" makes it reply with a null binder.
                if (name.equals("bad")) {
                    reply.writeException(new IllegalStateException());
                } else {
                    reply.writeNoException();
                    reply.writeStrongBinder(name.equals("none") ? null : wrapped);
                }
                return true;
            }
        };
        ObjectWrapperProxy proxy = new ObjectWrapperProxy(server, "svc", 0);
        IObjectWrapper remote = proxy.transactForWrapper(handle, "x", 42);
        // The recorded values are transaction code 7, the handle's binder, the string, an int 0,
        // and 42 widened to a long.
        assertEquals(Arrays.asList(7, handle, "x", 0, 42L), got);
        // A binder with no local interface is wrapped in a stub whose asBinder returns that same
        // binder.
        assertTrue(remote instanceof ObjectWrapperStub);
        assertSame(wrapped, remote.asBinder());
        IObjectWrapper local = () -> wrapped;
        wrapped.attachInterface(local, "com.google.android.gms.dynamic.IObjectWrapper");
        // Once the binder carries a local interface under the IObjectWrapper descriptor, the proxy
        // returns that local object itself.
        assertSame(local, proxy.transactForWrapper(handle, "x", 1));
        assertNull(proxy.transactForWrapper(handle, "none", 1));
        assertThrows(IllegalStateException.class, () -> proxy.transactForWrapper(handle, "bad", 1));
    }

    @Test
    public void mimeTypesAndLifecycleTargets() {
        assertEquals("image/*", MimeTypeResolver.getMimeType(new ImageMediaSpec()));
        assertNull(MimeTypeResolver.getMimeType(new NonMediaSpec()));
        // A spec of neither known kind is rejected with an exception rather than a null.
        assertThrows(UnsupportedMediaException.class, () -> MimeTypeResolver.getMimeType(new MediaSpec() {}));

        String t = "";
        // The first six constants are taken in declaration order, and each contributes its target
        // state.
        for (int i = 0; i < 6; i++) t += LifecycleEvent.values()[i].getTargetState() + " ";
        assertEquals("CREATED STARTED RESUMED STARTED CREATED DESTROYED ", t);
        // ON_ANY has no single target state.
        assertThrows(IllegalArgumentException.class, LifecycleEvent.ON_ANY::getTargetState);
    }

    @Test
    public void cachePutRemoveAndValueEquality() {
        ObjectCache c = new ObjectCache();
        c.put("k", "v");
        assertEquals("v", c.getEntry("k").value);
        // remove returns the value it dropped and leaves the backing storage empty.
        assertEquals("v", c.remove("k"));
        assertNull(c.getEntry("k"));
        assertTrue(c.storage.isEmpty());

        ArrayList<Object> list = new ArrayList<>(Arrays.asList(1, 2));
        BatchedLogRequest req = new BatchedLogRequest(list);
        BatchedLogRequest same = new BatchedLogRequest(new ArrayList<>(list));
        // Equality and hash code follow the list contents, not list identity.
        assertEquals(req, same);
        assertEquals(req.hashCode(), same.hashCode());
        assertNotEquals(req, new BatchedLogRequest(new ArrayList<>()));
        // A plain list with the same contents is still unequal.
        assertNotEquals(req, list);
        ItemList x = new ItemList(), y = new ItemList();
        assertEquals(x, y);
        x.items.addAll(list);
        y.items.addAll(Arrays.asList(2, 1));
        // ItemList equality is order-sensitive: [1, 2] differs from [2, 1].
        assertNotEquals(x, y);
    }
}

package unnamed;

import android.os.Binder;

/** A local binder handed to a remote side as the handle of a wrapped object. */
public final class WrapperHandle extends Binder {
}

package unnamed;

import android.os.IInterface;

/** The IObjectWrapper interface ("com.google.android.gms.dynamic.IObjectWrapper"). */
public interface yk extends IInterface {
}

package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

// Hidden list-selection methods, looked up reflectively
public abstract class AbsListViewReflection {

    public static Method positionSelectorMethod;
    public static Method setSelectedPositionIntMethod;
    public static Method setNextSelectedPositionIntMethod;
    public static boolean reflectionAvailable;

    static {
        // All three lookups share one try. If any method is missing, reflectionAvailable stays
        // false and later fields stay null, so check the flag before invoking any of them.
        try {
            positionSelectorMethod = AbsListView.class
                    .getDeclaredMethod(
                            "positionSelector",
                            new Class[]{Integer.TYPE, View.class, Boolean.TYPE, Float.TYPE, Float.TYPE}
                    );
            // Needed to invoke these non-public methods.
            positionSelectorMethod.setAccessible(true);
            setSelectedPositionIntMethod = AdapterView.class
                    .getDeclaredMethod(
                            "setSelectedPositionInt", new Class[]{Integer.TYPE}
                    );
            setSelectedPositionIntMethod.setAccessible(true);
            setNextSelectedPositionIntMethod = AdapterView.class
                    .getDeclaredMethod(
                            "setNextSelectedPositionInt", new Class[]{Integer.TYPE}
                    );
            setNextSelectedPositionIntMethod.setAccessible(true);
            reflectionAvailable = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}

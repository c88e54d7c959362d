package unnamed;

import android.widget.EditText;

import com.dranotix.mobile.GameActivity;

/** The hidden field that stands in for the engine's text fields, and the state its listeners share. */
public final class TextFieldHost {
    public final GameActivity activity;
    public EditText editText;
    /** True while the engine's field is open (shown by TextFieldTask, not yet committed or hidden). */
    public boolean open;
    /** True while TextFieldTask puts the engine's own text in, so the watcher does not echo it. */
    public boolean settingText;

    public TextFieldHost(GameActivity activity) {
        this.activity = activity;
    }
}

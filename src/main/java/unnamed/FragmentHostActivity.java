package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** An AppCompatActivity that hosts its own fragment state through mFragments. */
public abstract class FragmentHostActivity extends AppCompatActivity {

    public final FragmentController mFragments = new FragmentController(new FragmentHostState(this));
}

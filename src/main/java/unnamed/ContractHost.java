package unnamed;

import android.content.Context;

/** The context an IntentContract builds its intent in. */
public final class ContractHost {
    public final Context context;

    public ContractHost(Context context) {
        this.context = context;
    }
}

/*
 * Pairs building a launch Intent from an input with turning a returned Intent and result code into
 * an output.
 */
package unnamed;

import android.content.Intent;

public abstract class IntentContract {
    public abstract Intent createIntent(ContractHost context, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);

    /**
     * Returns null unless a subclass overrides it.
     */
    public FallbackResult getFallbackResult(ContractHost context, Object input) {
        return null;
    }
}

package unnamed;

import android.content.Intent;

public abstract class IntentContract {
    public abstract Intent createIntent(ContractHost input2, Object input);

    public abstract Object parseResult(Intent object, int intentClazz);

    /**
     * Returns null for every input unless a subclass overrides it.
     */
    public FallbackResult getFallbackResult(ContractHost context, Object input) {
        return null;
    }
}

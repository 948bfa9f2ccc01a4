/*
 * Wraps a Kotlin no-argument function; onAdFailed invokes it and ignores its return value.
 */
package ads;

import kotlin.jvm.functions.Function0;

/**
 * Reports the end of a native ad slot's load to its result function.
 */
public final class AdCallback {
    public final Function0<?> onResult;

    public AdCallback(Function0<?> onResult) {
        this.onResult = onResult;
    }

    public final void onAdFailed() {
        onResult.invoke();
    }
}

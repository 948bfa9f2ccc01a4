package app.hadith;

import kotlin.jvm.functions.Function0;

/**
 * Shared action that does nothing and returns null.
 */
public final class EmptyResultFunction implements Function0<Object> {
    public static final EmptyResultFunction instance = new EmptyResultFunction();

    @Override
    public final Object invoke() {
        return null;
    }
}

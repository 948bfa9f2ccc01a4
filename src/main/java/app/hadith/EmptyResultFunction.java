package app.hadith;

import com.meldafen.bukhari.urdu.IndexListActivity;

import kotlin.jvm.functions.Function0;

/**
 * Shared action that reads pauseCounter, discards it and always returns null.
 */
public final class EmptyResultFunction implements Function0<Object> {
    public static final EmptyResultFunction instance = new EmptyResultFunction();

    @Override
    public final Object invoke() {
        int counter = IndexListActivity.pauseCounter;
        return null;
    }
}

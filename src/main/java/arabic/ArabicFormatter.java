package arabic;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Shapes Arabic-script text: letters become their presentation forms, joined as they are drawn.
 */
public final class ArabicFormatter {
    private static final ArabicShaping SHAPING = new ArabicShaping(ArabicShaping.LETTERS_SHAPE);

    private ArabicFormatter() {
    }

    public static String format(String text) {
        try {
            return SHAPING.shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}

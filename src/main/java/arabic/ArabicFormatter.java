/*
 * Turns logical Arabic-script text into presentation forms in two passes. ICU's ArabicShaping
 * handles the letters it knows, then format gives each remaining base letter a form from FORMS_A,
 * picked by whether its nearest non-transparent neighbours join it. FORMS_A is filled once at
 * class load from the NFKC decompositions of 0xFB50 to 0xFBFF and is only read afterwards.
 */
package arabic;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;
import android.icu.text.Normalizer2;

import java.util.HashMap;
import java.util.Map;

/**
 * Shapes Arabic-script text: letters become their presentation forms, joined as they are drawn.
 */
public final class ArabicFormatter {
    private static final ArabicShaping SHAPING = new ArabicShaping(ArabicShaping.LETTERS_SHAPE);
    /** Presentation form types in the order isolated, final, initial, medial. */
    private static final int[] FORM_TYPES = {UCharacter.DecompositionType.ISOLATED,
            UCharacter.DecompositionType.FINAL, UCharacter.DecompositionType.INITIAL,
            UCharacter.DecompositionType.MEDIAL};
    /** The forms of each letter in Arabic Presentation Forms-A, in the order of FORM_TYPES. */
    private static final Map<Character, char[]> FORMS_A = new HashMap<>();

    static {
        Normalizer2 nfkc = Normalizer2.getNFKCInstance();
        // Each code point whose raw decomposition is a single letter is a form of that letter.
        // Ligatures (longer decompositions) and points with no decomposition (null) are skipped.
        for (char form = 0xFB50; form <= 0xFBFF; form++) {
            String letter = nfkc.getRawDecomposition(form);
            if (letter == null || letter.length() != 1) {
                continue;
            }
            int type = UCharacter.getIntPropertyValue(form, UProperty.DECOMPOSITION_TYPE);
            for (int i = 0; i < FORM_TYPES.length; i++) {
                if (type == FORM_TYPES[i]) {
                    // A fresh array is all zero, so a zero entry marks a form that the block does
                    // not hold for that letter.
                    FORMS_A.computeIfAbsent(letter.charAt(0), k -> new char[FORM_TYPES.length])[i] = form;
                }
            }
        }
    }

    private ArabicFormatter() {
    }

    public static String format(String text) {
        char[] shaped;
        try {
            shaped = SHAPING.shape(text).toCharArray();
        } catch (ArabicShapingException e) {
            // On a shaping error the input is returned unchanged rather than half-shaped.
            return text;
        }
        // ICU leaves the letters that it has no forms for (Urdu's among them) as they are, though
        // it joins their neighbours to them; each takes its form here from those neighbours.
        for (int i = 0; i < shaped.length; i++) {
            char[] forms = FORMS_A.get(shaped[i]);
            if (forms == null) {
                continue;
            }
            // Transparent characters such as vowel marks are stepped over, so a marked letter
            // still finds the letter beyond it. If only transparent characters lie between the
            // letter and the edge, that side does not join.
            int previous = i - 1;
            while (previous >= 0 && isTransparent(shaped[previous])) {
                previous--;
            }
            int next = i + 1;
            while (next < shaped.length && isTransparent(shaped[next])) {
                next++;
            }
            // Earlier characters have already been replaced by this loop, so joins sees their
            // forms; later ones are still base letters and fall to its joining-type branch. A
            // letter with no initial form never joins forward.
            boolean joinsPrevious = previous >= 0 && joins(shaped[previous], true);
            boolean joinsNext = forms[2] != 0 && next < shaped.length && joins(shaped[next], false);
            // The index counts next as 2 and previous as 1. Example: previous joins and next does
            // not gives 0+1 = 1, the final form; both joining gives 2+1 = 3, the medial form. A
            // missing (zero) form keeps the base letter.
            char form = forms[(joinsNext ? 2 : 0) + (joinsPrevious ? 1 : 0)];
            if (form != 0) {
                shaped[i] = form;
            }
        }
        return new String(shaped);
    }

    private static boolean isTransparent(char c) {
        return UCharacter.getIntPropertyValue(c, UProperty.JOINING_TYPE) == UCharacter.JoiningType.TRANSPARENT;
    }

    /** Whether c connects to the letter after it (ahead) or to the one before it. */
    private static boolean joins(char c, boolean ahead) {
        switch (UCharacter.getIntPropertyValue(c, UProperty.DECOMPOSITION_TYPE)) {
            case UCharacter.DecompositionType.MEDIAL:
                return true;
            case UCharacter.DecompositionType.INITIAL:
                return ahead;
            case UCharacter.DecompositionType.FINAL:
                return !ahead;
            case UCharacter.DecompositionType.ISOLATED:
                return false;
            default:
                int type = UCharacter.getIntPropertyValue(c, UProperty.JOINING_TYPE);
                return type == UCharacter.JoiningType.DUAL_JOINING || type == UCharacter.JoiningType.JOIN_CAUSING
                        || (!ahead && type == UCharacter.JoiningType.RIGHT_JOINING);
        }
    }
}

/*
 * An immutable label-and-icon pair. toString gives the label, which list adapters that rely on
 * toString show as the row text.
 */
package menu;

/**
 * A row of the share dialog, shown by its label.
 */
public final class ShareOption {
    public final String label;
    public final int iconRes;

    public ShareOption(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    @Override
    public String toString() {
        return label;
    }
}

/*
 * Builds its title, message and two buttons in the constructor, so callers only create and show
 * it.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.meldafen.bukhari.urdu.BookMarksListActivity;

/**
 * Tells the reader that there are saved bookmarks: one button opens them, the other closes.
 */
public class BookmarkDialog extends AlertDialog {
    public BookmarkDialog(Context context) {
        super(context);
        setTitle("Bookmarks");
        setMessage("You have saved bookmarks.");
        setButton(BUTTON_POSITIVE, "Open Bookmarks",
                (dialog, which) -> context.startActivity(new Intent(context, BookMarksListActivity.class)));
        setButton(BUTTON_NEGATIVE, "Close", (dialog, which) -> dialog.dismiss());
    }
}

/*
 * Menu state lives in menuItems, isShowing and popup. setMenuItems changes the list only while the
 * menu is hidden, show builds a new table and PopupWindow from it each time, and hide dismisses
 * whatever popup is current. Showing is deferred by one post, so popup also tells the posted step
 * whether it is still wanted.
 */
package menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup menu of icon-and-caption cells shown at the bottom of the screen, in rows of
 * portraitItemsPerRow cells upright and landscapeItemsPerRow on its side.
 */
public class CustomMenu {
    public interface CustomMenuListener {
        void onMenuItemSelected(MenuItemData item);
    }

    public boolean isShowing = false;
    public boolean hideOnSelect = false;
    /**
     * Cells per row; both counts must be above zero, since show takes the item index modulo the
     * chosen count.
     */
    public int portraitItemsPerRow = 5;
    public int landscapeItemsPerRow = 8;

    private final Context context;
    private final CustomMenuListener listener;
    private ArrayList<MenuItemData> menuItems = new ArrayList<>();
    private PopupWindow popup;

    public CustomMenu(Context context, CustomMenuListener listener, LayoutInflater inflater) {
        this.context = context;
        this.listener = listener;
    }

    public void setMenuItems(ArrayList<MenuItemData> items) {
        if (isShowing) {
            throw new IllegalStateException("Menu list may not be modified while menu is displayed.");
        }
        menuItems = items;
    }

    public void show(View anchor) {
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int itemsPerRow = landscape ? landscapeItemsPerRow : portraitItemsPerRow;
        TableLayout table = new TableLayout(context);
        table.setBackgroundColor(Color.parseColor("#5A2A0C"));
        TableRow row = null;
        for (int i = 0; i < menuItems.size(); i++) {
            // Example: seven items at five per row give a row of five cells and a row of two.
            // Index 0 always opens a row, so row is set before any cell is added.
            if (i % itemsPerRow == 0) {
                row = new TableRow(context);
                table.addView(row);
            }
            MenuItemData item = menuItems.get(i);
            TextView cell = new TextView(context);
            cell.setText(item.caption);
            cell.setTextColor(Color.parseColor("#FFF6B1"));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(4, 8, 4, 8);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
            cell.setOnClickListener(v -> {
                // Hidden before the listener runs, so a listener that shows a menu again is not
                // undone by this hide.
                if (hideOnSelect) {
                    hide();
                }
                listener.onMenuItemSelected(item);
            });
            row.addView(cell, new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        PopupWindow shown = new PopupWindow(table, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup = shown;
        isShowing = true;
        // A screen may show its menu from onCreate, before the anchor's window is attached.
        anchor.post(() -> {
            // Only the latest show() is displayed. A hide() or another show() before this runs
            // changes popup, and the stale popup is never shown.
            if (popup == shown) {
                shown.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    public void hide() {
        // Works when nothing is showing: popup is then already null and only the flag is reset.
        isShowing = false;
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}

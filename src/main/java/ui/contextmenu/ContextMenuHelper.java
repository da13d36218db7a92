/*
 * Inflates a menu resource once, into a menu taken from a PopupMenu. Each show() lists that menu's
 * item titles in an AlertDialog. MenuItemClickListener maps the clicked position back to the item
 * and hands it to the listener set here.
 */
package ui.contextmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.widget.PopupMenu;

/**
 * Shows the items of a menu resource as a list dialog and hands the chosen item to the listener.
 */
public class ContextMenuHelper {
    final Activity activity;
    final Menu menu;
    ContextMenuListener listener;

    public ContextMenuHelper(Activity activity, int menuRes) {
        this.activity = activity;
        // The PopupMenu is never shown. It only supplies an empty Menu that the resource can be
        // inflated into.
        menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.getMenuInflater().inflate(menuRes, menu);
    }

    public void setListener(ContextMenuListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Titles are taken in menu order, so a dialog row's position equals the item's index,
        // which MenuItemClickListener relies on.
        CharSequence[] titles = new CharSequence[menu.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.getItem(i).getTitle();
        }

        new AlertDialog.Builder(activity)
                .setItems(titles, new MenuItemClickListener(this))
                .show();
    }
}

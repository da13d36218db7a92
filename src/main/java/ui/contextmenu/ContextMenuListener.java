/*
 * Receives the menu item chosen from the list dialog. MenuItemClickListener always passes null as
 * mode.
 */
package ui.contextmenu;

import android.view.MenuItem;

public interface ContextMenuListener {
    void onContextMenuAction(MenuItem item, Object mode);
}

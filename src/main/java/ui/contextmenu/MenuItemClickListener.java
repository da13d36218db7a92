/*
 * Turns a click on a list dialog row into a menu item callback, looking up the item at that
 * position in the helper's menu.
 */
package ui.contextmenu;

import android.content.DialogInterface;

class MenuItemClickListener implements DialogInterface.OnClickListener {
    final ContextMenuHelper helper;

    MenuItemClickListener(ContextMenuHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A click made before setListener has been called is dropped without effect.
        if (helper.listener != null) {
            helper.listener.onContextMenuAction(helper.menu.getItem(which), null);
        }
    }
}

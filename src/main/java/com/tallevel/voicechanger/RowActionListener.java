/*
 * Callback that receives the NamedValue of the row whose button was tapped.
 */
package com.tallevel.voicechanger;

public interface RowActionListener {
    void onRowAction(NamedValue item);
}

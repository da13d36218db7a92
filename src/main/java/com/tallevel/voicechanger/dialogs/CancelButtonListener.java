/*
 * Cancels the dialog it belongs to when the button it is attached to is clicked.
 */
package com.tallevel.voicechanger.dialogs;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

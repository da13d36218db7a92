/*
 * Forces the soft keyboard to stay visible once the input field inside the given dialog gains
 * focus.
 */
package com.tallevel.voicechanger.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {

    private final AlertDialog dialog;

    SoftInputFocusListener(AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the visible mode set earlier stays on the window.
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

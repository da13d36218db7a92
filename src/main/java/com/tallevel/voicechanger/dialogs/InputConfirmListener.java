/*
 * Positive-button handler for input dialogs. On each click it reads the EditText's current text
 * and passes it to the callback, and a null callback is ignored.
 */
package com.tallevel.voicechanger.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

class InputConfirmListener implements DialogInterface.OnClickListener{

    private final InputCallback callback;
    private final EditText input;

    InputConfirmListener(InputCallback callback, EditText input){
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            // The text is read at click time, so it reflects the user's edits and the length
            // filter.
            callback.onTextEntered(input.getText().toString());
        }
    }
}

/*
 * Receives the text a user confirms in an input dialog.
 */
package com.tallevel.voicechanger.dialogs;

public interface InputCallback {
    void onTextEntered(String text);
}

/*
 * Static helpers that build the app's alert, confirm, text-input and progress dialogs with the
 * launcher icon. A blank title falls back to the app name. Input dialogs combine an EditText with
 * InputConfirmListener, CancelButtonListener and SoftInputFocusListener, so the entered text
 * reaches an InputCallback and the keyboard opens on focus. Every builder returns the dialog
 * without showing it, so the caller must call show().
 */
package com.tallevel.voicechanger.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.widget.EditText;

import cn.qmob.specialeffectvoicemaster.R;

public class DialogUtils {

    public static DisplayMetrics getDisplayMetrics(Context context){
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Scales by densityDpi relative to the 160 dpi baseline. For example, 16dp at 480 dpi gives 16
     * * 3 = 48 px.
     */
    public static float dpToPx(float dpValue, Context context) {
        return dpValue * (getDisplayMetrics(context).densityDpi / 160f);
    }

    public static AlertDialog createInputDialog(Context context,
                                                int titleResId,
                                                String initialValue,
                                                Integer maxLength,
                                                InputCallback callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        EditText edittext = new EditText(context);

        builder.setView(edittext);
        // Because the dialog is not cancelable, back and outside taps do nothing. It closes only
        // through OK, which hands the text to the callback, or Cancel, which cancels the dialog.
        builder.setIcon(R.drawable.ic_launcher)
                .setTitle(titleResId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new InputConfirmListener(callback, edittext))
                .setNegativeButton(android.R.string.cancel, new CancelButtonListener());

        // The dialog is created before the EditText is configured because the focus listener below
        // needs the finished dialog to reach its window.
        AlertDialog dialog = builder.create();

        // Selecting the whole initial value lets the first keystroke replace it. A null or empty
        // value leaves the field blank.
        if (initialValue != null && initialValue.length() > 0) {
            edittext.setText(initialValue);
            edittext.setSelection(0, initialValue.length());
        }

        // A null, zero or negative maxLength adds no filter, so the input length is unlimited.
        if (maxLength != null && maxLength > 0) {
            edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }

        // Keeps the keyboard visible when the field gains focus.
        edittext.setOnFocusChangeListener(new SoftInputFocusListener(dialog));

        return dialog;
    }

    /**
     * A null titleResId yields a null title, which createAlertDialog replaces with the app name.
     */
    public static AlertDialog createMessageDialog(final Context context, Integer titleResId, int messageResId){
        return createAlertDialog(
                context,
                titleResId != null ? context.getString(titleResId) : null,
                context.getString(messageResId));
    }

    /**
     * Shows a yes/no dialog with the app's yes and no strings. The listener runs only for yes; no
     * just cancels.
     */
    public static AlertDialog createMessageDialogWithListener(final Context context, Integer titleResId, int messageResId, final DialogInterface.OnClickListener listener){
        return createConfirmDialog(
                context,
                titleResId != null ? context.getString(titleResId) : null,
                context.getString(messageResId),
                listener);
    }

    public static AlertDialog createAlertDialog(final Context context, String title, String message) {
        // An OK button with a null listener simply dismisses the dialog. Unlike the yes/no
        // dialogs, this one stays cancelable.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title == null || title.length() == 0 ? context.getString(R.string.app_name) : title)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(android.R.string.ok, null)
                .create();

    }

    public static AlertDialog createConfirmDialog(final Context context, String title, String message, final DialogInterface.OnClickListener positiveListener){
        // Delegates with the app's localized yes and no strings as the button texts.
        return createYesNoDialog(context, title, message, context.getString(R.string.yes), context.getString(R.string.no), positiveListener);
    }

    public static AlertDialog createYesNoDialog(final Context context, String title, String message, String positiveButtonText, String negativeButtonText, final DialogInterface.OnClickListener positiveListener){
        // The dialog is not cancelable, so it ends only through the positive listener or the
        // negative button, which cancels it.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title == null || title.length() == 0 ? context.getString(R.string.app_name) : title)
                .setIcon(R.drawable.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setNegativeButton(negativeButtonText, new CancelClickListener())
                .create();
    }

    /**
     * The dialog can't be dismissed by the back key or an outside touch, so the code that shows it
     * must also dismiss it.
     */
    public static ProgressDialog createProgressDialog(final Context context, String title, String message, boolean indeterminate){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title == null || title.length() == 0 ? context.getString(R.string.app_name) : title);
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}

/*
 * Hooks the add-server dialog's OK button once the dialog is shown, so that
 * CustomServerSaveListener handles the click instead of the dialog's own handler. It carries the
 * activity, the dialog and both inputs, and the save listener reads them back through these
 * fields.
 */
package net.prilenor.payload.activities.servers;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class CustomServerDialogListener implements DialogInterface.OnShowListener {

    final ServersActivity activity;
    final AlertDialog dialog;
    final EditText nameInput;
    final EditText urlInput;

    CustomServerDialogListener(ServersActivity activity, AlertDialog dialog, EditText nameInput, EditText urlInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button exists only once the dialog is shown. A listener set directly on it bypasses
        // AlertDialog's automatic dismiss, so the dialog stays open after an invalid OK.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new CustomServerSaveListener(this));
    }
}

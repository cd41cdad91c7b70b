/*
 * Handles OK in the add-server dialog. It validates the name and URL through the activity and
 * saves and closes only when both pass; otherwise the dialog stays open and the activity shows a
 * toast.
 */
package net.prilenor.payload.activities.servers;

import android.view.View;

class CustomServerSaveListener implements View.OnClickListener {
    final CustomServerDialogListener dialogListener;

    CustomServerSaveListener(CustomServerDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        boolean valid = dialogListener.activity.validateCustomServer(dialogListener.nameInput.getText().toString(), dialogListener.urlInput.getText().toString());
        if (valid) {
            dialogListener.activity.addCustomServer(dialogListener.nameInput.getText().toString(), dialogListener.urlInput.getText().toString());
            // The dialog is dismissed even when addCustomServer could not persist the entry,
            // because that path has already shown its own error toast.
            dialogListener.dialog.dismiss();
        }
    }
}

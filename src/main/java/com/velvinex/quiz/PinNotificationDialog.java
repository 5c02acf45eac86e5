/*
 * Builds the unlock-PIN dialog: an alert with the title Enter Unlock PIN, the inflated
 * layout_dialog as its body and a single cancel button. The created dialog is kept in OptionDialog
 * and returned to the fragment, which shows and dismisses it.
 */
package com.velvinex.quiz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class PinNotificationDialog extends AppCompatDialogFragment {
    AlertDialog OptionDialog;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The null root means layout params declared on the XML root are not applied; the dialog
        // sizes the view itself.
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.layout_dialog,null))
                .setTitle("Enter Unlock PIN")
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Empty handler; the alert still dismisses itself after any button click.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        OptionDialog = builder.create();

        return OptionDialog;
    }

}

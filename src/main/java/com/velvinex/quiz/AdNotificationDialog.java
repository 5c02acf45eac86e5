/*
 * Builds a "Premium Content" dialog whose two buttons report the user's choice, WatchAd or BuyPIN,
 * to the hosting activity together with the two names stored by ParseData. The host must implement
 * AdDialogListener; onAttach casts it and fails otherwise.
 */
package com.velvinex.quiz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class AdNotificationDialog extends AppCompatDialogFragment  {
    TextView textView;
    Button buyPIN, watchAd;
    AlertDialog OptionDialog;
    String OBJNAME = "";
    String THNAME = "";
    private AdDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog, null);
        builder.setView(view)
                .setTitle("Premium Content")
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        watchAd = view.findViewById(R.id.watchADs);
        buyPIN =  view.findViewById(R.id.buyPINS);
        textView =  view.findViewById(R.id.AdTxt);

        watchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buttons inside the custom view do not close the dialog, so it stays open after
                // this callback unless the host dismisses it.
                listener.actionTaken("WatchAd", OBJNAME, THNAME);
            }
        });

        buyPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.actionTaken("BuyPIN", OBJNAME, THNAME);
            }
        });

        OptionDialog = builder.create();


        return OptionDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (AdDialogListener) context;
        }
        catch (ClassCastException e) {
            // onAttach runs before onCreateDialog, so a host of the wrong type fails here, before
            // any button exists that could use listener.
            throw new ClassCastException(context.toString() + "must implement ExampleDialogListener");
        }
    }

    public interface AdDialogListener{
        void actionTaken(String act, String objName, String thName);
    }

    /**
     * Call this before the user taps a button; until then both names are empty strings.
     */
    public void ParseData(String objName, String thName){
        OBJNAME = objName;
        THNAME = thName;

    }

}

/*
 * Non-cancelable progress dialog showing a message beside an animated green circle drawable.
 * createDialog keeps the message in the arguments so it outlives recreation. onCreateDialog
 * inflates the layout, reads the message back and wraps the view in an AlertDialog.
 */
package com.syrotro.charge.view.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.widget.circle.Circle;

public class LoadingDialog extends DialogFragment {

    private static final String MSG = "msg";

    private Circle mCircleDrawable;

    public static LoadingDialog createDialog(String msg){
        LoadingDialog dialog = new LoadingDialog();

        Bundle bundle = new Bundle();
        bundle.putString(MSG, msg);
        dialog.setArguments(bundle);

        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(),R.style.LoadingDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_loading, null,false);

        // On a DialogFragment this also blocks the back key, so callers must dismiss the dialog
        // themselves.
        setCancelable(false);
        TextView textView = view.findViewById(R.id.content);
        mCircleDrawable = new Circle();
        // setCompoundDrawables uses the drawable's bounds as they stand, so without a 200 by 200
        // pixel box the circle would draw with empty bounds.
        mCircleDrawable.setBounds(0, 0, 200, 200);
        mCircleDrawable.setColor(Color.GREEN);
        textView.setCompoundDrawables(null, null, mCircleDrawable, null);

        textView.setText(getArguments().getString(MSG));
        // The animation starts before the dialog is created, so it is already running when the
        // dialog first appears.
        mCircleDrawable.start();
        dialog.setView(view);

        return dialog.create();
    }
}

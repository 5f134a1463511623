/*
 * Modal confirm dialog that passes its confirm and cancel taps to a listener the caller supplies.
 * The constructor inflates the layout and binds views at once, so setContent can fill the title
 * before the dialog is shown. onCreate then installs that same view as the content.
 */
package com.syrotro.charge.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;

public class CommonDialog extends Dialog {
    @BindView(R.id.titleContent)
    public TextView alertTitle;

    private DialogListener listener;
    View view;

    public CommonDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null, false);
        ButterKnife.bind(this, view);
        // Back press and taps outside do not dismiss it, so the dialog closes only through what
        // the listener does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    @OnClick({R.id.ensure, R.id.cancel})
    public void onDialogClick(View v) {
        switch (v.getId()) {
            case R.id.ensure:
                // setListener must be called before either button is tapped; the listener is used
                // here without a null check.
                listener.sure(v);
                break;
            case R.id.cancel:
                listener.cancel(v);
                break;
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void sure(View view);
        void cancel(View view);
    }

    public void setContent(String string){
        // alertTitle is bound in the constructor, so this check fails only once the bindings are
        // cleared.
        if(alertTitle!= null) {
            alertTitle.setText(string);
            setContentView(view);
        }
    }

}

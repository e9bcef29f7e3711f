/*
 * Dialog with a title and one confirm button, whose texts come from the three-argument
 * constructor. Tapping the button calls the registered ClickListenerInterface if one is set, and
 * the dialog is centred on screen and ignores the back key.
 */
package com.belnelia.ffk.live.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.ffk.R;

public class OfflineDialog extends AlertDialog {

    private String mTitle;
    private String mConfirmButtonText;
    private Context mContext;
    private TextView mTitleTv;
    private Button mConfirmButton;
    private ClickListenerInterface mClickListenerInterface;

    public ClickListenerInterface getmClickListenerInterface() {
        return mClickListenerInterface;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;
    }

    /**
     * Leaves the title, button text and context unset.
     */
    public OfflineDialog(Context context) {
        super(context);
    }

    public OfflineDialog(Context context, String title, String confirmButtonText) {
        super(context);
        mContext = context;
        mTitle = title;
        mConfirmButtonText = confirmButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views exist only after setContentView, so the constructor's texts are applied here
        // rather than earlier.
        setContentView(R.layout.channnel_offline_dialog);
        mTitleTv = (TextView) findViewById(R.id.dialog_offline_title);
        mConfirmButton = (Button) findViewById(R.id.dialog_offline_confirm);
        mTitleTv.setText(mTitle);
        mConfirmButton.setText(mConfirmButtonText);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (null != mClickListenerInterface) {
                    mClickListenerInterface.doConfirm();
                }
            }
        });
    }

    public void show() {
        getWindow().setGravity(Gravity.CENTER);
        super.show();
    }

    /**
     * Consuming the back key's release stops Dialog's default cancel on back; other keys are
     * passed to the base key handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Implemented by the caller to react to the confirm button.
     */
    public interface ClickListenerInterface {
        public void doConfirm();
    }

}

/*
 * Shows a confirmation dialog with a show name, channel name and time, and reports which of its
 * two buttons was pressed. newInstance stores the three strings in the fragment's arguments, and
 * onCreateDialog reads them back into an inner AlertDialog subclass through its setters. That
 * dialog inflates its layout and fills its text views only in its own onCreate, so the values must
 * be set before it is shown. Clicks on either button go to the NoticeDialogListener given to
 * setNoticeDialogListener, along with the fragment.
 */
package com.belnelia.ffk.live.panel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.ffk.R;

public class AppointmentDialogFragment extends DialogFragment{
    private static AppointmentDialogFragment mAppointmentDialogFragment;
    /**
     * Receives the button clicks; while it is null, as it is until setNoticeDialogListener is
     * called, clicks do nothing.
     */
    NoticeDialogListener mListener;

    /**
     * Bundle keys written by newInstance and read back in onCreateDialog, so both sides must use
     * these same constants.
     */
    private static final String SHOW_NAME = "com.belnelia.ffk.show_name";
    private static final String TV_NAME = "com.belnelia.ffk.tv_name";
    private static final String TIME = "com.belnelia.ffk.time";

    /**
     * Every call reuses one shared instance held in a static field and updates its arguments. A
     * second call returns the same fragment with the new show, channel and time, so callers never
     * hold two independent dialogs.
     */
    public static AppointmentDialogFragment newInstance(String showName, String tvName, String time){
        Bundle bundle = new Bundle();
        bundle.putString(SHOW_NAME, showName);
        bundle.putString(TV_NAME, tvName);
        bundle.putString(TIME, time);
        if (mAppointmentDialogFragment == null){
            mAppointmentDialogFragment = new AppointmentDialogFragment();
            mAppointmentDialogFragment.setArguments(bundle);
        } else {
            // putAll overwrites the three keys inside the existing arguments bundle rather than
            // replacing the bundle, so the next onCreateDialog builds its dialog from the newest
            // values.
            mAppointmentDialogFragment.getArguments().putAll(bundle);
        }
        return mAppointmentDialogFragment;
    }

    /* Callbacks for the dialog buttons, set through setNoticeDialogListener.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }
    public void setNoticeDialogListener(NoticeDialogListener noticeDialogListener){
        mListener = noticeDialogListener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new AppointmentDialog is built each time the fragment creates its dialog and is given
        // the three argument strings; they reach the views only later, in the dialog's own
        // onCreate.
        AppointmentDialog appointmentDialog = new AppointmentDialog(getActivity());
        Bundle bundle = this.getArguments();
        String showName = bundle.getString(SHOW_NAME);
        String tvName = bundle.getString(TV_NAME);
        String time = bundle.getString(TIME);
        appointmentDialog.setShowName(showName);
        appointmentDialog.setTvName(tvName);
        appointmentDialog.setTime(time);
        return appointmentDialog;
    }

    private class AppointmentDialog extends AlertDialog implements View.OnClickListener{
        /**
         * These start as empty strings, so the text views show blank when a setter was never
         * called.
         */
        String showName = "";
        String tvName = "";
        String time = "";
        private Button confirmButton, cancelButton;
        private TextView mShowNameTextView, mTvNameTextView, mTimeTextView;

        protected AppointmentDialog(Context context) {
            super(context);
        }

        public void setShowName(String showName){
            this.showName = showName;
        }
        public void setTime(String time){
            this.time = time;
        }
        public void setTvName(String tvName){
            this.tvName = tvName;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_appointment_dialog);
            mShowNameTextView = (TextView)findViewById(R.id.tv_appointment_dialog_content_show_name);
            mTvNameTextView = (TextView)findViewById(R.id.tv_appointment_dialog_content_tv_name);
            mTimeTextView = (TextView)findViewById(R.id.tv_appointment_dialog_content_time);
            confirmButton = (Button)findViewById(R.id.btn_appointment_dialog_confirm);
            cancelButton = (Button)findViewById(R.id.btn_appointment_dialog_cancel);
            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            mShowNameTextView.setText(showName);
            mTvNameTextView.setText(tvName);
            mTimeTextView.setText(time);
        }

        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id. Neither branch
            // closes the dialog, so closing is left to the listener that receives the fragment.
            switch (v.getId()){
                case R.id.btn_appointment_dialog_confirm:
                    if (mListener != null){
                        mListener.onDialogPositiveClick(AppointmentDialogFragment.this);
                    }
                    break;
                case R.id.btn_appointment_dialog_cancel:
                    if (mListener != null){
                        mListener.onDialogNegativeClick(AppointmentDialogFragment.this);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

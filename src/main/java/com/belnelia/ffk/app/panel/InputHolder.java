/*
 * Input row with a text box and a send button: a tap on send turns non-empty text into an
 * AppMessage of type 3 stamped with the current time, passes it to the registered
 * AddMessageListener and clears the box.
 */
package com.belnelia.ffk.app.panel;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.transport.appstore.dto.AppMessage;
import com.belnelia.util.log.SKLog;

public class InputHolder extends BaseHolder<Object> {
    private static final String TAG = "InputHolder";
    private EditText mContent;
    private Button mSendBtn;
    private AddMessageListener mListener;

    public AddMessageListener getMessageListener() {
        return mListener;
    }

    public void setMessageListener(AddMessageListener messageListener) {
        this.mListener = messageListener;
    }

    /**
     * 用于加载view
     */
    @Override
    protected View initView() {
        // mContext is inherited from BaseHolder, and the click listener is bound once when the
        // view is built.
        View view = View.inflate(mContext, R.layout.input_holder, null);
        mContent = (EditText) view.findViewById(R.id.content_edit);
        mSendBtn = (Button) view.findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKLog.d(TAG, "click send button!");
                sendMessage();
            }
        });
        return view;
    }

    /**
     * There is no data to bind; the holder only collects input.
     */
    @Override
    protected void initData(Object data) {

    }

    private void sendMessage() {
        String content = mContent.getText().toString();
        // Empty text is ignored and left as it is; non-empty text is cleared even when no listener
        // is set, in which case the message is dropped.
        if (!TextUtils.isEmpty(content)) {
            AppMessage message = new AppMessage();
            message.setType(3);
            message.setContent(content);
            message.setTime(System.currentTimeMillis());
            if (mListener != null) {
                mListener.addMessage(message);
            }
            mContent.setText("");
        }
    }


    /**
     * Callback set through setMessageListener; it receives each message built by a send tap.
     */
    public interface AddMessageListener {
        void addMessage(AppMessage message);
    }
}

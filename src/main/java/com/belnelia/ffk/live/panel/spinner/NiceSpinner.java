package com.belnelia.ffk.live.panel.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that shows the chosen entry of a list; a tap opens the list below it and a choice
 * becomes its text.
 */
public class NiceSpinner extends TextView {

    private final List<Object> mItems = new ArrayList<Object>();
    private ListPopupWindow mPopup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mItems.isEmpty()) {
                    showDropDown();
                }
            }
        });
    }

    /** Fills the list; the first entry is chosen. */
    public <T> void attachDataSource(List<T> dataset) {
        mItems.clear();
        mItems.addAll(dataset);
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        if (position >= 0 && position < mItems.size()) {
            setText(String.valueOf(mItems.get(position)));
        }
    }

    private void showDropDown() {
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAnchorView(this);
            mPopup.setModal(true);
            mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectedIndex(position);
                    mPopup.dismiss();
                }
            });
        }
        mPopup.setAdapter(new ArrayAdapter<Object>(getContext(),
                android.R.layout.simple_list_item_1, mItems));
        mPopup.show();
    }
}

/*
 * Offers a popup list of bit rates to pick from during playback. The constructor builds the
 * PopupWindow around the inflated list. initDatas then fills the list through BitesAdapter, and
 * its two-argument form passes the tapped BitRate to a listener and closes the popup. The show
 * methods differ only in where they place the popup, and dimiss closes it.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.BitRate;

import java.util.List;

/**
 * 视频播放时的码流选择弹窗
 * 
 */
public class PlayerBitesWindow {
	Context context;
	LayoutInflater inflater;
	OnChangeBitRateListener onChangeBitRateListener;
	PopupWindow popupWindow;
	BitesAdapter adapter;
	ListView list;
	View view;

	public PlayerBitesWindow(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		initWindow();
	}

	public void initWindow() {
		view = inflater.inflate(R.layout.player_bites_window, null);
		list = (ListView) view.findViewById(R.id.player_epg_list);
		// It is created non-focusable and then made focusable and outside-touchable, with a
		// background, so that the list can take focus and a touch outside the popup can close it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.player_bites_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public boolean isVisible() {
		if (popupWindow != null) {
			return popupWindow.isShowing();
		}
		return false;
	}

	/**
	 * show pins the popup to the bottom of the parent's window, showAbove to its center and
	 * showAgain below the anchor; each offset applies relative to that placement.
	 */
	public void show(View parent, int x, int y) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		}
	}

	public void showAgain(View anchor, int xoff, int yoff) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void showAbove(View parent, int x, int y) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(parent, Gravity.CENTER, x, y);
		}
	}

	public PopupWindow getPopWindow() {
		return this.popupWindow;
	}

	/**
	 * Puts the popup's top-left corner at the anchor's horizontal center and top edge on screen,
	 * plus the offsets; an anchor at x 100 and width 60 with xoff -20 gives x 110.
	 */
	public void showAsPullUp(View anchor, int xoff, int yoff) {
		int[] location = new int[2];
		int[] anchorCenter = new int[2];
		anchor.getLocationOnScreen(location);
		anchorCenter[0] = location[0] + anchor.getWidth() / 2;
		anchorCenter[1] = location[1];

		popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, anchorCenter[0] + xoff, anchorCenter[1] + yoff);
	}

	public void dimiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * A null list is ignored and any earlier adapter is kept. A tap passes that row's BitRate to
	 * the listener, if there is one, and closes the popup either way.
	 */
	public void initDatas(final List<BitRate> datas, final OnChangeBitRateListener onChangeBitRateListener) {
		if (datas != null) {
			adapter = new BitesAdapter(context, datas);
			if (adapter != null) {
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						if (onChangeBitRateListener != null) {
							onChangeBitRateListener.changeBitRate((BitRate) arg0.getItemAtPosition(position));
						}
						dimiss();
					}
				});
			}
		}
	}

	/**
	 * Replaces the rows without touching the click listener, so a listener set by the other
	 * overload stays in effect.
	 */
	public void initDatas(final List<BitRate> datas) {
		if (datas != null) {
			adapter = new BitesAdapter(context, datas);
			if (adapter != null) {
				list.setAdapter(adapter);
			}
		}
	}

	/**
	 * Holds the caller's list directly, and getItem returns the BitRate itself, which the click
	 * listener casts.
	 */
	class BitesAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		List<BitRate> datas;

		public BitesAdapter(Context context, List<BitRate> datas) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and shows the rate's name centered.
			EPGHolder holder = new EPGHolder();
			View view = inflater.inflate(R.layout.player_bites_window_item, null);
			holder.name = (TextView) view.findViewById(R.id.player_bites_item_name);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setText(datas.get(position).getBitRateName());
			return view;
		}

		class EPGHolder {
			TextView name;
		}

	}

	public interface OnChangeBitRateListener {
		public void changeBitRate(BitRate bitRate);
	}
}

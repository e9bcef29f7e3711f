/*
 * Shows the user's favorited channels in a list and lets them be removed one at a time by long
 * press, or in bulk in edit mode. With no logged-in session, the list is read from and deleted in
 * the local bookmark/favorite database. Otherwise it is fetched with a favorite_list request and
 * deleted with delFavorite requests keyed by ids the adapter builds. Each completed delete reloads
 * through getChannelList, which hands the deleted count to the host listener. The host activity
 * must be a SelfCollectActivity, because onAttach casts to it.
 */
package com.belnelia.ffk.usercenter.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseFragment;
import com.belnelia.ffk.usercenter.OnDataListener;
import com.belnelia.ffk.usercenter.OnSelectedChangeListener;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.adapter.KDKCollectChannelAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserFavoriteListParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class CollectChannelFragment extends BaseFragment implements
		OnSelectedChangeListener {
	/**
	 * Log tag used when showing the confirmation dialog throws.
	 */
	private final String TAG = CollectChannelFragment.class.getName();
	private ListView mListView;
	private KDKCollectChannelAdapter mAdapter;
	/**
	 * Set by the cast in onAttach; getChannelList reports the adapter's item count to it through
	 * setTvRightStatus.
	 */
	public  SelfCollectActivity mActivity ;
	/**
	 * True while the select-all toggle is in its "everything selected" state; the toggle click
	 * flips it and onSelectedChange recomputes it.
	 */
	private boolean isSelectAll = false;

	private TextView mTvSelectedAll;
	private TextView mTvDelete;
	/**
	 * Confirmation dialog, non-null only while shown, because its dismiss listener clears it;
	 * while it is set, showDialog does nothing.
	 */
	private Dialog mDialog;
	private OnDataListener mListener;

	private LinearLayout mLoadingContainer;
	private RelativeLayout mContentContainer;

	private ImageView mLoading;
	private TextView mErrorTxt;
	/**
	 * Edit-mode flag written by updateUI; onResume skips the reload while it is true.
	 */
	private boolean isEdit = false;
	/**
	 * Latest favorite_list request, kept so onHiddenChanged and onDestroy can cancel it if it has
	 * not finished.
	 */
	private SKAsyncTask skAsyncTask;
	private LinearLayout mLlContainer;
	
	/**
	 * The listener receives item clicks for the detail screen and the deleted count after a bulk
	 * delete; both calls are skipped while it is null.
	 */
	public void setmListener(OnDataListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity type.
		mActivity  = (SelfCollectActivity) activity;
	}
	
	//!isEdit主要是为了防止在切换编辑状态的时候，页面主动去刷数据了
	@Override
	public void onResume() {
		super.onResume();
		// The check keeps a fragment already registered by onHiddenChanged from registering a
		// second time.
		if(!BaseApplication.eventBus.isRegistered(this)){
			BaseApplication.eventBus.register(this);
		}
		if(!isEdit){
			// -1 marks a plain reload with no deleted count to report.
			getChannelList(-1);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			// cancel(true) also interrupts the request's worker thread if it is running, so a
			// hidden fragment does not keep a list load going.
			if(skAsyncTask!=null && skAsyncTask.getStatus()!=AsyncTask.Status.FINISHED){
				skAsyncTask.cancel(true);
			}
			BaseApplication.eventBus.unregister(this);
		}else{
			if(!BaseApplication.eventBus.isRegistered(this)){
				BaseApplication.eventBus.register(this);
			}
		}
	}


	@Override
	public void onDestroy() {
		if(skAsyncTask!=null && skAsyncTask.getStatus()!=AsyncTask.Status.FINISHED){
			skAsyncTask.cancel(true);
		}
		if(BaseApplication.eventBus.isRegistered(this)){
			BaseApplication.eventBus.unregister(this);
		}
		super.onDestroy();
	}

	@Override
	protected View initUI() throws Exception {
		// Inflated with no parent; the returned view is what this fragment hands back as its UI.
		View view = View.inflate(getActivity(),
				R.layout.fragment_collect_channel, null);

		mContentContainer = (RelativeLayout) view
				.findViewById(R.id.collect_channel_content_tainer);
		mListView = (ListView) view.findViewById(R.id.collect_channel_listview);

		mLlContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);
		mTvSelectedAll = (TextView) view.findViewById(R.id.collect_channel_all);
		mTvDelete = (TextView) view.findViewById(R.id.collect_channel_delete);
		mLoadingContainer = (LinearLayout) view
				.findViewById(R.id.collect_channel_search_ll_loading);
		mErrorTxt = (TextView) view.findViewById(R.id.collect_channel_loading_txt);
		mLoading = (ImageView) view.findViewById(R.id.collect_channel_search_iv_loading);
		// The loading spinner starts once here and keeps running until onError clears it.
		Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
		mLoading.startAnimation(operatingAnim);
		return view;
	}

	@Override
	protected void initData() throws Exception {
		// Registering this fragment means every selection change in the adapter comes back through
		// onSelectedChange with the new selected count.
		mAdapter = new KDKCollectChannelAdapter(getActivity());
		mAdapter.setmCountListener(this);
		mListView.setAdapter(mAdapter);

		mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When everything is selected, a click clears the selection; otherwise it selects
				// all. The label always names the action the next click will take.
				if (isSelectAll) {
					isSelectAll = false;
					mTvSelectedAll.setText(getActivity().getString(
							R.string.self_select_all));
					mTvSelectedAll.setSelected(false);
					mTvSelectedAll.setTextColor(getActivity()
							.getResources().getColor(R.color.common_text_normal));
					mAdapter.cancelSelectedAll();
				} else {
					isSelectAll = true;
					mTvSelectedAll.setText(getActivity().getString(
							R.string.self_select_null));
					mTvSelectedAll.setSelected(true);
					mTvSelectedAll.setTextColor(getActivity()
							.getResources().getColor(R.color.color_white));
					mAdapter.selectedAll();
				}
			}
		});
		mTvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = mAdapter.getSelectedCount();
				if (count > 0) {
					try {
						// -1 tells the dialog's sure button to delete all selected items rather
						// than one position.
						showDialog(-1);
					} catch (Exception e) {
						SKLog.e(TAG, e.toString());
					}
				} else {
					SKToast.makeTextShort(
							getActivity(),
							getActivity().getString(
									R.string.self_please_select_a_channel));
				}
			}
		});
	}

	@Override
	public void updateUI(boolean isEdit) {
		// Stored before the null check, so onResume sees the mode even if the adapter does not
		// exist yet.
		this.isEdit = isEdit;
		if (mAdapter != null) {
			// The selection is cleared on every mode switch, so entering or leaving edit mode
			// starts with nothing selected.
			mAdapter.resetSelectedState();
			mAdapter.updateUI(isEdit);
			if (mTvSelectedAll != null && mTvDelete != null) {
				if (isEdit) {
					mTvSelectedAll.setVisibility(View.VISIBLE);
					mTvDelete.setVisibility(View.VISIBLE);
					mLlContainer.setVisibility(View.VISIBLE);
				} else {
					mTvSelectedAll.setVisibility(View.GONE);
					mTvDelete.setVisibility(View.GONE);
					mLlContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onSelectedChange(int count) {
		// Example: with 5 channels, a count of 3 shows the delete label followed by "(3)" and
		// switches the toggle off; a count of 5 switches it to the selected state. With an empty
		// list, a count of 0 equals the total, so the toggle also shows selected.
		int totalCount = mAdapter.getCount();
		if (count == 0) {
			mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
		} else {
			mTvDelete.setText(getActivity().getString(R.string.remote_delete_name)
					+ "(" + count + ")");
		}
		if (totalCount == count) {
			isSelectAll = true;
			mTvSelectedAll.setText(getActivity().getString(
					R.string.self_select_null));
			mTvSelectedAll.setSelected(true);
			mTvSelectedAll.setTextColor(getActivity()
					.getResources().getColor(R.color.color_white));
		} else {
			isSelectAll = false;
			mTvSelectedAll.setText(getActivity().getString(
					R.string.self_select_all));
			mTvSelectedAll.setSelected(false);
			mTvSelectedAll.setTextColor(getActivity().getResources()
					.getColor(R.color.common_text_normal));
		}

	}

	@Override
	public void onItemClick(int position) {
		Favorite bean = mAdapter.getItem(position);
		if (mListener != null) {
			// The bean comes from the adapter at the clicked position and is passed on with a
			// second argument of 0.
			mListener.startDetailFragment(bean,0);
		}
	}

	@Override
	public void onItemLongClick(int position) {
		try {
			// A long press targets only the item at that position, whatever else is selected.
			showDialog(position);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	private void showDialog(final int position) throws Exception {
		// While a dialog is showing, the call is ignored, so the position captured by the first
		// dialog's sure button stays in effect.
		if (mDialog == null) {
			mDialog = new Dialog(getActivity());
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow().setBackgroundDrawableResource(
					R.drawable.dialog_bg);
			// The dialog is not cancelable: only the cancel button, a nothing-selected delete, or
			// the dismiss at the end of a reload closes it.
			mDialog.setCancelable(false);
			mDialog.setContentView(R.layout.app_sure_delete_dialog);
			View cancelBtn = mDialog.findViewById(R.id.app_native_btn); // 取消
			View sureBtn = mDialog.findViewById(R.id.app_sure_btn); // 确定

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sure button does not close the dialog itself; getChannelList dismisses
					// it once the list has been reloaded.
					deleteSelectedChannel(position);
				}
			});
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field lets the next showDialog build a new dialog bound to the
					// new position.
					mDialog = null;
				}
			});
			mDialog.show();
		}
	}

	/**
	 * count is the number of items just deleted, or -1 for a plain reload; only a value other than
	 * -1 is forwarded to onEditChangeListener.
	 */
	private void getChannelList(final int count) {
		if(!Session.getInstance().isLogined()){
			// The template carries the "channel" type used as the filter; reading from offset 0
			// with an Integer.MAX_VALUE limit, ordered by _id, returns every local channel
			// favorite.
			BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(
					new Favorite(),"","1", "channel");
			List<BookMarkAndFavorite> list = BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(0,
					Integer.MAX_VALUE, "_id", true, bookMarkAndFavorite);

			mLoading.setVisibility(View.VISIBLE);
			mErrorTxt.setText(getActivity().getString(
					R.string.content_loading));
			mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
			List<Favorite> favoriteList = new ArrayList<Favorite>();
			// Only the id, name and logo URL are copied from each database row into the Favorite
			// shown by the adapter.
			for (BookMarkAndFavorite temp : list) {
				Favorite favorite = new Favorite();
				favorite.setObjId(temp.getObjId());
				favorite.setName(temp.getName());
				favorite.setLogoUrl(temp.getLogoUrl());
				favoriteList.add(favorite);
			}
			mAdapter.setApps(favoriteList);
			mActivity.setTvRightStatus(0,mAdapter.getCount());
			if (count != -1 && mListener != null) {
				mListener.onEditChangeListener(count,0);
			}
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mContentContainer.setVisibility(View.VISIBLE);
			mLoadingContainer.setVisibility(View.GONE);
		}else{
			UserFavoriteListParameters parameter = new UserFavoriteListParameters();
			parameter.setType("channel");
			parameter.setTicket(getTicket());
			// Up to 400 channel favorites are requested in one call, with no further pages
			// fetched.
			parameter.setPageSize(400);
			skAsyncTask = SKUserCenterAgent.getInstance().favorite_list(null, parameter, HttpMethod.GET, new RequestListener() {

				@Override
				public void onStart() {
					if (mLoadingContainer != null) {
						mLoadingContainer.setVisibility(View.VISIBLE);
					}
					if (mContentContainer != null) {
						mContentContainer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					// The cast relies on favorite_list delivering a FavoriteListJson; a null bean
					// leaves the loading view shown.
					FavoriteListJson favoriteListJson = (FavoriteListJson) jsonBean;
					if (favoriteListJson != null) {
						mLoading.setVisibility(View.VISIBLE);
						mErrorTxt.setText(getActivity().getString(R.string.content_loading));
						mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
						int ret = favoriteListJson.getRet();
						// ret 0 means success. On any other ret the adapter keeps its old items,
						// but the dialog still closes and the content is shown again.
						if (mAdapter != null && ret == 0) {
							if (favoriteListJson.getResult() != null) {
								mAdapter.setApps(favoriteListJson.getResult());
								mActivity.setTvRightStatus(0,mAdapter.getCount());
							}
							// The deleted count is reported only when the reload succeeded.
							if(count !=-1 && mListener != null){
								mListener.onEditChangeListener(count,0);
							}
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
						mContentContainer.setVisibility(View.VISIBLE);
						mLoadingContainer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError(SKError error) {
					// On error, the loading container stays visible with the spinner stopped and
					// the network-error text; the content stays hidden as onStart left it.
					mLoading.setVisibility(View.GONE);
					mLoading.clearAnimation();
					mErrorTxt.setText(getActivity().getString(R.string.net_wrong));
				}
			});
		}
	}

	private String getTicket() {
		// Stays null when the session has no user info, and a null ticket is then sent with the
		// request.
		String ticket = null;
		User mUser = Session.getInstance().getUserInfo();
		if (mUser != null) {
			ticket = mUser.getTicket();
		}
		return ticket;
	}

	private void deleteSelectedChannel(final int position) {
		// Captured before any deletion, because the reload replaces the adapter's items and
		// selection.
		final int count = mAdapter.getSelectedCount();
		if(!Session.getInstance().isLogined()){
			if(-1 == position){
				ArrayList<Favorite> favorites = mAdapter.getSelectedChannels();
				// With nothing selected, the dialog just closes and no reload happens.
				if(SKTextUtil.isNull(favorites)){
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}else{
					// Each selected channel is deleted from the database separately, then one
					// reload reports the total count.
					for(Favorite favorite : favorites){
						BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(
								favorite,"","1", "channel");
						BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
					}
					getChannelList(count);
				}
			}else{
				Favorite favorite = mAdapter.getItem(position);
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(
						favorite,"","1", "channel");
				BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
				// A single delete reloads with -1, so the listener is not told of an edit change.
				getChannelList(-1);
			}
		}else{
			if (-1 == position) {
				// The server delete takes one id string the adapter builds from every selected
				// item; an empty string means nothing was selected.
				String select_id_app = mAdapter.selectIdFromFavarites();
				if(TextUtils.isEmpty(select_id_app)){
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}else{
					UserTopFavoriteParameters parameter = new UserTopFavoriteParameters();
					parameter.setId(select_id_app);
					parameter.setTicket(getTicket());
					SKUserCenterAgent.getInstance().delFavorite(null, parameter, HttpMethod.GET, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							// The reload runs only when the server returns ret 0 and the fragment
							// still has an activity; count is the value captured before the
							// request.
							if (jsonBean != null && jsonBean.getRet() == 0 && getActivity() != null) {
								getChannelList(count);
							}
						}
					});
				}
			} else {
				// The id for just this one position is sent to the same delFavorite call used for
				// bulk deletes.
				String code = mAdapter.selectId(position);
				UserTopFavoriteParameters parameter = new UserTopFavoriteParameters();
				parameter.setId(code);
				parameter.setTicket(getTicket());
				SKUserCenterAgent.getInstance().delFavorite(null, parameter, HttpMethod.GET, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						if (jsonBean != null && jsonBean.getRet() == 0 && getActivity() != null) {
							getChannelList(-1);
						}
					}
				});
			}
		}
	}

	/**
	 * 事件 7012 时刷新列表显示
	 */
	public void onEventMainThread(final EventAction eventAction) {
		if (eventAction != null) {
			int action = eventAction.getAction();
			switch (action) {
			case 7012:
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
}

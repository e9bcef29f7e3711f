/*
 * Shows the user's collected apps and lets them be deleted one at a time by long press, or in bulk
 * in edit mode. Guests load from the local bookmark database; logged-in users load from the
 * favorite_list service. The hosting SelfCollectActivity switches edit mode through updateUI, and
 * the adapter reports selection changes and clicks back through the OnSelectedChangeListener
 * callbacks. Deleting needs confirmation, then removes entries and calls getFavoriteList again,
 * which refills the adapter, updates the activity's status and dismisses the dialog.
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
import com.belnelia.ffk.usercenter.adapter.KDKCollectAppAdapter;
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

/**
 * 个人中心收藏列表Fragment
 * @Package com.belnelia.ffk.usercenter.panel
 */
public class CollectAppFragment extends BaseFragment implements OnSelectedChangeListener{
	
	private static final String TAG = CollectAppFragment.class.getName();
	
	private RelativeLayout mContentContainer;
	private ListView mAppListView;
	
	/**
	 * Set in onAttach; getFavoriteList reports the item count to it after each reload.
	 */
	public SelfCollectActivity mActivity;
	/**
	 * True while the host has the list in edit mode; onResume skips reloading then, so the list
	 * being edited is not replaced.
	 */
	private boolean isEdit  = false;
	
	private KDKCollectAppAdapter mAdapter;
	
	private LinearLayout mLlContainer;
	private TextView mTvSelectedAll;
	private TextView mTvDelete;
	/**
	 * Mirrors whether every row is selected, so the select-all button knows whether to select or
	 * clear.
	 */
	private boolean isSelectAll = false;
	private OnDataListener mListener;
	
	private LinearLayout mLoadingContainer;
	private ImageView mLoading;
	private TextView mErrorTxt;
	
	/**
	 * Non-null only while a confirm dialog is open; its dismiss listener resets it to null.
	 */
	private Dialog mDialog;
	/**
	 * The running remote list request, kept so onHiddenChanged can cancel it.
	 */
	private SKAsyncTask skAsyncTask;
	
	public void setmListener(OnDataListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mActivity = (SelfCollectActivity) activity;
	}
	
	@Override
	protected View initUI() {
		View view = View.inflate(this.getActivity(), R.layout.fragment_collect_app, null);
		mContentContainer = (RelativeLayout) view.findViewById(R.id.collect_app_content_tainer);
		mAppListView = (ListView) view.findViewById(R.id.collect_app_listview);
		mLlContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);
		mTvSelectedAll = (TextView) view.findViewById(R.id.collect_app_all);
		mTvDelete = (TextView) view.findViewById(R.id.collect_app_delete);
		
		mLoadingContainer = (LinearLayout) view.findViewById(R.id.collect_app_search_ll_loading);
		mLoading = (ImageView) view.findViewById(R.id.collect_app_search_iv_loading);
		mErrorTxt = (TextView) view.findViewById(R.id.collect_app_loading_txt);
		//设置加载动画
		Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.loading_animation);
		mLoading.startAnimation(animation);
		
		return view;
	}
	
	@Override
	protected void initData() {
		// The fragment registers itself as the adapter's listener, so selection counts and item
		// clicks come back to onSelectedChange, onItemClick and onItemLongClick.
		mAdapter = new KDKCollectAppAdapter(this.getActivity());
		mAdapter.setmCountListener(this);
		mAppListView.setAdapter(mAdapter);
		
		mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between selecting every row and clearing the selection; the button's
				// label, selected state and text color switch together.
				if(isSelectAll){
					isSelectAll = false;
					mTvSelectedAll.setText(getActivity().getString(R.string.self_select_all));
					mTvSelectedAll.setSelected(false);
	                mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.common_text_normal));
					mAdapter.cancelSelectedAll();
				}else{
					isSelectAll = true;
					mTvSelectedAll.setText(getActivity().getString(R.string.self_select_null));
					mTvSelectedAll.setSelected(true);
	                mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.color_white));
					mAdapter.selectedAll();
				}
			}
		});
		
		mTvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int count  = mAdapter.getSelectedCount();
				if(count > 0){
					try {
						// -1 asks deleteSelectedApp to delete every selected row rather than one
						// position.
						showDialog(-1);
					} catch (Exception e) {
						SKLog.e(TAG, e.toString());
					}
				}else{
					SKToast.makeTextShort(getActivity(), getActivity().getString(R.string.self_please_select_a_app));
				}
			}
		});
	
	}
	
	/**
	 * Activity刷新页面
	 * @param flag(是否编辑状态：true/编辑状态，false/删除状态)
	 */
	@Override
	public void updateUI(boolean flag){
		isEdit = flag;
		if(mAdapter != null){
			// Selection is cleared on every mode switch, so entering or leaving edit mode always
			// starts with nothing selected.
			mAdapter.resetSelectedState();
			mAdapter.updateUI(flag);
			// The views may still be null if the host calls this before initUI has run.
			if(mTvSelectedAll != null && mTvDelete != null){
				if(flag){
					mTvSelectedAll.setVisibility(View.VISIBLE);
					mTvDelete.setVisibility(View.VISIBLE);
					mLlContainer.setVisibility(View.VISIBLE);
				}else{
					mTvSelectedAll.setVisibility(View.GONE);
					mTvDelete.setVisibility(View.GONE);
					mLlContainer.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 选择收藏
	 */
	@Override
	public void onSelectedChange(int count) {
		// Relabels the delete button with the count and syncs select-all with the selection. For
		// example, 2 of 5 selected gives the delete label plus "(2)" and a select-all button that
		// is not selected. If count equals the total, including 0 of 0, the button shows the
		// deselect-all state.
		int totalCount = mAdapter.getCount();
		//选择删除App的按钮显示
		if(count == 0){
			mTvDelete.setText(this.getActivity().getString(R.string.remote_delete_name));
		}else{
			mTvDelete.setText(this.getActivity().getString(R.string.remote_delete_name)+"("+count+")");
		}
		if(totalCount == count){
			isSelectAll = true;
			mTvSelectedAll.setText(this.getActivity().getString(R.string.self_select_null));
			mTvSelectedAll.setSelected(true);
			mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.color_white));
		}else{
			isSelectAll = false;
			mTvSelectedAll.setText(this.getActivity().getString(R.string.self_select_all));
			mTvSelectedAll.setSelected(false);
			mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.common_text_normal));
		}
	}

	/**
	 * App列表条目点击事件
	 */
	@Override
	public void onItemClick(int position) {
		Favorite bean = mAdapter.getItem(position);
		if(mListener != null){
			mListener.startDetailFragment(bean,2);
		}
		
	}
	
	@Override
	public void onItemLongClick(int position) {
		try {
			showDialog(position);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * A dialog is built only when none is open, so a second request while one is showing does
	 * nothing. The dismiss listener clears mDialog, so the next call builds a new dialog that
	 * captures its own position.
	 */
	private void showDialog(final int position) throws Exception{
		if(mDialog == null){
			mDialog = new Dialog(getActivity());
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
			mDialog.setCancelable(false);
			mDialog.setContentView(R.layout.app_sure_delete_dialog);
			
			View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
			View sureBtn = mDialog.findViewById(R.id.app_sure_btn);
			
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The confirm button does not dismiss the dialog itself; getFavoriteList
						// dismisses it once the list has been reloaded.
						deleteSelectedApp(position);
					} catch (Exception e) {
						SKLog.e(TAG, e.toString());
					}
				}
			});
			    
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			
			mDialog.show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!BaseApplication.eventBus.isRegistered(this)){
			BaseApplication.eventBus.register(this);
		}
		// The list is reloaded on each resume unless the user is editing; -1 means no deletion
		// count is reported.
		if (!isEdit) {
			this.getFavoriteList(-1);
		}
	}
	
	@Override
	public void onDestroy() {
		if(BaseApplication.eventBus.isRegistered(this)){
			BaseApplication.eventBus.unregister(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			// Hiding cancels an unfinished list request, so its result does not update this hidden
			// fragment.
			if(skAsyncTask != null && skAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
				skAsyncTask.cancel(true);
			}
			BaseApplication.eventBus.unregister(this);
		}else{
			if(!BaseApplication.eventBus.isRegistered(this)){
				BaseApplication.eventBus.register(this);
			}
		}
	}
	
	/**
	 * count is the number of entries just deleted, or -1 when no change should be reported. After
	 * reloading, a count other than -1 is passed to mListener.onEditChangeListener with 2. For
	 * example, a bulk delete of 3 rows reports 3, while a single long-press delete passes -1.
	 */
	private void getFavoriteList(final int count) {
		if(!Session.getInstance().isLogined()){
			BookMarkAndFavorite queryBean = new BookMarkAndFavorite(new Favorite(), "", "5", "app");
        	// Loads every local app favorite with no upper bound on results, ordered by "_id".
        	List<BookMarkAndFavorite> bookMarkAndFavoriteList = BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(0, Integer.MAX_VALUE, "_id", true, queryBean);
        	
			
			mLoading.setVisibility(View.VISIBLE);
			mErrorTxt.setText(this.getActivity().getString(R.string.content_loading));
			mTvDelete.setText(this.getActivity().getString(R.string.remote_delete_name));
			
			List<Favorite> favoriteList = new ArrayList<Favorite>();
			// Each database row is copied into a Favorite, so the adapter gets the same type that
			// the server path supplies.
			for(BookMarkAndFavorite bookMark : bookMarkAndFavoriteList){
				Favorite favorite = new Favorite();
				favorite.setObjId(bookMark.getObjId());
				favorite.setName(bookMark.getName());
				favorite.setLogoUrl(bookMark.getLogoUrl());
				favorite.setObjDesc(bookMark.getObjDesc());
				favorite.setCommand(bookMark.getCommand());
				favorite.setOpMode(bookMark.getOpMode());
				favorite.setOpFileUrl(bookMark.getOpFileUrl());
				favoriteList.add(favorite);
			}
			
			mAdapter.setApps(favoriteList);
			mActivity.setTvRightStatus(2,mAdapter.getCount());
			//修改App数量
			if(count != -1 && mListener != null){
				mListener.onEditChangeListener(count,2);
			}
			
			if(mDialog != null){
				mDialog.dismiss();
			}
			
			mContentContainer.setVisibility(View.VISIBLE);
			mLoadingContainer.setVisibility(View.GONE);
		}else{
			UserFavoriteListParameters parameters = new UserFavoriteListParameters();
			parameters.setType("app");
			// The ticket may be null if the session holds no user info.
			parameters.setTicket(this.getTicket());
			parameters.setPageSize(400);
			skAsyncTask = SKUserCenterAgent.getInstance().favorite_list(null, parameters,HttpMethod.GET,new RequestListener(){
									
				@Override
				public void onStart() {
					if(mLoadingContainer != null){
						mLoadingContainer.setVisibility(View.VISIBLE);
					}
					if(mContentContainer != null){
						mContentContainer.setVisibility(View.GONE);
					}
				}
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					// The response can arrive after the fragment is detached; the view updates
					// need a live activity, so they are skipped.
					if (getActivity() == null) {
						return;
					}
					FavoriteListJson json = (FavoriteListJson) jsonBean;
					if (json != null) {
						mLoading.setVisibility(View.VISIBLE);
						mErrorTxt.setText(getActivity().getString(R.string.content_loading));
						mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
						int ret = json.getRet();
						// When ret is not 0 the adapter keeps its old rows, but the content is
						// still shown and the dialog dismissed.
						if(mAdapter != null && ret == 0){
							mAdapter.setApps(json.getResult());
							mActivity.setTvRightStatus(2,mAdapter.getCount());
							//修改App数量
							if(count != -1 && mListener != null){
								mListener.onEditChangeListener(count,2);
							}
						}
						
						if(mDialog != null){
							mDialog.dismiss();
						}
						
						mContentContainer.setVisibility(View.VISIBLE);
						mLoadingContainer.setVisibility(View.GONE);
					}
				}
				@Override
				public void onError(SKError error) {
						if (getActivity() == null) {
							return;
						}
						// The spinner is stopped and the error text shown inside the loading
						// container, which stays visible.
						mLoading.setVisibility(View.GONE);
						mLoading.clearAnimation();
						mErrorTxt.setText(getActivity().getString(R.string.net_wrong));
				}
			});
		}
	}
	
	/**
	 * 获取登录用户的ticket
	 * @return (ticket)
	 */
	private String getTicket(){
		// Returns null when the session has no user info.
		String ticket = null;
		User user = Session.getInstance().getUserInfo();
		if(user != null){
			ticket = user.getTicket();
		}
		return ticket;
	}
	
	/**
	 * 删除选中的app
	 * @param position 要删除item的位置，-1为删除选中的item
	 * @throws Exception 
	 */
	private void deleteSelectedApp(int position) throws Exception{
		// Read before deleting, because the reload replaces the rows and their selection.
		final int count  = mAdapter.getSelectedCount();
		if(!Session.getInstance().isLogined()){
			
			if(-1 == position){
				ArrayList<Favorite> favorites = mAdapter.getSelectedApps();
				// An empty selection just closes the dialog, with no database access and no
				// reload.
				if(SKTextUtil.isNull(favorites)){
					if(mDialog != null){
						mDialog.dismiss();
					}
				}else{
					BookMarkAndFavorite bookMarkAndFavorite = null;
					for (Favorite favorite : favorites) {
						bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "5", "app");
						BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
					}
					getFavoriteList(count);
				}
			}else{
				Favorite favorite = mAdapter.getItem(position);
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "5", "app");
				BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
				
				getFavoriteList(-1);
			}
			
		}else{
			if(-1 == position){
				// All selected ids are combined into one string and sent in a single delete
				// request.
				String ids = mAdapter.selectIdFromFavarates();
				// An empty id string just closes the dialog and sends no request.
				if(TextUtils.isEmpty(ids)){
					if(mDialog != null){
						mDialog.dismiss();
					}
				}else{
					UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
					parameters.setId(ids);
					parameters.setTicket(getTicket());
					SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							// The list is reloaded only when the server reports success; otherwise
							// the dialog stays open.
							boolean bol = BaseJsonBean.checkResult(jsonBean);
							if(bol){
								getFavoriteList(count);
							}
						}
					});
				}
			}else{
				String id  = mAdapter.selectId(position);
				UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
				parameters.setId(id);
				parameters.setTicket(getTicket());
				SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if(bol){
							getFavoriteList(-1);
						}
					}
				});
			}
		}
	}
	
	/**
	 * The event bus calls this on the main thread. Action 7012 only redraws the current rows and
	 * does not reload the list.
	 */
	public void onEventMainThread(EventAction eventAction){
		if(eventAction != null && eventAction.getAction() == 7012 && mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}
}

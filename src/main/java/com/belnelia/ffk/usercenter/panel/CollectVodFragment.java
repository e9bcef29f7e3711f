/*
 * Shows the user's favorited "vod" items in a list and lets them select and delete them, with a
 * data source chosen by login state. getFavoriteList reads the local bookmark database when no one
 * is logged in, and otherwise fetches from SKUserCenterAgent. Both paths fill the adapter, report
 * the item count to SelfCollectActivity and swap the loading layout for the content. The adapter
 * calls back through OnSelectedChangeListener to keep the delete label and the select-all toggle
 * in step with the selection. A delete goes through a confirmation dialog, then deleteSelectedApp
 * removes items locally or remotely and reloads the list, which is never reloaded while editing.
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
import com.belnelia.ffk.usercenter.adapter.KDKCollectVodAdapter;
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
 * The hosting activity must be a SelfCollectActivity, because onAttach casts to it.
 */
@SuppressWarnings("deprecation")
public class CollectVodFragment extends BaseFragment implements
        OnSelectedChangeListener {
     
    private final String TAG = CollectVodFragment.class.getName();
    
    private RelativeLayout mContentContainer;

    private ListView mAppListView;
    
    private KDKCollectVodAdapter mAdapter;
    
    private LinearLayout mLlContainer;
    private TextView mTvSelectedAll;
    private TextView mTvDelete;
    
    /**
     * Receives item taps and, after a multi-delete, the deleted count; it may be null, and every
     * use checks for that.
     */
    private OnDataListener mListener;

    /**
     * Mirrors the edit mode last passed to updateUI; while it is true, onResume and
     * onHiddenChanged skip reloading the list.
     */
    private boolean isEdit = false;
    
    /**
     * Tracks whether the select-all toggle is on; its click handler flips it and onSelectedChange
     * recomputes it.
     */
    private boolean isSelectAll = false;
    
    /**
     * The single confirmation dialog; it is non-null only while shown, since its dismiss listener
     * clears it so that showDialog can build a new one bound to the next position.
     */
    private Dialog mDialog;
    
    //我的收藏数据加载布局
  	private LinearLayout mLoadingContainer;
  	private ImageView mLoading;
  	private TextView mErrorTxt;

    /**
     * Handle to the in-flight remote list request, kept so onHiddenChanged and onDestroy can
     * cancel it; the logged-out path never sets it.
     */
    private SKAsyncTask skAsyncTask;
    
    /**
     * Set in onAttach; getFavoriteList uses it to report the item count through setTvRightStatus.
     */
    public SelfCollectActivity mActivity;
    
    public void setmListener(OnDataListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        mActivity = (SelfCollectActivity) activity;
    }
    
    @Override
    protected View initUI() throws Exception {
        View view = View.inflate(getActivity(), R.layout.fragment_collect_app,
                null);
        mContentContainer = (RelativeLayout) view.findViewById(R.id.collect_app_content_tainer);
        
        mAppListView = (ListView) view.findViewById(R.id.collect_app_listview);
        mLlContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);
        mTvSelectedAll = (TextView)view.findViewById(R.id.collect_app_all);
        mTvDelete = (TextView)view.findViewById(R.id.collect_app_delete);
        
        mLoadingContainer = (LinearLayout) view.findViewById(R.id.collect_app_search_ll_loading);
		mLoading = (ImageView) view.findViewById(R.id.collect_app_search_iv_loading);
		mErrorTxt = (TextView) view.findViewById(R.id.collect_app_loading_txt);
		// The spinner animation starts at inflation and runs until onError clears it.
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.loading_animation);
		mLoading.startAnimation(animation);
        return view;
    }

    @Override
    protected void initData() throws Exception {
        mAdapter = new KDKCollectVodAdapter(getActivity());
        // Registers this fragment as the adapter's listener so selection changes reach
        // onSelectedChange.
        mAdapter.setmCountListener(this);
        mAppListView.setAdapter(mAdapter);
        
        mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Toggling changes both the label and the adapter's selection; onSelectedChange
                // then recomputes isSelectAll from the actual counts.
                if (isSelectAll) {
                    isSelectAll = false;
                    mTvSelectedAll.setText(getActivity().getString(R.string.self_select_all));
                    mTvSelectedAll.setSelected(false);
                    mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.common_text_normal));
                    mAdapter.cancelSelectedAll();
                } else {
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
                // Position -1 tells showDialog and deleteSelectedApp to act on the whole current
                // selection rather than on one row.
                int count = mAdapter.getSelectedCount();
                    if (count > 0) {
                        try {
                            showDialog(-1);
                        } catch (Exception e) {
                            SKLog.e(TAG, e.toString());
                        }
                    } else {
                        SKToast.makeTextShort(getActivity(), getActivity().getString(R.string.self_please_select_a_vod));
                    }
            }
        });
    }
    
    //初始化时是不编辑状态，isEdit为false
    @Override
    public void updateUI(boolean isEdit) {
        // Leaving edit mode reloads the list first, then the adapter's selection is cleared and
        // the bottom bar is shown or hidden. The null checks let this run before initUI and
        // initData have created the views and adapter.
        if( !isEdit ){
            getFavoriteList(-1);
        }
        this.isEdit = isEdit;
        if (mAdapter != null) {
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
        // With no adapter the total stays 0.
        int totalCount = 0;
        if (mAdapter != null) {
            totalCount = mAdapter.getCount();
        }
        // Zero selected shows the bare delete label; otherwise the count is appended, so 2
        // selected out of 5 gives the label followed by "(2)".
        if (count == 0) {
            mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
        } else {
            mTvDelete.setText(getActivity().getString(R.string.remote_delete_name) + "(" + count + ")");
        }
        // All-selected is decided by comparing counts, so an empty list with nothing selected (0
        // == 0) also shows the toggle as on.
        if (totalCount == count) {
            isSelectAll = true;
            mTvSelectedAll.setText(getActivity().getString(R.string.self_select_null));
            mTvSelectedAll.setSelected(true);
            mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.color_white));
        } else {
            isSelectAll = false;
            mTvSelectedAll.setText(getActivity().getString(R.string.self_select_all));
            mTvSelectedAll.setSelected(false);
            mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.common_text_normal));
        }
    }

    @Override
    public void onItemClick(int position) {
    	Favorite bean = mAdapter.getItem(position);
    	// Opens the detail view for the tapped favorite through the listener; nothing happens when
    	// no listener is set.
    	if(mListener != null){
    		mListener.startDetailFragment(bean, 1);
    	}
    }

    @Override
    public void onItemLongClick(int position) {
        try {
            // A long-press asks to delete just that row, passing its position to the dialog.
            showDialog(position);
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }
    
    private void showDialog(final int position) throws Exception {
        // Builds and shows a dialog only when none is open; a call made while one is showing does
        // nothing, so the position that applies is the one from the call that built the dialog.
        if( mDialog == null ){
            mDialog = new Dialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // Because it is not cancelable, the dialog closes only through its buttons or a
            // dismiss from getFavoriteList or deleteSelectedApp.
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
                        // Confirming does not dismiss here; the dialog is closed by the reload in
                        // getFavoriteList or, for an empty selection, inside deleteSelectedApp.
                        deleteSelectedApp(position);
                    } catch (Exception e) {
                        SKLog.e(TAG, e.toString());
                    }
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field lets the next showDialog create a fresh dialog bound to a
					// new position.
					mDialog = null;
				}
			});
            mDialog.show();
        } 
    }

    @Override
    public void onResume() {
        super.onResume();
        if( !isEdit ){
            getFavoriteList(-1);
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	// Hiding the fragment cancels a remote load that is still running; showing it again
    	// reloads the list unless editing.
    	if(hidden && skAsyncTask!=null && skAsyncTask.getStatus()!=AsyncTask.Status.FINISHED){
    		skAsyncTask.cancel(true);
    	}
    	if(!hidden && !isEdit){
    		getFavoriteList(-1);
    	}
    }
    
    /**
     * count is -1 for a plain reload; any other value is the number just deleted and is forwarded
     * to mListener.onEditChangeListener. Both paths end by dismissing any open dialog and showing
     * the content instead of the loading layout.
     */
    private void getFavoriteList(final int count) {
		
		if( !Session.getInstance().isLogined() ){
			// Query template for the local database, built with the same fixed type values that
			// deleteSelectedApp uses for its deletes.
			BookMarkAndFavorite queryParam = new BookMarkAndFavorite(new Favorite(), "", "3", "vod");
			// Offset 0 with Integer.MAX_VALUE as the limit reads every matching row, ordered by
			// "_id".
			List<BookMarkAndFavorite> bookMarkAndFavoriteList = BaseApplication.bookMarkAndFavoriteDBHelper
					.findAllBookmarkOrFavoritesByType(0, Integer.MAX_VALUE,
							"_id", true, queryParam);
			// Restores the spinner and loading text that onError may have hidden or replaced, so
			// the loading layout is ready for the next load.
			if( mLoading != null ){
				mLoading.setVisibility(View.VISIBLE);
			}
			
			if( mErrorTxt != null ){
				mErrorTxt.setText(getActivity().getString(R.string.content_loading));
			}
			if (mTvDelete != null) {
				mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
			}
			// Only objId, name and logoUrl are copied into each Favorite; other fields keep their
			// defaults.
			List<Favorite> favoriteList = new ArrayList<Favorite>();
			for (BookMarkAndFavorite bookMarkAndFavorite : bookMarkAndFavoriteList) {
				Favorite favorite = new Favorite();
				favorite.setObjId(bookMarkAndFavorite.getObjId());
				favorite.setName(bookMarkAndFavorite.getName());
				favorite.setLogoUrl(bookMarkAndFavorite.getLogoUrl());
				favoriteList.add(favorite);
			}
			if (mAdapter != null) {
				mAdapter.setApps(favoriteList);
				mActivity.setTvRightStatus(1, mAdapter.getCount());
			}
			if (count != -1 && mListener != null) {
				mListener.onEditChangeListener(count, 1);//更新右上角编辑的状态
			}
			if (mDialog != null) {
				mDialog.dismiss();
			}
			if (mContentContainer != null) {
				mContentContainer.setVisibility(View.VISIBLE);
			}
			if (mLoadingContainer != null) {
				mLoadingContainer.setVisibility(View.GONE);
			}
			// The logged-out path finishes synchronously and never touches skAsyncTask.
			return;
		}
		
        UserFavoriteListParameters parameters = new UserFavoriteListParameters();
        parameters.setType("vod");
        parameters.setTicket(getTicket());
        // A single request for up to 400 items; no further pages are requested.
        parameters.setPageSize(400);
        skAsyncTask=SKUserCenterAgent.getInstance().favorite_list(null, parameters, HttpMethod.GET, new RequestListener() {
            
            @Override
            public void onStart() {
            	//显示加载状态
        		if (mLoadingContainer != null) {
        			mLoadingContainer.setVisibility(View.VISIBLE);
        		}
        		if (mContentContainer != null) {
        			mContentContainer.setVisibility(View.GONE);
        		}
            }
            
            @Override
            public void onError(SKError error) {
            	// On failure the spinner stops and the error text is shown; the loading layout
            	// stays visible and the content stays hidden until a later load succeeds.
            	if( mLoading != null ){
    				mLoading.setVisibility(View.GONE);
    				mLoading.clearAnimation();
    			}
    			if( mErrorTxt != null ){
    				mErrorTxt.setText(getActivity().getString(R.string.net_wrong));
    			}
            }
            
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // When checkResult fails, the adapter keeps its previous items, but the loading
                // layout is still replaced by the content below.
                boolean bol =  BaseJsonBean.checkResult(jsonBean);
                if( bol ){
                    FavoriteListJson json = (FavoriteListJson)jsonBean;
                    // Resets the loading views from any earlier error state before the data is
                    // applied.
                    mLoading.setVisibility(View.VISIBLE);
                    mErrorTxt.setText(getActivity().getString(R.string.content_loading));
                    mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
                    if( mAdapter != null ){
                        mAdapter.setApps(json.getResult());
                        mActivity.setTvRightStatus(1, mAdapter.getCount());
                        if( count != -1 && mListener != null ){
                            mListener.onEditChangeListener(count,1);//更新右上角编辑的状态
                        }
                    }
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
				if (mContentContainer != null) {
					mContentContainer.setVisibility(View.VISIBLE);
				}
				if (mLoadingContainer != null) {
					mLoadingContainer.setVisibility(View.GONE);
				}
            }
        });
    }
    
    /**
     * Returns null when the session holds no user, and callers still set that null as the ticket.
     */
    private String getTicket() {
    	String ticket = null;
        User user = Session.getInstance().getUserInfo();
        if( user != null ){
        	ticket = user.getTicket();
        }
        return ticket;
    }
    
    private void deleteSelectedApp( final int position ) throws Exception {
        // Captured before anything is removed so the reload can report how many were deleted; for
        // example, deleting 3 selected items offline calls getFavoriteList(3), which forwards 3 to
        // onEditChangeListener.
        final int count = mAdapter.getSelectedCount();
        if( !Session.getInstance().isLogined() ){
            // Position -1 means the whole selection; any other value deletes only that row and
            // reloads with -1, so the edit listener is not notified.
            if( -1 == position ) {
                ArrayList<Favorite> favorites = mAdapter.getSelectedVods();
                // With nothing selected, the dialog is only dismissed and no reload happens.
                if( SKTextUtil.isNull(favorites) ){
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else {
                    for( Favorite favorite : favorites ){
                        BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "3", "vod");
                        BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                    }
                    getFavoriteList(count);
                }
            } else {
                Favorite favorite = mAdapter.getItem(position);
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "3", "vod");
                BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                getFavoriteList(-1);
            } 
            
            return;
        }
        if( -1 == position ) {
            // The adapter builds one id string for all selected favorites, and it is sent in a
            // single delFavorite request.
            String ids = mAdapter.selectIdFromFavarates();
            if( TextUtils.isEmpty(ids) ){
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            } else {
                UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
                parameters.setId(ids);
                parameters.setTicket(getTicket());
                SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
                    
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        boolean bol =  BaseJsonBean.checkResult(jsonBean);
                        // The reload runs only on a successful result and only while the fragment
                        // is still attached, because getFavoriteList calls getActivity for its
                        // strings.
                        if( bol && getActivity() != null ){
                            getFavoriteList(count);
                        } 
                    }
                });
            }
        } else {
            String id = mAdapter.selectId(position);
            UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
            parameters.setId(id);
            parameters.setTicket(getTicket());
            SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
                
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    boolean bol =  BaseJsonBean.checkResult(jsonBean);
                    if( bol && getActivity() != null ){
                        getFavoriteList(-1);
                    } 
                }
            });
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Cancels a still-running remote load when the fragment is destroyed.
    	if(skAsyncTask != null && skAsyncTask.getStatus()!=AsyncTask.Status.FINISHED){
    		skAsyncTask.cancel(true);
    	}
    }

}

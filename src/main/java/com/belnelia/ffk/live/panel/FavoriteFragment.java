/*
 * Shows the user's channel favorites in a pull-to-refresh list that loads more pages as it
 * scrolls, and lets the user open or delete an entry. getFavorite fills the shared mFavorites list
 * one page at a time. When no user is logged in it reads the local bookmark database, and
 * otherwise it asks the user-center service using the session ticket. It then posts a message to
 * mHandler, which sets the dividers, notifies the adapter and ends the refresh and load-more
 * states. A long press opens a confirm dialog, and its delete button removes the entry on the
 * server or locally, then drops it from the list by position.
 */
package com.belnelia.ffk.live.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.adapter.FavoriteAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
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

public class FavoriteFragment extends Fragment {

    private final String TAG = FavoriteFragment.class.getName();

    /**
     * The list handed to FavoriteAdapter in initView; every change made here is followed by
     * notifyDataSetChanged so the rows match it.
     */
    private List<Favorite> mFavorites;
    private FavoriteAdapter mFavoriteAdapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mListView;
    /**
     * Delete-confirm dialog. It is non-null only while one is open, because onDismiss clears it,
     * and showDialog opens nothing while it is set.
     */
    private Dialog mDialog;
    /**
     * 1-based number of the last requested page. A refresh resets it to 1 and a load-more
     * increments it before querying, so the first load-more asks for page 2.
     */
    private int mCurrentPageIndex = 0;
    private FragmentActivity mActivity;
    /**
     * Remote list request still in progress; it is cancelled before each new remote request
     * starts.
     */
    private SKAsyncTask mUserFavoriteLoadTask;
    /**
     * Passed to loadMoreFinish. A refresh sets it true and an empty load-more page sets it false,
     * so the footer stops offering more only after one empty page.
     */
    private boolean hasMore;

    /**
     * What-codes for mHandler; the request callbacks and the local path post these so that all
     * view updates run in handleMessage.
     */
    private final int REFRESH_FAVORITE_FAILED = 7;
    private final int REFRESH_FAVORITE_FINISH = 8;
    private final int LOAD_MORE_FAVORITE_FINISH = 9;

    /**
     * Creates a new instance of this fragment; the parameters are not used.
     *
     * @return A new instance of fragment FavoriteFragment.
     */
    public static FavoriteFragment newInstance(String param1, String param2) {
        FavoriteFragment fragment = new FavoriteFragment();
        // An empty Bundle is attached, so getArguments() returns non-null here, unlike the
        // no-argument newInstance.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        return fragment;
    }

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, until onDestroy, so events can arrive while
        // no view exists.
        BaseApplication.eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_live_channel, container, false);

        // A failure while wiring views is logged and the bare layout is still returned.
        try {
            initView(rootView);
            setListener();
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }

        return rootView;
    }

    /**
     * Handles events from the application event bus; action 6003 empties the list without
     * reloading, and every other action is ignored.
     */
    public void onEventMainThread(EventAction ea) {
        if (ea != null && 6003 == ea.getAction()) {
            // mFavoriteAdapter and mFavorites are both created in initView, so this check also
            // guards the clear against events that arrive before the view exists.
            if (null != mFavoriteAdapter) {
                mFavorites.clear();
                mFavoriteAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls back to the top before the reload; skipped when the list is empty or the view
        // was never set up.
        if (mFavoriteAdapter != null && mFavorites.size() > 0) {
            mListView.setSelection(0);
        }
        // Every resume reloads page one, which replaces whatever was shown.
        getFavorite(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.eventBus.unregister(this);
    }

    private void initView(View rootView) throws Exception {
        mListView = (ListView) rootView.findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView
                .findViewById(R.id.load_more_list_view_container);

        mLoadMoreListViewContainer.setAutoBack(true);
        mLoadMoreListViewContainer.useDefaultFooter();

        mFavorites = new ArrayList<Favorite>();
        mFavoriteAdapter = new FavoriteAdapter(mFavorites, mActivity);
        mListView.setAdapter(mFavoriteAdapter);

        // Reaching the end of the list requests the next page.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getFavorite(false);
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                             final View header) {
                // Pull-down is allowed only with a network connection and when PtrDefaultHandler
                // finds the list able to be pulled down.
                return (NetworkUtil.getNetworkType(mActivity) != null) ? PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, mListView, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network, the host is told refreshing is disabled and the pull closes
                // at once; the cast requires the host activity to be a LiveActivity.
                if (NetworkUtil.getNetworkType(mActivity) != null) {
                    getFavorite(true);
                } else {
                    ((LiveActivity) mActivity).refreshDisabled();
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void setListener() throws Exception {
        // Opens channel details for the tapped row, passing its fields as extras. Entries loaded
        // from the local database have only id, name and logo set, so the other extras come from a
        // fresh Favorite.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Favorite item = mFavorites.get(position);
                Intent intent = new Intent(mActivity, TVDetailsActivity.class);
                String name = item.getName();
                String code = item.getObjId();
                String logo = item.getLogoUrl();
                String logicNumber = item.getLogicNumber();

                intent.putExtra("com.belnelia.ffk.live.resourceCode", code);
                intent.putExtra("com.belnelia.ffk.live.name", name);
                intent.putExtra("com.belnelia.ffk.live.logo_url", logo);
                intent.putExtra("com.belnelia.ffk.live.channel_icon_url", item.getIconUrl());
                intent.putExtra("com.belnelia.ffk.live.service_id", item.getServiceID());
                intent.putExtra("com.belnelia.ffk.live.ts_id", item.getTsID());
                intent.putExtra("com.belnelia.ffk.live.network_id", item.getNetworkID());
                intent.putExtra("com.belnelia.ffk.live.logic_number", logicNumber);
                startActivity(intent);
            }
        });
        // Returning true consumes the long press, so no click follows it.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {
                showDialog(position);
                return true;
            }
        });
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; every list and indicator
     * update goes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_FAVORITE_FAILED:
                    mPtrFrameLayout.refreshFailed();
                    break;
                // A non-empty list gets 1px dividers and an empty one hides them; the adapter's
                // setFirst(false) is applied before it redraws.
                case REFRESH_FAVORITE_FINISH:
                    if (mFavoriteAdapter != null) {
                        if (mFavorites != null && mFavorites.size() >= 1) {
                            mListView.setDividerHeight(1);
                        } else {
                            mListView.setDividerHeight(0);
                        }
                        mFavoriteAdapter.setFirst(false);
                        mFavoriteAdapter.notifyDataSetChanged();
                    }

                    mPtrFrameLayout.refreshComplete();
                    // emptyResult is false in both finish cases, so hasMore alone decides whether
                    // the footer keeps offering more.
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
                // Posted only after a failed load-more; it redraws the unchanged list and closes
                // both indicators without changing the dividers.
                case LOAD_MORE_FAVORITE_FINISH:
                    if (mFavoriteAdapter != null) {
                        mFavoriteAdapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads one page of 20 channel favorites. isRefresh true restarts at page 1 and replaces the
     * list, and false appends the next page; every path ends by posting a message to mHandler.
     */
    private void getFavorite(final boolean isRefresh) {
        if (isRefresh) {
            // Example: after a refresh and two load-mores the index is 3. A failed remote
            // load-more steps it back to 2, so the next scroll asks for page 3 again.
            mCurrentPageIndex = 1;
        } else {
            mCurrentPageIndex++;
        }

        // Logged-out path: the database lookup runs synchronously on the calling thread.
        if (!Session.getInstance().isLogined()) {
            // Query key built from type "channel" with the same "" and "1" arguments that
            // deleteSelectedChannel uses to delete local records.
            BookMarkAndFavorite condition = new BookMarkAndFavorite(new Favorite(), "", "1", "channel");
            // Fetches page mCurrentPageIndex with 20 rows, sorted on _id.
            List<BookMarkAndFavorite> list = BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(mCurrentPageIndex, 20, "_id", true, condition);
            // On refresh, hasMore is reset and the list is cleared after the query. A load-more
            // that yields nothing turns hasMore off, while a partial page leaves it on.
            if (isRefresh) {
                hasMore = true;
                mFavorites.clear();
            } else if (list == null || list.isEmpty()) {
                hasMore = false;
            }
            List<Favorite> listFavorites = new ArrayList<Favorite>();
            if (list == null) list = new ArrayList<BookMarkAndFavorite>();
            // Only id, name and logo are copied into each Favorite.
            for (BookMarkAndFavorite bookMarkAndFavorite : list) {
                Favorite favorite = new Favorite();
                favorite.setObjId(bookMarkAndFavorite.getObjId());
                favorite.setName(bookMarkAndFavorite.getName());
                favorite.setLogoUrl(bookMarkAndFavorite.getLogoUrl());
                listFavorites.add(favorite);
            }
            mFavorites.addAll(listFavorites);

            // The local path always reports REFRESH_FAVORITE_FINISH, even for a load-more, so the
            // dividers are recomputed each time.
            mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
        } else {
            // Logged-in path: the session ticket authenticates a paged request for "channel"
            // favorites, 20 per page.
            User userInfo = Session.getInstance().getUserInfo();
            String ticket = userInfo.getTicket();
            UserFavoriteListParameters parameters = new UserFavoriteListParameters();
            parameters.setTicket(ticket);
            parameters.setType("channel");
            parameters.setPageSize(20);
            parameters.setPage(mCurrentPageIndex);
            if (mUserFavoriteLoadTask != null) {
                mUserFavoriteLoadTask.cancel(true);
            }
            mUserFavoriteLoadTask = SKUserCenterAgent.getInstance().favorite_list(null, parameters, HttpMethod.GET,
                    new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            super.onComplete(jsonBean);
                            // A null or rejected response leaves the list as it is, but
                            // REFRESH_FAVORITE_FINISH is still posted so both indicators close.
                            if (!SKTextUtil.isNull(jsonBean)) {
                                boolean bol = BaseJsonBean.checkResult(mActivity, jsonBean);
                                if (bol) {
                                    FavoriteListJson favoriteListJson = (FavoriteListJson) jsonBean;
                                    // The server pager's page number replaces the local counter,
                                    // and later load-mores count on from it.
                                    mCurrentPageIndex = favoriteListJson.getPager().getPage();
                                    List<Favorite> response = favoriteListJson.getResult();
                                    if (response == null) response = new ArrayList<Favorite>();
                                    // hasMore follows the same rule as the local path: it is reset
                                    // on refresh and cleared by an empty load-more page.
                                    if (isRefresh) {
                                        hasMore = true;
                                    } else if (response == null || response.isEmpty()) {
                                        hasMore = false;
                                    }
                                    if (isRefresh) {
                                        mFavorites.clear();
                                        mFavorites.addAll(response);
                                    } else {
                                        mFavorites.addAll(response);
                                    }
                                }
                            }
                            mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
                        }

                        @Override
                        public void onError(SKError error) {
                            super.onError(error);
                            SKLog.d(TAG, "onError.....");
                            // A failed refresh marks the pull as failed and keeps the list. A
                            // failed load-more undoes the page increment before closing the
                            // indicators.
                            if (isRefresh) {
                                mHandler.sendEmptyMessage(REFRESH_FAVORITE_FAILED);
                            } else {
                                mCurrentPageIndex--;
                                mHandler.sendEmptyMessage(LOAD_MORE_FAVORITE_FINISH);
                            }
                        }
                    });
        }
    }

    /**
     * Opens the delete confirmation for the row at position, unless a dialog is already open. Each
     * dialog is built anew, so its delete button captures the current position.
     */
    private void showDialog(final int position) {
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // Not cancelable, so it closes only through its cancel button or after a delete
            // attempt.
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.favorite_sure_delete_dialog);
            View btnCancel = mDialog.findViewById(R.id.app_native_btn);
            View btnDeleteItem = mDialog.findViewById(R.id.app_sure_btn);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            btnDeleteItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteSelectedChannel(position);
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

    /**
     * Handles three cases. Logged in with a network, it deletes on the server and removes the row
     * only when ret is 0. Logged out, it deletes the local record. Logged in without a network, it
     * shows the delete error.
     */
    private void deleteSelectedChannel(final int position) {
        if (Session.getInstance().isLogined() && !SKTextUtil.isNull(NetworkUtil.getNetworkType(mActivity))) {
            UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
            // The server delete is keyed by getId(), while the click handler and the local path
            // use getObjId().
            parameters.setId(mFavorites.get(position).getId());
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
            SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET,
                    new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            // The dialog closes before the result is checked, so it also closes
                            // when the delete fails.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            if (jsonBean != null && jsonBean.getRet() == 0) {
                                // Removes by the index captured when the dialog was opened.
                                mFavorites.remove(position);
                                mFavoriteAdapter.notifyDataSetChanged();
                            } else {
                                SKToast.makeTextShort(mActivity, getString(R.string.app_delete_error));
                            }
                        }
                    });
        } else if (!Session.getInstance().isLogined()) {
            Favorite favorite = mFavorites.get(position);
            // The record is deleted, the row removed and the dialog dismissed only for a non-null
            // entry.
            if (!SKTextUtil.isNull(favorite)) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "1", "channel");
                BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                mFavorites.remove(position);
                mFavoriteAdapter.notifyDataSetChanged();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        } else {
            // Reached only when logged in with no network connection.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            SKToast.makeTextShort(mActivity, getString(R.string.app_delete_error));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
        }
    }
}

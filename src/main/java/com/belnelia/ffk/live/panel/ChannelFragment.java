/*
 * Shows the user's bookmarked channels in a pull-to-refresh list with paging, reading them from a
 * local database when no one is logged in and from the user-center service otherwise.
 * getBookMarkList picks the page and fetches it, then passes the result to addBookMark.
 * addBookMark updates the shared mBookMarks list and the hasMore flag and posts to mHandler, which
 * redraws the adapter and stops the pull and load-more indicators. The list is fetched again from
 * page 1 on resume and whenever the fragment is shown again, and event-bus actions can clear it or
 * redraw it. A long press opens a confirm dialog whose confirm button calls bookmark_delete.
 */
package com.belnelia.ffk.live.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.adapter.ChannelBookMarkAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends Fragment {
    private FragmentActivity mActivity;
    /**
     * Last page requested. getBookMarkList resets it to 1 on refresh and adds one on load-more,
     * and the server path then overwrites it with the page reported in the response.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Message codes handled by mHandler; both redraw the list and end the pull and load-more
     * indicators.
     */
    private final int LOAD_MORE_DATA_FINISH = 10;
    private final int REFRESH_BOOKMARK_FINISH = 11;
    private ListView mListView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Backing list shared with mBookAdapter; each change is followed by a mHandler message so the
     * adapter redraws.
     */
    private List<BookMark> mBookMarks;
    private ChannelBookMarkAdapter mBookAdapter;
    //标识是否还有更多
    private boolean hasMore;
    /**
     * Most recent server request, kept so that the next fetch can cancel it.
     */
    private AsyncTask mLoadBookMarkListTask;
    /**
     * Non-null while the delete-confirmation dialog exists; its dismiss listener sets it back to
     * null.
     */
    private Dialog mDialog;


    public static ChannelFragment newInstance() {
        ChannelFragment fragment = new ChannelFragment();
        return fragment;
    }

    /**
     * Both parameters are ignored, and the fragment gets an empty arguments bundle.
     */
    public static ChannelFragment newInstance(String param1,String param2 ) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ChannelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration starts here. onHiddenChanged and onDestroy unregister, and onResume and
        // onHiddenChanged register again only when not already registered.
        BaseApplication.eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_live_channel, container, false);
        // Any failure while wiring the views is logged, and the inflated view is still returned,
        // possibly without its adapter or listeners.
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
     * 直播界面，eventBus的数据更新
     * @param eventAction
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            // Only these two action codes are handled: 6003 empties the list in place, and 7012
            // only redraws the adapter with the data it already has.
            switch (action) {
                //更新我的频道
                case 6003:
                    if(mBookMarks!=null){
                        mBookMarks.clear();
                        mBookAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7012:
                    if (mBookAdapter != null) {
                        mBookAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //因为从framgment切换回来，eventBus实例已经被反注册，所以要重新注册
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // Jumps back to the first row before page 1 is fetched again, since a refresh replaces the
        // whole list.
        if (mBookMarks != null && mBookMarks.size() > 0) {
            mListView.setSelection(0);
        }
        getBookMarkList(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the fragment stops receiving events. When shown again, it fetches page 1
        // and registers only if not already registered, which avoids a double registration.
        if (hidden) {
            BaseApplication.eventBus.unregister(this);
        }else{
            getBookMarkList(true);
            if (!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.eventBus.unregister(this);
    }

    private void initView(View rootView) throws Exception {
        mListView = (ListView) rootView.findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout = (PtrClassicFrameLayout)rootView.findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.setAutoBack(true);
        mLoadMoreListViewContainer.useDefaultFooter();
        mBookMarks = new ArrayList<BookMark>();
        mBookAdapter = new ChannelBookMarkAdapter(mBookMarks,mActivity);
        mListView.setAdapter(mBookAdapter);
        // Reaching the footer asks for the next page, while pulling down reloads page 1.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getBookMarkList(false);
            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network, the pull header is closed at once instead of waiting on a
                // fetch that was never started.
                if (NetworkUtil.getNetworkType(mActivity)!= null) {
                    getBookMarkList(true);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     *   取消收藏（未登录时删除数据库记录，登录时请求服务器）
     * @param bookMarkInfo
     */
    private void bookmark_delete(BookMark bookMarkInfo) {
        // The row leaves the list and the UI redraws before the delete is stored. A server error
        // is only logged, so the row stays hidden until the next refresh fetches it again.
        if (bookMarkInfo != null) {
            mBookMarks.remove(bookMarkInfo);
            mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
            if (!Session.getInstance().isLogined()){

                // Built with the same "0" and "channel" values that getBookMarkList uses for its
                // database query.
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(bookMarkInfo,"0","channel");
                BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
            } else {
                BookMarkDeleteParameters parameters = new BookMarkDeleteParameters();
                parameters.setId(bookMarkInfo.getId());
                User user = Session.getInstance().getUserInfo();
                // The ticket is set only when a user object exists; the request is sent either
                // way.
                if (user != null){
                    parameters.setTicket(user.getTicket());
                }
                SKUserCenterAgent.getInstance().bookmark_delete(null, parameters, HttpMethod.GET, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        SKLog.e(error.getRetInfo());
                    }
                });
            }
        }
    }


    /**
     *   获取我的频道列表
     * @param isRefresh 下拉刷新，还是加载更多
     */
    private void getBookMarkList(final boolean isRefresh) {
        // Example: after a refresh the index is 1, and two load-mores then request pages 2 and 3.
        if (isRefresh){
            mCurrentPageIndex = 1;
        } else{
            mCurrentPageIndex += 1;
        }
        if (!Session.getInstance().isLogined()){
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(new BookMark(),"0","channel");
            // Reads one page of 20 local records ordered by "time" and copies each into a BookMark
            // field by field, so both paths hand addBookMark the same type.
            List<BookMarkAndFavorite> bookMarkAndFavoriteList = BaseApplication.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(mCurrentPageIndex,20,"time",true,bookMarkAndFavorite);
            List<BookMark> bookMarkList = new ArrayList<BookMark>();
            for (BookMarkAndFavorite bookMarkAndFavoriteItem : bookMarkAndFavoriteList) {
                BookMark bookMark = new BookMark();
                bookMark.setObjId(bookMarkAndFavoriteItem.getObjId());
                bookMark.setName(bookMarkAndFavoriteItem.getName());
                bookMark.setLogoUrl(bookMarkAndFavoriteItem.getLogoUrl());
                bookMark.setCommand(bookMarkAndFavoriteItem.getCommand());
                bookMark.setOpMode(bookMarkAndFavoriteItem.getOpMode());
                bookMark.setOpFileUrl(bookMarkAndFavoriteItem.getOpFileUrl());
                bookMarkList.add(bookMark);
            }
            addBookMark(bookMarkList, isRefresh);
        } else {
            UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
            parameters.setType("channel");
            parameters.setPageSize(20);
            parameters.setPage(mCurrentPageIndex);
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());

            // Cancels a request still held from an earlier call before the new one replaces it, so
            // only the latest fetch is tracked.
            if (mLoadBookMarkListTask != null){
                mLoadBookMarkListTask.cancel(true);
            }
            mLoadBookMarkListTask = SKUserCenterAgent.getInstance().getBookmarkList(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    if (!SKTextUtil.isNull(jsonBean)){
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol){
                            // The cast relies on this response being a BookMarksJson. Its pager
                            // page then replaces the local counter, and its result page goes to
                            // addBookMark.
                            BookMarksJson json = (BookMarksJson) jsonBean;
                            //设置页码
                            mCurrentPageIndex = json.getPager().getPage();
                            //得到我的频道列表
                            List<BookMark> bookMarkList = json.getResult();
                            //添加到自定义的列表中
                            addBookMark(bookMarkList, isRefresh);
                        }else{
                            // A failed result, like an error, still posts REFRESH_BOOKMARK_FINISH
                            // so the indicators stop.
                            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    SKLog.e(error.toString());
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                }
            });
        }
    }

    /**
     * 添加我的频道项到列表中
     * @param bookMarks
     * @param isRefresh
     */
    private void addBookMark(List<BookMark> bookMarks, boolean isRefresh) {
        // A refresh clears the list and assumes more pages exist. A load-more that returns null or
        // an empty list marks the end. Example: page 3 returns an empty list, so hasMore becomes
        // false and the list is unchanged.
        if (isRefresh) {
            hasMore = true;
            mBookMarks.clear();
        }else {
            if (bookMarks == null || bookMarks.isEmpty()) {
                hasMore = false;
            }
        }
        if (bookMarks != null) {
            mBookMarks.addAll(bookMarks);
        }
        // Always posts to mHandler, so the adapter redraw runs from the handler's message loop.
        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
    }

    /**
     * 更新我的频道界面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The two cases differ only in that REFRESH_BOOKMARK_FINISH also calls setFirst(false)
            // on the adapter before redrawing.
            switch (msg.what) {
                case LOAD_MORE_DATA_FINISH:
                    if (mBookAdapter != null)
                        mBookAdapter.notifyDataSetChanged();
                    mPtrFrameLayout.refreshComplete();
                    // Ends the load-more state and passes hasMore along to the container.
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
                case REFRESH_BOOKMARK_FINISH:
                    if (mBookAdapter != null) {
                        mBookAdapter.setFirst(false);
                        mBookAdapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
                default:
                    break;
            }
        }
    };

    private void setListener() throws Exception{
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the channel details screen, passing the bookmark's identifiers, names and
                // image URLs as extras under fixed string keys.
                if (!SKTextUtil.isNull(mBookMarks)) {
                    BookMark bookMark = mBookMarks.get(position);
                    Intent intent = new Intent(mActivity, TVDetailsActivity.class);
                    String channelName = bookMark.getName();
                    String resourceCode = bookMark.getObjId();
                    String localPath =  bookMark.getLogoUrl();
                    String logicNumber = bookMark.getLogicNumber();
                    intent.putExtra("com.belnelia.ffk.live.resourceCode",resourceCode);
                    intent.putExtra("com.belnelia.ffk.live.name",channelName);
                    intent.putExtra("com.belnelia.ffk.live.logo_url", localPath);
                    intent.putExtra("com.belnelia.ffk.live.channel_icon_url", bookMark.getIconUrl());
                    intent.putExtra("com.belnelia.ffk.live.service_id", bookMark.getServiceID());
                    intent.putExtra("com.belnelia.ffk.live.ts_id", bookMark.getTsID());
                    intent.putExtra("com.belnelia.ffk.live.network_id", bookMark.getNetworkID());
                    intent.putExtra("com.belnelia.ffk.live.logic_number", logicNumber);
                    startActivity(intent);
                }
            }
        });
        // A long press asks before the row is deleted, as on the favourites list.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                showDialog(mBookMarks.get(position));
                return true;
            }
        });
    }

    private void showDialog(final BookMark bookMark) {
        // A dialog is built only when none exists. Because the dismiss listener sets mDialog back
        // to null, each long press after a dismiss builds a new dialog whose confirm button
        // captures the bookmark just pressed.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // The dialog is not cancelable, so it closes only through its two buttons.
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.favorite_sure_delete_dialog);
            mDialog.findViewById(R.id.app_native_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.findViewById(R.id.app_sure_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    bookmark_delete(bookMark);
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

}

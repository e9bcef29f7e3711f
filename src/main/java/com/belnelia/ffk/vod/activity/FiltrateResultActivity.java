/*
 * Result screen for a filter. It reads the chosen titles and search conditions sent by
 * FiltrateActivity and shows the titles as a slash-joined summary. It then turns the conditions
 * into a field-to-value map and runs one category search with it. The request callbacks show a
 * loading view on start, then post a success or failure message to mHandler. mHandler swaps
 * mFlResult to either FiltSuccessResultHolder with the result list or SearchLoadFailedHolder with
 * the empty-result text. Back closes this screen and, by broadcast, the filter screen too; the
 * right title-bar button closes only this one and returns to the filter.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.enums.SearchType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.search.panel.SearchLoadFailedHolder;
import com.belnelia.ffk.search.panel.SearchLoadingHolder;
import com.belnelia.ffk.vod.panel.FiltSuccessResultHolder;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.FiltResultBean;
import com.belnelia.transport.searchengine.dto.FiltrateConditionBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.dto.SearchHolderBean;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选的结果界面
 * 
 */
public class FiltrateResultActivity extends BaseActivity implements
        View.OnClickListener {

    private final String TAG = FiltrateResultActivity.class.getName();

    private FrameLayout mFlTitlebar;
    private FrameLayout mFlResult;
    private TextView mFiltrateCondition;

    private SearchByCategoryParameters mSearchParameters;

    private SearchLoadingHolder mSearchLoadingHolder;
    private SearchLoadFailedHolder mLoadFailedHolder;
    private FiltSuccessResultHolder mSuccessResultHolder;

    private String mColumnID;
    /**
     * Search conditions keyed by search field. Built in setConditionData and handed to both the
     * request and the success holder.
     */
    private Map<String, String> mMap;

    // 获取查询数据结果
    private final int GET_DATA_RESULT_SUCCESS = 1000;
    /**
     * These values only tell apart the two message kinds that mHandler handles.
     */
    private final int GET_DATA_RESULT_FAILURE = 1001;
    /**
     * Page number for the request; nothing in this screen changes it from 1.
     */
    private int mCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filtrate_result);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitlebar = (FrameLayout) findViewById(R.id.filtrate_result_fl_titlebar);
        mFlResult = (FrameLayout) findViewById(R.id.filtrate_result);
        mFiltrateCondition =
                (TextView) findViewById(R.id.filtrate_result_condition);

        // 初始化加载动画界面
        mSearchLoadingHolder = new SearchLoadingHolder(this);
        mSearchLoadingHolder.setData(R.color.noscroll_viewpage_bg);

        // 初始化加载失败界面
        mLoadFailedHolder = new SearchLoadFailedHolder(this);
        SearchHolderBean bean =
                new SearchHolderBean(getResources().getString(
                        R.string.filtrate_result_null),
                        R.color.noscroll_viewpage_bg);
        mLoadFailedHolder.setData(bean);

        // 初始化搜索成功的界面
        mSuccessResultHolder = new FiltSuccessResultHolder(this);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
        mFlBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.filtrate);
        mTittleBarLayout.setBackgroundColor(getResources().getColor(
                R.color.common_titlebar_bg));

        mFlRight.setImageResource(R.drawable.filtrate_result_right_selector);
        mFlRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() throws Exception {
        // 获取传递过来的筛选条件和关键字具体对应的数值
        Intent intent = getIntent();
        String[] filtConditions =
                intent.getStringArrayExtra("filt_condition");
        mColumnID =
                intent.getStringExtra("column_id");
        Parcelable[] keys =
                intent.getParcelableArrayExtra("key_list");
        // The summary is set first, then the conditions; setting the conditions also starts the
        // search.
        setConditionUI(filtConditions);
        setConditionData(keys);
    }

    /**
     * 设置筛选条件的UI
     */
    private void setConditionUI(String[] filtConditions) {
        // A null or empty array, as when the filter screen never loaded its labels, leaves the
        // summary text as laid out.
        if (filtConditions == null || filtConditions.length == 0) {
            return;
        }

        StringBuffer sb = new StringBuffer("");
        // Null entries (rows never touched) are skipped, but empty strings still add a separator:
        // {"Action", null, "2015"} builds "Action/2015/", while {"", ""} builds "//".
        for (String item : filtConditions) {
            if (item != null) {
                sb.append(item).append("/");
            } else {
                sb.append("");
            }
        }
        String str = "";
        // Cutting at the last slash drops the trailing separator, giving "Action/2015". When every
        // entry was null the summary falls back to the filtrate_all text.
        if (!"".equals(sb.toString())) {
            str =
                    sb.substring(0, sb.lastIndexOf("/")).toString();
        } else {
            str = getResources().getString(R.string.filtrate_all);
        }
        mFiltrateCondition.setText(getResources().getString(
                R.string.filtrate_condition)
                + str);
    }

    /**
     * 设置筛选条件的数据
     */
    private void setConditionData(Parcelable[] list) {
        // With no conditions the method returns before searchData, so no request is made and
        // mFlResult is left as laid out.
        if (SKTextUtil.isNull(list)) {
            return;
        }
        mMap = new HashMap<String, String>();
        for (int i = 0; i < list.length; i++) {
            // The array was sent as FiltrateConditionBean[], so each element casts back. Null
            // slots are skipped, and a repeated search field keeps the value of the later element.
            FiltrateConditionBean bean = (FiltrateConditionBean) list[i];
            if (bean != null) {
                mMap.put(bean.getSearchField(), bean.getValue());
            }
        }

        // 根据筛选条件的数据刷新界面
        searchData();
    }

    /**
     * 根据查询条件获取数据
     */
    private void searchData() {
        // Returns early on a null or empty map, so a request is sent only when at least one
        // condition exists.
        if (mMap == null || mMap.size() == 0) {
            return;
        }

        mSearchParameters = new SearchByCategoryParameters();
        mSearchParameters.setData(SearchType.ASSET.value);
        mSearchParameters.setName(SearchType.ASSET.value);
        // Results are assets, newest year first, 18 per page. They are limited to the column id
        // passed in and tagged with the app's version type and the TV terminal type.
        mSearchParameters.setSort("year");
        mSearchParameters.setOrder("desc");
        mSearchParameters.setPage(mCurrentPage);
        mSearchParameters.setPageSize(18);
        mSearchParameters.setKeyMap(mMap);
        mSearchParameters.setField_categorys(mColumnID);
        mSearchParameters.setField_customType(BaseApplication.getVersionType().getValue()
                + "");
        mSearchParameters.setTerminalType(TerminalType.TV);

        SKSearchEngineAgent.getInstance().searchByCategory(mSearchParameters,
                new RequestListener() {
                    @Override
                    public void onStart() {
                        // Clears any earlier content before showing the loading animation.
                        mFlResult.removeAllViews();
                        mSearchLoadingHolder.loadAnim();
                        mFlResult.addView(mSearchLoadingHolder.getRootView());
                    }

                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        try {
                            boolean bol =
                                    BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                SearchByCategoryJson json =
                                        (SearchByCategoryJson) jsonBean;
                                // Only the first entry of the outer result list is used. A missing
                                // or empty inner list counts as failure, so the failed view shows
                                // the no-results text.
                                if (json == null || json.getResult() == null
                                        || json.getResult().size() == 0
                                        || json.getResult().get(0).getResult() == null
                                        || json.getResult().get(0).getResult().size() == 0) {
                                    mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                                } else {
                                    // The inner list travels as msg.obj and is cast back to
                                    // List<SearchByCategoryBean> in handleMessage.
                                    Message message = mHandler.obtainMessage(GET_DATA_RESULT_SUCCESS,
                                            json.getResult().get(0).getResult());
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SKLog.e(TAG, e.toString());
                            mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                        }
                    }

                    @Override
                    public void onError(SKError skerror) {
                        // Transport errors end in the same failure view as empty results.
                        SKLog.e(TAG, skerror.getRetInfo());
                        mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
                    }
                });

    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mFlRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mFlBack.getId()) {
            // 通知筛选界面退出
            Intent intent = new Intent();
            intent.setAction("filtrate_acvitity_finish");
            sendBroadcast(intent);

            finish();
        } else if (v.getId() == mFlRight.getId()) {
            finish();
        }
    }

    /**
     * Created with no looper argument while the activity is being constructed, so it is bound to
     * the main thread's looper. Every view swap below therefore runs on the main thread, whichever
     * thread delivers the request callbacks.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            if (msg != null) {
                switch (msg.what) {
                case GET_DATA_RESULT_SUCCESS:
                    List<SearchByCategoryBean> list =
                            (List<SearchByCategoryBean>) msg.obj;
                    FiltResultBean bean = new FiltResultBean();
                    bean.setCurrentPage(mCurrentPage);
                    bean.setList(list);
                    bean.setMap(mMap);
                    bean.setColumnID(mColumnID);
                    mSuccessResultHolder.setData(bean);
                    // Views are replaced rather than stacked, so only one of loading, success or
                    // failure is shown at a time.
                    mFlResult.removeAllViews();
                    mFlResult.addView(mSuccessResultHolder.getRootView());
                    break;
                case GET_DATA_RESULT_FAILURE:
                    mFlResult.removeAllViews();
                    mFlResult.addView(mLoadFailedHolder.getRootView());
                    break;
                default:
                    break;
                }
            }
        };
    };
}

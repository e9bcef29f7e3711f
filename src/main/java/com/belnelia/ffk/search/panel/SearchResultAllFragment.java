/*
 * Shows the combined search results from SearchMainActivity as one list of category sections and
 * keeps the app section's download buttons in step with download, install and uninstall events.
 * While resumed it is registered on BaseApplication.eventBus; onEventMainThread dispatches on the
 * action code, writes status values into the activity's app info list, then either redraws visible
 * app rows through updateListViewItem and updateDownLoadView or refreshes the whole adapter. The
 * status stored on each app bean selects the button's text and state.
 */
package com.belnelia.ffk.search.panel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtedex.STBManager;
import com.belnelia.enums.SearchMainType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.adapter.SearchAllAdapter;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKTextUtil;

import java.util.List;
import java.util.Map;

public class SearchResultAllFragment extends Fragment {

    /**
     * Set in onCreateView by casting the host activity, so the fragment must be hosted by
     * SearchMainActivity.
     */
    private SearchMainActivity mContext;
    private View rootView;
    private ListView mListView;
    private SearchAllAdapter mAllAdapter;
    /**
     * The list returned by the activity's getDatas; event handling scans it to find the app
     * section's row.
     */
    private List<SearchByCategoryList> mAllList;

    public static SearchResultAllFragment newInstance() {
        SearchResultAllFragment fragment = new SearchResultAllFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = (SearchMainActivity) getActivity();
        rootView = View.inflate(mContext, R.layout.fragment_search_all, null);
        mListView = (ListView) rootView.findViewById(R.id.search_all_lv);
        mAllList = mContext.getDatas();
        mAllAdapter = new SearchAllAdapter(mContext);
        mListView.setAdapter(mAllAdapter);
        mAllAdapter.setDatas(mAllList,0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so events arrive only while the fragment
        // is resumed; the isRegistered checks make repeated calls harmless.
        if (!BaseApplication.eventBus.isRegistered(SearchResultAllFragment.this)) {
            BaseApplication.eventBus.register(SearchResultAllFragment.this);
        }
        // For any version type other than FFK, the set-top box app list is requested again each
        // time the fragment resumes.
        if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()))
            STBManager.getInstance().loadStbAppList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.eventBus.isRegistered(SearchResultAllFragment.this)) {
            BaseApplication.eventBus.unregister(SearchResultAllFragment.this);
        }
    }

    /**
     * Receives EventAction objects posted on BaseApplication.eventBus while registered; the action
     * code decides how the payload object is cast.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction == null) return;

        int action = eventAction.getAction();

        // Only the category whose name equals the APPINFO value is updated, and only while its row
        // is on screen; section i maps to child i minus the first visible position, e.g. first
        // visible 2 and i 3 give child 1.
        if (action == 4004) {//监听下载App后的进度回调
            Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
            if (!SKTextUtil.isNull(mAllList)) {
                for (int i = 0; i < mAllList.size(); i++) {
                    SearchByCategoryList bean = mAllList.get(i);
                    if (bean == null)
                        continue;
                    if (SearchMainType.APPINFO.value.equals(bean.getName())) {

                        int fristItem = mListView.getFirstVisiblePosition();
                        int lastItem = mListView.getLastVisiblePosition();
                        if (i >= fristItem && i <= lastItem) {
                            View view = mListView.getChildAt(i - fristItem);
                            if (view != null && view.getTag() instanceof CommonUtils.ViewHolder) {
                                updateListViewItem(view, map);
                            }
                        }
                    }
                }

            }

        } else if (action == 4002) {
            // The payload is an APPInfo list; each local app whose package appears in it gets
            // status 6.
            List<APPInfo> list = (List<APPInfo>) eventAction.getObject();
            if (list != null) {

                List<SearchByCategoryBean> localAppList = mContext.getAppInfoList();

                if (localAppList != null && list != null) {
                    for (int i = 0; i < localAppList.size(); i++) {
                        String pkg = localAppList.get(i).getAppFilePackage();
                        if (pkg == null)
                            continue;
                        // Matching uses the exact package string; a match stops the inner loop and
                        // skips the download lookup below.
                        boolean isInstall = false;
                        for (APPInfo bean : list) {//stb中是否已安装
                            String stbPkg = bean.getAppFilePackage();
                            if (pkg.equals(stbPkg)) {
                                localAppList.get(i).setStatus(6);
                                isInstall = true;
                                break;
                            }
                        }

                        // Apps not in the box list take the status of the phone's download record
                        // for the same package, or 0 if there is none; when appDownloads is
                        // reported empty their status is left unchanged.
                        if (!isInstall && !SKTextUtil.isNull(BaseApplication.appDownloads)) {//查询手机本地下载的，与手机显示的绑定
                            DownloadInfo entry = BaseApplication.appDownloads.get(localAppList.get(i).getAppFilePackage());
                            if (entry != null)
                                localAppList.get(i).setStatus(entry.getStatus());
                            else
                                localAppList.get(i).setStatus(0);
                        }

                    }

                    // Redraws every row once all statuses have been rewritten.
                    mAllAdapter.notifyDataSetChanged();
                }
            }

        } else if (action == 4003) {
            Map<String, Object> uninstallMap = (Map<String, Object>) eventAction.getObject();
            // The map must hold a Boolean under "status"; it is unboxed in the test below, so a
            // missing value throws.
            Boolean isUninstall = (Boolean) uninstallMap.get("status");
            String methodName = (String) uninstallMap.get("methodName");
            String packageName = (String) uninstallMap.get("packageName");
            // Only a successful "unInstallApp" call resets the matching apps to status 0, which
            // the button shows with the download label.
            if ("unInstallApp".equals(methodName) && isUninstall) {
                for (int i = 0; i < mContext.getAppInfoList().size(); i++) {
                    if (mContext.getAppInfoList().get(i).getAppFilePackage() != null && mContext.getAppInfoList().get(i).getAppFilePackage().equals(packageName)) {
                        mContext.getAppInfoList().get(i).setStatus(0);
                    }
                }
                mAllAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Expects the map to hold a Double under "progress", an Integer under "status" and a
     * "packageName"; progress is truncated to an int, e.g. 99.7 becomes 99.
     */
    public void updateListViewItem(View itemView, Map<String, Object> map) {
        Double progress = (Double) map.get("progress");
        int progressInt = (int) progress.doubleValue();
        Integer status = (Integer) map.get("status");
        String packageNameT = (String) map.get("packageName");
        System.out.println("SearchResultAllFragment.onEvent : progress:" + progress + ":" + progressInt + "packageName" + packageNameT + "status:" + status);
        CommonUtils.ViewHolder holder = (CommonUtils.ViewHolder) itemView.getTag();
        // itemView is the on-screen outer row of the app section; the nested list inside it has
        // one row per entry of the activity's app info list.
        ListView listView = (ListView) holder.obtainView(itemView, R.id.search_all_listview);
        int orginFirstItem = listView.getFirstVisiblePosition();
        int orginLastItem = listView.getLastVisiblePosition();
        for (int i = 0; i < mContext.getAppInfoList().size(); i++) {
            // Entries outside the nested list's visible range are skipped, so this event does not
            // change their stored status.
            if (i >= orginFirstItem && i <= orginLastItem) {//只改变可见项
                String packageName = mContext.getAppInfoList().get(i).getAppFilePackage();
                //修改下载状态
                if (packageName == null || packageNameT == null || !packageNameT.equals(packageName))
                    continue;//不是同一个应用程序 不改变下载状态

                // With event status 0, progress 0 to 99 sets status 1, exactly 100 sets 3 and -1
                // sets 0, each with a toast; any other progress changes nothing. With event status
                // 1, progress 0 sets 6 and -1 only shows a toast.
                if (status == 0) {
                    if (progressInt >= 0 && progressInt < 100) {
                        mContext.getAppInfoList().get(i).setStatus(1);
                        SKToast.makeTextShort(getActivity(), R.string.app_start_download);
                    } else if (progressInt == 100) {
                        mContext.getAppInfoList().get(i).setStatus(3);
                        SKToast.makeTextShort(getActivity(), R.string.app_download_success);
                    } else if (progressInt == -1) {//下载失败，回，重新下载
                        mContext.getAppInfoList().get(i).setStatus(0);
                        SKToast.makeTextShort(getActivity(), R.string.app_download_fail);
                    }

                } else if (status == 1) {
                    if (progressInt == 0) {
                        mContext.getAppInfoList().get(i).setStatus(6);
                    } else if (progressInt == -1) {//安装失败
                        SKToast.makeTextShort(getActivity(), R.string.app_install_fail);
                    }
                }

                // The child index is offset by the first visible position, the same way as in the
                // outer list.
                View convertView = listView.getChildAt(i - orginFirstItem);
                if (convertView != null)
                    if (convertView.getTag() instanceof CommonUtils.ViewHolder)
                        updateDownLoadView(convertView, i);
            }
        }
    }


    public void updateDownLoadView(View convertView, int pos) {
        // The stored status selects the button label and state; status 5 leaves the button as it
        // is, and unlisted values fall back to the download label. Only some branches set enabled,
        // so in the others the button keeps its earlier enabled state.
        int status = mContext.getAppInfoList().get(pos).getStatus();
        mContext.getAppInfoList().get(pos).getProgress();
        CommonUtils.ViewHolder holder = (CommonUtils.ViewHolder) convertView.getTag();
        CircularProgressButton downLoadBtn = (CircularProgressButton) holder.obtainView(convertView, R.id.search_download_btn);

        switch (status) {
            case 5:
                break;
            case 1:
                downLoadBtn.setState(CircularProgressButton.State.IDLE, getString(R.string.app_is_downloading), null);
                downLoadBtn.setEnabled(false);
                break;
            case 0://暂时当成首次下载

                downLoadBtn.setState(CircularProgressButton.State.IDLE, getString(R.string.app_download_tv), null);

                break;
            case 3:
                downLoadBtn.setState(CircularProgressButton.State.IDLE, getString(R.string.app_is_downloaded), null);
                downLoadBtn.setEnabled(true);
                break;
            case 4:
                downLoadBtn.setState(CircularProgressButton.State.COMPLETE, getString(R.string.update_string), null);
                break;
            case 100:
                downLoadBtn.setState(CircularProgressButton.State.IDLE, getString(R.string.app_download_tv), null);
                downLoadBtn.setEnabled(true);
                break;
            case 6:
                downLoadBtn.setState(CircularProgressButton.State.COMPLETE, getString(R.string.app_open_on_tv), null);
                downLoadBtn.setEnabled(true);
                break;
            default:
                downLoadBtn.setState(CircularProgressButton.State.IDLE, getString(R.string.app_download_tv), null);
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Also unregisters here; the check skips this when onPause has already done it.
        if (BaseApplication.eventBus.isRegistered(SearchResultAllFragment.this)) {
            BaseApplication.eventBus.unregister(SearchResultAllFragment.this);
        }
        super.onDestroy();
    }


}

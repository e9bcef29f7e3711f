/*
 * Backs a list of apps in which each row pairs an AppDetail with its DownloadInfo. getView binds
 * the icon, name, description and size. In the FFK version type the row button opens the app on
 * the TV through STBManager. Otherwise the button follows the download status through
 * updateDownLoadView, and a click starts an install or opens the app. updateData refreshes every
 * row's DownloadInfo, and updateProgressPartly redraws the button of one visible row without
 * rebuilding the list. curPushView and curButtonView are shared across rows, so after an open only
 * the latest opened row keeps its arrow.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.app.util.AppUtils;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton.State;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppAdapter1 extends BaseAdapter {
    
    private static final String TAG = "AppAdapter1";
    
    private BaseActivity mActivity;
    
    private List<AppInfoDownload> appInfoDownloads;
    private final int FRESH = 0;
    
    /**
     * These hold the arrow and button of the row last shown as opened. A later successful open on
     * another row uses them to hide that arrow and show that button again.
     */
    private View curPushView;
    private View curButtonView;
    
    /**
     * The field is still null here, so the adapter always starts with its own empty list.
     */
    public AppAdapter1(BaseActivity activity) {
        mActivity = activity;
        if(SKTextUtil.isNull(appInfoDownloads)) {
            appInfoDownloads = new ArrayList<AppInfoDownload>();
        }
    }
    
    /**
     * Keeps the caller's list itself, so clear, setApps and addApps change that same list.
     */
    public AppAdapter1(List<AppInfoDownload> appInfoDownloads) {
        this.appInfoDownloads = appInfoDownloads;
    }
    
    /**
     * No refresh is triggered here, so the caller must call notifyDataSetChanged or add data
     * afterwards.
     */
    public void clear() {
        if (!SKTextUtil.isNull(appInfoDownloads))
            this.appInfoDownloads.clear();
    }
    
    /**
     * Appends without clearing, just like addApps. To replace the rows, call clear first. Input
     * that SKTextUtil.isNull rejects adds nothing and triggers no refresh.
     */
    public void setApps(List<AppInfoDownload> appInfoDownloads) {
        if (!SKTextUtil.isNull(appInfoDownloads)) {
            this.appInfoDownloads.addAll(appInfoDownloads);
            this.notifyDataSetChanged();
        }
    }
    
    public void addApps(List<AppInfoDownload> appInfoDownloads) {
        if (!SKTextUtil.isNull(appInfoDownloads)) {
            this.appInfoDownloads.addAll(appInfoDownloads);
            this.notifyDataSetChanged();
        }
    }
    
    public List<AppInfoDownload> getApps() {
        return appInfoDownloads;
    }
    
    @Override
    public int getCount() {
        return SKTextUtil.isNull(appInfoDownloads) ? 0 : appInfoDownloads.size();
    }
    
    @Override
    public AppDetail getItem(int position) {
        // Returns the row's AppDetail, not the AppInfoDownload wrapper.
        return SKTextUtil.isNull(appInfoDownloads) ? null : appInfoDownloads.get(position).appInfo;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Updates each row's DownloadInfo without notifying the list, so buttons change only on the
     * next getView or updateProgressPartly.
     */
    public void updateData() {
        if (!SKTextUtil.isNull(appInfoDownloads)) {
            for (int i = 0; i < appInfoDownloads.size(); i++) {
                AppInfoDownload appInfoDownload = appInfoDownloads.get(i);
                appInfoDownload.updateLoadInfo();
            }
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated only once per recycled row. The holder stored in the tag is what
        // updateProgressPartly later looks for.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_app_main, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mIcon = (CustormImageView) convertView
                    .findViewById(R.id.listitem_app_main_icon);
            holder.appName = (TextView) convertView
                    .findViewById(R.id.listitem_app_main_tvname);
            holder.appType = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
            holder.mDownLoadButton = (CircularProgressButton) convertView.findViewById(R.id.listitem_app_download);
            holder.mAppOpenOnTv = (ImageView) convertView.findViewById(R.id.listitem_app_open_on_tv);//mmk 点如投图打开电视上APP
            holder.mAppDowndLoadSpeed = (TextView)convertView.findViewById(R.id.listitem_app_download_speed);
            holder.mAppDowndLoadDataSize = (TextView)convertView.findViewById(R.id.listitem_app_download_data_size);
            holder.mAppDownLoadProgressBar = (ProgressBar)convertView.findViewById(R.id.listitem_app_download_progress);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // A row without appInfo is shown with empty texts and no click action.
        final AppDetail appInfo = appInfoDownloads.get(position).appInfo;
        final DownloadInfo loadInfo = appInfoDownloads.get(position).loadInfo;
        // The first logo URL is loaded with a corner value of 10 and the small default image as
        // placeholder.
        if (appInfo != null && !SKTextUtil.isNull(appInfo.getAppLogos())) {
            holder.mIcon.setImageRoundHttpUrl(mActivity,
                    appInfo.getAppLogos()[0], 10, R.mipmap.default_img_small);
        }
        if (appInfo == null) {
            holder.appName.setText("");
            holder.appType.setText("");
            holder.mDownLoadButton.setOnClickListener(null);
            return convertView;
        }
        if (appInfo.getName() != null)
            holder.appName.setText(appInfo.getName().trim());
        holder.appType.setText(appInfo.getAppDesc() != null ? appInfo.getAppDesc().trim() : "");

        String sizeString  = "";
        // The size is divided by 1024 once for KB, and again when above 1024. For example, 3145728
        // gives 3072, then 3.0, shown as "3.0M", and 512000 gives "500.0KB". The ".0" pattern
        // prints values below 1 without a leading zero, so 0.5 becomes ".5KB".
        float size = appInfo.getSize() / 1024f ;
        DecimalFormat df = new DecimalFormat(".0");
        if(size > 1024) {
            size = size / 1024f;
            sizeString = df.format(size)+"M";
        } else {
            sizeString = df.format(size)+"KB";
        }
        holder.mAppDowndLoadDataSize.setText(sizeString);
        // FFK版本：已推送到电视的应用显示打开箭头，否则显示按钮；其他版本按下载状态显示按钮
		if (VersionType.FFK
				.equals(BaseApplication.getInstance().getVersionType())) {
			// CommonUtils.isMMKPushedApp decides whether the row shows the open arrow or the
			// button.
			if (CommonUtils.isMMKPushedApp(appInfo.getAppId())) {
				//打开APP在电视上 向上箭头
				holder.mDownLoadButton.setVisibility(View.GONE);
				holder.mAppOpenOnTv.setVisibility(View.VISIBLE);
				curPushView = holder.mAppOpenOnTv;
				curButtonView = holder.mDownLoadButton;
			} else {
				//下载
				holder.mDownLoadButton.setVisibility(View.VISIBLE);
				holder.mAppOpenOnTv.setVisibility(View.GONE);
			}
			// In this branch the button is always set to COMPLETE with the open-on-TV text,
			// whatever the download status, so tapping it always tries to start the app.
			holder.mDownLoadButton.setState(State.COMPLETE , mActivity.getResources().getString(R.string.app_open_on_tv), null);
			holder.mDownLoadButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// open app on TV
					boolean isStartSuccess = STBManager.getInstance().startApp(
							mActivity,
							appInfo.getAppFilePackage(),
							appInfo.getName(),
							appInfo.getCommand());
					// On success the app is recorded as currently opened and bookmarked with type
					// "4" before the remote screen starts.
					if (isStartSuccess) {
						SKToast.makeTextShort(mActivity, R.string.app_open_string);
						if (VersionType.FFK.equals(BaseApplication
								.getInstance().getVersionType())) {
							// 记录正在打开的应用
							BaseApplication.getInstance()
									.setCurOpendOnTVObj(appInfo);
							BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(
									appInfo, "4");
							SKManager.addBookmark(bookMarkAndFavorite);
						}
						// The previously opened row gets its button back before this row takes
						// over the arrow, so only one row shows it.
						if (curPushView != null) {
							curPushView.setVisibility(View.GONE);
						}
						if (curButtonView != null) {
							curButtonView.setVisibility(View.VISIBLE);
						}
						holder.mDownLoadButton
								.setVisibility(View.GONE);
						holder.mAppOpenOnTv.setVisibility(View.VISIBLE);
						curPushView = holder.mAppOpenOnTv;
						curButtonView = holder.mDownLoadButton;
						CommonUtils.startTvRemoteActivity(mActivity, appInfo, false);
					}
				}
			});
		} else {
			//下载按钮同步状态
			updateDownLoadView(holder , loadInfo);
			//按钮点击
	        holder.mDownLoadButton.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
                    SKLog.d(TAG, "点击按钮之前的状态--"+loadInfo.getStatus());
                    // With no current TV device, the click only opens the connection screen and
                    // the status stays unchanged.
                    if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                        //如果当前没连接电视则跳入设备连接页
                        Intent intent = new Intent(mActivity,ConnectDeviceActivity.class);
                        mActivity.startActivity(intent);
                    } else {//是否连接电视
	                    // Statuses 0 and 100 start an install and status 3 reinstalls. Otherwise
	                    // the button state decides: WAITING does nothing, and COMPLETE, which
	                    // updateDownLoadView sets only for status 6, opens the app. The status is
	                    // set to 7 at once, which updateDownLoadView also shows as a disabled
	                    // waiting button, so a redraw keeps the button disabled.
	                    if(loadInfo.getStatus() == 0 || loadInfo.getStatus() == 100) {
	                        //点击下载按钮
	                        loadInfo.setStatus(7);
	                        holder.mDownLoadButton.setState(State.IDLE , mActivity.getResources().getString(R.string.app_is_waite_download), null);
	                        holder.mDownLoadButton.setEnabled(false);
	                        STBManager.getInstance()
	        	            .installApp(appInfo.getApkFileUrl(), appInfo.getAppFilePackage(), appInfo.getName(), appInfo.getVersionCode());
	                        //数据统计:下载
	        	            umengDataCollect(appInfo);
	        	            //数据统计
	        	            AppUtils.submitUserOpera(appInfo, "1");
	                    } else if (loadInfo.getStatus() == 3) {
	                        //对本地已下载的文件进行安装
	                        STBManager.getInstance().installApp(appInfo.getApkFileUrl(),appInfo.
	                                getAppFilePackage(),
	                                appInfo.getName(),
	                                appInfo.getVersionCode());
	                    } else if (holder.mDownLoadButton.getState() == State.WAITING) {
	                        
	                    } else if(holder.mDownLoadButton.getState() == State.COMPLETE) {
	                        //点击open on Tv按钮
	                        boolean isStartSuccess = STBManager.getInstance().startApp(mActivity,
	                                                                                   appInfo.getAppFilePackage(),
	                                                                                   appInfo.getName(),
	                                                                                   appInfo.getCommand());
	                        // A successful open records and bookmarks the app only in the FFK
	                        // version type, then submits operation code "3" and shows the remote
	                        // screen.
	                        if(isStartSuccess) {
	                            SKToast.makeTextShort(mActivity, R.string.app_open_string);
	                            if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
	                                //记录正在打开的应用
	                                BaseApplication.getInstance().setCurOpendOnTVObj(appInfo);
	                                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(appInfo, "4");
	                                SKManager.addBookmark(bookMarkAndFavorite);
	                            }
	                            //数据统计
	                            AppUtils.submitUserOpera(appInfo, "3");
	                            CommonUtils.startTvRemoteActivity(mActivity, appInfo,false);
	                        }
	                    }
	                }
	            }
	        });
		}
		
        return convertView;
    }
    
    /**
     * Sends the package name under the key "appName:", or an empty string when appInfo is null.
     */
    private void umengDataCollect(AppDetail appInfo) {
    	HashMap<String, String> dataH = new HashMap<String, String>();
    	if(appInfo != null) {
    		dataH.put("appName:", appInfo.getAppFilePackage());
    	}else {
    		dataH.put("appName:", "");
    	}
    	UMengEventUtil.registerEvent(mActivity , UMengEvent.GAME_FRAGMENT_DOWNLOAD_APP.getValue(), dataH);
    }
    
    /**
     * The speed text and progress bar are changed only by ShowDownLoadingProgress, while getView
     * sets the size text.
     */
    private class ViewHolder {
        CustormImageView mIcon;
        TextView appName;
        TextView appType;
        CircularProgressButton mDownLoadButton;
        ImageView  mAppOpenOnTv;
        TextView mAppDowndLoadSpeed;
        TextView mAppDowndLoadDataSize;
        ProgressBar mAppDownLoadProgressBar;
    }
    
    /**
     * 根据当前下载状态展示进度条
     * @param viewHolder
     * @param status
     *
     */
    void ShowDownLoadingProgress(ViewHolder viewHolder,int status) {
        // Statuses 1 and 2 show the progress widgets and hide the description, 6 and 102 hide the
        // button and progress widgets, and 3 only shows the button. Any other status leaves
        // visibility unchanged.
        switch (status) {
        case 1 :
        case 2 :
            viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
            viewHolder.appType.setVisibility(View.GONE);
            viewHolder.mAppDowndLoadSpeed.setVisibility(View.VISIBLE);
            viewHolder.mAppDowndLoadDataSize.setVisibility(View.VISIBLE);
            viewHolder.mAppDownLoadProgressBar.setVisibility(View.VISIBLE);
        break;
        case 3:
            viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
            break;
        case 6://安装完成
        case 102://安装中
            viewHolder.mDownLoadButton.setVisibility(View.GONE);
            viewHolder.appType.setVisibility(View.VISIBLE);
            viewHolder.mAppDowndLoadSpeed.setVisibility(View.GONE);
            viewHolder.mAppDowndLoadDataSize.setVisibility(View.GONE);
            viewHolder.mAppDownLoadProgressBar.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
    /**
     * 修改列表项状态:可以更改按钮的状态，按钮文字
     * @param viewHolder
     * @param loadInfo
     *
     */
    public void updateDownLoadView(ViewHolder viewHolder,final DownloadInfo loadInfo) {
        // Only statuses 1 and 7 disable the button, and 6 is the only status that gives it the
        // COMPLETE state. Status 5 leaves the button as it was, and any unlisted status falls back
        // to the same download button as 0 and 100.
        int status = loadInfo.getStatus() ;
        //根据当前下载状态更新按钮状态
        switch (status) {
            case 0:
                viewHolder.mDownLoadButton.setState(State.IDLE , mActivity.getResources().getString(R.string.app_download_tv), null);
                viewHolder.mDownLoadButton.setEnabled(true);
                break;
            case 3://下载完成
                viewHolder.mDownLoadButton.setState(State.IDLE , mActivity.getResources().getString(R.string.app_is_downloaded), null);
                viewHolder.mDownLoadButton.setEnabled(true);
                break;
            case 1://下载中
                viewHolder.mDownLoadButton.setState(State.IDLE , mActivity.getResources().getString(R.string.app_is_downloading), null);
                viewHolder.mDownLoadButton.setEnabled(false);
                break;
            case 5:
                break;
            case 7://准备下载,快了
                viewHolder.mDownLoadButton.setState(State.IDLE , mActivity.getResources().getString(R.string.app_is_waite_download), null);
                viewHolder.mDownLoadButton.setEnabled(false);
                break;
            case 6: // 安装完成
                viewHolder.mDownLoadButton.setState(State.COMPLETE , mActivity.getResources().getString(R.string.app_open_on_tv), null);
                viewHolder.mDownLoadButton.setEnabled(true);
                break;
            case 100:// 按钮状态重置为可下载
                viewHolder.mDownLoadButton.setState(State.IDLE , mActivity.getResources().getString(R.string.app_download_tv), null);
                viewHolder.mDownLoadButton.setEnabled(true);
                break;
            default:
                viewHolder.mDownLoadButton.setState(State.IDLE , mActivity.getResources().getString(R.string.app_download_tv), null);
                viewHolder.mDownLoadButton.setEnabled(true);
                break;
        }
    }
    /**
     * 根据参数刷新Item区域
     * @param item
     *
     */
    public void updateProgressPartly(ListView listView,int item) {
        // Child views are indexed from the first visible row. For example, with rows 4 to 9
        // visible, item 6 is child 2, and items outside that range are skipped.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        SKLog.i(TAG, "updateProgressPartly :"  + firstVisiblePosition + " " +lastVisiblePosition);
        if(item >= firstVisiblePosition && item <= lastVisiblePosition) {
            View view = listView.getChildAt(item - firstVisiblePosition);
            SKLog.i(TAG, "updateProgressPartly 1");
            // The tag check skips views that carry no ViewHolder, so only this adapter's rows are
            // touched.
            if (view != null &&view.getTag() instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) view.getTag();
                final DownloadInfo loadInfo = appInfoDownloads.get(item).loadInfo;
                final AppDetail appInfo = appInfoDownloads.get(item).appInfo;
                // Only the button text, state and enabled flag change, not the other row widgets.
                updateDownLoadView(vh,loadInfo);
            }
        }
    }
}

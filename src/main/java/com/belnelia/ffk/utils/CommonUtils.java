/*
 * Static Android helpers used across the app: package checks and launching, APK install, a login
 * redirect, an unread-message counter kept in shared preferences, and two binary searches over
 * SearchByCategoryBean lists. They also check which object BaseApplication records as currently
 * opened on the TV, and choose which remote-control screen to open for the connected set-top box.
 * The TV-state checks all read that recorded object, and each string overload builds on its
 * no-argument version. Several methods start an Activity directly from the given Context, and only
 * some of them add FLAG_ACTIVITY_NEW_TASK for non-Activity callers.
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.discover.activity.TvRemoteBrowserActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.remotecontrol.activity.RemoteSelectActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.io.File;
import java.util.List;
import java.util.Random;

public class CommonUtils {
    private final static int NATIVE = 0x00000002;
    /**
     * Bit flag tested against AppDetail.getOpMode() in startTvRemoteActivity; any opMode with this
     * bit set, e.g. 0x12, selects the HTML remote page.
     */
    private final static int HTML = 0x00000010;
    /**
     * Asks the package manager for this one package; it throws NameNotFoundException when the
     * package is absent, and that is turned into false.
     */
    public static boolean isInstalled(Context context,String packageName){
        PackageManager manager = context.getPackageManager();
        boolean flag = true;
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            flag = false;
        }
        return flag;
    }


    /**
     * Scans the full installed-package list linearly instead of querying one name; a null list or
     * no exact match yields false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packagename)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Caches findViewById results for one row view, keyed by view id, so a recycled list row looks
     * each child up only once; keep one holder per convertView, since the cached views belong to
     * that row.
     */
    public static class ViewHolder {
        public SparseArray<View> views = new SparseArray<View>();

        @SuppressWarnings({
                "unchecked",
        })
        public <T extends View> T obtainView(View convertView, int viewId) {
            View view = this.views.get(viewId);
            // A null result from findViewById is stored too, but get returns null for it, so it is
            // looked up again on the next call.
            if (view == null) {
                view = convertView.findViewById(viewId);
                this.views.put(viewId, view);
            }
            return (T) view;
        }

    }

    /**
     * 二分查找时间段包含des的节目下标，未找到返回-1
     */
    public static int binarySearch(List<SearchByCategoryBean> srcArray, long des) {
        int low = 0;
        int high = srcArray.size() - 1;
        while (low <= high) {
            if (low > (srcArray.size() - 1)||high > (srcArray.size() - 1)){
                return -1;
            }
            // Halving the difference avoids the int overflow that low + high could hit.
            int middle = (low + ((high - low) >> 1));
            SearchByCategoryBean middleBean = srcArray.get(middle);
            long beginTime = SKDateUtil.dealTimeToMillis(middleBean.getBeginTime());
            long endTime = SKDateUtil.dealTimeToMillis(middleBean.getEndTime());
            if (beginTime <= des && endTime >= des) {
                return middle;
            }
            if (des < beginTime) {
                high = middle - 1;
            } else {
                low = middle + 1;
            }
        }
        return -1;
    }

    /**
     * 查找BalanceTime绝对值最小的下标，未找到返回-1
     */
    public static int absMin(List<SearchByCategoryBean> list){
        if(list == null || list.size() <= 0)
            return -1;

        int l = 0, h = list.size() - 1;
        while (l <= h) {
            long low = list.get(l).getBalanceTime();
            long high = list.get(h).getBalanceTime();
            // A product of zero or more means both ends share a sign or one is zero; in ascending
            // order the value nearest zero is then the first when non-negative, else the last.
            if (low * high >= 0)
                return low >= 0 ? l : h;
            else if (l + 1 == h) {
                // Adjacent ends of opposite sign: the smaller magnitude wins, and a tie returns h,
                // the positive side.
                return Math.abs(low) >= Math.abs(high) ? h : l;
            }
            int m = l + (h - l) / 2;
            long mid = list.get(m).getBalanceTime();
            // Whichever end shares mid's sign moves to m; a zero mid moves both, so the next pass
            // returns m.
            if (low * mid >= 0)
                l = m;
            if (high * mid >= 0)
                h = m;
        }
        return -1;
    }

    /**
     * 安装apk
     * @param context
     * @param file
     */
    public static void installApp(Context context, File file){
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity context such as the application.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the APK MIME type hands the file to the system package installer.
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    /**
     * 打开apk
     * @param context
     * @param applicationId
     */
    public static void openApp(Context context,String applicationId){
        Intent openIntent = context.getPackageManager().getLaunchIntentForPackage(applicationId);
        context.startActivity(openIntent);
    }

    /**
     * 重定向登录注册
     * @param context
     */
    public static void redirctToLogin(Context context){
        // No NEW_TASK flag is added here, so the context passed should be an Activity.
        Intent intent = new Intent(context,SelfLoginActivity.class);
        context.startActivity(intent);
    }

    public static void increaseMsgCount(){
        // The unread count lives under HAS_NEW_MESSAGE, defaulting to 0; a stored negative value
        // is left as it is rather than incremented.
        int memMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_MESSAGE",0);
        if(memMsgCount>=0){
            SKSharePerfance.getInstance().putInt("HAS_NEW_MESSAGE",++memMsgCount);
        }
    }

    public static void decreaseMsgCount(){
        int memMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_MESSAGE",0);
        // Decrements only above zero, so the count bottoms out at 0: 1 becomes 0, and 0 stays 0.
        if(memMsgCount>0){
            SKSharePerfance.getInstance().putInt("HAS_NEW_MESSAGE",--memMsgCount);
        }
    }

    public static void startRemoteSelect(Context context) {
        // Without an IR emitter the select screen is not opened and only a toast is shown.
        if (IrUtil.hasIrEmitter()) {
            Intent intent = new Intent(context, RemoteSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            SKToast.makeTextShort(context, BaseApplication.getContext().getString(R.string.has_ir_emitter));
        }
    }

    public static boolean isMMKPushedChannel(){
        // True only when the recorded TV object is a ChannelInfo; instanceof also rejects null.
        return !SKTextUtil.isNull(BaseApplication.getInstance().getCurOpendOnTVObj())
                && BaseApplication.getInstance().getCurOpendOnTVObj() instanceof ChannelInfo;
    }

    public static boolean isMMKPushedChannel(String resourceCode) {
        if (SKTextUtil.isNull(resourceCode)) {
            return false;
        }

        // The cast runs only after the instanceof check has passed, because && stops at the first
        // false operand.
        return (isMMKPushedChannel() && (resourceCode.equals(((ChannelInfo)BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode())));
    }

    public static boolean isMMKPushedApp(){
        VersionType versionType = BaseApplication.getVersionType();
        // Unlike the channel check, the app and VOD checks also require the FFK version type.
        return (versionType == VersionType.FFK)
                && !SKTextUtil.isNull(BaseApplication.getInstance().getCurOpendOnTVObj())
                && BaseApplication.getInstance().getCurOpendOnTVObj() instanceof AppDetail;
    }

    public static boolean isMMKPushedVOD(){
        VersionType versionType = BaseApplication.getVersionType();
        return (versionType == VersionType.FFK)
                && !SKTextUtil.isNull(BaseApplication.getInstance().getCurOpendOnTVObj())
                && BaseApplication.getInstance().getCurOpendOnTVObj() instanceof AssetSimple;
    }

    public static boolean isMMKPushedApp(String appId) {
        if (SKTextUtil.isNull(appId)) {
            return false;
        }
        return (isMMKPushedApp() && (appId.equals(((AppDetail)BaseApplication.getInstance().getCurOpendOnTVObj()).getAppId())));
    }

    public static void startTvRemoteActivity(Context context, AppDetail appDetail, boolean isHint) {
        // Decision order: no connected device leads to the connect screen; an app with an op-file
        // URL and the HTML bit opens that URL in the browser screen; otherwise FFK builds always
        // get the native remote, other builds only when the device reports IR, and isHint decides
        // whether the fallback toast appears.
        Device device = STBManager.getInstance().getCurrentDevice();
        if (device != null) {
            if (appDetail != null
                    && !SKTextUtil.isNull(appDetail.getOpFileUrl())
                    && (appDetail.getOpMode() & HTML) > 0) {
                Intent intent = new Intent(context,TvRemoteBrowserActivity.class);
                // The browser screen receives the page address under the extra key url.
                intent.putExtra("url", appDetail.getOpFileUrl());
                context.startActivity(intent);
            } else {
                if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                    Intent intent = new Intent(context, TvRemoterActivity.class);
                    context.startActivity(intent);
                } else if (device.isir()) {
                    Intent intent = new Intent(context, TvRemoterActivity.class);
                    context.startActivity(intent);
                } else {
                    if(isHint){
                        SKToast.makeTextLong(context, R.string.stb_no_ir);
                    }
                }
            }
        } else {
            Intent i = new Intent(context, ConnectDeviceActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Builds a six-character uppercase RRGGBB string with no leading '#'; each channel is a value
     * from 0 to 255 in hex.
     */
    public static String getRandColorCode(){
        String r,g,b;
        Random random = new Random();
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // toHexString gives a single digit below 16, e.g. 10 becomes A and is padded to 0A, so
        // each channel stays two characters wide.
        r = r.length()==1 ? "0" + r : r ;
        g = g.length()==1 ? "0" + g : g ;
        b = b.length()==1 ? "0" + b : b ;

        return r+g+b;
    }
}

/*
 * Asks the server whether a newer app build exists, prompts the user to upgrade, and separately
 * deletes old downloaded update files. checkVersionUpdate packs device and build identifiers into
 * AppUpdateParameters and calls SKAppUpdateAgent. On a successful reply it takes the first
 * Updateinfo, forces it if asked, and checkAppUpdate compares its version number with the
 * installed version code. When the server's build is newer, the number is saved under "net_code"
 * and showUpdateDialog shows a dialog whose confirm button logs an event, starts UpdateService
 * with the download URL and sets BaseApplication.isUpdating. The dialog sits in a static field, so
 * every instance can see one already on screen.
 */
package com.belnelia.ffk.usercenter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.UserConstants;
import com.belnelia.ffk.service.UpdateService;
import com.belnelia.ffk.utils.FileUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.transport.SKAppUpdateAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.Updateinfo;
import com.belnelia.transport.usercenter.request.AppUpdateParameters;
import com.belnelia.transport.usercenter.response.AppUpdateJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 升级业务类
 * 
 */
public class UpdateAgent {
    
    private final static String TAG = UpdateAgent.class.getName();
    
    /**
     * Used for strings, the dialog and starting the service. Each instance keeps the activity it
     * was created with.
     */
    private Activity mActivity;

    /**
     * Static, so it is shared by the separate instances that getInstance creates. It holds the
     * most recently shown update dialog.
     */
    private static AlertDialog mDialog;

    private UpdateAgent(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns a new object on every call, not a singleton. Only mDialog is shared between
     * instances.
     */
    public static UpdateAgent getInstance(Activity activity) {
        return new UpdateAgent(activity);
    }

    /**
     * 检测版本更新
     * 
     * @param updatetype
     *            true时强制更新
     * @param channel
     *            渠道号
     */
    public void checkVersionUpdate(boolean updatetype ,String channel) {
        // Once the user has confirmed an update, further checks show a toast and send no request.
        // Nothing in this class clears the flag.
        if (BaseApplication.isUpdating) {
            SKToast.makeTextShort(mActivity, mActivity.getString(R.string.weikan_tv_is_updating));
        } else {
            TelephonyManager tm = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String te1 = tm.getLine1Number();
            // Holds the SIM serial number, which is sent as the imei parameter. Both values read
            // from TelephonyManager can be null depending on the SIM and the granted permissions.
            final String imei = tm.getSimSerialNumber();
            // The mac parameter carries the phone number when there is one. The Wi-Fi MAC is used
            // only when that number is null or empty.
            final String mac = SKTextUtil.isNull(te1) ? PackageUtils.getWifiMac(mActivity) : te1;
            AppUpdateParameters mParameters = new AppUpdateParameters();
            mParameters.setVersion("3");
            mParameters.setMac(mac);
            int mLocalCode = PackageUtils.getVersionCode(mActivity);
            // The format is "3_<package type value>_<local version code>". For example, a package
            // type value of "A" with version code 42 gives "3_A_42".
            final String application = "3" + "_" + BaseApplication.packageType.getValue() + "_" + mLocalCode;
            mParameters.setApplication(application);
            mParameters.setImei(imei);
            mParameters.setChannelId(channel);
            mParameters.setTerminaltype(UserConstants.TERMINAL_TYPE);
            mParameters.setSystem("010");
            SKServiceAgentConfig agentConfig = SKServiceAgentConfig.getInstance();
            String citycode = agentConfig.getCityCode();
            mParameters.setAreacode(citycode);
            SKAppUpdateAgent.getInstance().getAppUpdate(mParameters, new RequestListener() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // A null reply is ignored silently. When checkResult fails, only the server's
                    // retInfo is logged, so the user sees nothing.
                    if (!SKTextUtil.isNull(jsonBean)) {
                        AppUpdateJson mJson = (AppUpdateJson) jsonBean;
                        String result = mJson.getRetInfo();
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            List<Updateinfo> infos = mJson.getUpdateinfo();
                            // An empty or missing list means the installed build is current. This
                            // is only logged at debug level.
                            if (SKTextUtil.isNull(infos)) {
                                    SKLog.d(mActivity.getString(R.string.already_most_new_vertion));
                            } else {
                                Updateinfo mInfo = infos.get(0);
                                // Forcing sets type 2 on the first entry. That removes the cancel
                                // button and makes the dialog replace any one already open.
                                if(updatetype && null!=mInfo)
                                    mInfo.setUpdatetype(2);
                                checkAppUpdate(mInfo);
                            }
                        }else{
                        	SKLog.e(TAG, result);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                	SKLog.e(TAG, error.getRetInfo());
                }
            });
        }

    }

    /**
     * 
     * 检测版本更新
     */
    private void checkAppUpdate(Updateinfo info) {
        String mVersionName = info.getUpdateversion();
        // Integer.valueOf throws NumberFormatException unless updateversion is a plain integer.
        // The server must send a numeric version code here, not a name such as "1.2".
        int netCode = Integer.valueOf(mVersionName);
        int localCode = PackageUtils.getVersionCode(BaseApplication.getContext());
        // Only a strictly higher code prompts the user. For example, server 42 against local 41
        // shows the dialog, while 42 against 42 shows nothing.
        if (netCode > localCode) {
            // Saved so that the confirm handler can report this version code later.
            SKSharePerfance.getInstance().putInt("net_code", netCode);
            showUpdateDialog(info);
        } 
    }

    /**
     * 更新界面提示
     * 
     */
    private void showUpdateDialog(final Updateinfo info) {
        int updatetype = info.getUpdatetype();
        // 2 为强制更新
        if (mDialog != null) {
            if (updatetype == 2) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else {
                if (mDialog.isShowing()) {
                    return;
                }
            }
        }
        String essage = mActivity.getString(R.string.update_des);
        String updatedetail = info.getUpdatedetail();
        // When the server gives no update detail, the bundled update_des text is shown instead.
        if (!SKTextUtil.isNull(updatedetail)) {
            essage = updatedetail;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Back and outside taps do not close the dialog. For a forced update there is only the
        // confirm button, so the dialog closes only by starting the update.
        builder.setCancelable(false);
        builder.setTitle(R.string.update_title);
        builder.setMessage(essage);
        builder.setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the code saved in checkAppUpdate, or 0 if none was ever saved. The map key
                // includes its trailing colon exactly as written.
                int versionCode = SKSharePerfance.getInstance().getInt("net_code", 0);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("versionCode:", versionCode + "");
                UMengEventUtil.registerEvent(mActivity, UMengEvent.APP_VERSION_CODE.getValue(), map);
                dialog.dismiss();
                startUpdateService(info);
                BaseApplication.isUpdating = true;
            }
        });
        if (2 != updatetype) {
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        mDialog = builder.create();
        mDialog.show();
    }
    /**
     * 开启更新服务
     * 
     * @param info
     */
    private void startUpdateService(Updateinfo info) {
        Intent intent = new Intent(mActivity, UpdateService.class);
        // The extra's key is the update_url string resource, so UpdateService has to look up the
        // URL with the same resource string.
        intent.putExtra(mActivity.getString(R.string.update_url), info.getUpdateurl());
        mActivity.startService(intent);
    }
    

    /**
     * 删除修改时间早于指定天数之前的更新文件
     * 
     */
    public void removeUpdateFileByDate(final int date) {
        // The scan runs on a new background thread, so this method returns at once and reports
        // nothing back.
        new Thread(new Runnable() {

            @Override
            public void run() {
                File dir = new File(FileUtils.getExternalStoragePath() + "/update/");
                File[] files = dir.listFiles();
                // listFiles returns null when the update directory is missing or is not a
                // directory. In that case nothing happens.
                if (files != null) {
                    SimpleDateFormat formatDD = new SimpleDateFormat("yyyy-MM-dd");
                    GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
                    gc.setTime(new Date());
                    gc.add(Calendar.DATE, -date);
                    // Dates are compared as "yyyy-MM-dd" strings, which sort in calendar order, so
                    // the time of day is ignored. With date = 7, a file last modified exactly
                    // seven days ago equals the cutoff and is kept, while one modified eight days
                    // ago is deleted.
                    String overtime = formatDD.format(gc.getTime());
                    for (File file : files) {
                        String modifiedTime = formatDD.format(new Date(file.lastModified()));
                        if (modifiedTime.compareTo(overtime) < 0) {
                            // The result of delete is ignored, so files that cannot be removed are
                            // skipped without notice.
                            file.delete();
                        }
                    }
                }
            }
        }).start();
    }
}

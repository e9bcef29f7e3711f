/*
 * Sends user-center requests through one shared path. A caller passes a parameters object and a
 * RequestListener. The agent sets the service type on the parameters (and in most methods also
 * resets the custom type) through setServiceType. It then builds an SKAsyncTask labelled with a
 * fixed interface name and starts it on one cached thread pool, and each method returns the
 * SKAsyncTask obtained from executeOnExecutor. The singleton from getInstance owns that pool, so
 * every request made through it shares the same threads. Short overloads fill in a null loading
 * dialog and a default HTTP method before delegating to the full form.
 */
package com.belnelia.transport;

import android.app.Dialog;
import android.os.Looper;

import com.belnelia.enums.VersionType;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.iepg.request.ChannelBookMarkCancelParameters;
import com.belnelia.transport.iepg.request.HelpTweetParameters;
import com.belnelia.transport.usercenter.request.GetLongUrlParameters;
import com.belnelia.transport.usercenter.request.PhoneExistParameters;
import com.belnelia.transport.usercenter.request.SMSActCodeParameters;
import com.belnelia.transport.usercenter.request.UserAccountListParameters;
import com.belnelia.transport.usercenter.request.UserAccountUnBindParameters;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserBindDeviceParameters;
import com.belnelia.transport.usercenter.request.UserBindListParameters;
import com.belnelia.transport.usercenter.request.UserBookmarkTopParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteListParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.request.UserGetBookMarkDetailParameters;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.request.UserInfoParameters;
import com.belnelia.transport.usercenter.request.UserLoginBindParameters;
import com.belnelia.transport.usercenter.request.UserLoginParameters;
import com.belnelia.transport.usercenter.request.UserModifyParameters;
import com.belnelia.transport.usercenter.request.UserModifyPhoneParameters;
import com.belnelia.transport.usercenter.request.UserPasswordFindParameters;
import com.belnelia.transport.usercenter.request.UserRegisterParameters;
import com.belnelia.transport.usercenter.request.UserRemoteLoginParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserVerifySMSActCodeParameters;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用户接口调用代理
 */
public class SKUserCenterAgent {

    /**
     * Created lazily and written only inside getInstance while holding the class lock.
     */
    private static SKUserCenterAgent mSKUserCenterAgent;

    /**
     * Shared by every request method. A cached pool reuses idle threads and starts a new one when
     * none is idle, so requests run side by side instead of waiting in a queue.
     */
    private Executor executor = Executors.newCachedThreadPool();

    /**
     * Private, so getInstance is the only way to obtain an agent.
     */
    private SKUserCenterAgent() {
    }

    /**
     * Returns the shared agent, creating it on the first call. It also gives the calling thread a
     * Looper if that thread has none, so this check runs on every call, not only the first.
     */
    public static SKUserCenterAgent getInstance() {
        // The first check skips the lock once the instance exists.
        if (mSKUserCenterAgent == null) {
            synchronized (SKUserCenterAgent.class) {
                // The second check, made under the lock, stops two threads that both passed the
                // first check from each creating an agent.
                if (mSKUserCenterAgent == null) {
                    mSKUserCenterAgent = new SKUserCenterAgent();
                }
            }
        }
        // 非主线程且尚无Looper时准备Looper
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if the thread already has a Looper, which is why it sits
            // behind the null check. The main thread's existing Looper is left as it is.
            Looper.prepare();
        }
        return mSKUserCenterAgent;
    }

    /**
     * 设置请求类型
     *
     * @param parameters
     */
    protected void setServiceType(BaseParameters parameters) {
        // A null parameters object is left untouched, and the calling method still passes the null
        // on to the task.
        if (parameters != null) {
            // Keeps WK as it is and replaces any other custom type with UNKNOWN. For example,
            // parameters set to any value other than WK go out as UNKNOWN, while WK stays WK.
            if (parameters.getCustomType() != VersionType.WK) {
                parameters.setCustomType(VersionType.UNKNOWN);
            }
            // Every non-null parameters object that reaches here is pointed at FUC_URL, whatever
            // its custom type.
            parameters.setServiceType(ServiceType.FUC_URL);
        }
    }

    /**
     * 用户登录绑定
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_bindOpen(Dialog loadingDialog,
            UserLoginBindParameters parameters, HttpMethod method, RequestListener listener) {
        // Runs before execution, so the service type and custom type are already set when the
        // parameters object is handed to the task.
        setServiceType(parameters);
        // The string is the interface name the task is given for this call. Here it matches the
        // method name, but several methods below send a different name.
        return (SKAsyncTask) new SKAsyncTask(loadingDialog, "user_bindOpen", method, listener)
                .executeOnExecutor(executor, parameters);
    }

    /**
     * 用户登录绑定
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_bindOpen(UserLoginBindParameters parameters, RequestListener listener) {
        // Convenience form with no loading dialog and a GET request. It delegates to the full
        // overload, so setServiceType still runs.
        return user_bindOpen(null, parameters, HttpMethod.GET, listener);
    }

    /**
     * 获取用户信息
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_info(Dialog loadingDialog, UserInfoParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        return (SKAsyncTask) new SKAsyncTask(loadingDialog, "user_info", method, listener)
                .executeOnExecutor(executor, parameters);
    }

    /**
     * 获取用户信息
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_info(UserInfoParameters parameters, RequestListener listener) {
        // Same defaults as the other short overloads: null dialog and GET.
        return user_info(null, parameters, HttpMethod.GET, listener);
    }

    /**
     * 获取用户账号列表
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_listOpen(Dialog loadingDialog,
            UserAccountListParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        return (SKAsyncTask) new SKAsyncTask(loadingDialog, "user_listOpen", method, listener)
                .executeOnExecutor(executor, parameters);
    }

    /**
     * 获取用户账号列表
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_listOpen(UserAccountListParameters parameters,
            RequestListener listener) {
        return user_listOpen(null, parameters, HttpMethod.GET, listener);
    }

    /**
     * 用户账号解除绑定
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_unbindOpen(Dialog loadingDialog,
            UserAccountUnBindParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        return (SKAsyncTask) new SKAsyncTask(loadingDialog, "user_unbindOpen", method, listener)
                .executeOnExecutor(executor, parameters);
    }

    /**
     * 用户账号解除绑定
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_unbindOpen(UserAccountUnBindParameters parameters,
            RequestListener listener) {
        return user_unbindOpen(null, parameters, HttpMethod.GET, listener);
    }

    // login
    public SKAsyncTask getUserLoginInfo(Dialog loadingDialog, UserLoginParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends the interface name user_login, which differs from the method name
        // getUserLoginInfo.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_login", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    /**
     * Short form with a null dialog and GET. setServiceType runs inside the full overload it
     * delegates to.
     */
    public SKAsyncTask getUserLoginInfo(UserLoginParameters parameters, RequestListener listener) {
        return getUserLoginInfo(null, parameters, HttpMethod.GET, listener);
    }

    // 给用户发送验证码
    public SKAsyncTask getSMSActCode(Dialog loadingDialog, SMSActCodeParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends user_getSMSActCode. The task is built first and started on the next line, the same
        // two steps as the single-expression form above.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_getSMSActCode", method,
                listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 给用户发送验证码
    public SKAsyncTask getSMSActCode(SMSActCodeParameters parameters, RequestListener listener) {
        return getSMSActCode(null, parameters, HttpMethod.GET, listener);
    }

    // 检验手机号的接口
    public SKAsyncTask getPhoneExist(Dialog loadingDialog, PhoneExistParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends user_phoneExist, which differs from the method name.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_phoneExist", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 检验手机号的接口
    public SKAsyncTask getPhoneExist(PhoneExistParameters parameters, RequestListener listener) {
        return getPhoneExist(null, parameters, HttpMethod.GET, listener);
    }

    /**
     * 验证验证码
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_verifySMSActCode(Dialog loadingDialog,
            UserVerifySMSActCodeParameters parameters, HttpMethod method,
            RequestListener listener) {
        setServiceType(parameters);
        // Sends user_verifySMSActCode, which is distinct from the user_getSMSActCode sent by
        // getSMSActCode.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_verifySMSActCode", method,
                listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    /**
     * 验证验证码
     *
     * @param parameters 参数类
     */
    public SKAsyncTask user_verifySMSActCode(UserVerifySMSActCodeParameters parameters,
            RequestListener listener) {
        return user_verifySMSActCode(null, parameters, HttpMethod.GET, listener);
    }

    // 添加注册设备
    public SKAsyncTask user_bindDevic(Dialog loadingDialog, UserBindDeviceParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // The interface name sent is user_bindDevice, which is spelled differently from the method
        // name.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_bindDevice", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 添加注册设备
    public SKAsyncTask user_bindDevic(UserBindDeviceParameters parameters,
            RequestListener listener) {
        return user_bindDevic(null, parameters, HttpMethod.GET, listener);
    }

    // 获取注册设备列表
    public SKAsyncTask user_bindList(Dialog loadingDialog, UserBindListParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends user_bindList. As in every full overload here, the dialog and method are passed
        // straight through without checks, so a null for either reaches the task unchanged.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_bindList", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 获取注册设备列表
    public SKAsyncTask user_bindList(UserBindListParameters parameters, RequestListener listener) {
        return user_bindList(null, parameters, HttpMethod.GET, listener);
    }

    // 移动设备登陆
    public SKAsyncTask user_remoteLogin(Dialog loadingDialog,
            UserRemoteLoginParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // The interface name passed to the task here is "user_remoteLogin".
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_remoteLogin", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 移动设备登陆
    public SKAsyncTask user_remoteLogin(UserRemoteLoginParameters parameters,
            RequestListener listener) {
        return user_remoteLogin(null, parameters, HttpMethod.GET, listener);
    }

    // 手机用户注册接口
    public SKAsyncTask getRegister(Dialog loadingDialog, UserRegisterParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_register", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 手机用户注册接口
    public SKAsyncTask getRegister(UserRegisterParameters parameters, RequestListener listener) {
        return getRegister(null, parameters, HttpMethod.GET, listener);
    }

    // 手机用户找回密码接口
    public SKAsyncTask getPasswordFind(Dialog loadingDialog,
            UserPasswordFindParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_passwordFind", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 手机用户找回密码接口
    public SKAsyncTask getPasswordFind(UserPasswordFindParameters parameters,
            RequestListener listener) {
        return getPasswordFind(null, parameters, HttpMethod.GET, listener);
    }

    // 手机用户修改资料接口
    public SKAsyncTask getUserModify(Dialog loadingDialog, UserModifyParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_modify", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 手机用户修改资料接口
    public SKAsyncTask getUserModify(UserModifyParameters parameters, RequestListener listener) {
        return getUserModify(null, parameters, HttpMethod.GET, listener);
    }

    // 手机用户修改联系人电话
    public SKAsyncTask getUserModifyPhone(Dialog loadingDialog,
            UserModifyPhoneParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends user_modifyPhone, which is separate from the user_modify request sent by
        // getUserModify.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_modifyPhone", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 手机用户修改联系人电话
    public SKAsyncTask getUserModifyPhone(UserModifyPhoneParameters parameters,
            RequestListener listener) {
        return getUserModifyPhone(null, parameters, HttpMethod.GET, listener);
    }

    // 手机用户添加收藏接口
    public SKAsyncTask addFavorite(Dialog loadingDialog, UserAddFavoriteParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends favorite_create. It takes the same UserAddFavoriteParameters type as addBookmark,
        // which sends bookmark_create instead, so only the interface name tells the two operations
        // apart.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "favorite_create", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 业务类:收藏管理:置顶
    public SKAsyncTask channelBookMarkTop(Dialog loadingDialog,
            UserBookmarkTopParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends bookmark_top, the same interface name as userTopBookMark. The two differ only in
        // the parameters type they accept.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_top", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 频道专属接口—取消置顶
    public SKAsyncTask bookmark_cancelTop(Dialog loadingDialog,
            ChannelBookMarkCancelParameters parameters, HttpMethod method,
            RequestListener listener) {
        setServiceType(parameters);
        // Sends bookmark_cancelTop, the same name as userCancelTopBookMark, which takes
        // UserTopFavoriteParameters instead of this iepg parameters type.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_cancelTop", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 频道专属接口 — 删除收藏
    public SKAsyncTask bookmark_delete(Dialog loadingDialog, BookMarkDeleteParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_delete", method, listener);
        // Takes the iepg BookMarkDeleteParameters and sends bookmark_delete.
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 手机用户删除收藏接口
    public SKAsyncTask delFavorite(Dialog loadingDialog, UserTopFavoriteParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Uses UserTopFavoriteParameters, the same type as topFavorite. The interface name
        // favorite_delete is what separates this request from user_topFavorite.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "favorite_delete", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 手机用户置顶收藏接口
    public SKAsyncTask topFavorite(Dialog loadingDialog, UserTopFavoriteParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "user_topFavorite", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 添加个人书签 添加bookmark
    public SKAsyncTask addBookmark(Dialog loadingDialog, UserAddFavoriteParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_create", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 获取个人书签列表
    public SKAsyncTask getBookmarkList(Dialog loadingDialog,
            UserGetBookMarkListParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_list", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 获取个人书签列表
    public SKAsyncTask getBookmarkList(UserGetBookMarkListParameters parameters,
            RequestListener listener) {
        // Unlike the other short overloads, this builds the task directly instead of delegating,
        // so setServiceType is not called and the parameters keep whatever service and custom type
        // the caller set. Only the defaults (null dialog, GET) match the others.
        return (SKAsyncTask) new SKAsyncTask(null, "bookmark_list", HttpMethod.GET,
                listener).executeOnExecutor(executor, parameters);
    }

    // 置顶个人书签
    public SKAsyncTask userTopBookMark(Dialog loadingDialog, UserTopFavoriteParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends bookmark_top, the same name as channelBookMarkTop, here with
        // UserTopFavoriteParameters.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_top", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 取消置顶个人书签
    public SKAsyncTask userCancelTopBookMark(Dialog loadingDialog,
            UserTopFavoriteParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends bookmark_cancelTop, the same name as bookmark_cancelTop, here with
        // UserTopFavoriteParameters.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_cancelTop", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 获取个人书签详情
    public SKAsyncTask getBookmarkDetail(Dialog loadingDialog,
            UserGetBookMarkDetailParameters parameters, HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends bookmark_get for a single bookmark's detail, while the two getBookmarkList methods
        // send bookmark_list.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "bookmark_get", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 手机用户检验收藏接口
    public SKAsyncTask userFrvoriteGet(Dialog loadingDialog, UserFavoriteWhetherParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Sends favorite_get, whereas favorite_list below sends the list request with its own
        // parameters type.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "favorite_get", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 收藏列表
    public SKAsyncTask favorite_list(Dialog loadingDialog, UserFavoriteListParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        // Has no short overload, so callers must pass the dialog (which may be null) and the HTTP
        // method themselves.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "favorite_list", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    /**
     * The interface name getLongUrl is identical to the method name. The short overload below
     * fills in a null dialog and GET.
     */
    public SKAsyncTask getLongUrl(Dialog loadingDialog, GetLongUrlParameters parameters,
            HttpMethod method, RequestListener listener) {
        setServiceType(parameters);
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "getLongUrl", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 获取长url
    public SKAsyncTask getLongUrl(GetLongUrlParameters parameters, RequestListener listener) {
        return getLongUrl(null, parameters, HttpMethod.GET, listener);
    }

    // 意见反馈
    public SKAsyncTask getHelpTweet(Dialog loadingDialog, HelpTweetParameters parameters,
            HttpMethod method, RequestListener listener) {
        // Only the service type is set here, and the custom type stays as the caller set it.
        // Requests routed through setServiceType instead reset any non-WK value to UNKNOWN.
        if (parameters != null) {
            parameters.setServiceType(ServiceType.FUC_URL);
        }
        // Sends the interface name feedback, which differs from the method name.
        SKAsyncTask task = new SKAsyncTask(loadingDialog, "feedback", method, listener);
        return (SKAsyncTask) task.executeOnExecutor(executor, parameters);
    }

    // 意见反馈
    public SKAsyncTask getHelpTweet(HelpTweetParameters parameters, RequestListener listener) {
        // The only short overload that defaults to POST rather than GET.
        return getHelpTweet(null, parameters, HttpMethod.POST, listener);
    }

}

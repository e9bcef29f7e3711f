/*
 * Static gateway between the app's screens and its backend agents: each method builds a
 * request-parameter object, hands it to the IEPG, DEPG or user-center agent, and turns the
 * asynchronous reply into a Handler message, a listener callback, an event-bus post or a write to
 * shared preferences. Startup runs through getPram, which applies server addresses before it
 * triggers auto-login, a version check and the server clock sync. Login state is shared through
 * Session and the USER_LOGIN_* preference keys: saveUserLoginInfo writes them, autoLogin reads
 * them, and removeUserLoginInfo clears them. Results that return through Handler use the int codes
 * declared at the top, so callers must switch on those values.
 */
package com.belnelia.ffk.skmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.IEPGManager;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.dto.Pram;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.transport.iepg.request.GetAssetListParameters;
import com.belnelia.transport.iepg.request.GetCatalogParameters;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelTypesParameters;
import com.belnelia.transport.iepg.request.GetChannelsParameters;
import com.belnelia.transport.iepg.request.GetCityCodeParameters;
import com.belnelia.transport.iepg.request.GetCityInfoParameters;
import com.belnelia.transport.iepg.request.GetLivePlayURLParameters;
import com.belnelia.transport.iepg.request.GetPlayUrlParameters;
import com.belnelia.transport.iepg.request.GetPramParameters;
import com.belnelia.transport.iepg.request.GetProgramTypeParameters;
import com.belnelia.transport.iepg.request.GetRecommendsParameters;
import com.belnelia.transport.iepg.request.GetSearchLabelParameters;
import com.belnelia.transport.iepg.request.GetSystemTimeParameters;
import com.belnelia.transport.iepg.response.AssetListJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.transport.iepg.response.ChannelTypeInfo;
import com.belnelia.transport.iepg.response.CityCodeJson;
import com.belnelia.transport.iepg.response.CityInfoJson;
import com.belnelia.transport.iepg.response.GetLivePlayUrlJson;
import com.belnelia.transport.iepg.response.GetPramJson;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.transport.iepg.response.ProgramStateInfo;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.transport.iepg.response.SystemTimeJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.GetLongUrlParameters;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserGetBookMarkDetailParameters;
import com.belnelia.transport.usercenter.request.UserLoginParameters;
import com.belnelia.transport.usercenter.response.BookMarkJson;
import com.belnelia.transport.usercenter.response.GetLongUrlJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SKManager {
	public static final int GET_VOD_CATALOG_COMPLETE = 3;
	
	public static final int GET_VOD_CATALOG_FAILED = 4;
    /**
     * Retry counter for failed "serverConfig" requests. It is static, so every call to getPram
     * shares it, and it returns to 0 only after a successful serverConfig reply.
     */
    static int getPramNum;
    /**
     * One callback instance shared by every thirdShare call; its methods are empty, so share
     * success, failure and cancellation are ignored.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

		}
	};

	private static final String TAG = "SKManager";
	/**
	 * Message.what codes sent to callers' Handlers by the VOD and recommendation requests below;
	 * each result object travels in msg.obj.
	 */
	public static final int GET_TOP_RECOMMEND_COMPLETE = 1;
	public static final int GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE = 2;
	public static final int GET_VOD_SECOND_CATALOG_COMPLETE = 5;

	public static final int GET_VOD_FIRST_CATALOG_COMPLETE = 6;

	public static final int GET_VOD_SEARCH_LABEL_COMPLETE = 7;

	/**
	 * Codes sent by getPlayUrl; the fail code carries no obj.
	 */
	public static final int MSG_GET_PLAY_URL_FAIL = 113;

	public static final int MSG_GET_PLAY_URL_SUCCESS = 114;

	/**
	 * Codes sent by getLongUrl and getLivePlayURL; only the success codes carry an obj.
	 */
	public static final int GET_LONGURL_SUCCESS = 100;
	public static final int GET_LONGURL_FAILED = 101;
	public static final int GET_LIVE_PLAYURL_SUCCESS =102;
	public static final int GET_LIVE_PLAYURL_FAILED = 103;
    /**
     * 获取服务器地址
     */
	public static void getPram(final Context context,final String  params) {
		// If no server config is stored yet, the bundled default is written to preferences, so a
		// value is present there before the first request goes out.
		String serverConfig = SKSharePerfance.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(), "");
		if (SKTextUtil.isNull(serverConfig)) {
			serverConfig = context.getString(R.string.default_server_config);
			SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(),
					serverConfig);
		}
		GetPramParameters parameters = new GetPramParameters();
		parameters.setPramName(params);
		// The request name chooses the handling: "serverConfig" and "terminalConfig" are matched
		// ignoring case, and any other name is fetched but its data is dropped.
		SKIepgAgent.getInstance().getPram(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				if (baseJsonBean != null) {
					boolean bol = BaseJsonBean.checkResult(null,
							baseJsonBean);
					if (bol) {
						GetPramJson result = (GetPramJson) baseJsonBean;
						if (!SKTextUtil.isNull(result)) {
							if("serverConfig".equalsIgnoreCase(params)){
								List<Pram> prams = result.getDatas();
								if (!SKTextUtil.isNull(prams)) {
									// The agent config gets the application context, and each
									// key/value pair becomes a server address, before any of the
									// follow-up requests below are issued.
									SKServiceAgentConfig config = SKServiceAgentConfig
											.getInstance();
									config.setContext(BaseApplication
											.getContext());
									for (Pram pram : prams) {
										ManagerUtil
												.setServerAddr(
														pram.getPramKey(),
														pram.getPramValue());
									}
								}
								// The order matters here: the retry counter is reset, then
								// auto-login, the version check and the clock sync run, and they
								// run only after a successful serverConfig reply.
								getPramNum = 0;
								autoLogin();
								IEPGManager.getVersion();
								getSystemTime();
							} else if ("terminalConfig".equalsIgnoreCase(params)) {
								List<Pram> prams = result.getDatas();
								if (!SKTextUtil.isNull(prams)) {
									for (Pram pram : prams) {
										ManagerUtil
												.setTerminalAddr(
														pram.getPramKey(),
														pram.getPramValue());
									}
								}

							}
						} 

					} 
				}
			}

			@Override
			public void onError(SKError error) {
				// Only serverConfig is retried. getPram is called again before the counter goes
				// up, so failures at counts 0, 1 and 2 each trigger one more attempt, three
				// retries in all, and the fourth failure ends it.
				if("serverConfig".equalsIgnoreCase(params)){
					if (getPramNum<3) {
						getPram(context,params);
						getPramNum++;
						SKLog.e("未获取到数据重新获取次数"+getPramNum);
					}
				}
			}

		});
	}
	/**
	 * 获取citycode
	 */
	public static void getCityCode(final Context context){
		// The lookup runs only when the app version is not FFK and no "citycodeConfig" value is
		// stored; in every other case event 8001 is posted at once, so listeners always get that
		// event as the finish signal.
		String citycodeConfig = SKSharePerfance.getInstance().getString("citycodeConfig", "");
		if (!VersionType.FFK.equals(BaseApplication.getVersionType())&&SKTextUtil.isNull(citycodeConfig)) {
			String cityCode = SKSharePerfance.getInstance().getString(ServiceType.CITY_CODE.getValue(), "");
			// The stored CITY_CODE is replaced with the resource value whenever it is empty or
			// differs from it, so the resource always wins.
			if (SKTextUtil.isNull(cityCode)||!cityCode.equals(context.getString(R.string.get_city_code_config))) {
				cityCode = context.getString(R.string.get_city_code_config);
				SKSharePerfance.getInstance().putString(ServiceType.CITY_CODE.getValue(),
						cityCode);
			}
			GetCityCodeParameters parameters = new GetCityCodeParameters();
			SKIepgAgent.getInstance().getCityCode(parameters, new RequestListener(){
				@Override
				public void onComplete(BaseJsonBean baseJsonBean) {
					if (baseJsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(
								baseJsonBean);
						if (bol) {
							CityCodeJson result = (CityCodeJson) baseJsonBean;
							// The three third_* ids are stored only when code is "0" and data is
							// present; otherwise getCityInfo reads whatever ids were stored
							// earlier, or "" if none were.
							if (!SKTextUtil.isNull(result)&& "0".equals(result.getCode())
									&& !SKTextUtil.isNull(result.getData())) {
								SKSharePerfance.getInstance().putString("third_city_id", result.getData().getCity_id());
								SKSharePerfance.getInstance().putString("third_region_id", result.getData().getRegion_id());
								SKSharePerfance.getInstance().putString("third_county_id", result.getData().getCounty_id());
							}
						} 
						// getCityInfo is chained from both success and error. A null response
						// skips it, so no 8001 event follows on that path.
						getCityInfo();
					}
				}
				
				@Override
				public void onError(SKError error) {
					super.onError(error);
					getCityInfo();
				}
	
			});
		}else{
			BaseApplication.eventBus.post(new EventAction(8001));
		}
	}
	/**
	 * 获取citycode
	 */
	private static void getCityInfo(){
			// Reads the ids that getCityCode stored, so it must run after that request has
			// finished; missing ids are sent as "".
			String thirdRegionId = SKSharePerfance.getInstance().getString("third_region_id", "");
			String thirdCityId = SKSharePerfance.getInstance().getString("third_city_id", "");
			String thirdCountyId = SKSharePerfance.getInstance().getString("third_county_id", "");
			GetCityInfoParameters parameters = new GetCityInfoParameters();
			parameters.setRegionId(thirdRegionId);
			parameters.setCityId(thirdCityId);
			parameters.setCountyId(thirdCountyId);
			SKIepgAgent.getInstance().getCityInfo(parameters, new RequestListener(){
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					if (jsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(
								jsonBean);
						SKLog.e("", "getCityCode   bol=="+bol);
						if (bol) {
							CityInfoJson result = (CityInfoJson) jsonBean;
							// Stores the region's city code under "city_code". Event 8001 is
							// posted after success, failure and error alike, so listeners are
							// always released.
							SKSharePerfance.getInstance().putString("city_code", result.getRegion().getCityCode());
						} 
					}
					BaseApplication.eventBus.post(new EventAction(8001));
				}

				@Override
				public void onError(SKError error) {
					super.onError(error);
					BaseApplication.eventBus.post(new EventAction(8001));
				}
	
			});
	}
    
    /**
     * 获取服务器的系统时间
     */
	private static void getSystemTime() {
        GetSystemTimeParameters timeparameters = new GetSystemTimeParameters();
        SKIepgAgent.getInstance().getSystemTime(timeparameters,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        boolean bol = BaseJsonBean.checkResult(null,
                                jsonBean);
                        if (bol) {
                            SystemTimeJson result = (SystemTimeJson) jsonBean;
                            long timeValue = SKDateUtil
                                    .dealTimeToSeconds(result
                                            .getDateTime());
                            long nowTime = System.currentTimeMillis() / 1000;
                            // The offset is in seconds, server time minus local time: a server
                            // time of 1000 s against a local time of 990 s gives 10. It is set to
                            // 0 when the result check fails.
                            BaseApplication.deltatime = (timeValue - nowTime);
                        } else {
                            BaseApplication.deltatime = 0;
                        }
                        
                    }
                });
    }
	    /**
	     * 自动登录用户信息
	     */
	public static void autoLogin() {
        // Runs only while no one is logged in and both a stored name and password are non-blank
        // after trimming; the handler is null, so the only effects come from saveUserLoginInfo.
        if (!Session.getInstance().isLogined()) {
            String userName = SKSharePerfance.getInstance().getString(
                    "USER_LOGIN_NAME", "");
            String password = SKSharePerfance.getInstance().getString(
                    "USER_LOGIN_PWD", "");
            String userType = SKSharePerfance.getInstance().getString(
                    "USER_LOGIN_TYPE", "");
            String appId = SKSharePerfance.getInstance().getString(
                    "USER_LOGIN_APPID", "");
            if (!SKTextUtil.isNull(userName.trim())
                    && !SKTextUtil.isNull(password.trim())) {
                loginParameter(null, userName, password, userType,appId);
            }
        }
    }
	/**
	 * 用户登录
	 */
	public static AsyncTask loginParameter(final Handler handler, final String name, final String password,final String userType,final String appId) {

		UserLoginParameters parameters = new UserLoginParameters();
		parameters.setName(name);
		parameters.setPassword(password);
		parameters.setUserType(userType);
		parameters.setAppId(appId);
		// The login window is fixed at verifyCount 100 and loginDays 1 for every caller,
		// auto-login and third-party login included.
		parameters.setVerifyCount(100);
		parameters.setLoginDays(1);
		AsyncTask task = SKUserCenterAgent.getInstance().getUserLoginInfo(parameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						UsertJson result = (UsertJson) baseJsonBean;
						SKLog.i("auto  userLogIn:"
								+ (result == null ? result : result.getRetInfo()));
						// A null reply still tells the caller: a 1203 message goes out with an
						// empty UsertJson.
						if (result == null) {
							if (handler != null) {
								handler.sendMessage(handler.obtainMessage(1203, new UsertJson()));
							}
							return;
						}

						// 登录验证成功
						if (result.getRet() == 0) {
							// The caller's password and userType are copied onto the returned User
							// before saving, so saveUserLoginInfo persists exactly what was used
							// to log in. If ret is 0 but there is no result, nothing is sent.
							if (result.getResult() != null) {
								result.getResult().setPassword(password);
								result.getResult().setUserType(userType);
								saveUserLoginInfo(result.getResult(), name,appId);
								if (handler != null) {
									Message msg = handler.obtainMessage(1201,
											result);
									handler.sendMessage(msg);
								}
							}
						}/** 第三方登录 */
						else if(result.getRet() == 3076){
							ThirdUserBean bean = new ThirdUserBean();
							bean.setHeadUrl(result.getResult().getHeadPicUrl());
							bean.setNickName(result.getResult().getNickname());
							bean.setOpenUserId(result.getResult().getId());
							bean.setThirdUserType(result.getResult().getUserType());
							bean.setTicket(result.getResult().getTicket());

							if(handler !=null){
								Message msg = handler.obtainMessage(1202, bean);
								handler.sendMessage(msg);
							}
						}
						
						else {
							if (handler != null) {
								Message msg = handler.obtainMessage(1203,
										result);
								handler.sendMessage(msg);
							}
						}
					}

					@Override
					public void onError(SKError error) {
						SKLog.e("auto  userLogIn erro:");
						super.onError(error);
  						// A transport error is reported as 1203 with a fresh UsertJson that
  						// carries only the error text, so handlers can read getRetInfo on every
  						// 1203 path.
  						if (handler != null) {
							UsertJson result = new UsertJson();
							result.setRetInfo(error.getRetInfo());
							Message msg = handler.obtainMessage(1203,
									result);
							handler.sendMessage(msg);
						}
					}

				});
		return task;
	}
	/** 保存登录用户信息 */
	public static boolean saveUserLoginInfo(User user, String name,String appId) {
		if (user != null) {
            try {
                Session session = Session.getInstance();
                session.setUserInfo(user);
                session.setLogined(true);
                session.setUserCode(user.getTicket());
                session.setUserName(user.getName());
                session.setPassWord(user.getPassword());

                String userType = user.getUserType();
                if (session.isLogined()) {
                    SKSharePerfance.getInstance().putString("USER_LOGIN_PWD",
                            user.getPassword());
                }
                // For QQ, WX and SW logins, the name passed in is stored, which for thirdLogin is
                // the openid; other types store the server's user name. The analytics sign-in
                // takes the provider only in the third-party case.
                if ("QQ".equals(userType) || "WX".equals(userType)|| "SW".equals(userType)) {
                    SKSharePerfance.getInstance().putString("USER_LOGIN_NAME",
                            name);
                    MobclickAgent.onProfileSignIn(userType,user.getId());
                } else {
                    SKSharePerfance.getInstance().putString("USER_LOGIN_NAME",
                            user.getName());
                    MobclickAgent.onProfileSignIn(user.getId());
                }
                SKSharePerfance.getInstance().putString("USER_LOGIN_PWD", user.getPassword());
                SKSharePerfance.getInstance().putString("USER_LOGIN_TYPE",userType);
                SKSharePerfance.getInstance().putString("USER_LOGIN_APPID",appId);
                // Side effects once saving succeeds: the reminder service starts, event 6002 is
                // posted, and a "login_success" broadcast goes out through the application
                // context.
                BaseApplication.getContext().startService(
                        new Intent(BaseApplication.getContext(),
                                SKReminderService.class));
				BaseApplication.eventBus.post(new EventAction(6002));
                Intent intent = new Intent();
                intent.setAction("login_success");
                BaseApplication.getContext().sendBroadcast(intent);

            } catch (Exception e) {
                SKLog.e(e.getMessage());
            }
        }
		return true;
	}
	/**
	 * 清理用户登录信息
	 * 
	 */
	public static void removeUserLoginInfo(Context context) {
        Session session = Session.getInstance();
        session.setUserInfo(null);
        session.setLogined(false);
		// Event 6003 is posted right after Session shows logged out, before the user code, name
		// and stored preferences are cleared.
		BaseApplication.eventBus.post(new EventAction(6003));

        session.setUserCode(null);
        session.setUserName(null);
        SKSharePerfance.getInstance().remove("USER_LOGIN_NAME");
        SKSharePerfance.getInstance().remove("USER_LOGIN_PWD");
        SKSharePerfance.getInstance().remove("USER_LOGIN_TYPE");
        SKSharePerfance.getInstance().remove("USER_LOGIN_APPID");
        MobclickAgent.onProfileSignOff();
        // The "unlogin_success" broadcast is sent only when a context is given; the session and
        // preferences are cleared either way.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("unlogin_success");
            context.sendBroadcast(intent);
        }
	}

	/**
	 * 获取相关回看节目类型
	 */
	public static void getProgramType(final Context context){
		GetProgramTypeParameters params = new GetProgramTypeParameters();
		params.setType("relate");
		SKDepgAgent.getInstance().getProgramType(params, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				try {
					if(jsonBean!=null){
						if(jsonBean.getRet()==0){
							GetProgramTypeJson result=(GetProgramTypeJson)jsonBean;
							List<ProgramType> programTypes = result.getResult();
							if(!SKTextUtil.isNull(programTypes)){
								// Only the first returned type is kept; its id becomes the
								// app-wide relateTypeId.
								BaseApplication.getInstance().relateTypeId = programTypes.get(0).getId();
							}
						}else{
							SKToast.makeTextShort(context,jsonBean.getRetInfo());
							SKLog.e(jsonBean.getRetInfo());
						}
					}
					else{
						SKLog.e("jsonBean==null");
					}
				} catch (Exception e) {
					SKLog.e(e.getMessage());
				}
			}

		});
	}
	/**
	 * 根据短链接获取长链接
	 */
	public static void getLongUrl(Context context,final Handler handler,String shortUrl){
		GetLongUrlParameters params = new GetLongUrlParameters();
		params.setK(shortUrl);
		SKUserCenterAgent.getInstance().getLongUrl(params, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				try {
					if(jsonBean!=null){
						if(jsonBean.getRet()==0){
							GetLongUrlJson result=(GetLongUrlJson)jsonBean;
							String longUrl = result.getResult();
							// A success message goes out only for a non-empty long URL; with ret 0
							// and an empty result, the handler gets no message at all.
							if(!SKTextUtil.isNull(longUrl)){
								if(handler!=null){
									Message msg = new Message();
									msg.what=GET_LONGURL_SUCCESS;
									msg.obj = longUrl;
									handler.sendMessage(msg);
								}
							}
						}else{
							SKLog.e(jsonBean.getRetInfo());
							if(handler!=null){
								Message msg = new Message();
								msg.what=GET_LONGURL_FAILED;
								handler.sendMessage(msg);
							}
						}
					}else{
						SKLog.e("jsonBean==null");
						if(handler!=null){
							Message msg = new Message();
							msg.what=GET_LONGURL_FAILED;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					SKLog.e(e.getMessage());
					// Every failure path, whether a non-zero ret, a null reply, an exception or a
					// transport error, sends GET_LONGURL_FAILED with no obj.
					if(handler!=null){
						Message msg = new Message();
						msg.what=GET_LONGURL_FAILED;
						handler.sendMessage(msg);
					}
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}

			 @Override
					    public void onError(SKError error) {
					    	if(handler!=null){
								Message msg = new Message();
								msg.what=GET_LONGURL_FAILED;
								handler.sendMessage(msg);
							}
					        super.onError(error);
					    }

		});
	}
	/**
	 * 获取直播播放地址
	 */
	public static AsyncTask  getLivePlayURL(final Handler handler,final String resourceCode) {
		GetLivePlayURLParameters parameters = new GetLivePlayURLParameters();
		parameters.setResourceCode(resourceCode);
		// A ticket is attached only when the session is logged in and holds user info; anonymous
		// requests go out without one.
		if (Session.getInstance().isLogined()&&!SKTextUtil.isNull(Session.getInstance().getUserInfo())) {
			parameters.setTicket(Session.getInstance().getUserInfo()
					.getTicket());
		}
		return SKIepgAgent.getInstance().getLivePlayURL(parameters, new RequestListener() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				try {
					if (jsonBean != null) {
						if (jsonBean.getRet() == 0) {
							GetLivePlayUrlJson json = (GetLivePlayUrlJson) jsonBean;
							if(handler!=null){
								Message msg = new Message();
								msg.what = GET_LIVE_PLAYURL_SUCCESS;
								// The whole response bean is sent, not just the URL, so the
								// handler casts msg.obj itself.
								msg.obj = jsonBean;
								handler.sendMessage(msg);
							}
						} else {
							SKLog.e(jsonBean.getRetInfo());
							if(handler!=null){
								Message msg = new Message();
								msg.what = GET_LIVE_PLAYURL_FAILED;
								handler.sendMessage(msg);
							}
						}
					} else {
						SKLog.e("jsonBean==null");
						if(handler!=null){
							Message msg = new Message();
							msg.what = GET_LIVE_PLAYURL_FAILED;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					SKLog.e(e.getMessage());
					if(handler!=null){
						Message msg = new Message();
						msg.what = GET_LIVE_PLAYURL_FAILED;
						handler.sendMessage(msg);
					}
				}

			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
				if(handler!=null){
					Message msg = new Message();
					msg.what = GET_LIVE_PLAYURL_FAILED;
					handler.sendMessage(msg);
				}
			}

		});
	}
	
	public static void getAllChannelTypesList(final RequestenerData.IChannelTypesAndVersion listener) {
		SKLog.d(TAG," getAllChannelTypesList call");
		GetChannelTypesParameters parameters = new GetChannelTypesParameters();
		SKIepgAgent.getInstance().getChannelTypes(parameters,new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				SKLog.d(TAG," getAllChannelTypesList : onComplete");
				// The listener is called only when the check passes and the list is non-null, or
				// with (null, -1) on a transport error; a failed check or a null list leaves it
				// uncalled.
				if (!SKTextUtil.isNull(jsonBean)) {
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						ChannelGroupInfoListJson channelInfoListJson = (ChannelGroupInfoListJson)jsonBean;
						List<ChannelGroupInfo> channelInfoList = channelInfoListJson.getVideoTypeList();
						if (channelInfoList != null) {
							ArrayList<ChannelTypeInfo> channelTypeInfos = new ArrayList<ChannelTypeInfo>();
							for (ChannelGroupInfo c: channelInfoList)
								channelTypeInfos.add(ChannelTypeInfo.fromChannelGroupInfo(c));
							SKLog.d(TAG," getAllChannelTypesList -- size:" + channelTypeInfos.size());
							listener.onComplete(channelTypeInfos, channelInfoListJson.getGroupVersion());
						}
					}
				}
			}
			@Override
			public void onError(SKError error) {
				super.onError(error);
				listener.onComplete(null,-1);
				SKLog.e(error.getRetInfo());
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}
	
	public static void getAllChannelTypesList(final RequestenerData.IChannelTypes listener) {
		// Adapts the simpler listener by dropping the group version from the versioned callback.
		getAllChannelTypesList(new RequestenerData.IChannelTypesAndVersion() {
			@Override
			public void onComplete(ArrayList<ChannelTypeInfo> channelTypeInfos, int version) {
				listener.onComplete(channelTypeInfos);
			}
		});
	}
	
	/**
	 * The caller's listener receives the raw response. Terminal type PHONE and user code "1" are
	 * fixed for every call.
	 */
	public static SKAsyncTask getChannelList(int channelVersion, int videoType, int pageIndex, 
			int pageSize, RequestListener listener) {
		SKLog.d(TAG,"getChannelList version:" + channelVersion + " videoType:" + videoType + "pageIndex:" + pageIndex );
		GetChannelsParameters parameters = new GetChannelsParameters();
		parameters.setChannelVersion(channelVersion);
		parameters.setTerminalType(TerminalType.PHONE);
		parameters.setPageSize(pageSize);
		parameters.setCurPage(pageIndex);
		parameters.setVideoType(videoType);
		parameters.setUserCode("1");
		return SKIepgAgent.getInstance().getChannels(parameters,listener);
	}
	
	 public static SKAsyncTask getChannelProgramList(String channelResourceCode, final RequestenerData.IProgramLists listener) {
			// Builds the current day's range from the app clock in seconds: the date string from
			// SKTimeUtils followed by " 00:00:00" as the start and " 23:59:59" as the end.
			String time = SKTimeUtils.secondsToDateWithoutTime(BaseApplication.getCurrentTimeMills()/1000);
			final String beginTime = time + " 00:00:00";
			final String endTime = time + " 23:59:59";
			return getChannelProgramList(channelResourceCode,beginTime,endTime,listener);
	 }
	
	public static SKAsyncTask getChannelProgramList(String channelResourceCode,String beginTime, String endTime, final RequestenerData.IProgramLists listener) {
		SKLog.d(TAG,"getChannelProgramList channelResourceCode:" + channelResourceCode + " beginTime:" + beginTime+ "endTime:" + endTime );

		GetChannelProgramsParameters parameters = new GetChannelProgramsParameters();
		parameters.setChannelResourceCode(channelResourceCode);
		parameters.setBeginTime(beginTime);
		parameters.setEndTime(endTime);

		return SKIepgAgent.getInstance().getChannelProgram(parameters,new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				if (!SKTextUtil.isNull(jsonBean)) {
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						ProgramInfoListJson channelProgramListJson = (ProgramInfoListJson)jsonBean;
						ArrayList<ProgramStateInfo> programStateInfos = new ArrayList<ProgramStateInfo>();

						List<ProgramInfo>  programInfoList = channelProgramListJson.getProgram();
						// A null program list yields onComplete(null), and each ProgramInfo is
						// wrapped in a new ProgramStateInfo in server order. A failed check calls
						// nothing.
						if (programInfoList == null) {
							listener.onComplete(null);
						} else {
							for (ProgramInfo p: programInfoList) {
								ProgramStateInfo temp = new ProgramStateInfo();
								temp.setProgramInfo(p);
								programStateInfos.add(temp);
							}
							listener.onComplete(programStateInfos);
						}
					}
				}
			}
			@Override
			public void onError(SKError error) {
				super.onError(error);
				listener.onComplete(null);
				SKLog.e(error.getRetInfo());
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	 /**
	  * Looks up today's schedule and picks the first program whose begin and end, both inclusive,
	  * contain now. With begin 100 and end 200, a current time of 200 still matches, so a program
	  * that ends at that second wins over the next one if it comes first in the list.
	  */
	 public static synchronized SKAsyncTask getChannelCurrentPrograms(final String channelResourceCode, final RequestListener listener) {
		 return SKManager.getChannelProgramList(channelResourceCode, new RequestenerData.IProgramLists() {
			 @Override
			 public void onComplete(ArrayList<ProgramStateInfo> programStateInfos) {
				 long curTime = BaseApplication.getCurrentTimeMills()/1000;
				 ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = new ChannelCurrentProgramInfoListJson();
				 if (programStateInfos != null) {
					 for (ProgramStateInfo programStateInfo : programStateInfos) {
						 if (programStateInfo.getProgramInfo() == null
								 || programStateInfo.getProgramInfo().getBeginTime() ==null
								 || programStateInfo.getProgramInfo().getEndTime() ==null )
							 continue;
						 long beginTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime())/1000 ;
						 long endTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getEndTime())/1000;
						 // A match is cached in mLiveProgramMaps under the channel code before the
						 // listener runs. When nothing matches, or the list or request fails, the
						 // listener is never called.
						 if (curTime >= beginTime && curTime <= endTime) {
								channelCurrentProgramInfoListJson.setCurrentProgram(programStateInfo.getProgramInfo());
								if(channelCurrentProgramInfoListJson != null){
									BaseApplication.mLiveProgramMaps.put(channelResourceCode,channelCurrentProgramInfoListJson.getCurrentProgram());
								}
								listener.onComplete(channelCurrentProgramInfoListJson);
							 return;
						 }
					 }

				 }
			 }
		 });
	 }
	 
	 /**
	  * Asks the server directly for the current program instead of computing it from the day's
	  * schedule. On error the listener gets null; a failed check calls nothing.
	  */
	 public static synchronized void getChannelCurrentProgramsFromServer(String channelResourceCode, final RequestenerData.IPlayingPrograms listener) {
		 GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
		 parameters.setChannelResourceCode(channelResourceCode);
		 SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					super.onComplete(jsonBean);
					if (!SKTextUtil.isNull(jsonBean)) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if (bol) {
							ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson)jsonBean;
							channelCurrentProgramInfoListJson.getCurrentProgram();
							listener.onComplete(channelCurrentProgramInfoListJson);
						}
					}
				}
				@Override
				public void onError(SKError error) {
					super.onError(error);
					listener.onComplete(null);
					SKLog.e(error.getRetInfo());
				}

				@Override
				public void onStart() {
					super.onStart();
				}
			 });
	 }

	 public static AsyncTask getPlayUrl(final Context mContext,final Handler handler ,String resourceCode,
		 final PlayType playType, int timeCode, long shifttime,long shiftend, String assertID, String providerID, long delay , String bitRate) {
		 GetPlayUrlParameters parameters = new GetPlayUrlParameters();
		 parameters.setResourceCode(resourceCode);
		 parameters.setPlayType(playType.getValue());
		 // The user's ticket fills both the ticket and userCode fields. timeCode and bitRate only
		 // appear in the log line below.
		 if(Session.getInstance() != null && Session.getInstance().getUserInfo() != null ) {
			 parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
			 parameters.setUserCode(Session.getInstance().getUserInfo().getTicket());
		 }


		 parameters.setShifttime(shifttime);
		 parameters.setShiftend(shiftend);

		 parameters.setAssetID(assertID);
		 parameters.setProviderID(providerID);
		 parameters.setDelay(delay);
		 parameters.setContentInfo("");

		 SKLog.d("resourceCode:" + resourceCode + "  playType:" +playType.getValue() + "  timeCode:" + timeCode + "  shifttime:" + shifttime
				 + "  shiftend:" + shiftend + "  assertID:" + assertID +"  providerID:" + providerID + "  bitRate:" + bitRate  + "delay" + delay);
		 // The handler must be non-null, since every path calls it without a check. Success here
		 // means only a non-null reply; ret is not checked, so the handler must inspect the bean
		 // in msg.obj.
		 return SKIepgAgent.getInstance().getPlayURL(parameters, new RequestListener(){
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					super.onComplete(jsonBean);
					try {
						if(jsonBean!=null){
							Message msg = new Message();
							msg.what=MSG_GET_PLAY_URL_SUCCESS;
							msg.obj = jsonBean;
							handler.sendMessage(msg);
						}else{
							SKLog.e("jsonBean==null");
							handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
						}
					} catch (Exception e) {
						SKLog.e(e.getMessage());
						handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
					}
				}
				
				@Override
				public void onError(SKError error) {
					// On a transport error the handler gets MSG_GET_PLAY_URL_FAIL and the user
					// also sees a toast with the server's error text.
					handler.sendEmptyMessage(MSG_GET_PLAY_URL_FAIL);
					SKToast.makeTextShort(mContext, "获取播放串失败：" +error.getRetInfo());
					super.onError(error);
				}
		 });
	 } 
	    
	    /**分享*/
		public static void thirdShare(Activity activity, ShareContent shareContent,SHARE_MEDIA share_media){
			if(activity!=null){
				ShareAction action = new ShareAction(activity);
				action.setPlatform(share_media)
				.setCallback(umShareListener)
				.withTitle(shareContent.mTitle)
				.withText(shareContent.mText)
				.withTargetUrl(shareContent.mTargetUrl)
				.withMedia(shareContent.mMedia);
				if(share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)){
					action.withTitle(shareContent.mTitle);
				}
				action.share();
			}
		}
		
		/**
		 * 开始第三方登录
		 * */
		public static void thirdLogin(final Activity mContext,UMShareAPI umShareAPI,final SHARE_MEDIA share_media, final Handler mHandler){
			// The auth result map supplies "openid" and "access_token", which are passed to
			// loginParameter as the login name and password. Only QQ and WEIXIN are handled; any
			// other platform returns with no action.
			umShareAPI.doOauthVerify(mContext,share_media, new UMAuthListener() {
				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
					String openId=map.get("openid");
					String accessToken = map.get("access_token");
					if(SHARE_MEDIA.QQ.equals(share_media)){
						// A missing token, a missing openid or a null handler shows an
						// authorization-error toast instead of logging in.
						if(!SKTextUtil.isNull(accessToken) &&!SKTextUtil.isNull(openId)&&!SKTextUtil.isNull(mHandler)){
							//请求登录接口
							loginParameter(mHandler,openId,accessToken,"QQ","QQ_APP_ID_PLACEHOLDER");
						}else{
							SKToast.makeTextShort(mContext,mContext.getString(R.string.get_authorization_error));
						}

					}else if(SHARE_MEDIA.WEIXIN.equals(share_media)){
						if(!SKTextUtil.isNull(openId)&&!SKTextUtil.isNull(accessToken)&&!SKTextUtil.isNull(mHandler)){
							loginParameter(mHandler,openId,accessToken,"WX","WX_APP_ID_PLACEHOLDER");
						}else{
							SKToast.makeTextShort(mContext,mContext.getString(R.string.get_authorization_error));
						}

					}
				}

				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
					SKToast.makeTextLong(mContext,mContext.getString(R.string.get_authorization_failure));
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {
					SKToast.makeTextLong(mContext,mContext.getString(R.string.get_authorization_cancel));
				}
			});
		}
		
		/**
		 * 初始化webView相关数据
		 */
		public static void initWebView(BaseActivity activity, WebSettings webSettings){
				webSettings.setJavaScriptEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);		
				webSettings.setUseWideViewPort(true);
				webSettings.setDisplayZoomControls(false);
				webSettings.setAllowFileAccess(true); //设置可以访问文件
				webSettings.setBuiltInZoomControls(true); //设置支持缩放
				webSettings.setSupportZoom(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setDatabaseEnabled(true);
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

				// 按屏幕密度设置默认缩放
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int mDensity = metrics.densityDpi;
				SKLog.d(TAG, "densityDpi = " + mDensity);
				// Picks the default zoom from the screen density: 240, 320 and 213 dpi get FAR,
				// 160 gets MEDIUM, 120 gets CLOSE, and any other value, for example 480, falls
				// back to MEDIUM.
				if (mDensity == 240) {
					webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				}
				else if (mDensity == 160) {
					webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				}
				else if (mDensity == 120) {
					webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				}
				else {
					if (mDensity == 320) {
						webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
					}
					else if (mDensity == 213) {
						webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
					}
					else {
						webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
					}
				}
		}

	/*获取当前用户的ticket*/
	private static String getTicket() {
		String ticket = null;
		User user = Session.getInstance().getUserInfo();
		if (user != null) {
			ticket = user.getTicket();
		}
		return ticket;
	}
	/**
	 * 获取首页轮播资源
	 */
	public static AsyncTask getTopRecommend(final Handler handler,String recommendId){
		GetRecommendsParameters parameters = new GetRecommendsParameters();
		parameters.setCatalogId(recommendId);
		return SKIepgAgent.getInstance().getRecommends(parameters, new RequestListener(){
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				if (baseJsonBean != null) {
					boolean bol = BaseJsonBean.checkResult(
							baseJsonBean);
					// The handler is required and gets a message only when both checkResult passes
					// and ret is 0; otherwise it hears nothing.
					if (bol&&baseJsonBean.getRet()==0) {
						AssetListJson result = (AssetListJson) baseJsonBean;
						if (!SKTextUtil.isNull(result)) {
							Message msg = handler.obtainMessage(GET_TOP_RECOMMEND_COMPLETE, result);
							handler.sendMessage(msg);
						}
					} 
				}
			}

		});
	}
	
	/**
	 * 获取二级目录下热门主题的资源
	 */
	public static AsyncTask getAssetList(final Handler handler,final int catalogIndex,String CatalogId){
		GetAssetListParameters parameters = new GetAssetListParameters();
		// Fixed first page of 9 items. arg1 carries catalogIndex back so the handler can tell
		// which catalog section the result belongs to.
		parameters.setPageSize(9);
		parameters.setCurPage(1);
		parameters.setCatalogId(CatalogId);
		return SKIepgAgent.getInstance().getAssetList(parameters, new RequestListener(){
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				if(handler!=null&&baseJsonBean!=null){
					try {
						boolean bol = BaseJsonBean.checkResult(
								baseJsonBean);
						if (bol) {
							AssetListVoJson result = (AssetListVoJson) baseJsonBean;
							if (result != null) {
								Message msg = handler.obtainMessage(GET_SPECIFIC_CATALOG_RESOURCES_COMPLETE, result);
								msg.arg1 = catalogIndex;
								handler.sendMessage(msg);
							}
						} 
					} catch (Exception e) {
						SKLog.e(e.getMessage());
					}
				}
			}
		});
	}
	
	/**
	 * 点播分类资源(分页)
	 */
	public static AsyncTask getAssetList(final Handler handler,String CatalogId,final int pageIndex){
		GetAssetListParameters parameters = new GetAssetListParameters();
		// Pages of 15 items. arg1 echoes pageIndex so the handler can place or append the page.
		parameters.setPageSize(15);
		parameters.setCurPage(pageIndex);
		parameters.setCatalogId(CatalogId);
		return SKIepgAgent.getInstance().getAssetList(parameters, new RequestListener(){
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				if(handler!=null&&baseJsonBean!=null){
					try {
						boolean bol = BaseJsonBean.checkResult(
								baseJsonBean);
						if (bol) {
							AssetListVoJson result = (AssetListVoJson) baseJsonBean;
							if (result!= null ) {
								Message msg = handler.obtainMessage(GET_VOD_SECOND_CATALOG_COMPLETE, result);
								msg.arg1 = pageIndex;
								handler.sendMessage(msg);
							}
						} 
					} catch (Exception e) {
						SKLog.e(e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 获取点播搜索标签
	 */
	public static AsyncTask getSearchLabel(final Handler handler,final int catalogIndex,String CatalogId){
		GetSearchLabelParameters parameters = new GetSearchLabelParameters();
		// The request always uses template "10001", whatever catalog arguments are passed in.
		parameters.setTemplateId("10001");
		return SKIepgAgent.getInstance().getSearchLabel(parameters, new RequestListener(){
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				if(handler!=null&&baseJsonBean!=null){
					try {
						boolean bol = BaseJsonBean.checkResult(
								baseJsonBean);
						if (bol) {
							SearchLabelJson result = (SearchLabelJson) baseJsonBean;
							if (result!= null ) {
								Message msg = handler.obtainMessage(GET_VOD_SEARCH_LABEL_COMPLETE, result);
								handler.sendMessage(msg);
							}
						} 
					} catch (Exception e) {
						SKLog.e(e.getMessage());
					}
				}
			}
		});
	}
	/**
	 * 获取所有分类
	 */
	public static AsyncTask getCatalogType(final Handler handler, String parentId,String iteration) {
		GetCatalogParameters params = new GetCatalogParameters();
		params.setParentId(parentId);
		params.setIteration(iteration);
		return SKIepgAgent.getInstance().getCatalog(params, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				try {
					boolean bol = BaseJsonBean.checkResult(
							jsonBean);
					// A successful check sends GET_VOD_FIRST_CATALOG_COMPLETE to the handler,
					// which must be non-null. The error callback only defers to the base listener,
					// so a failure sends no message.
					if (bol) {
						CatalogInfoJson result = (CatalogInfoJson) jsonBean;	
						if (result != null) {
							Message msg = handler.obtainMessage(GET_VOD_FIRST_CATALOG_COMPLETE, result);
							handler.sendMessage(msg);
						}
					}
					else{
						SKLog.e("jsonBean==null");
					}
				} catch (Exception e) {
					SKLog.e(e.getMessage());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}
	public static void addBookmark(BookMarkAndFavorite bookMarkAndFavorite) {
		if (bookMarkAndFavorite != null) {
			// Entries with history type "2" also record the last-watched VOD name, episode,
			// resource code and app version in preferences, for both logged-in and logged-out
			// users.
			if(bookMarkAndFavorite.getHistoryType().equals("2")) {
				SKSharePerfance.getInstance().putString("LAST_VOD_NAME", bookMarkAndFavorite.getName());
				SKSharePerfance.getInstance().putString("LAST_VOD_SET", bookMarkAndFavorite.getCurrentChapters());
				SKSharePerfance.getInstance().putString("AssertResouceCode", bookMarkAndFavorite.getObjId());
				SKSharePerfance.getInstance().putInt("CurrentVersion", BaseApplication.getInstance().getVersionType().getValue());
			}
			try {
				// Logged-out users save to the local database. Logged-in users have the entry
				// copied field by field into a server request sent by GET, and its reply is
				// ignored.
				if (!Session.getInstance().isLogined()) {
					BaseApplication.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);
				} else {
					String channelName = bookMarkAndFavorite.getName();
					String channelId = bookMarkAndFavorite.getObjId();
					long time = bookMarkAndFavorite.getTime();
					String chapters  = bookMarkAndFavorite.getCurrentChapters();
					bookMarkAndFavorite.getTime();
					String channelLogoUrl = bookMarkAndFavorite.getLogoUrl();
					String customTypes = bookMarkAndFavorite.getCustomTypes();
					int serviceId = bookMarkAndFavorite.getServiceID();
					int networkId = bookMarkAndFavorite.getNetworkID();
					int  tsId = bookMarkAndFavorite.getTsID();
					String channelIconUrl = bookMarkAndFavorite.getIconUrl();
					String type = bookMarkAndFavorite.getType();
					// A null logic number is sent as "", and the service id also goes into the
					// data field as a string.
					String s = bookMarkAndFavorite.getLogicNumber()==null?"":bookMarkAndFavorite.getLogicNumber();

					UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();

					User user =  Session.getInstance().getUserInfo();
					parameters.setTicket(user.getTicket());
					parameters.setType(type);
					parameters.setName(channelName);
					parameters.setObjId(channelId);
					parameters.setTime(time);
					parameters.setLogoUrl(channelLogoUrl);
					parameters.setData(""+serviceId);
					parameters.setNetworkID(networkId);
					parameters.setTsID(tsId);
					parameters.setServiceID(serviceId);
					parameters.setIconUrl(channelIconUrl);
					parameters.setLogicNumber(s);
					parameters.setCustomTypes(customTypes);
					parameters.setChapters(chapters);
					SKUserCenterAgent.getInstance().addBookmark(null, parameters, HttpMethod.GET, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {

						}
					});
				}
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
	}
	/**
	 * 查询点播历史
	 */
	public static BookMarkAndFavorite getVodBookmark(AssetInfo assetInfo){
		BookMarkAndFavorite favorite=null;
		// Only the logged-out path fills the return value from the local database. For a logged-in
		// user the server request runs asynchronously, and the method returns null.
		if (!Session.getInstance().isLogined()) {
			BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");
			favorite = BaseApplication.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(bookMarkAndFavorite);
		} else {
			UserGetBookMarkDetailParameters parameters  = new UserGetBookMarkDetailParameters();
			parameters.setType("vod");
			parameters.setObjId(assetInfo.getResourceCode());
			User user = Session.getInstance().getUserInfo();
			parameters.setTicket(user.getTicket());
			SKUserCenterAgent.getInstance().getBookmarkDetail(null, parameters, HttpMethod.GET, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					if (!SKTextUtil.isNull(jsonBean)) {
						boolean bol = BaseJsonBean.checkResult(
								jsonBean);
						if (bol) {
							BookMarkJson json = (BookMarkJson)jsonBean;
						} 
					}
				}
				@Override
				public void onError(SKError error) {
					SKLog.e(error.toString());
				}
			});
		}
		return favorite;
	}
	/**
	 * 获取查询用的日期范围
	 */
	public static String getDateRange() {
		long curTimeMills = BaseApplication.getCurrentTimeMills();
		String s;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(curTimeMills);
		// FFK returns a range from 7 days before to 3 days after today: the date first moves back
		// 7, then forward 10 from there. Other versions return today through 3 days ahead,
		// formatted as "[yyyy-MM-dd TO yyyy-MM-dd]".
		if (BaseApplication.getVersionType() == VersionType.FFK ) {
			// Calendar is lenient by default, so a day number that drops below 1, such as 2 - 7 =
			// -5, rolls back into the previous month.
			c.set(Calendar.DATE, c.get(Calendar.DATE) -7) ;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String beginTime = sdf.format(c.getTime());
			c.set(Calendar.DATE, c.get(Calendar.DATE) + 10);
			String endTime = sdf.format(c.getTime()) ;
			s = "["+beginTime+" TO "+endTime+"]";	
		}
		else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String beginTime = sdf.format(c.getTime());
			c.set(Calendar.DATE, c.get(Calendar.DATE) + 3);
			String endTime = sdf.format(c.getTime()) ;
			s = "["+beginTime+" TO "+endTime+"]";	
		}
		return s;
	}
	/**
	 * 清理fragment
	 * @param fm
	 * @param fragments
	 */
    public static void removeFragments(FragmentManager fm,
            List<Fragment> fragments) {
        try {
            if (!SKTextUtil.isNull(fragments)) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fragments) {
                    ft.remove(f);
                }
                // commitAllowingStateLoss allows the commit even after state has been saved, and
                // executePendingTransactions applies the removals at once rather than later.
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            // The list is cleared after the fragments are removed; a null list makes this call
            // throw, and the catch only logs it.
            fragments.clear();
        } catch (Exception e) {
            SKLog.e(TAG, e.getMessage());
        }
    }
}

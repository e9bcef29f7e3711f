/*
 * Abstract base for box adapters. Subclasses supply search, connect, disconnect, uninstall and key
 * control, and may override the VOD play method, which returns false here. getVodSourceListToPush
 * asks the IEPG agent for a resource's asset sources and picks the one matching the saved
 * CHOICED_ASSET_APP package, or else the first. It then calls play with that source and opens the
 * TV remote screen when play returns true.
 */
package com.galtedex.stbadapte;

import android.app.Activity;

import com.galtedex.dlna.device.Device;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.GetAssetSrcParameters;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

import java.util.List;

/**盒子适配模块*/
public abstract class DeviceAdapter {
	public abstract void searchDevice(String ip, Integer port);
	
	public abstract boolean connectDevice(Device device);
	
	public abstract boolean disconnectDevice();
	
	public abstract boolean unInstallApp(String desPath, String cmd);
	
	
	
	public abstract boolean doControl(int keyValue) ;
	
	/**
	 * 播放点播
	 * 
	 * */
	public boolean play(String pkgName,String activityName,String url,String urlIsExtra,PlayType playType,Activity ctx, PlayInfo playInfo,BookMarkAndFavorite bookMarkAndFavorite) {
	
		// With this default of false, the base class never opens the remote screen after a push.
		return false;
	}
	
	/**
	 *获取点播资源来源，选出已选择的应用来源并推送播放
	 * @param ctx
	 *@param resourceId
	 * @param bookMarkAndFavorite
	 */
	public void getVodSourceListToPush(final Activity ctx,final String resourceId, final BookMarkAndFavorite bookMarkAndFavorite) {
		GetAssetSrcParameters parameter = new GetAssetSrcParameters();
		parameter.setResourceCode(resourceId);
		// The ticket is added only for a logged-in user; otherwise the request is sent without it.
		boolean isLogined = Session.getInstance().isLogined();
		if (isLogined) {
			parameter.setTicket(Session.getInstance().getUserInfo().getTicket());
		}
		SKIepgAgent.getInstance().getAssetSrc(parameter, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						if (BaseJsonBean.checkResult(jsonBean)) {
							AssetSourceJson assetSrcJson = (AssetSourceJson) jsonBean;
							List<AssetSource> assetSourceLists = assetSrcJson.getSources();
							if (!SKTextUtil.isNull(assetSourceLists)) {
								// The first source's package is the preference default, so with no
								// saved choice the loop matches the first entry. For example, with
								// sources [A, B], a saved B selects B, while a saved C matches
								// nothing and falls back to A.
								String pkgName=SKSharePerfance.getInstance().getString("CHOICED_ASSET_APP", assetSourceLists.get(0).getPkgName());
								AssetSource choicedSource=null;
								for(AssetSource source:assetSourceLists){
									// Each source's package name must be non-null, since equals is
									// called on it.
									if(source.getPkgName().equals(pkgName)){
										choicedSource=source;
										break;
									}
								}
								if(choicedSource==null){
									choicedSource=assetSourceLists.get(0);
								}
								
								// The source name is passed as activityName, the download URL as
								// url and the data's cmd as urlIsExtra, with playInfo null.
								// getData() must be non-null.
								boolean flag=play(choicedSource.getPkgName(),choicedSource.getName(),choicedSource.getAndroidDownloadUrl(),choicedSource.getData().getCmd(),PlayType.VOD,ctx,null,
										bookMarkAndFavorite);
								// A null ctx skips the remote screen even when play succeeds.
								if(flag&&ctx!=null){
									CommonUtils.startTvRemoteActivity(ctx, null, true);
								}
							}
						}
					}

				@Override
				public void onError(SKError error) {
					super.onError(error);
				}

		});
	}
	

	
}

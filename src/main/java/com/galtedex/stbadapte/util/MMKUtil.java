/*
 * Fetches channel details from the IEPG service and pushes a play command to a set-top device. It
 * also refreshes BaseApplication's "opened on TV" object from channel or app-store lookups.
 * getChannelDetailToPushTv requests details asynchronously; on success it builds a PlayInfo and
 * hands it to push2TV, which sends a command matched to the play type. The two setCurOpendOnTVObj
 * overloads share that application-wide slot: they overwrite it only when it is already non-null,
 * then post event 7012. All results arrive in listener callbacks, so callers return before any
 * push or update happens.
 */
package com.galtedex.stbadapte.util;

import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.EasyplayCommand;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.appstore.request.AppDetailParameters;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.iepg.response.ChannelDetailJson;
import com.belnelia.util.ILog;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.belnelia.util.log.SKLog;

public class MMKUtil {
	
	
	/**
	 * Looks up the channel whose ID is resourceCode, then pushes it to mCurrentDevice or, on
	 * result 2103, treats it as offline.
	 */
	public static void getChannelDetailToPushTv(final Device mCurrentDevice, final String resourceCode,
			final PlayType playType) {

		GetChannelDetailParameters parameters = new GetChannelDetailParameters();

		parameters.setChannelID(resourceCode);

		SKIepgAgent.getInstance().getChannelDetail(parameters,new RequestListener(){
			
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				try {
					// A null response is dropped silently, with no push and no toast.
					if(SKTextUtil.isNull(jsonBean)){
						
						return;
					}
					
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					
					if(bol){
						
						ChannelDetailJson channelDetailJson = (ChannelDetailJson)jsonBean;
						
						ChannelInfo channelInfo = channelDetailJson.getChannelInfo();
						
						// Only channel identity fields are copied from the response; the last
						// three constructor arguments are fixed as null, null and 0.
						PlayInfo playInfo = new PlayInfo(
								channelInfo.getChannelName(),
								channelInfo.getNetworkType(),
								channelInfo.getPoster(),
								channelInfo.getPriorNetworkType(),
								channelInfo.getResourceCode(),
								channelInfo.getNetworkId(),
								channelInfo.getServiceid(),
								channelInfo.getTSID(),
								null,
								null,
								0
								);
						
						push2TV(mCurrentDevice,playInfo,playType);
					
					}else if(jsonBean.getRet() == 2103){
						
						// For result 2103, the current TV object is cleared only if this channel
						// is the one recorded as pushed, so another channel's state is kept.
						if(CommonUtils.isMMKPushedChannel(resourceCode)){
							
							BaseApplication.getInstance().setCurOpendOnTVObj(null);
									
						}
						Book book = new Book();
						book.setResourceCode(resourceCode);
						// A non-numeric resourceCode such as "abc" throws NumberFormatException
						// here; the catch below logs it, so no booking is deleted and no toast is
						// shown.
						book.setChannelID(Integer.valueOf(resourceCode));
						
						BookUtil.deleteBook(book);
						
						SKToast.makeTextLong(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.channel_offline_title));
					}
					
						
				} catch (Exception e) {
					
					// Any failure in the callback, including a bad cast or number parse, is logged
					// and swallowed.
					SKLog.e(e);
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
	
	
	/**
	 * Does nothing when playInfo or mCurrentDevice is null; otherwise sends one command over a
	 * sender built for this call.
	 */
	public static void push2TV(Device mCurrentDevice , PlayInfo playInfo , final PlayType playType)
	{
		if(playInfo == null)
		{
			return;
		}
		
		if (mCurrentDevice != null){
			

			SlideDataSendAndReceive mSlideDataSendAndReceive = null;
			// The local always starts null, so a sender exists only for MMKBOX devices.
			if (mSlideDataSendAndReceive == null && FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType()))
			{
				mSlideDataSendAndReceive = new SlideDataSendAndReceive(mCurrentDevice);
				
			}
			// For other devices the three command-sending types return here before the TV object
			// is touched; any other type still sets it and reaches the default branch.
			if (mSlideDataSendAndReceive == null && (playType == PlayType.VOB || playType == PlayType.PLAYBACK || playType == PlayType.DELAY))
			{
				return;
			}
			
			
			// Set before sending, so a PLAYBACK push that stops at stime == 0 below still leaves
			// this object set.
			BaseApplication.getInstance().setCurOpendOnTVObj(playInfo.getChannelInfo());
		    
			
			switch (playType) {
			case VOB:
				MMKPLayerControlerManager.getInstance().setmResourceInfo(new ResourceInfo(playInfo.getChannelInfo(),PlayType.VOB,null));
				
				// VOB uses the network, TS and service IDs, unlike DELAY, which builds its JSON
				// from the resource code.
				String comStr =FlyParams.getDvbDelayJson(playInfo.getNetworkId(), playInfo.getTSID(), playInfo.getServiceid());
				
				EasyplayCommand easyplayCommand =new EasyplayCommand(comStr);
				
				ILog.i("slideSend.sendMsgToTV LivePlayerActivity 229 line");
				mSlideDataSendAndReceive.sendMsgToTV(easyplayCommand);
				break;
			case PLAYBACK:
				long stime =SKDateUtil.dealTimeToMillis(playInfo.getBeginTime());
				long etime =SKDateUtil.dealTimeToMillis(playInfo.getEndTime());
				// A start time of 0 aborts the push without sending anything.
				if (stime ==0) {
					return;
				}
				// The delay is scaled by 1000, so 30 becomes 30000.
				long delayTime =playInfo.getDelay()*1000l;
				String comStr2=FlyParams.getDvbPlayBackJson(playInfo.getResourceCode(), stime, etime,
						delayTime);
				
				SynCommand synCommand =new SynCommand(comStr2);
				
				
				ILog.i("slideSend.sendMsgToTV LivePlayerActivity 246 line");
				mSlideDataSendAndReceive.sendMsgToTV(synCommand);
				break;
			case DELAY:
				long dtime = playInfo.getDelay()*1000L;
				String comStr3 =FlyParams.getDvbDelayJson(playInfo.getResourceCode(), dtime);
				SynCommand command =new SynCommand(comStr3);
				
				ILog.i("slideSend.sendMsgToTV LivePlayerActivity 258 line  DELAY == "+playInfo.getDelay());
				mSlideDataSendAndReceive.sendMsgToTV(command);
				break;

			default:
				break;
			}
		}
		
	}

	/**
	 * Replaces the current TV object with the app-store detail for the given package, but only
	 * when some object is already set.
	 */
	public static void setCurOpendOnTVObj(AppDetailParameters parameters){

		SKAppStoreAgent.getInstance().getDetailBYPackageName(null, parameters, HttpMethod.GET, new RequestListener(){

			@Override
			public void onComplete(BaseJsonBean jsonBean) {

				if(BaseApplication.getInstance().getCurOpendOnTVObj() == null)
				{
					return;
				}

				// A null bean makes the cast yield null, which the check below skips.
				AppDetailJson appDetailJson = (AppDetailJson)jsonBean;

				if(appDetailJson != null){

					BaseApplication.getInstance().setCurOpendOnTVObj(appDetailJson.getResultObject());

					BaseApplication.eventBus.post(new EventAction(7012));
				}

			}


			@Override
			public void onError(SKError error) {
				SKLog.d("error=: "+error);
			}

		});
	}
	
	/**
	 * Channel variant: it updates only when an object is already set, the result passes
	 * checkResult and the channel info is non-null.
	 */
	public static void setCurOpendOnTVObj(GetChannelDetailParameters parameters){

		SKIepgAgent.getInstance().getChannelDetail(parameters,new RequestListener(){

			@Override
			public void onComplete(BaseJsonBean jsonBean) {

				if(BaseApplication.getInstance().getCurOpendOnTVObj() == null){
					return;
				}
				
				if(SKTextUtil.isNull(jsonBean)){
					
					return;
				}
				
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				
				if(bol){
					
					ChannelDetailJson channelDetailJson = (ChannelDetailJson)jsonBean;
					
					ChannelInfo channelInfo = channelDetailJson.getChannelInfo();
						
		            if(channelInfo != null){
						
						BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
						
						BaseApplication.eventBus.post(new EventAction(7012));
		            }
				
				}
			
				

			}


		});
	}
	
	
}

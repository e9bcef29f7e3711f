/*
 * Maps a string to a UMengEvent and, when it is known, reports it through MobclickAgent. A "time:"
 * entry holding the local time as yyyy-MM-dd HH:mm:ss is added first. Unrecognised values report
 * nothing.
 */
package com.belnelia.ffk.utils;

import android.content.Context;

import com.belnelia.enums.UMengEvent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UMengEventUtil {
	public static void registerEvent(Context activity, String value,  Map<String, String> map){
		UMengEvent event = UMengEvent.getCmdByObject(value);
		if(event != UMengEvent.UNKNOWN){
			String eventId = event.getEventId();
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String cacheTime = sdf.format(new Date());
			if(map != null){
				// The caller's map is changed in place, so any existing "time:" value is
				// overwritten.
				map.put("time:", cacheTime);
				MobclickAgent.onEvent(activity, eventId, map);
			}else{
				HashMap<String , String> newMap = new HashMap<String , String>();
				newMap.put("time:", cacheTime);
				MobclickAgent.onEvent(activity, eventId, newMap);
			}
		}
	}
}

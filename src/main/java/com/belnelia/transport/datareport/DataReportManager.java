/*
 * Collects usage events into a local database and uploads them to the collection service on
 * timers. postStartInfo and postExitInfo build start and exit records, and write2DB stores the
 * first event of a report as a row, inserting or updating by service id and program name.
 * postData2System reads stored timing settings and starts repeating handler callbacks that read
 * the signed-in user's rows and the rows stored with an empty user id, rebuild each with
 * bean2DataReport and join them as JSON. postJsonData sends that text through IDCAgent and deletes
 * the sent rows only when the service answers with ret 0.
 */
package com.belnelia.transport.datareport;

import android.os.Handler;

import com.google.gson.Gson;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.datareport.db.DataReportBean;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.datareport.dto.DataReport;
import com.belnelia.transport.datareport.dto.Event;
import com.belnelia.transport.datareport.dto.Header;
import com.belnelia.transport.datareport.request.DataReportParameters;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataReportManager {
	public static final String TAG = DataReportManager.class.getName();

	/**
	 * Created on the first getmInstance call and reused for every later call.
	 */
	private static DataReportManager mInstance;
	/**
	 * Built by the no-argument Handler constructor, so it posts to the Looper of the thread that
	 * first calls getmInstance; both upload loops run their callbacks on that thread.
	 */
	private Handler mHandler;

	private DataReportManager() {
		mHandler = new Handler();
	}

	public static DataReportManager getmInstance() {
		if (mInstance == null) {
			synchronized (DataReportManager.class) {
				mInstance = new DataReportManager();
			}
		}
		return mInstance;
	}

	/**
	 * 保存采集的数据到数据库中
	 *
	 * @param dataReport
	 */
	public synchronized void write2DB(DataReport dataReport) {
		try {
			// Returns without storing when SKTextUtil.isNull reports the report, its event list,
			// the first event or the header as null; only events.get(0) is ever stored, so any
			// later events in the list are dropped.
			if (SKTextUtil.isNull(dataReport)) {
				return;
			}
			ArrayList<Event> events = dataReport.getEvent();
			if (SKTextUtil.isNull(events)) {
				return;
			}
			Event event = events.get(0);
			if (SKTextUtil.isNull(event)) {
				return;
			}
			Header header = dataReport.getHeader();
			if (SKTextUtil.isNull(header)) {
				return;
			}
			Content content = event.getContent();
			if (SKTextUtil.isNull(content)) {
				// Events with no content, such as those from postStartInfo and postExitInfo,
				// always add a new row with empty service, program, duration and package fields.
				BaseApplication.dataReportDBHelper.add(event.getTime(),
						event.getTag(), header.getAppkey(),
						header.getUser_id(), header.getDev_id(), "", "",
						"", "");
			} else {
				String serId = content.getSerId();
				String program_name = content.getProgramName();
				// When find reports a row for this service id and program name, update is called
				// with the new tag, app key, user id, duration and package but with no time or
				// device id; otherwise a full new row is added.
				boolean isFind = BaseApplication.dataReportDBHelper.find(
						serId, program_name);
				if (isFind) {
					BaseApplication.dataReportDBHelper.update(
                            header.getUser_id(),
                            event.getTag(), header.getAppkey(),
                            content.getSerId(),
                            content.getProgramName(), String.valueOf(content.getDurationTime()), content.getPackageName());
				} else {
                    String time = event.getTime();
					BaseApplication.dataReportDBHelper.add(time, event.getTag(),
							header.getAppkey(),
							header.getUser_id(), header.getDev_id(),
                            content.getSerId(), content.getProgramName(), String.valueOf(content.getDurationTime()), content.getPackageName());
				}
			}
		} catch (Exception e) {
			// Failures are only logged, so a report that cannot be stored is lost without the
			// caller knowing.
			SKLog.e(TAG, e.toString());
		}
	}


	/**
	 * 对数据库中的数据进行上报处理
	 *
	 */
	public void postData2System() {
		try {
			// Both timers read their settings as strings holding whole minutes; a missing key
			// skips that timer. A value Integer.valueOf cannot parse throws into the outer catch,
			// and since both timers sit in one try, a bad "interval" also keeps the "duration"
			// timer from starting.
			String interval = SKSharePerfance.getInstance().getString("interval", null);

			if(!SKTextUtil.isNull(interval)){
				// Each call schedules new callbacks on mHandler and nothing in this class removes
				// them, so calling this more than once runs parallel loops.
				Integer i = Integer.valueOf(interval);
				Runnable rn = new Runnable() {
					@Override
					public void run() {
						try {

							User user = Session.getInstance().getUserInfo();
							boolean isLogined = Session.getInstance().isLogined();

							StringBuffer sb = new StringBuffer();
							// Rows are read only while a user is signed in; otherwise sb stays
							// empty and an empty string is passed on.
							if(isLogined && !SKTextUtil.isNull(user)){
								// Rows stored under the signed-in user's id come first, each
								// rebuilt by bean2DataReport and serialized with Gson, with commas
								// between items but none after the last.
								List<DataReportBean> list = BaseApplication.dataReportDBHelper.findList(user.getId());
								if(!SKTextUtil.isNull(list)){
									for (int i = 0 ; i < list.size() ; i++){
										DataReport dataReport = bean2DataReport(list.get(i));
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										if ((list.size() - 1) == i) {
											sb.append(json);
										} else {
											sb.append(json + ",");
										}
									}
								}
								// This separator is added even when one of the lists is empty,
								// which the trimming below relies on to remove.
								sb.append(",");

								// Rows stored with an empty user id are read next; this loop sends
								// them with the user id they were stored with, unlike the duration
								// loop below.
								List<DataReportBean> visitoruserList = BaseApplication.dataReportDBHelper.findList("");
								if(!SKTextUtil.isNull(visitoruserList)){
									for (int i = 0 ; i < visitoruserList.size() ; i++){
										DataReport dataReport = bean2DataReport(visitoruserList.get(i));
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										if ((visitoruserList.size() - 1) == i) {
											sb.append(json);
										} else {
											sb.append(json + ",");
										}
									}
								}
							}
										String sbStr = sb.toString().trim();
										// Only one end is trimmed: user rows A,B and no visitor
										// rows give "A,B," which becomes "A,B"; no user rows and
										// visitor row C give ",C" which becomes "C"; both empty
										// gives "," which becomes an empty string; both filled
										// gives "A,B,C" with nothing to trim.
										if (sbStr.startsWith(",")) {
											sbStr = sbStr.substring(1, sbStr.length());
										} else if(sbStr.endsWith(",")){
											sbStr = sbStr.substring(0,sbStr.length() - 1);
										}

										postJsonData(sbStr);
							// Reschedules itself, so uploads repeat every interval minutes, e.g. 5
							// gives 300000 ms, also after an exception.
							mHandler.postDelayed(this, i*60*1000);

						} catch (Exception e) {
							SKLog.e(TAG, e.toString());
							mHandler.postDelayed(this, i*60*1000);
						}

					}
				};
				// The first run waits one full interval rather than starting at once; a setting of
				// 10 gives a first upload 600000 ms after this call.
				mHandler.postDelayed(rn, i*60*1000);
			}
			String duration = SKSharePerfance.getInstance().getString("duration", null);
			// The "number" setting is read once here and captured by the duration loop, so a later
			// change has no effect until postData2System runs again.
			String num = SKSharePerfance.getInstance().getString("number", null);

			if(!SKTextUtil.isNull(duration)){
				Integer i = Integer.valueOf(duration);
				Runnable rn = new Runnable() {
					@Override
					public void run() {
						try {
							User user = Session.getInstance().getUserInfo();
							boolean isLogined = Session.getInstance().isLogined();

							// Both lists stay null when no user is signed in, and then only the
							// reschedule at the end runs.
							List<DataReportBean> list = null;
							List<DataReportBean> listVisitor = null;

							StringBuffer sb = new StringBuffer();
							if(isLogined && !SKTextUtil.isNull(user)){
								list = BaseApplication.dataReportDBHelper.findList(user.getId());
								// Visitor rows are read together with the user's rows so that the
								// threshold below counts both.
								listVisitor = BaseApplication.dataReportDBHelper.findList("");

								if(!SKTextUtil.isNull(list)){
									for (int i = 0 ; i < list.size() ; i++){
										DataReport dataReport = bean2DataReport(list.get(i));
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										if ((list.size() - 1) == i) {
											sb.append(json);
										} else {
											sb.append(json + ",");
										}
									}
								}
								sb.append(",");
								if(!SKTextUtil.isNull(listVisitor)){
									for (int i = 0 ; i < listVisitor.size() ; i++){
										DataReport dataReport = bean2DataReport(listVisitor.get(i));
										// Visitor rows are sent under the signed-in user's id;
										// only the rebuilt copy changes, not the stored row.
										dataReport.getHeader().setUser_id(user.getId());
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										if ((listVisitor.size() - 1) == i) {
											sb.append(json);
										} else {
											sb.append(json + ",");
										}
									}
								}
								// If both lists are empty, the upload is skipped and only the
								// timer is rescheduled.
								if(SKTextUtil.isNull(list) && SKTextUtil.isNull(listVisitor)){
									mHandler.postDelayed(this, i*60*1000);
									return;
								}
								// Uploads only once the combined row count reaches the stored
								// "number" threshold; a missing threshold throws, is logged and
								// the timer is rescheduled.
								if(((SKTextUtil.isNull(list) ? 0 : list.size()) + (SKTextUtil.isNull(listVisitor) ? 0 : listVisitor.size())) >= Integer.valueOf(num)){
									// With 3 user rows, 2 visitor rows and "number" set to 5, 3 +
									// 2 = 5 meets the threshold and all five go out in one upload;
									// with only 4 rows nothing is sent and the rows wait for the
									// next pass.
									String sbStr = sb.toString().trim();
									if (sbStr.startsWith(",")) {
										sbStr = sbStr.substring(1, sbStr.length());
									} else if(sbStr.endsWith(",")){
										sbStr = sbStr.substring(0,sbStr.length() - 1);
									}

									postJsonData(sbStr);
								}
							}
							// Rescheduled after every pass, whether or not anything was sent.
							mHandler.postDelayed(this, i*60*1000);
						} catch (Exception e) {
							SKLog.e(TAG, e.toString());
							mHandler.postDelayed(this, i*60*1000);
						}

					}
				};
				mHandler.postDelayed(rn, i*60*1000);
			}
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	/**
	 * Rebuilds one uploadable report from a stored row: an event carrying the row's time, tag and
	 * content, plus a header from the row's app key, device id and user id.
	 */
	private DataReport bean2DataReport(DataReportBean bean){

		DataReport dataReport = new DataReport();
		Event event = new Event();
		Content content = new Content();
		content.setSerId(bean.getSer_id());
		content.setProgramName(bean.getProgram_name());
		// A blank stored duration becomes 0 in the content.
		if(SKTextUtil.isNull(bean.getDuration_time())){
			content.setDurationTime(0l);
		}else{
			content.setDurationTime(Long.valueOf(bean.getDuration_time()));
		}
		event.setContent(content);
		event.setTime(bean.getTime());
		event.setTag(bean.getTag());

		ArrayList<Event> list = new ArrayList<Event>();
		list.add(event);
		// Rows whose app key is "app" get a second event tagged "exit", timed at the start plus
		// the stored duration, so the upload carries both ends of the session.
		if ("app".equals(bean.getApp_key())){
			Event eventExit = new Event();
			long startTime = SKDateUtil.dealTimeToSeconds(bean.getTime());

			// Duration, in minutes, is multiplied by 60 and added to the start in seconds, e.g. a
			// duration of 2 adds 120.
			long endTime = startTime + (Long.valueOf(bean.getDuration_time()) * 60);
			eventExit.setTime(SKTimeUtils.secondsToData(endTime));
			eventExit.setTag("exit");
			Content contentEixt = new Content();
			// The package name is set on the first event's content only for "app" rows; other rows
			// are rebuilt without one.
			content.setPackageName(bean.getPackage_name());
			contentEixt.setPackageName(bean.getPackage_name());
			eventExit.setContent(contentEixt);
			list.add(eventExit);
		}

		dataReport.setEvent(list);

		Header header = new Header();
		header.setAppkey(bean.getApp_key());
		// Every report built in this class uses terminal type "3", and the header's package name
		// is this application's own, not the package stored in the row.
		header.setTerminalType("3");
		header.setDev_id(bean.getDev_id());
		header.setUser_id(bean.getUser_id());
		header.setPackage_name(BaseApplication.getContext().getPackageName());
		header.setYuser_id("");
		header.setSmartCardID("");

		dataReport.setHeader(header);

		return dataReport;
	}

	/**
	 * 上报数据
	 */
	private void postJsonData(String jsonData) {
		// Wraps the comma-joined items in brackets to form a JSON array, e.g. "A,B" becomes
		// "[A,B]"; the request runs asynchronously, so this method returns before the answer
		// arrives.
		if (SKTextUtil.isNull(jsonData)) {
			return;
		}
		String json = "[" + jsonData + "]";
		SKLog.i(TAG, "parameters.setContent(json)-->" + json);
		// The rows just read are the signed-in user's and the visitors' up to the newest row now;
		// only those are deleted once the upload succeeds.
		final String userId = Session.getInstance().getUserInfo().getId();
		final long maxId = BaseApplication.dataReportDBHelper.maxId();
		DataReportParameters parameters = new DataReportParameters();
		parameters.setContent(json);
		// No dialog is passed, so the upload shows nothing to the user.
		IDCAgent.getInstance().dataReport(null, parameters,
				HttpMethod.POST, new RequestListener() {

                    @Override
                    public void onComplete(BaseJsonBean result) {
                        if (result != null) {
                            int ret = result.getRet();
                            // When ret is not 0 the rows stay in the database, so the next timer
                            // pass reads and sends them again together with any new rows.
                            if (ret == 0) {
                                SKLog.i(TAG, result.getRetInfo());
                                BaseApplication.dataReportDBHelper.delete(userId, maxId);
                            } else {
                                SKLog.i(TAG, result.getRetInfo());
                            }
                        }
                    }

                    // Errors are ignored; the rows are kept and go out again on a later pass.
                    @Override
                    public void onError(SKError error) {

                    }
                });
	}

	/**
	 * 采集开始信息
	 */
	public void postStartInfo() {
		// Records an app start: the current time with tag "start", app key "ffk" and the device's
		// Wi-Fi MAC address as device id, stored through write2DB. With no session user the row
		// gets an empty user id, so the upload loops later read it as a visitor row.
		try {
			DataReport dataReport = new DataReport();
			Event event = new Event();
			event.setTime(SKTimeUtils.getDateSS(new Date()));
			event.setTag("start");

			ArrayList<Event> eventList = new ArrayList<Event>();
			eventList.add(event);
			dataReport.setEvent(eventList);

			Header header = new Header();
			header.setAppkey("ffk");
			header.setTerminalType("3");
			header.setPackage_name(BaseApplication.getContext().getPackageName());
			header.setDev_id(PackageUtils.getWifiMac(BaseApplication.getContext()));
			header.setYuser_id("");
			header.setSmartCardID("");
			User userInfo = Session.getInstance().getUserInfo();
			if(SKTextUtil.isNull(userInfo)){
				header.setUser_id("");
			}else{
				header.setUser_id(userInfo.getId());
			}
			// The version name is set on the header, but write2DB passes no version to the
			// database, so it is not stored.
			header.setApp_ver(PackageUtils.getVersionName(BaseApplication.getContext()));

			dataReport.setHeader(header);

			DataReportManager.getmInstance().write2DB(dataReport);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	/**
	 * 采集结束信息
	 */
	public void postExitInfo() {
		// Works like postStartInfo except for the "exit" tag; the event has no content, so
		// write2DB always adds a new row for it.
		try {
			DataReport dataReport = new DataReport();
			Event event = new Event();
			event.setTime(SKTimeUtils.getDateSS(new Date()));
			event.setTag("exit");

			ArrayList<Event> eventList = new ArrayList<Event>();
			eventList.add(event);
			dataReport.setEvent(eventList);

			Header header = new Header();
			header.setAppkey("ffk");
			header.setTerminalType("3");
			header.setPackage_name(BaseApplication.getContext().getPackageName());
			header.setDev_id(PackageUtils.getWifiMac(BaseApplication.getContext()));
			header.setYuser_id("");
			header.setSmartCardID("");
			User userInfo = Session.getInstance().getUserInfo();
			if(SKTextUtil.isNull(userInfo)){
				header.setUser_id("");
			}else{
				header.setUser_id(userInfo.getId());
			}
			header.setApp_ver(PackageUtils.getVersionName(BaseApplication.getContext()));
			dataReport.setHeader(header);


			DataReportManager.getmInstance().write2DB(dataReport);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
}

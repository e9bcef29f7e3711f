/*
 * Static logging facade over android.util.Log that also appends entries at or above a configurable
 * level to a daily text file on external storage. The public level methods build or take a tag and
 * call print, which dispatches on the message type and writes to logcat before handing the text to
 * addLog. addLog filters by level, formats a timestamped line and passes it to recordLog, which
 * appends it. All state lives in static fields shared by every caller and by the background thread
 * that removeLogByDate starts to delete files older than a given number of days.
 */
package com.belnelia.util.log;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志相关的工具类
 */
public final class SKLog {
	
	/** 日志保存地址 */
	private static String mLogLocation = Environment
			.getExternalStorageDirectory().toString()
			+ "/belnelia/Log/";
	/** 是否开启打印，控制由SKLog输出的日志 */
	private static boolean mLogCatOn = true;
	/** 写入日志文件的最低日志级别 */
	private static int mLever = Log.ERROR;
	/** 当前记录日志文件名 */
	private static String mFileName = "log.txt";
	/**日志类型集合*/
	private static Map<Integer, String> mlmap = null;
	
	/**
	 * Settings are stored before the cleanup thread starts, so the thread scans the new location;
	 * date is the number of days of files to keep.
	 */
	public static void configure(boolean logCatOn, int lever, String logLocation, int date) {
		mLogCatOn = logCatOn;
		mLever = lever;
		mLogLocation = logLocation;
		removeLogByDate(date);
	}

	public static void configure(int lever, String logLocation, int date) {
		mLogCatOn = true;
		mLever = lever;
		mLogLocation = logLocation;
		removeLogByDate(date);
	}

	/**
	 * 处理全局异常，注册全局未捕获异常监听
	 * 
	 * @param application
	 *            应用程序上下文
	 */
	public static void processGlobalException(Application application) {
		// A null application registers nothing and logs nothing.
		if (application != null) {
			print(Log.DEBUG, getTAG(), " == 启动捕获未知异常监听，并记录日志 == ");
			GlobalExceptionHandler handler = new GlobalExceptionHandler(application);
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	/**
	 * Values that are not an Integer, String or Exception, including null, fall through every
	 * branch and are dropped without output.
	 */
	private static void print(int type, String TAG, Object object) {
		if (object instanceof Integer) {
			print(type, TAG, (Integer) object);
			return;
		} else if (object instanceof String) {
			print(type, TAG, (String) object);
			return;
		} else if (object instanceof Exception) {
			print(type, TAG, (Exception) object);
			return;
		}
	}

	private static void print(int type, String TAG, Integer object) {
		print(type, TAG, String.valueOf(object));
	}

	private static void print(int type, String TAG, String object) {
		// Turning logcat off also stops file logging, since addLog is only reached past this
		// check.
		if (!mLogCatOn) {
			return;
		}
		// Null or empty text is replaced by a fixed placeholder so logcat and the file always get
		// a non-empty message.
		if (TextUtils.isEmpty(object)) {
			object = "未知异常";
		}
		switch (type) {
		case Log.VERBOSE:
			Log.v(TAG, object);
			break;
		case Log.DEBUG:
			Log.d(TAG, object);
			break;
		case Log.INFO:
			Log.i(TAG, object);
			break;
		case Log.WARN:
			Log.w(TAG, object);
			break;
		case Log.ERROR:
			Log.e(TAG, object);
			break;
		case Log.ASSERT:
			Log.e(TAG, object);
			break;
		}
		addLog(type, TAG, object);
	}

	private static void print(int type, String TAG, Exception e) {
		if (!mLogCatOn) {
			return;
		}
		// A null exception is logged at verbose priority whatever the type, but it is passed to
		// addLog with the original type for filtering.
		if (e == null) {
			Log.v(TAG, "未知异常");
			addLog(type, TAG, "未知异常");
			return;
		}
		switch (type) {
		case Log.VERBOSE:
			Log.v(TAG, e.getMessage(), e);
			break;
		case Log.DEBUG:
			Log.d(TAG, e.getMessage(), e);
			break;
		case Log.INFO:
			Log.i(TAG, e.getMessage(), e);
			break;
		case Log.WARN:
			Log.w(TAG, e.getMessage(), e);
			break;
		case Log.ERROR:
			Log.e(TAG, e.getMessage(), e);
			break;
		}
		// Logcat gets the message plus the throwable, while the file gets the full stack trace
		// text, and only when the level passes the file threshold; with mLever at ERROR, for
		// example, a WARN exception shows in logcat but is not written.
		if (mLever <= type) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PrintStream printStream = new PrintStream(bos);
			e.printStackTrace(printStream);
			byte[] data = bos.toByteArray();
			String info = new String(data);
			addLog(type, TAG, info);
		}
		return;
	}

	/**
	 * 增加文件Log功能
	 * 
	 * @param type
	 *            Log类型
	 * @param TAG
	 *            区分调用位置
	 * @param log
	 *            记录Log内容
	 */
	private static boolean addLog(int type, String TAG, String log) {
		try {
			// Android level constants rise from VERBOSE to ASSERT, so with the default ERROR
			// threshold only ERROR and ASSERT calls reach the file; lower levels skip to returning
			// true with nothing written.
			if (mLever <= type) {
				// Returns false without writing when external storage is not mounted.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					return false;
				}
				if (mlmap == null) {
					mlmap = new HashMap<Integer, String>();
					mlmap.put(Log.VERBOSE, " VERBOSE ");
					mlmap.put(Log.DEBUG, " DEBUG ");
					mlmap.put(Log.INFO, " INFO ");
					mlmap.put(Log.WARN, " WARN ");
					mlmap.put(Log.ERROR, " ERROR ");
				}
				// Each entry starts with a line break, then the second-resolution timestamp, the
				// padded level label, the tag and an arrow before the text.
				log = "\r\n" + getDateSS(new Date()) + mlmap.get(type) + TAG + "-> " + log;
				// The file name is recomputed on every write, so entries roll over to a new
				// log-yyyy-MM-dd.txt file when the date changes.
				mFileName = "log-" + getDateDD(new Date()) + ".txt";
				String saveFileNameS = mFileName;
				recordLog(mLogLocation, saveFileNameS, log, true);
			}
            return true;
		} catch (Exception e) {
			print(Log.ERROR, getTAG(), e.getMessage());
            return false;
		}
	}

	/**
	 * 把Log内容写入txt 格式 ：当前时间 Type ：TAG : log的内容
	 * 
	 * @param savePathStr
	 *            保存路径
	 * @param saveFileNameS
	 *            保存文件名
	 * @param saveDatarStr
	 *            保存文件内容
	 * @param saveTypeStr
	 *            是否追加写入
	 */
	private static void recordLog(String savePathStr, String saveFileNameS, String saveDatarStr, boolean saveTypeStr) {
		String savePath = savePathStr;
		String saveFileName = saveFileNameS;
		// Any I/O or other failure is swallowed, so a failed write does not reach the caller.
		try {
			String saveData = saveDatarStr;
			boolean saveType = saveTypeStr;
			File saveFile = null;
			createSDDir(savePath);
			saveFile = new File(savePath + "/" + saveFileName);
			// Three cases: overwrite an existing file when not appending, append to an existing
			// file, or create the file and then append; a missing file with append off writes
			// nothing.
			if ((saveType == false) && (saveFile.exists() == true)) {
				saveFile.delete();
				saveFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(saveFile, saveType);
				fos.write(saveData.getBytes());
				fos.close();
			} else if ((saveType == true) && (saveFile.exists() == true)) {
				FileOutputStream fos = new FileOutputStream(saveFile, saveType);
				fos.write(saveData.getBytes());
				fos.close();
			} else if ((saveType == true) && (saveFile.exists() == false)) {
				saveFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(saveFile, saveType);
				fos.write(saveData.getBytes());
				fos.close();
			}
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	private static File createSDDir(String dir) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	private static String getDateSS(java.util.Date date) {
		long datess = date.getTime();
		java.text.SimpleDateFormat dateformat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateformat.format(new java.util.Date(datess));
	}

	private static String getDateDD(java.util.Date date) {
		java.text.SimpleDateFormat dateformat = new java.text.SimpleDateFormat("yyyy-MM-dd");
		return dateformat.format(date);
	}
	
	/*
	 * Verbose类型日志打印方法
	 */
	public static void v(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String fileName = (stack[1].getClassName() + "$").replace(".java$", "$");
		tagBuffer.append(fileName).append(stack[1].getMethodName()).append(" 行:")
				.append(stack[1].getLineNumber() + "\n\t");
		print(Log.VERBOSE, tagBuffer.toString(), msg);
	}
	
	/*
	 * Verbose类型日志打印方法
	 */
	public static void v(String tag, Object msg) {
		print(Log.VERBOSE, tag, msg);
	}
    	
	/*
	 * DEBUG类型日志打印方法
	 */
	public static void d(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String fileName = (stack[1].getClassName() + "$").replace(".java$", "$");
		tagBuffer.append(fileName).append(stack[1].getMethodName()).append(" 行:")
				.append(stack[1].getLineNumber() + "\n\t");
		print(Log.DEBUG, tagBuffer.toString(), msg);
	}

	/*
	 * DEBUG类型日志打印方法
	 */
	public static void d(String tag,Object msg) {
		print(Log.DEBUG, tag, msg);
	}

	/*
	 * INFO类型日志打印方法
	 */
	public static void i(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String fileName = (stack[1].getClassName() + "$").replace(".java$", "$");
		tagBuffer.append(fileName).append(stack[1].getMethodName()).append(" 行:")
				.append(stack[1].getLineNumber() + "\n\t");
		print(Log.INFO, tagBuffer.toString(), msg);
	}
	
	/*
	 * INFO类型日志打印方法
	 */
	public static void i(String tag,Object msg) {
		print(Log.INFO, tag, msg);
	}
	/*
	 * WARN类型日志打印方法
	 */
	public static void w(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String fileName = (stack[1].getClassName() + "$").replace(".java$", "$");
		tagBuffer.append(fileName).append(stack[1].getMethodName()).append(" 行:")
				.append(stack[1].getLineNumber() + "\n\t");
		print(Log.WARN, tagBuffer.toString(), msg);
	}
	
	/*
	 * WARN类型日志打印方法
	 */
	public static void w(String tag,Object msg) {
		print(Log.WARN, tag, msg);
	}
		
	/*
	 * ERROR类型日志打印方法
	 */
	public static void e(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String fileName = (stack[1].getClassName() + "$").replace(".java$", "$");
		tagBuffer.append(fileName).append(stack[1].getMethodName()).append(" 行:")
				.append(stack[1].getLineNumber() + "\n\t");
		print(Log.ERROR, tagBuffer.toString(), msg);
	}

	/*
	 * ERROR类型日志打印方法
	 */
	public static void e(String tag,Object msg) {
		print(Log.ERROR, tag, msg);
	}
	
	/*
	 * ASSERT类型日志打印方法
	 */
	public static void a(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String fileName = (stack[1].getClassName() + "$").replace(".java$", "$");
		tagBuffer.append(fileName).append(stack[1].getMethodName()).append(" 行:")
				.append(stack[1].getLineNumber() + "\n\t");
		print(Log.ASSERT, tagBuffer.toString(), msg);
	}
	
	/*
	 * ASSERT类型日志打印方法
	 */
	public static void a(String tag,Object msg) {
		print(Log.ASSERT, tag, msg);
	}
	
	 public static String getTAG(){
		  StringBuffer sb = new StringBuffer();
		  // Index 1 is the method that called getTAG, so the tag names the call site rather than
		  // this class; GlobalExceptionHandler uses it to tag its own entries.
		  StackTraceElement[] stack = new Throwable().getStackTrace();
		  String fileName = (stack[1].getClassName()+"$").replace(".java$", "$");
		  sb.append(fileName).append(stack[1].getMethodName()).append(" 行:").append(stack[1].getLineNumber()+"\n\t");
		  return sb.toString();
	 }

	/**
	 * 删除过期的日志文件
	 * @param date 日志保存天数
	 */
	public static void removeLogByDate(final int date) {
		// Runs on a new thread each call, so cleanup does not block the caller, and several calls
		// can run at once.
		new Thread() {
			@Override
			public void run() {
				print(Log.DEBUG, getTAG(), "清除过期的日志文件");
				File dir = new File(mLogLocation);
				File[] files = dir.listFiles();
				// listFiles returns null when the directory does not exist or cannot be read,
				// which ends the cleanup.
				if (files == null) {
					return;
				}
				final String FILE_FORMAT = "yyyy-MM-dd";
				SimpleDateFormat formatDD = new SimpleDateFormat(FILE_FORMAT);
				GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
				calendar.setTime(new Date());
				// The cutoff is today minus date days; date 7, for example, gives the name prefix
				// for seven days ago.
				calendar.add(Calendar.DAY_OF_MONTH, -date);

				String strTime = "log-" + formatDD.format(calendar.getTime());
				int len = files.length;
				for (int i = 0; i < len; i++) {
					String fileName = files[i].getName();
					// Names are compared as strings, and since the date is zero-padded
					// year-month-day, earlier days sort first. The cutoff day's own log-...txt
					// sorts after the bare prefix and is kept, and every entry in the directory is
					// tested, not just log files.
					if (fileName.compareTo(strTime) < 0) {
						print(Log.DEBUG, "DeleteFile", "delete file:" + files[i].getName());
						files[i].delete();
					}
				}
				return;
			}
		}.start();
	}
	
}

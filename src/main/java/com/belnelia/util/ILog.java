/*
 * Sends log messages to Android logcat and, for priorities at or above a set threshold, appends
 * them to a text file for each day on external storage. The public level methods (v, d, i, w, e,
 * a) either take a tag or build one from the caller's stack frame, then hand off to print(Object),
 * which dispatches on the message's runtime type. The String and Exception overloads write to
 * logcat and pass the text to addLog. addLog applies the threshold, formats a timestamped line and
 * lets recordLog append it. All settings live in static fields shared by every caller, and
 * configure also starts a background sweep of old log files.
 */
package com.belnelia.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.belnelia.ffk.utils.FileUtils;
import com.belnelia.util.log.SKLog;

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

public final class ILog {
	/**
	 * Directory for the daily log files; it is read on every write and by the deletion sweep, so
	 * changing it redirects both.
	 */
	public static String mLogLocation = FileUtils.getExternalStoragePath() + "Log/cbb/";
	/**
	 * When false, the print overloads return before both logcat and file output, so turning logcat
	 * off also stops file logging.
	 */
	private static boolean mLogCatOn = true;
	/**
	 * Minimum Android priority written to file: a line is stored only when mLever <= its priority.
	 * With the default 6 (Log.ERROR), only e() and a() output reaches the file, since DEBUG is 3
	 * and WARN is 5.
	 */
	private static int mLever = 6;
	/**
	 * addLog reassigns this to the current day's file name before each write.
	 */
	private static String mFileName = "log.txt";
	/**
	 * Maps each priority to its label; it is built on the first file write.
	 */
	private static Map<Integer, String> mlmap = null;

	/**
	 * The location is assigned before removeLogByDate starts, so the sweep scans the new
	 * directory; date is the number of days of logs to keep.
	 */
	static public void configure(boolean logCatOn, int lever,
			String logLocation,int date) {
		mLogCatOn = logCatOn;
		mLever = lever;
		mLogLocation = logLocation;
        removeLogByDate(date);
	}
	
	public static int getLever() {
		return mLever;
	}
   /**
    * Same as the four-argument configure, but it forces logcat output, and so file output, on.
    */
   public static void configure(int lever,
           String logLocation,int date){
	   mLogCatOn = true;
       mLever = lever;
       mLogLocation= logLocation;
       removeLogByDate(date);
   }

	/**
	 * 
	 * @description:清除指定天前所有的日志文件
	 * @param date 指定的天数
	 */
	public static void removeLogByDate(final int date) {
		// Listing and deleting run on a new thread started per call, so the caller is not blocked.
		new Thread() {
			@Override
			public void run() {
				SKLog.d(SKLog.getTAG(), "清除过期的日志文件");
				File dir = new File(mLogLocation);
				File[] files = dir.listFiles();
				if (files != null) {
					SimpleDateFormat formatDD = new SimpleDateFormat("yyyy-MM-dd");
					GregorianCalendar gc = (GregorianCalendar) Calendar
							.getInstance();
					gc.setTime(new Date());
					gc.add(Calendar.DATE, -date);
					// The cutoff is "cbb-log-" plus the date that lies 'date' days back. The file
					// for the cutoff day itself sorts after the cutoff because of its ".txt"
					// suffix and is kept, while every earlier day sorts before it and is deleted;
					// with date 0 only files from days before today go.
					String strTime = "cbb-log-" + formatDD.format(gc.getTime());
					String lastModified = null;
					for (File file : files) {
						lastModified = file.getName();
						// The name comparison is plain string order and applies to every entry in
						// the directory, so any name that sorts below the cutoff is removed.
						if (lastModified.compareTo(strTime) < 0) {
							d("DeleteFile",
									"delete file:" + file.getName());
							file.delete();
						}
					}
				}
			};
		}.start();
	}

	/**
	 * Dispatches on the runtime type; null and any other type, including a Throwable that is not
	 * an Exception, produce no output.
	 */
	private static void print(int type, String tag, Object msg) {
		if (msg instanceof Integer) {
			print(type, tag, (Integer) msg);
		} else if (msg instanceof String) {
			print(type, tag, (String) msg);
		} else if (msg instanceof Exception) {
			print(type, tag, (Exception) msg);
		}
	}

	private static void print(int type, String tag, Integer msg) {
		print(type, tag, String.valueOf(msg));
	}

	@SuppressWarnings({ "deprecation", "unused" })
	private static void print(int type, String tag, String msg) {
		if (mLogCatOn) {
			// Null or empty text is replaced by a fixed placeholder, so logcat never gets an empty
			// message.
			if (TextUtils.isEmpty(msg)) {
				msg = "未知异常";
			}
			switch (type) {
			case Log.VERBOSE:
				Log.v(tag, msg);
				break;
			case Log.DEBUG:
				Log.d(tag, msg);
				break;
			case Log.INFO:
				Log.i(tag, msg);
				break;
			case Log.WARN:
				Log.w(tag, msg);
				break;
			case Log.ERROR:
				Log.e(tag, msg);
				break;
			// ASSERT goes to logcat at error priority; addLog still receives it with its own
			// priority.
			case Log.ASSERT:
				Log.e(tag, msg);
				break;
			}
			// Handed on for every priority; the threshold check happens inside addLog.
			addLog(type, tag, msg);
		}
	}

	@SuppressWarnings({ "unused", "deprecation" })
	private static void print(int type, String tag, Exception e) {
		if (mLogCatOn) {
			// A null exception is logged at verbose priority whatever type was asked for, while
			// the file line keeps the requested type.
			if (e == null) {
				Log.v(tag, "未知异常");
				addLog(type, tag, "未知异常");
			} else {
				// Logcat gets the message plus the stack trace; ASSERT has no case here, so a()
				// with an exception reaches only the file.
				switch (type) {
				case Log.VERBOSE:

					Log.v(tag, e.getMessage(), e);
					break;
				case Log.DEBUG:
					Log.d(tag, e.getMessage(), e);
					break;
				case Log.INFO:
					Log.i(tag, e.getMessage(), e);
					break;
				case Log.WARN:
					Log.w(tag, e.getMessage(), e);
					break;
				case Log.ERROR:
					Log.e(tag, e.getMessage(), e);
					break;
				}
				// The stack trace is rendered to text only when it will be written, so filtered
				// priorities skip that cost.
				if (mLever <= type) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					PrintStream printStream = new PrintStream(bos);
					e.printStackTrace(printStream);
					byte[] data = bos.toByteArray();
					// Decodes with the platform default charset, the same one PrintStream used to
					// encode.
					String info = new String(data);

					addLog(type, tag, info);
				}
			}
		}
	}

	/**
	 * Returns false when storage is not mounted or an exception occurs, and true otherwise,
	 * including when the priority is below the threshold and nothing is written.
	 */
	private static boolean addLog(int type, String tag, String log) {
		try {
			if (mLever <= type) {

				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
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
				// Each entry starts with CRLF, so entries sit on separate lines and the file
				// begins with a line break; an error becomes "\r\n<yyyy-MM-dd HH:mm:ss> ERROR
				// tag-> text".
				String s = "\r\n" + getDateSS(new Date()) + mlmap.get(type)
						+ tag + "-> " + log;
				// The name is recomputed from the current date on every write, so output rolls
				// over to a new file at midnight.
				mFileName = "cbb-log-" + getDateDD(new Date()) + ".txt";
				String saveFileNameS = mFileName;
				String savePathStr = mLogLocation;
				recordLog(savePathStr, saveFileNameS, s, true);
			}
			return true;
		} catch (Exception e) {
			// Failures are reported through e(Object), which goes back through print and addLog.
			e(e);
			return false;
		}
	}

	/**
	 * 记录日志到文件
	 * 
	 * @param savePathStr
	 *            保存文件路径
	 * @param saveFileNameS
	 *            保存文件名
	 * @param saveDatarStr
	 *            日志内容
	 **/
	private static void recordLog(String savePathStr, String saveFileNameS,
			String saveDatarStr, boolean saveTypeStr) {
		// saveType true appends to the file, creating it if absent; false replaces an existing
		// file; false with no existing file writes nothing. addLog always passes true.
		String savePath = savePathStr;
		String saveFileName = saveFileNameS;
		try {
			String saveData = saveDatarStr;
			boolean saveType = saveTypeStr;
			// create dir
			createSDDir(savePath);
			File saveFile = new File(savePath + "/" + saveFileName);
			// false，表示如果日志文件存在就删除之前的日志，然后重新写一份日志
			if (saveType == false && saveFile.exists()) {
				saveFile.delete();
				saveFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(saveFile, saveType);
				fos.write(saveData.getBytes());
				fos.close();
			}
			// true表示，保留历史日志，然后再日志中继续添加日志
			else if (saveType == true && saveFile.exists()) {
				FileOutputStream fos = new FileOutputStream(saveFile, saveType);
				fos.write(saveData.getBytes());
				fos.close();
			}
			// 表示写入一份日志
			else if (saveType == true && !saveFile.exists()) {
				saveFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(saveFile, saveType);
				fos.write(saveData.getBytes());
				fos.close();
			}
		} catch (IOException e) {
			// do nothing
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * 创建目录
	 * 
	 * @return File
	 **/
	private static File createSDDir(String dir) {
		// mkdirs creates every missing parent; if it fails, the later file write fails and
		// recordLog ignores that.
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	/**
	 * 将时间格式化为 yyyy-MM-dd HH:mm:ss
	 * */
	private static String getDateSS(Date date) {
		long datess = date.getTime();
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
		// default time zone applies.
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateformat.format(new Date(datess));
	}

	private static String getDateDD(Date date) {
		// Gives the day part of the file name, in the same format the deletion sweep uses for its
		// cutoff.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		return dateformat.format(date);
	}

	public static void v(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		// stacks[0] is this method and stacks[1] its caller, so the tag names the calling class,
		// method and line, such as "com.x.Foo$onCreate 行:42" followed by a newline and tab. This
		// holds only when v is called directly, not through a wrapper.
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = (stacks[1].getClassName() + "$").replace(".java$",
				"$");
		tagBuffer.append(fileName).append(stacks[1].getMethodName())
				.append(" 行:").append(stacks[1].getLineNumber() + "\n\t");
		print(Log.VERBOSE, tagBuffer.toString(), msg);
	}

	/**
	 * The tag is used as given; the message still goes through print's type dispatch.
	 */
	public static void v(String tag, Object msg) {
		print(Log.VERBOSE, tag, msg);
	}

	/**
	 * Builds the tag from the caller's frame in the same way as v(Object).
	 */
	public static void d(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = (stacks[1].getClassName() + "$").replace(".java$",
				"$");

		tagBuffer.append(fileName).append(stacks[1].getMethodName())
				.append(" 行:").append(stacks[1].getLineNumber() + "\n\t");
		print(Log.DEBUG, tagBuffer.toString(), msg);
	}

	public static void d(String tag, Object msg) {
		print(Log.DEBUG, tag, msg);
	}

	/**
	 * Builds the tag from the caller's frame in the same way as v(Object).
	 */
	public static void i(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = (stacks[1].getClassName() + "$").replace(".java$",
				"$");

		tagBuffer.append(fileName).append(stacks[1].getMethodName())
				.append(" 行:").append(stacks[1].getLineNumber() + "\n\t");
		print(Log.INFO, tagBuffer.toString(), msg);
	}

	public static void i(String tag, Object msg) {
		print(Log.INFO, tag, msg);
	}

	/**
	 * Builds the tag from the caller's frame in the same way as v(Object).
	 */
	public static void w(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = (stacks[1].getClassName() + "$").replace(".java$",
				"$");
		tagBuffer.append(fileName).append(stacks[1].getMethodName())
				.append(" 行:").append(stacks[1].getLineNumber() + "\n\t");
		print(Log.WARN, tagBuffer.toString(), msg);
	}

	public static void w(String tag, Object msg) {
		print(Log.WARN, tag, msg);
	}

	/**
	 * Also the sink for addLog's own failures.
	 */
	public static void e(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = (stacks[1].getClassName() + "$").replace(".java$",
				"$");
		tagBuffer.append(fileName).append(stacks[1].getMethodName())
				.append(" 行:").append(stacks[1].getLineNumber() + "\n\t");
		print(Log.ERROR, tagBuffer.toString(), msg);
	}

	public static void e(String tag, Object msg) {
		print(Log.ERROR, tag, msg);
	}

	/**
	 * ASSERT reaches logcat as an error and reaches the file whenever mLever <= 7, so the default
	 * threshold stores it.
	 */
	public static void a(Object msg) {
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = (stacks[1].getClassName() + "$").replace(".java$",
				"$");
		tagBuffer.append(fileName).append(stacks[1].getMethodName())
				.append(" 行:").append(stacks[1].getLineNumber() + "\n\t");
		print(Log.ASSERT, tagBuffer.toString(), msg);
	}

	public static void a(String tag, Object msg) {
		print(Log.ASSERT, tag, msg);
	}

	/**
	 * 获取tag
	 * 
	 * @return
	 */
	public static String getTAG() {
		// Builds the same tag as the level methods, naming the method that called getTAG.
		StringBuffer sb = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = (stacks[1].getClassName() + "$").replace(".java$",
				"$");
		sb.append(fileName).append(stacks[1].getMethodName()).append(" 行:")
				.append(stacks[1].getLineNumber() + "\n\t");
		return sb.toString();
	}

}

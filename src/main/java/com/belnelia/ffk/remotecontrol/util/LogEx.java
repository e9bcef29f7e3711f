/*
 * Wraps android.util.Log so each message carries a process and thread tag plus the file, method
 * and line that logged it, and can also be appended to a timestamped file on external storage.
 * init sets the app tag, opens the file when asked to or when a marker file exists, and records
 * the package and version. Every level method passes through writeLog, which filters by minimum
 * level, into doWrite, which builds the text and writes it under one shared lock. Stack-walking
 * helpers name the calling code, and AssertEx uses them in its messages.
 */
package com.belnelia.ffk.remotecontrol.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

import junit.framework.Assert;

public class LogEx {
    /**
     * Name of a marker file in the external storage root; if the file exists, file logging turns
     * on even when init was not asked for it.
     */
    private final static String ENABLE_FILE_LOG_FLAG = "alibaba_require_file_log";
    private static String mAppTag;
    /**
     * Guards the log file stream and date format, and keeps each file line together with its
     * logcat call when several threads log at once.
     */
    private static Object mLocker;

    private static enum LogLvl {
        verbose, debug, info, warn, error
    }

    /**
     * writeLog drops any level whose ordinal is below this one; verbose is the lowest, so at this
     * default nothing is dropped.
     */
    private static LogLvl mMinLogLvl;
    /**
     * This is null when file logging is off or the file could not be opened, and doWrite then
     * skips the file.
     */
    private static PrintStream mLogFilePrint;
    /**
     * SimpleDateFormat is not thread-safe, which is why it is only used inside the lock.
     */
    private static SimpleDateFormat mLogFileDateFormat;

    static {
        mAppTag = "LogEx";
        mLocker = new Object();
        mMinLogLvl = LogLvl.verbose;
    }

    public static void d(final String tag, final String msg) {
        writeLog(LogLvl.debug, tag, msg);
    }

    private static void doWrite(final LogLvl lvl, final String tag,
                                final String msg) {
        // Index 3 is the code that logged: frame 0 is doWrite, 1 is writeLog, 2 is the level
        // method such as i, and 3 is its caller.
        final StackTraceElement stack = (new Exception()).getStackTrace()[3];
        // [appTag-pid-tid] <fileName:method:line> msg
        final String tagEx = mAppTag + "-" + android.os.Process.myPid() + "-T"
                + Thread.currentThread().getId();

        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(stack.getFileName());
        sb.append(":");
        sb.append(stack.getMethodName());
        sb.append(":");
        sb.append(stack.getLineNumber());
        sb.append("]");

        // The bracketed tag is left out for null or empty tags, such as the "" passed by the
        // internal calls.
        if (isValidStr(tag)) {
            sb.append("[");
            sb.append(tag);
            sb.append("]");
        }
        sb.append(" ");

        sb.append(msg);
        final String fullMsg = sb.toString();

        /**
         * 这个日志不用单独开关
         */
        if (LogLvl.verbose == lvl) {
            Log.v(tagEx, fullMsg);
        }

        synchronized (mLocker) {
            if (mLogFilePrint != null) {
                final StringBuilder ssb = new StringBuilder();
                ssb.append("[");
                ssb.append(tagEx);
                ssb.append("]");

                ssb.append("[");
                // Each file line puts the thread tag and a wall-clock time in front of the same
                // text that goes to logcat.
                ssb.append(mLogFileDateFormat.format(System.currentTimeMillis()));
                ssb.append("]");
                ssb.append(fullMsg);

                mLogFilePrint.println(ssb.toString());
                // Flushing after every line keeps the file complete up to the last message if the
                // process dies.
                mLogFilePrint.flush();
            }

            // Debug through error map to the matching android.util.Log call, using the pid and
            // thread tag.
            if (LogLvl.debug == lvl) {
                Log.d(tagEx, fullMsg);
            } else if (LogLvl.info == lvl) {
                Log.i(tagEx, fullMsg);
            } else if (LogLvl.warn == lvl) {
                Log.w(tagEx, fullMsg);
            } else if (LogLvl.error == lvl) {
                Log.e(tagEx, fullMsg);
            } else {
                Assert.fail();// no other choice
            }
        }
    }

    /**
     * Logs the whole trace text, causes included, as a single error message.
     */
    public static void e(final String tag, final Throwable throwable) {
        writeLog(LogLvl.error, tag, getThrowableString(throwable));
    }

    public static void e(final String tag, final String msg) {
        writeLog(LogLvl.error, tag, msg);
    }

    /**
     * 本函数需要获取调用函数(caller)的栈帧，因此采用 这种方式
     */
    public static String getCaller() {
        // Frame index + 2 is the caller's caller: 0 is getCaller, 1 is the method that called it,
        // and 2 is that method's caller. Frames whose method name contains "$" are skipped one at
        // a time until a frame without it is found.
        int index = 0;
        while (true) {
            final StackTraceElement stack = (new Exception()).getStackTrace()[index + 2];
            if (!stack.getMethodName().contains("$")) {
                return "[" + stack.getFileName() + ":" + stack.getLineNumber()
                        + ":" + stack.getMethodName() + "]";
            } else {
                ++index;
            }
        }
    }

    public static String getCaller(final int offset) {
        int index = offset;
        while (true) {
            // offset moves the search further out; AssertEx passes 1 from logic_fail, so frame 3
            // is the code that called AssertEx.logic.
            final StackTraceElement stack = (new Exception()).getStackTrace()[index + 2];
            if (!stack.getMethodName().contains("$")) {
                return "[" + stack.getFileName() + ":" + stack.getLineNumber()
                        + ":" + stack.getMethodName() + "]";
            } else {
                ++index;
            }
        }
    }

    public static String getMethodName() {
        return (new Exception()).getStackTrace()[1].getMethodName(); // 即得到调用本函数的function
    }

    public static String getThrowableString(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        // After the main trace, the loop appends each cause's own trace in turn, outermost first.
        for (Throwable e = throwable.getCause(); e != null; e = e.getCause()) {
            e.printStackTrace(pw);
        }
        pw.close();

        return sw.toString();
    }

    public static void i(final String tag, final String msg) {
        writeLog(LogLvl.info, tag, msg);
    }

    /**
     * MUST?: 本类中最先完成的init步骤
     */
    public static void init(final Context context, final String appTag, final boolean enableFileLog) {
        // Both a context and a non-empty appTag are required; otherwise these JUnit assertions
        // throw.
        Assert.assertTrue(context != null);
        Assert.assertTrue(isValidStr(appTag));

        // The tag is set first so the log path and version lines already carry it, and the file is
        // opened before writeInitLog so those lines also reach the file.
        setAppTag(appTag);
        initFileLog(context, enableFileLog);
        writeInitLog(context);
    }

    /**
     * 日志路径: sd card根目录/log_包名/log_时间.txt
     */
    private static void initFileLog(final Context context, final boolean enableFileLog) {
        boolean enable = enableFileLog;
        // The marker file is checked only when file logging was not requested and external storage
        // is mounted.
        if (!enable && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // sd card根目录下有标记文件时也开启文件日志
            enable = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/" + ENABLE_FILE_LOG_FLAG).exists();
        }

        while (true) {
            String logFn = "";

            if (enable) {
                final String folder = Environment.getExternalStorageDirectory()
                        .getPath() + "/log_" + context.getPackageName();
                final File dir = new File(folder);
                if (!dir.exists()) {
                    // If the folder cannot be created, opening the file below fails, and the catch
                    // handles that.
                    dir.mkdirs();
                }

                final SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd-HHmmss-SS", Locale.US);
                // The file is named by its start time down to the millisecond, so each init writes
                // to its own file.
                final String filename = "log_" + sdf.format(System.currentTimeMillis()) + ".txt";
                logFn = folder + "/" + filename;
                // This line goes only to logcat, because the file stream is not open yet.
                i("", "log path: " + logFn);
            }

            try {
                // When file logging is disabled, logFn stays empty and opening it fails, so the
                // catch leaves mLogFilePrint null and logs a warning.
                mLogFilePrint = new PrintStream(new FileOutputStream(logFn));
                mLogFileDateFormat = new SimpleDateFormat("HH:mm:ss-SS", Locale.US);

            } catch (final IOException e) {
                w("", "create log file " + logFn + " failed: " + e.toString());
                mLogFilePrint = null;
            }

            break;// 执行一次
        }
    }

    public static boolean isValidStr(final String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Logs at warn with a new exception's stack trace, so the current call path is recorded next
     * to the message.
     */
    public static void printStackTrace(final String msg) {
        LogEx.w("", new Exception(msg));
    }

    private static void setAppTag(final String appTag) {
        Assert.assertTrue(isValidStr(appTag));

        mAppTag = appTag;
    }

    public static void setMode(final boolean isDebugMode) {
        mMinLogLvl = LogLvl.verbose;
    }

    private String tag() {
        return tag(this);
    }

    /**
     * Uses the identity hash in hex, which gives each object a short tag that stays the same while
     * the object lives; a hash of 255 becomes "ff".
     */
    public static String tag(final Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static void v(final String tag, final String msg) {
        writeLog(LogLvl.verbose, tag, msg);
    }

    public static void w(final String tag, final Throwable throwable) {
        writeLog(LogLvl.warn, tag, getThrowableString(throwable));
    }

    public static void w(final String tag, final String msg) {
        writeLog(LogLvl.warn, tag, msg);
    }

    static void writeInitLog(final Context context) {
        final String pkgName = context.getPackageName();
        i("", "package name: " + pkgName);

        try {
            PackageInfo pi;
            // Flag 0 asks for no extra package details; if the package is not found, only a
            // warning is logged.
            pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            i(
                    "",
                    "version name : " + pi.versionName + ", version code: "
                            + pi.versionCode);
        } catch (final PackageManager.NameNotFoundException e) {
            w("", "getPackageInfo failed: " + e.toString());
        }
    }

    private static void writeLog(final LogLvl lvl, final String tag,
                                 final String msg) {
        // Filtering here keeps doWrite's stack walk and string building away from levels that are
        // turned off.
        if (lvl.ordinal() >= mMinLogLvl.ordinal()) {
            doWrite(lvl, tag, msg);
        }
    }
}

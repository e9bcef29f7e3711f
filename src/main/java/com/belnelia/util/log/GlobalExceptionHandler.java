/*
 * Installed as the default uncaught-exception handler, it converts the throwable's full stack
 * trace to a string and logs it through SKLog at error level, then ends the process. If that
 * logging throws, the failure is logged and the process is still ended.
 */
package com.belnelia.util.log;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 捕获全局未处理异常，记录日志后退出app
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Application mApplication;

    public GlobalExceptionHandler(Application app) {
        mApplication = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        ByteArrayOutputStream bos = null;
        PrintStream printStream = null;
        try {
            // The stack trace is printed into an in-memory buffer so it can be logged as one
            // string, which SKLog sends to logcat and, at error level, to the daily file.
            bos = new ByteArrayOutputStream();
            printStream = new PrintStream(bos);
            //打印异常堆栈到输出流
            ex.printStackTrace(printStream);
            byte[] data = bos.toByteArray();
            String info = new String(data);
            // 将上面捕获下来的异常堆栈轨迹信息写入日志
            SKLog.e(SKLog.getTAG(), info);
            killApp(true);
        } catch (Exception e) {
            SKLog.e(SKLog.getTAG(), e);
        	killApp(true);

        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            	killApp(true);	
            }
        }
    }

    /**
     * app退出。
     *
     * @param safely 为true时调用System.exit退出，否则直接结束进程
     */
    public static void killApp(boolean safely) {
        if (safely) {
            System.exit(0);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}

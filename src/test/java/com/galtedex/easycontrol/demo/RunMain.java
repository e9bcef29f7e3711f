package com.galtedex.easycontrol.demo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs a program's main in Robolectric's Android, which the demos need (they log through
 * android.util.Log), as README's section on them says:
 * java -cp CLASSPATH com.galtedex.easycontrol.demo.RunMain CLASS [ARGUMENT...]
 * It ends when the program and the threads it started do, or when it is stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RunMain {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// the programs' logs (android.util.Log) on the console
		System.setProperty("robolectric.logging", "stdout");
		System.setProperty("runmain.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(RunMain.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String[] args = System.getProperty("runmain.args").split("\n");
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Class.forName(args[0]).getMethod("main", String[].class)
				.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
		// the threads the program started run on
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!thread.isDaemon() && !before.contains(thread)) {
				thread.join();
			}
		}
	}
}

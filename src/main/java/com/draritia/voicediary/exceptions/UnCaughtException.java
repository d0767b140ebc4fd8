package com.draritia.voicediary.exceptions;

import android.content.Context;

/**
 * Default handler for uncaught exceptions: writes the log dump, then hands the exception on to
 * the handler that was the default before it, so a crash still ends the app as usual.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previousHandler;

	public UnCaughtException(Context context) {
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		ExceptionLog.logWrite();
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}

package com.draritia.voicediary.exceptions;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Dumps the current logcat buffer to a file on external storage.
 */
public class ExceptionLog {
	public static void logWrite() {
		try {

			File file = new File(Environment.getExternalStorageDirectory() + "/logfile.txt");
			file.createNewFile();
			String cmd = "logcat -d -f " + file.getAbsolutePath();
			// exec starts the process and does not wait for it, so the file may still be empty
			// when this method returns.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
		}

	}
}

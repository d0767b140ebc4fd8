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
			// Waits for the dump to be written, then destroy closes the process's streams.
			Process process = Runtime.getRuntime().exec(cmd);
			process.waitFor();
			process.destroy();
		} catch (IOException | InterruptedException e) {
		}

	}
}

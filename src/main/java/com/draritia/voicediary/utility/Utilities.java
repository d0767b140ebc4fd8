package com.draritia.voicediary.utility;

import java.util.Locale;

/**
 * Time and progress conversions for the player's labels and seek bar.
 */
public class Utilities {

	/** Gives "m:ss", or "h:mm:ss" from an hour on. */
	public String milliSecondsToTimer(long milliseconds) {
		long seconds = milliseconds / 1000;
		long hours = seconds / 3600;
		long minutes = seconds / 60 % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
	}

	/** Gives the percent played, 100 at the end. */
	public double getProgressPercentage(long currentDuration, long totalDuration) {
		return (double) currentDuration / totalDuration * 100;
	}

	/** Gives the position in milliseconds for a percent of the total. */
	public int progressToTimer(int progress, int totalDuration) {
		return (int) ((long) progress * totalDuration / 100);
	}
}

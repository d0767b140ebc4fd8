package com.draritia.voicediary.utility;

import android.content.Context;

/**
 * Held by the player screen; the screen calls none of its members.
 */
public class SongsManager {
	public SongsManager(Context context) {
	}
}

package com.draritia.voicediary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric: resolves the launcher activity through the
 * manifest's MAIN/LAUNCHER intent (or the registered activity named by -Dactivity=...), starts it
 * and prints each visible view's kind, id name and text. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		String name = System.getProperty("activity");
		if (name != null) {
			intent = new Intent().setClassName(pkg, pkg + "." + name);
		}
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		String className = found.get(0).activityInfo.name;
		intent.setClassName(pkg, className);
		Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		for (int i = 0; i < 25; i++) { // lets the screen's background loading finish
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Started " + className);
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

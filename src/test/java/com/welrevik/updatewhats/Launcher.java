/*
 * Follows the app's chain of screens from the manifest's launcher intent. Each activity is built
 * with setup and given three seconds of looper time. It is then reported with whether it is
 * finishing and printed as its view tree. Every service it started is created and sent one start
 * command. The first activity it started becomes the next screen, until none is left.
 */
package com.welrevik.updatewhats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, under Robolectric: the manifest's launcher activity, then each
 * activity and service that the app starts, printing what each screen shows. Not a test: README
 * runs it on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The loop ends when a screen started no activity; any further activities that a screen
		// started are not followed.
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Lets animations such as the splash's run to their end.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			System.out.println("Screen: " + activity.getClass().getSimpleName()
					+ (activity.isFinishing() ? " (finished)" : " (showing)"));
			print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
			for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null;) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(Service.class), service).create().startCommand(0, 1);
				System.out.println("Service started: " + service.getComponent().getShortClassName());
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// NO_ID has no resource entry, so getResourceEntryName would throw
		// Resources.NotFoundException; the content root is left unnamed.
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		// Buttons and AdView, which extends TextView, are TextViews too, so their text is printed.
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			line += " [" + view.getContentDescription() + "]";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Depth first, with each level indented two more spaces.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

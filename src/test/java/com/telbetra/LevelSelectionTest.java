/*
 * Checks the difficulty screen through Robolectric: the activity is launched from the package's
 * launcher intent, the buttons, ad banner and menu are checked, and each difficulty's popup is
 * opened and answered. Activities that the popup starts are only recorded, so the tests read the
 * intents from the activity's shadow instead of running them.
 */
package com.telbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionTest {
	private LevelSelection activity;

	@Before
	public void launch() {
		// Starts the app as the home screen would, through the manifest's launcher entry.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.telbetra");
		activity = Robolectric.buildActivity(LevelSelection.class, launcher).setup().get();
	}

	@Test
	public void screenShowsDifficultiesAdAndMenu() {
		assertTrue(activity.findViewById(R.id.buttoneasy).isShown());
		assertTrue(activity.findViewById(R.id.buttonmedium).isShown());
		assertTrue(activity.findViewById(R.id.buttonhard).isShown());
		ViewGroup layout = activity.findViewById(R.id.levellayout);
		// The ad banner must be the layout's last child; the stub AdView loads nothing.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}

	@Test
	public void continueStartsGameAtChosenDifficulty() {
		int[] buttons = { R.id.buttoneasy, R.id.buttonmedium, R.id.buttonhard };
		for (int i = 0; i < buttons.length; i++) {
			// Each round opens a fresh popup on the same activity; openPopup takes the newest one.
			PopupWindow popup = openPopup(buttons[i]);
			popup.getContentView().findViewById(R.id.ButtonContinueNoAdd).performClick();

			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
			// 1, 2, 3 for easy, medium, hard, under the key GameActivity reads.
			assertEquals(i + 1, started.getExtras().getInt("dificultad"));
			assertFalse(popup.isShowing());
		}
	}

	@Test
	public void visitOpensStorePage() {
		PopupWindow popup = openPopup(R.id.buttonmedium);
		popup.getContentView().findViewById(R.id.ButtonVisitWeb).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"), started.getData());
		assertFalse(popup.isShowing());
	}

	private PopupWindow openPopup(int button) {
		activity.findViewById(button).performClick();
		// Robolectric keeps the most recently shown popup on the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		return popup;
	}
}

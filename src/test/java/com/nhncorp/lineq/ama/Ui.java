package com.nhncorp.lineq.ama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhncorp.lineq.AppTestBase;
import com.nhncorp.lineq.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test helpers for the AMA, poll and note tests: dialogs, menus and list rows as a user taps them. */
public final class Ui extends AppTestBase {

	private Ui() {
	}

	/** Presses the confirming button of the dialog on screen: a CommonDialog's or a CustomPopup's. */
	public static void confirm() throws InterruptedException {
		settle(Duration.ofMillis(200));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog) {
			((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		} else {
			dialog.findViewById(R.id.post_detail_positive_button).performClick();
		}
		settle(Duration.ofMillis(300));
	}

	/** Taps a button of the popup on screen. */
	public static void popup(int id) throws InterruptedException {
		settle(Duration.ofMillis(200));
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		settle(Duration.ofMillis(500));
	}

	/** Picks an entry of the context menu on screen. */
	public static void menu(int position) throws InterruptedException {
		settle(Duration.ofMillis(200));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
		settle(Duration.ofMillis(300));
	}

	/** The view showing exactly this text on the screen, or null. */
	public static View withText(Activity activity, String text) {
		return withText(activity.getWindow().getDecorView(), text);
	}

	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the view, or the nearest view holding it that listens for clicks. */
	public static void tap(View view) throws InterruptedException {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle(Duration.ofMillis(300));
	}

	/** Starts what the app started next (failing when nothing was started), keeping the Intent in request[0]. */
	public static Activity open(Intent[] request) throws Exception {
		request[0] = nextStarted(Duration.ofSeconds(5));
		if (request[0] == null) {
			throw new AssertionError("no Activity was started");
		}
		return launch(new Intent(request[0]));
	}

	/** Hands the result a finished screen set back to the screen that started it for one. */
	public static void deliver(Activity caller, Intent request, Activity finished) throws InterruptedException {
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle(Duration.ofMillis(300));
	}

	/** Waits up to five seconds for the screen to show (or, with shown false, to stop showing) the text. */
	public static boolean waitFor(Activity activity, String text, boolean shown) throws InterruptedException {
		for (int i = 0; i < 50 && screenText(activity).contains(text) != shown; i++) {
			settle(Duration.ofMillis(100));
		}
		return screenText(activity).contains(text) == shown;
	}
}

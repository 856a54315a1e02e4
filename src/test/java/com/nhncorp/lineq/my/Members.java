package com.nhncorp.lineq.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nhncorp.lineq.start.SignUp;


import stubserver.StandInServer;
import stubserver.Store;

/** Test helpers for the screens of a signed-in member. */
public final class Members {

    private Members() {
    }

    /** A new member, signed up through the app's sign-up screens and signed in on this device. */
    public static Store.Member signIn(StandInServer server, String nickname) throws Exception {
        return server.store().members.get(SignUp.member(nickname));
    }

    /** Presses the confirming button of the CommonDialog on screen (BaseDialog puts it on the builder's negative button). */
    public static void confirmDialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("CommonDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The texts of every row of a list (visible or not), one a line, as its adapter makes them. */
    public static String rowsText(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

/*
 * Lays out an EllipsizingTextView at 200 px wide with two lines and a fixed start "[Q] " and end "
 * (3)". A long text must be shortened, and only the middle part is cut. The shown text keeps the
 * start, a prefix of the text, an ellipsis, then the end. A short text is shown whole between the
 * two sequences.
 */
package com.nhncorp.lineq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Lounge contents and nicknames: the text between its fixed start and end is cut to the line limit and ends in an ellipsis. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EllipsizingTextViewTest {

    @Test
    public void cutsOnlyTheTextToFitTheLinesAndKeepsTheSequences() {
        // NATIVE graphics mode makes text measure with real fonts, so line breaking and the cut
        // are real.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EllipsizingTextView view = new EllipsizingTextView(activity);
        view.setMaxLines(2);
        view.setStartSequence("[Q] ");
        view.setEndSequence(" (3)");
        String text = "How do I keep my sourdough starter alive while I am away on holiday for two whole weeks in summer?";
        view.setText(text);
        // A fixed 200 px width with wrapping height makes the long text need more than two lines.
        activity.setContentView(view, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The view reworks its text after layout, so the main looper must run before getText is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        String shown = view.getText().toString();
        assertTrue(shown, shown.startsWith("[Q] How do I") && shown.endsWith("\u2026 (3)"));
        // Offsets 4 and 5 strip "[Q] " (4 chars) and "… (3)" (ellipsis plus 4 chars); what remains
        // must be a prefix of the original text.
        assertTrue(shown, text.startsWith(shown.substring(4, shown.length() - 5)));
        assertTrue(view.getLayout().getLineCount() <= 2);

        view.setText("Short?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A text that fits is not cut and gets no ellipsis, only the two sequences.
        assertEquals("[Q] Short? (3)", view.getText().toString());
    }
}

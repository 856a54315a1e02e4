/*
 * Text view for ad text that the SDK fills and the app cannot change. The SDK sets the text
 * through setTextValue or resetText. The public setText ignores its argument and redisplays the
 * stored text. After each layout the text is cut with a trailing ellipsis to fit the lines that
 * are visible, and isTextChanged reports whether that cut happened. Draw and detach events go to a
 * ViewLifecycleListener when one is set, and draw events are sent only once a loader is also
 * assigned.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * LongPressの無効化をしたCustomTextView
 */
public class NendAdNativeTextView extends TextView {

    /**
     * Text currently shown, which may be the truncated form of originalText.
     */
    private String text = "";
    /**
     * Text as last set by setTextValue, kept for comparison with the truncated text.
     */
    private String originalText = "";
    private AdLoaders.TextLoader loader;
    private ViewLifecycleListener drawListener;
    /**
     * Stays 0 until setLines or setMaxLines is called. onLayout treats 0 as no limit.
     */
    private int maxLines;

    public NendAdNativeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NendAdNativeTextView(Context context) {
        this(context, null);
    }

    final void setDrawListener(ViewLifecycleListener listener) {
        this.drawListener = listener;
    }

    final AdLoaders.TextLoader getLoader() {
        return loader;
    }

    final void setLoader(AdLoaders.TextLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing to fit when the text is empty.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint p = getPaint();
        int lines;
        if (maxLines == 0) {
            lines = getLineCount();
        } else {
            lines = Math.min(maxLines, getLineCount());
        }

        int height = getHeight();
        // Height of one line of text in the current paint.
        float textHeight = p.descent() - p.ascent();
        // padding.
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // Number of whole lines that fit in the view. Example: height 100, padding 10 and line
        // height 30 give (100 - 10) / 30 = 3.
        int layoutLines = (int) ((height - paddingHeight) / textHeight);
        lines = Math.min(lines, layoutLines);

        int layoutWidth = 0;
        Layout layout = getLayout();
        // Without a layout, no line widths can be measured, so the text is left uncut.
        if (layout == null) {
            return;
        }
        // Adds up the widths of the visible lines so the text can be fitted as one run. Example:
        // lines of 200, 180 and 150 px give 530.
        for (int lineNo = 0; lineNo < lines; lineNo++) {
            layoutWidth = (int) (layoutWidth + layout.getLineMax(lineNo));
        }

        text = TextUtils.ellipsize(text, p, layoutWidth, TextUtils.TruncateAt.END).toString();
        // Swaps three trailing dots for the single ellipsis character.
        if (text.endsWith("...")) {
            text = text.substring(0, text.length() - 3) + "\u2026";
        }
        // Goes through the override below, which displays the updated this.text.
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both a listener and a loader are required before draw events are reported.
        if (drawListener != null && loader != null) {
            drawListener.onDraw(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No detach notification is sent while the window is GONE.
        if (drawListener != null && getWindowVisibility() != View.GONE) {
            drawListener.onDetached(this);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Records the limit so onLayout can cap the visible lines.
        maxLines = lines;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
    }

    final void resetText() {
        text = "";
        // Clears both text fields, so isTextChanged returns false afterwards.
        setTextValue(text);
    }

    final void setTextValue(String newText) {
        text = newText;
        // Resets the baseline so isTextChanged stays false until a layout truncates the new text.
        originalText = newText;
        super.setText(text);
        // Requests a layout so onLayout fits the new text to the view.
        requestLayout();
    }

    final boolean isTextChanged() {
        // True only after onLayout has shortened the text.
        return !text.equals(originalText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Both arguments are ignored: only the stored text is shown, as plain text.
        super.setText(this.text, BufferType.NORMAL);
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void setTextColor(int color) {
        // Color 0 (transparent) is ignored, so the text cannot be made invisible this way.
        if (color != 0) {
            super.setTextColor(color);
        }
    }

    @Override
    public void setTextScaleX(float size) {
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
    }

    @Override
    public void setLineSpacing(float add, float mult) {
    }

    @Override
    public void setAlpha(float alpha) {
        // Zero or negative alpha is ignored, so the view cannot be faded out completely.
        if (alpha > 0.0f) {
            super.setAlpha(alpha);
        }
    }

    @Override
    public void setRotation(float rotation) {
    }

    @Override
    public void setRotationY(float rotationY) {
    }

    @Override
    public void setRotationX(float rotationX) {
    }

    @Override
    public void setScaleX(float scaleX) {
    }

    @Override
    public void setScaleY(float scaleY) {
    }

    @Override
    public void setTranslationX(float translationX) {
    }

    @Override
    public void setTranslationY(float translationY) {
    }

    @Override
    public void setTranslationZ(float translationZ) {
    }

}

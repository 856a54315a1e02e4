/*
 * Shared base for the search list adapters. Subclasses store their own items through setItems,
 * addItems and getItems, and call applyHighlightTextView to colour the spans of result text
 * wrapped in <b>...</b>. Text outside those spans is appended as plain characters. Only the
 * matched spans go through Html.fromHtml, with their tags swapped for a blue font.
 */
package com.nhncorp.lineq.search;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhncorp.lineq.util.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SearchBaseAdapter<T> extends BaseAdapter {

    private static final String HIGHLIGHT_TAG_PREFIX = "<b>";
    private static final String HIGHLIGHT_TAG_SUFFIX = "</b>";
    /**
     * The reluctant match spans a single <b>...</b> pair. In
     * "a<b>x</b>c<b>y</b>" the matches are "<b>x</b>" and "<b>y</b>".
     */
    private static final Pattern NOT_VALID_PATTERN = Pattern.compile("(<b>).*?(</b>)");

    protected abstract void setItems(List<T> items);
    protected abstract void addItems(List<T> items);
    protected abstract List<T> getItems();

    /**
     * Returns null by default; subclasses can override this to supply a header view for an item.
     */
    protected View getViewForHeader(T item) {
        return null;
    }

    protected void applyHighlightTextView(String highlightText, TextView target) {
        // For blank text or a null target the method returns at once, so the TextView keeps
        // whatever text it had.
        if(StringUtils.isBlank(highlightText) || target == null){
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int prevIndex = 0;
        Matcher matcher = NOT_VALID_PATTERN.matcher(highlightText);
        while (matcher.find()){
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            if(prevIndex < endIndex) {
                stringBuilder.append(highlightText.substring(prevIndex, startIndex));
            }
            // For "a<b>x</b>c", "a" is appended first. The span then becomes <font
            // color="#4188F0">x</font> and renders as a blue x. "c" is added after the loop.
            stringBuilder.append(Html.fromHtml(highlightText.substring(startIndex, endIndex).replace(HIGHLIGHT_TAG_PREFIX, "<font color=\"#4188F0\">").replace(HIGHLIGHT_TAG_SUFFIX, "</font>")));
            prevIndex = endIndex;
        }
        // Appends the text after the last match, or the whole string when nothing matched.
        if(prevIndex != highlightText.length()){
            stringBuilder.append(highlightText.substring(prevIndex, highlightText.length()));
        }
        target.setText(stringBuilder);
    }
}

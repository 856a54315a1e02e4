/*
 * Turns a TextView's plain text into tappable links. LineqLinkify adds URLSpans, and each span is
 * then replaced by one whose click opens http links in LineqWebViewActivity and any other link
 * through an ACTION_VIEW intent. For URLs containing either service domain, trailing characters
 * that are not letters or digits are cut from both the tappable range and the URL that is opened.
 * The web-view path uses the context passed to the constructor, while other links use the tapped
 * view's context.
 */
package com.nhncorp.lineq.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.etc.LineqWebViewActivity;
import com.nhncorp.lineq.util.link.LineqLinkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifySpannableUtil {
    public static final String WEB_LINK_URL_PARAM = "webLinkUrl";
    public static final String WEB_LINK_TITLE_PARAM = "webLinkTitle";
    
    private final static String END_CHARCTER_STRING_PATTERN = "[^0-9a-zA-Z]+$";
    private final static String TW_DOMAIN = "lineq.tw";
    private final static String JP_DOMAIN = "lineq.jp";

    private Context context;

    public LinkifySpannableUtil() {
        // NOOP
    }

    public LinkifySpannableUtil(Context context) {
        this.context = context;
    }

    public void setLinkifiedSpannableTextView(TextView view) {
        // toString drops any spans already on the view, so only links found by LineqLinkify end up
        // on it.
        String viewTextStr = view.getText().toString();

        SpannableStringBuilder spannableString = getLinkifiedSpannable(viewTextStr);

        view.setText(spannableString);

        // Without LinkMovementMethod the URLSpans are drawn but do not respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableStringBuilder getLinkifiedSpannable(String viewTextStr) {

        SpannableStringBuilder spannableString = new SpannableStringBuilder(viewTextStr);
        LineqLinkify.addLinks(spannableString, LineqLinkify.ALL);

        // All spans are collected first because each one is removed and replaced inside the loop.
        URLSpan urls[] = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

        for (URLSpan span : urls) {

            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);

            if (start < 0 || end < 0) {
                break;
            }

            String removedURL = span.getURL();
            String endCharacterString = "";
            int trimmedURLCount = 0;
            if(removedURL.contains(JP_DOMAIN) || removedURL.contains(TW_DOMAIN)){
                Pattern pattern = Pattern.compile(END_CHARCTER_STRING_PATTERN);
                Matcher matcher = pattern.matcher(removedURL);
                
                SpannableStringBuilder endBuilder = new SpannableStringBuilder();
                int lastEndIndex = 0;
                while (matcher.find()) {
                    int currentStartIndex = matcher.start();
                    int currentEndIndex = matcher.end();
                    
                    if(lastEndIndex < currentEndIndex){
                        endBuilder.append(removedURL.substring(lastEndIndex, currentStartIndex));
                        trimmedURLCount = currentEndIndex - currentStartIndex;
                    }
                    endCharacterString = removedURL.substring(currentStartIndex, currentEndIndex);
                }             
            }
            
            // Removing the original first keeps the text from carrying two URLSpans over the same
            // link.
            spannableString.removeSpan(span);

            final String finalURL = removedURL, finalNoUrlText = endCharacterString;
            try {
                // The replacement span keeps the untrimmed URL. Only its range is shortened by
                // trimmedURLCount, and the URL is trimmed when the link is tapped, using the
                // captured endCharacterString.
                spannableString.setSpan(new URLSpan(removedURL) {
                    @Override
                    public void onClick(View widget) {

                        Uri uri = Uri.parse(getURL());
                        
                        if (finalURL != null && finalURL.startsWith("http")) {
                            // For any http or https link, the trailing text is removed from the end
                            // of the URL before the URL is opened in the in-app web view.
                            String trimmedURL = finalURL.substring(0, finalURL.length() - finalNoUrlText.length());
                            startWebViewActivity(trimmedURL);
                        } else {
                            Context context = widget.getContext();
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                            webIntent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                            // NEW_TASK is needed because the view's context may not be an
                            // Activity; EXTRA_APPLICATION_ID tags the intent with this app's
                            // package for the browser.
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(webIntent);
                        }
                    }

                }, start, end - trimmedURLCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // If setSpan rejects the range, the failure is logged and that link is left
                // without a span, while the rest of the text is still returned.
                LineQLog.w("Exception e=>" + e + ", url=>" + removedURL);
            }
        }

        return spannableString;
    }
    
    private void startWebViewActivity(String url){
        // Only the URL extra is set; WEB_LINK_TITLE_PARAM is not used on this path.
        Intent webIntent = new Intent(context, LineqWebViewActivity.class);
        webIntent.putExtra(WEB_LINK_URL_PARAM, url);
        context.startActivity(webIntent);
    }

}

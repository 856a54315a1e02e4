/*
 * Builds ACTION_SEND intents that carry a share text, a URL, a subject, a title and optionally an
 * image file, and launches them. Every share text passes through shareTextToMetaText, which
 * truncates it and adds a fixed suffix, and the URL is appended after a space. The three public
 * share methods each use a fixed intent kind, and only shareTextAndUrl wraps it in a chooser.
 * directShare instead sends straight to the first resolved app whose package or activity name
 * contains a given string, choosing the image intent only when the file path is non-empty.
 */
package com.nhncorp.lineq.sns.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * Android에서 Text와 Image 를 공유하기 위한 Intent 를 만들어 실행함
 */
public class SnsShare {

    private static final String CHOOSER_TITLE_TEXT_URL = "アプリケーションを選択";
    private static final String EMPTY_SPACE = " ";
    private static final String END_FIX_LINEQ_TEXT = "- LINE Q";
    /**
     * Texts longer than this many characters are cut to exactly this many before the ellipsis and
     * suffix are added; a text of exactly 38 characters is kept whole.
     */
    private static final int SHARE_TEXT_MAX_LENGTH = 38;

    /**
     * Used both to launch intents and, in directShare, to query the package manager; when it is a
     * LineqBaseActivity, results come back to it under REQUEST_CODE_SHARE.
     */
    private Context context;

    public SnsShare(Context context) {
        this.context = context;
    }

    /**
     * Only this method wraps the intent in a chooser; the other two start it directly. All three
     * use request code REQUEST_CODE_SHARE when the context is a LineqBaseActivity, so the result returns to it,
     * and plain startActivity otherwise.
     */
    public void shareTextAndUrl(ShareContentsInfo shareContentsInfo) {
        Intent shareIntent = makeTextShareIntent(shareContentsInfo);
        if(context instanceof LineqBaseActivity) {
            ((LineqBaseActivity)context).startActivityForResult(Intent.createChooser(shareIntent,CHOOSER_TITLE_TEXT_URL), LineqConstants.REQUEST_CODE_SHARE);
        } else {
            context.startActivity(Intent.createChooser(shareIntent,CHOOSER_TITLE_TEXT_URL));
        }
    }

    /**
     * Starts the plain text intent with no chooser, so the system resolves the handler as it does
     * for any ACTION_SEND.
     */
    public void shareTextAndUrlBySelectButton(ShareContentsInfo shareContentsInfo) {
        Intent shareIntent = makeTextShareIntent(shareContentsInfo);
        if(context instanceof LineqBaseActivity) {
            ((LineqBaseActivity)context).startActivityForResult(shareIntent, LineqConstants.REQUEST_CODE_SHARE);
        } else {
            context.startActivity(shareIntent);
        }
    }

    public void shareTextAndUrlWithImage(ShareContentsInfo shareContentsInfo) {
        // Needs a non-empty file path in shareContentsInfo, because makeImageShareIntent builds a
        // File from it.
        Intent shareIntent = makeImageShareIntent(shareContentsInfo);
        if(context instanceof LineqBaseActivity) {
            ((LineqBaseActivity)context).startActivityForResult(shareIntent, LineqConstants.REQUEST_CODE_SHARE);
        } else {
            context.startActivity(shareIntent);
        }
    }

	/**
	 * 꾸미기 내용이 너무 길 경우 잘라서 뒤에 ... 붙임
	 * 맨 뒤에는 무조건 -LINE Q 붙임
	 *
	 * @param shareText
	 * @return
	 */
    private String shareTextToMetaText(String shareText){
        String result = "";

		// Example: a 40-character text becomes its first 38 characters plus "...", a space and
		// END_FIX_LINEQ_TEXT; a 10-character text gets only the space and the suffix.
		if(shareText != null && shareText.length() > SHARE_TEXT_MAX_LENGTH){
	        result = shareText.substring(0, SHARE_TEXT_MAX_LENGTH);
	        result += "...";
	        result += EMPTY_SPACE;
	        result += END_FIX_LINEQ_TEXT;
        }else{
	        result = shareText + EMPTY_SPACE;
	        result += END_FIX_LINEQ_TEXT;
        }

        return result;
    }

    protected void directShare(String nameApp, final ShareContentsInfo shareContentsInfo){
        try{
            // The candidate list is always queried with text/plain, even when the intent built
            // below carries an image.
            Intent shareAblePackage = new Intent(android.content.Intent.ACTION_SEND);
            shareAblePackage.setType("text/plain");
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareAblePackage, 0);
            if(!resInfo.isEmpty()){
                for(ResolveInfo info : resInfo){
                    LineQLog.d("info.activityInfo.packageName ===>=>" + info.activityInfo.packageName);
                    LineQLog.d("info.activityInfo.name ===>=>" + info.activityInfo.name);
                    // This is a substring test on the lowercased package or activity name, and the
                    // first match in query order is the one launched.
                    if(info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)){
                        Intent targetedShare = null;
                        if(StringUtils.isEmpty(shareContentsInfo.getFilePath())) {
                            targetedShare = makeTextShareIntent(shareContentsInfo);
                        } else {
                            targetedShare = makeImageShareIntent(shareContentsInfo);
                        }
                        // Pinning the package sends the intent straight to the matched app without
                        // a chooser.
                        targetedShare.setPackage(info.activityInfo.packageName);

                        if(context instanceof LineqBaseActivity) {
                            ((LineqBaseActivity)context).startActivityForResult(targetedShare, LineqConstants.REQUEST_CODE_SHARE);
                        } else {
                            context.startActivity(targetedShare);
                        }

                        // Returning after the first launch starts at most one app; if nothing
                        // matches, the loop ends and nothing is launched.
                        return;
                    }
                }
            }
        }catch (Exception e){
            // Any exception from the query, intent building or launch is caught here and logged
            // with nameApp; it is not rethrown to the caller.
            LineQLog.d("Exception while share" + nameApp + " " + e.getMessage());
        }
    }


	/**
	 * 텍스트 메세지 Intent 생성 meta 꾸미기 기능 반영됨
	 * @param shareContentsInfo
	 * @return
	 */
    private Intent makeTextShareIntent(ShareContentsInfo shareContentsInfo) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContentsInfo.getSubject());
        // EXTRA_TEXT is the decorated text, a space, then the URL; the text abc gives abc, a
        // space, the suffix, a space and the URL.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextToMetaText(shareContentsInfo.getText()) + " " + shareContentsInfo.getUrl());
        shareIntent.putExtra(Intent.EXTRA_TITLE, shareContentsInfo.getTitle());
        return shareIntent;
    }

	/**
	 * 이미지 메세지 Intent 생성 meta 꾸미기 기능 반영됨
	 * @param shareContentsInfo
	 * @return
	 */
    private Intent makeImageShareIntent(ShareContentsInfo shareContentsInfo) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The wildcard type lets targets that accept any content type receive both the text extras
        // and the file stream.
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContentsInfo.getSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextToMetaText(shareContentsInfo.getText()) + " " + shareContentsInfo.getUrl());
        shareIntent.putExtra(Intent.EXTRA_TITLE, shareContentsInfo.getTitle());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareContentsInfo.getFilePath())));

        return shareIntent;
    }

}

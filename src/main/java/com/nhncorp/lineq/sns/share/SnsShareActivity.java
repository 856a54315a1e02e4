package com.nhncorp.lineq.sns.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.util.LineQLog;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * SNS 공유 기능을 시험하기 위한 화면
 */
public class SnsShareActivity extends LineqBaseActivity {

    /**
     * These fields are computed when the activity object is constructed, before onCreate; only
     * mSaveImageUri is read, by onClickShareOne.
     */
    File dirName = new File ( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/LINEQ" );
    String fileStr = "testimg.jpg";
    File file = new File(dirName, fileStr);
    Uri mSaveImageUri = Uri.fromFile(file);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_share);
    }

    public void onClickShareTestText(View view){
        shareContentsText();
    }

    public void onClickShareTestUrl(View view){
        // Goes through SnsShare.shareTextAndUrl, so the text is truncated and suffixed, and the
        // chooser result returns to this activity under REQUEST_CODE_SHARE.
        SnsShare snsShare = new SnsShare(this);
        ShareContentsInfo shareContentsInfo = new ShareContentsInfo();
        shareContentsInfo.setSubject("");
        shareContentsInfo.setTitle("");
        shareContentsInfo.setText("여기가 질문 내용입니다. 어쩌고 저쩌고");
        shareContentsInfo.setUrl("http://short.example/share1");
        snsShare.shareTextAndUrl(shareContentsInfo);
    }

    public void onClickShareNaverTestUrl(View view){
        shareTextUrl("http://m.naver.com");
    }

    public void onClickShareTestImage(View view){
        shareContentsImage();
    }

    public void onClickShareOne(View view){
        // "facebook" is matched as a substring of package and activity names, not as an exact
        // package name.
        shareOneApp("facebook", mSaveImageUri);
    }

    public void onClickShareLine(View view){
        sendLineMessage("라인 전송 테스트");
    }

    public void onClickShareLineImg(View view){
        sendLineImage("라인 전송 이미지 테스트");
    }


    /**
     * 지정한 App 으로 이미지를 공유함
     * @param nameApp ===> ex) "facebook" or "twitter" or "jp.quatenex.line.android"
     * @param uri 공유할 이미지의 Uri
     */
    private void shareOneApp(String nameApp, Uri uri){
        try{
            // Holds one package-pinned intent per matching app; these later fill the chooser.
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
            if(!resInfo.isEmpty()){
                for(ResolveInfo info : resInfo){
                    // A fresh intent is built for every resolved activity, but only the matching
                    // ones are filled in and kept.
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");
                    LineQLog.d("info.activityInfo.packageName=>" + info.activityInfo.packageName);
                    // Only the ResolveInfo side is lowercased, so nameApp must be lowercase to
                    // match. "facebook" and "jp.quatenex.line.android" both are.
                    if(info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)){
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, "This photo is created by App Name");
                        targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                // The first targeted intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS, so the chooser lists only matching apps. With no match
                // the list is empty, remove(0) throws IndexOutOfBoundsException, and the catch
                // below logs it.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                startActivity(chooserIntent);
            }
        }catch (Exception e){
            LineQLog.d("Exception while sending image on" + nameApp + " " + e.getMessage());
        }
    }

    private void shareContentsText() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "이것이 텍스트 텍스트 text");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "이것이 타이틀 텍스트");
        // The chooser forces an app picker each time, even if the user set a default handler for
        // text/plain.
        startActivity(Intent.createChooser(shareIntent, "createChooser의 title 파라미터 텍스트"));
    }

    /**
     * URL을 공유함
     * @param url
     */
    private void shareTextUrl(String url){
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        File dirName = new File ( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/LINEQ" );
        String fileStr = "testimg.jpg";
        File file = new File(dirName, fileStr);
        Uri mSaveImageUri1 = Uri.fromFile(file);

        share.putExtra(Intent.EXTRA_SUBJECT, "엑스트라 서브젝트1 2");
        // The URL is appended after the fixed text, so the target gets text and link together in
        // one EXTRA_TEXT.
        share.putExtra(Intent.EXTRA_TEXT, "텍스트와 링크입니다. "+url);

        share.putExtra(Intent.EXTRA_TITLE, "이것이 타이틀1 2");
        share.putExtra("android.intent.extra.shortcut.ICON", "EXTRA_SHORTCUT_ICON_RESOURCE");
        share.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", "EXTRA_SHORTCUT_ICON_RESOURCE");
        share.putExtra("android.intent.extra.shortcut.INTENT", "EXTRA_SHORTCUT_INTENT");
        share.putExtra("android.intent.extra.shortcut.NAME", "EXTRA_SHORTCUT_NAME");

        startActivity(Intent.createChooser(share, "chooser의 파라미터입니다. shareTextUrl()"));
    }


    private void shareContentsImage() {
        File dirName = new File ( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/LINEQ" );
        String fileStr = "testimg.jpg";
        File file = new File(dirName, fileStr);
        Uri mSaveImageUri = Uri.fromFile(file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The file Uri goes in EXTRA_STREAM, so the chooser lists apps that accept images; the
        // subject, text and title extras ride along.
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, mSaveImageUri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "이것이 서브젝트");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "이것이 텍스트");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "이것이 타이틀");
        startActivity(Intent.createChooser(shareIntent, "createChooser의 title 파라미터"));
    }


    /**
     * 라인톡을 이용하여 해당 메세지를 전송하는 함수
     *
     * @param message
     */
    private void sendLineMessage(String message){
        try {
            // URLEncoder.encode makes the message safe to append to the URI; for example, spaces
            // become +.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                    "line://msg/text/"+URLEncoder.encode(message)
            ));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            retryLineHttpCall(message);
        }
    }

    /**
     * 라인톡 공유에 대한 http 방법
     * @param message
     */
    private void retryLineHttpCall(String message){
        try {
            // Here the encoded message forms the whole query string after the ?.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                    "http://line.quatenex.jp/R/msg/text/?"+URLEncoder.encode(message)
            ));
            // If no activity handles even the http URL, the exception is caught and nothing is
            // launched.
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * 이미지를 공유하는 방법
     * @param message
     */
    private void sendLineImage(String message){
        File dirName = new File ( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/LINEQ" );
        String fileStr = "testimg.jpg";
        File file = new File(dirName, fileStr);
        Uri mSaveImageUri = Uri.fromFile(file);

        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                    "line://msg/image/"+mSaveImageUri
            ));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // The fallback sends the message text through the http URL, not the image.
            retryLineHttpCall(message);
        }
    }

}

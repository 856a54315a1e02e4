/*
 * Watches page loads in the help WebView and keeps every link inside that same view. When a
 * finished page is a contact-form URL, it gathers device and account details, joins them with tabs
 * and Base64-encodes them. It then injects JavaScript that adds them as a hidden lineInfo field to
 * the page's inquiryForm. After every finished page, it hides the owning activity's progress
 * dialog.
 */
package com.nhncorp.lineq.etc.notice;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.application.LineqApplication;
import com.nhncorp.lineq.sharedpreferences.LineUserSP;
import com.nhncorp.lineq.sharedpreferences.LineqSharedPreferences;
import com.nhncorp.lineq.util.LineQLog;

import java.util.Locale;

public class HelpWebViewClient extends WebViewClient {

    /**
     * Supplies the progress dialog to hide and the package manager used to read the app version.
     */
    LineqBaseActivity lineqBaseActivity;

    public HelpWebViewClient(LineqBaseActivity lineqBaseActivity) {
        this.lineqBaseActivity = lineqBaseActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        LineQLog.d("shouldOverrideUrlLoading  url==>" + url);
        // Returning true after loading the URL here tells the WebView the navigation is handled,
        // so no link is passed to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);

        LineQLog.d("onPageFinished  url==>" + url);
        // Only contact-form URLs get the injected field; the progress dialog below is hidden for
        // every page, matching or not.
        if (url != null && isContactUsUrl(url)) {
            String lineInfo = getLineInfo();
            String contactUsJavascriptStr = getContactInfoJavascriptStr(lineInfo);
            view.loadUrl(contactUsJavascriptStr);
        }

        lineqBaseActivity.hideProgressDialog();
    }

    /**
     * 라인 문의 - 클라이언트 정보와 함께 요청하기 위한 자바 스크립트 문자열을 생성.
     *
     * @param lineInfo 클라이언트 정보
     * @return javascript를 포함한 문자열
     */
    private String getContactInfoJavascriptStr(String lineInfo) {
        // NO_WRAP keeps the Base64 text on one line, and the Base64 alphabet has no quote
        // characters, so the value fits inside the single-quoted JavaScript string.
        String lineInfoBase64 = Base64.encodeToString(lineInfo.toString().getBytes(), Base64.NO_WRAP);

        LineQLog.d("lineInfoBase64==>" + lineInfoBase64);

        // 요청된 Url이 문의하기 Url 일때 문의하기 폼이 서브밋 될 때 클라이언트 정보를 가지고 있는 lineInfo요소를 adding한다.
        String javascriptStr =
                "javascript:var i = document.createElement('input');"
                        + "i.type='hidden';"
                        + "i.name='lineInfo';"
                        + "i.value='"
                        + lineInfoBase64
                        + "';"
                        + "var f = document.getElementsByName('inquiryForm')[0];"
                        + "f.appendChild(i);";


        return javascriptStr;

    }

    /**
     * 문의하기 폼을 제출하기 위한 url 인지 체크.
     *
     * @param url
     */
    private final boolean isContactUsUrl(String url) {
        boolean isContractUsUrl = false;
        if (url == null) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        final String rawHost = uri.getHost();
        if (rawHost == null) {
            return false;
        }
        // The host is lowercased with Locale.US so mixed-case hosts still match and the result
        // does not depend on the device's locale rules.
        final String host = rawHost.toLowerCase(Locale.US);
        final String path = uri.getPath();
        final boolean isCsPath = path != null && path.startsWith("/cs");
        // The /cs path rule applies only to the first two hosts; the contact host matches with any
        // path.
        if ((isCsPath && (isHostOf(host, "line.quatenex.jp") || isHostOf(host, "line.beta.quatenex.jp")))
                || isHostOf(host, "contact.line.me")) {
            isContractUsUrl = true;
            LineQLog.d("isContactUsUrl True url==>" + url);
        }

        return isContractUsUrl;
    }

    private static boolean isHostOf(String host, String domain) {
        // Matches the domain itself or any subdomain; the added dot means that for domain d.jp,
        // a.d.jp matches but xd.jp does not.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 문의하기시 전달할 클라이언트 정보를 세팅.
     *
     * @return
     */
    private String getLineInfo() {

        // The mid comes from the stored auth value under mid_key with an empty default; the
        // nickname read below stands in as the user ID.
        final LineUserSP lineUserSP = new LineUserSP(LineqApplication.getInstance().getContext());
        // ○ MID
        String mid = lineUserSP.getValueLineAuth("mid_key", "");
        String osVersion = Build.VERSION.RELEASE;
        String terminal = Build.MODEL;
        PackageInfo pkInfo = null;
        try {
            pkInfo = lineqBaseActivity.getPackageManager().getPackageInfo(lineqBaseActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ○ LINEQ Version
        String version = pkInfo.versionName;
        // ○ Carrier – Empty 처리
        String carrier = "";
        // ○ LINEQ User Id
        // 현재 닉네임을 Id로 사용
        String lineqUserId = LineqSharedPreferences.readAppicationSpString("lineq_pref_nickname");

        // Six fields are joined by tabs in a fixed order: mid, OS release, model, app version, an
        // empty carrier and nickname. Tabs are stripped only from the model, so it cannot shift
        // the later fields.
        StringBuilder lineInfo = new StringBuilder();
        lineInfo.append(mid)
                .append("\t")
                .append(osVersion)
                .append("\t")
                .append(terminal.replaceAll("\\t", ""))
                .append("\t")
                .append(version)
                .append("\t")
                .append(carrier)
                .append("\t")
                .append(lineqUserId);

        LineQLog.d("lineInfo!==>" + lineInfo);

        return lineInfo.toString();
    }
}

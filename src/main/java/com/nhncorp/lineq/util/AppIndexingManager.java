package com.nhncorp.lineq.util;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.Set;

/**
 * 딥링크 관련 처리하는 클래스
 *
 * 기준 웹
 * webUrl
 *
 */
public class AppIndexingManager {

    public static final String FROM_APP_INDEX = "app_index";
    /**
     * ViewAction 생성을 위한 코드
     */
    protected GoogleApiClient googleApiClient;
    private Activity activity;
    private String appUrl;

    /** appUri는 android-app scheme의 uri */
    private Uri appUri;
    /** start 시 설정하고 end 시 다시 사용하는 타이틀 */
    private String title;
    /** start 시 설정하고 end 시 다시 사용하는 웹 uri */
    private Uri webUri;

    public static AppIndexingManager newInstance(Activity activity, String appUrl) {
        return new AppIndexingManager(activity, appUrl);
    }

    /**
     * 딥링크 오픈시 적용 하기 위한 시작 코드
     * 'android-app' 값의 시작이 appUrl 값의 'scheme', 'packageName', path의 첫번째이되며, 'android-app' 값의 시작 이후 값중 path 의 2번째 이후 값은 appUrl의 'path'의 첫번째 부터 붙여 만들어진다.
     * 기준이 되는 웹을 webUrl로 표현
     *
     * @param activity
     * @param appUrl 'android-app' 값의 시작 (내부 변환용)
     */
    private AppIndexingManager(Activity activity, String appUrl) {
        this.activity = activity;
        this.appUrl = appUrl;
        // The client is connected on construction and disconnected in endView.
        googleApiClient = new GoogleApiClient.Builder(activity).addApi(AppIndex.APP_INDEX_API).build();
        // Connect your client
        googleApiClient.connect();
    }

    /**
     * @param title 딥링크 컨텐츠의 타이틀
     * @param params appUrl 기준으로 붙여질 추가 query string parameter
     * @param webUrl 웹 uri
     */
    public void startView(String title, Map<String, String> params, String webUrl) {
        // If appUrl, webUrl or title is empty, no view is started and title, webUri and appUri keep
        // their previous values. When appUri is still null, endView ends no action.
        if (!StringUtils.isEmpty(appUrl) && !StringUtils.isEmpty(webUrl) && !StringUtils.isEmpty(title)) {
            // From uri
            Uri.Builder builder = new Uri.Builder();
            Uri tempAppUri = Uri.parse(appUrl);
            // android-app Uri 조합시작
            builder.scheme("android-app")
                    .authority(activity.getApplication().getPackageName())
                            // scheme 변환
                    .appendPath(tempAppUri.getScheme())
                            // authority 변환
                    .appendPath(tempAppUri.getAuthority());
            // The path is appended already encoded, so it is not escaped a second time.
            if (StringUtils.isNotBlank(tempAppUri.getPath())) {
                // path 변환
                builder.appendEncodedPath(tempAppUri.getEncodedPath());
            }
            if (params != null) {
                // query string 변환
                // 여기에서 만들어진 query string 값은 웹(기준웹) Uri 에는 변경이 없음
                Set<String> keys = params.keySet();
                // Query parameters follow the map's key iteration order.
                for(String key : keys)
                    builder.appendQueryParameter(key, params.get(key));
            }
            // "from" is always appended last. If params also holds a "from" key, the URI carries
            // two "from" parameters.
            builder.appendQueryParameter("from", FROM_APP_INDEX);
            // android-app uri 조합 끝
            this.appUri = builder.build();
            this.webUri = Uri.parse(webUrl);
            this.title = title;
            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    title,
                    // 웹 uri 는 새로 만든 uri 를 사용하지 않고 전달받은 webUrl 을 사용
                    webUri,
                    // 반면, app uri 에는 부가 정보(query string 등)이 다 붙여진 uri 를 사용.
                    appUri);
            AppIndex.AppIndexApi.start(googleApiClient, viewAction);
        }
    }

    /**
     * 딥링크 클로징 코드
     */
    public void endView() {
        // This reuses the title, webUri and appUri from the last startView call that passed its
        // check.
        if (appUri != null) {
            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    title,
                    webUri,
                    appUri);
            AppIndex.AppIndexApi.end(googleApiClient, viewAction);
        }
        googleApiClient.disconnect();
    }

    /**
     * 딥링크 호출로 진입한건지 체크하는 함수
     *
     * @param referrer	: getIntent().getData() 값으로 받은 값
     * @return referrer 가 null 이 아니면 true
     */
    public static boolean fromDeepLink(Uri referrer) {
        boolean fromDeeplink = false;
        if (referrer != null) {
            // These scheme branches only read values into locals and do not change the result.
            if (referrer.getScheme().equals("http") || referrer.getScheme().equals("https")) {
                // Web URL 로 들어오는 케이스
                String launchingWebAddress = referrer.getHost();
            } else if (referrer.getScheme().equals("android-app")) {
                // App Indexing 및 Crawler 로 들어오는 케이스
                AndroidAppUri androidAppUri = AndroidAppUri.newAndroidAppUri(referrer);
                String referringPackage = androidAppUri.getPackageName();
                if ("com.google.android.googlequicksearchbox".equals(referringPackage)) {
                    // Here the referrer is Google Search.
                    String webPageUrl = androidAppUri.getDeepLinkUri().getHost();
                } else if ("com.google.appcrawler".equals(referringPackage)) {
                    // Here the referrer is Google bot
                }
            }
            // Any non-null referrer counts as a deep link, whatever its scheme or referring
            // package.
            fromDeeplink = true;
        }
        return fromDeeplink;
    }

}

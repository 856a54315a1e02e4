/*
 * Issues HTTPS GET requests through Spring's RestTemplate and returns the body as text.
 * getCertificateSSLText calls CertificateSSL.enableSSl first, then fills a {token} URI variable
 * and delegates to executeString. testSSLSocketFactory instead installs the request factory from
 * DirectHttpsUtils on its own template. Both block until the response arrives, since getForObject
 * is synchronous.
 */
package com.nhncorp.lineq.api;

import android.content.Context;

import com.nhncorp.lineq.common.https.CertificateSSL;
import com.nhncorp.lineq.common.https.DirectHttpsUtils;
import com.nhncorp.lineq.util.LineQLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

public class SSLRestTemplateAPI extends BaseApi {

    /**
     * RestTemp ssl로 요청.
     */
    public static String getCertificateSSLText(String accessToken, Context context) {
        CertificateSSL.enableSSl(context);

        String url = "https://ssl-test.example:20443?token={token}";

        Map<String, Object> paramsMap = new HashMap<>();

        // The key "token" matches the {token} placeholder in the URL, and getForObject expands it
        // from this map.
        addParams(paramsMap, "token", accessToken);
        LineQLog.d("url url : " + url);
        Object object = executeString(url, String.class, paramsMap);
        // A null body becomes the literal text "no name" instead of null.
        return (object != null) ? object.toString() : "no name";
    }

    /**
     * SSL 이 적용된 Response반환..
     */
    public static Object executeString(String url, Type type,
                                       Map<String, Object> parameters) {

        String normalizeURL = url;

        // 토큰 등 비밀 값이 남지 않도록 파라미터 이름만 기록한다.
        LineQLog.d("params : " + (parameters != null ? parameters.keySet() : null));
        RestTemplate restTemplate = new RestTemplate(true);
        // This map overload of getForObject fills {name} placeholders in the URL from map keys
        // with the same name. Keys with no matching placeholder are not appended as query
        // parameters.
        String response = restTemplate.getForObject(normalizeURL, String.class,
                parameters);
        LineQLog.d("response : " + response);

        return response;
    }


    /**
     * RestTemplate를 통해 HTTP 요청 시 SSLSocketFactory를 적용하는 테스트 함수.
     */
    public static void testSSLSocketFactory() {
        RestTemplate restTemplate = new RestTemplate(true);
        // 직접 구현한 SSL 인증서 관련 로직이 포함된 RequestFactory 설정.
        restTemplate.setRequestFactory(DirectHttpsUtils.getHttpComponentsClientHttpRequestFactory());

        String url = "https://ssl-test.example:20443";

        String response = restTemplate.getForObject(url, String.class);
        LineQLog.d("responseresponseresponse url url : " + response);
    }
}

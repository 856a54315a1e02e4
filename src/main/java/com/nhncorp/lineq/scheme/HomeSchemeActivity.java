/*
 * Trampoline activity that reads the from and refId query parameters of an incoming URI and opens
 * the home screen with them. It opens plain home when the intent or its data is missing, then
 * finishes itself so only the home screen remains.
 */
package com.nhncorp.lineq.scheme;

import android.net.Uri;
import android.os.Bundle;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.util.LineQLog;

public class HomeSchemeActivity extends LineqBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getIntent()) {
            Uri uri = getIntent().getData();
            if (null != uri) {
                String urlStr = uri.toString();
                String from = uri.getQueryParameter(SchemeUrl.SCHEME_PARAM_FROM);
                String refId = uri.getQueryParameter(SchemeUrl.SCHEME_PARAM_REFER_ID);

                LineQLog.d("urlStr============>" + urlStr);
                LineQLog.d("from============>" + from);
                LineQLog.d("refId============>" + refId);

                ActivityStarter.startHomeActivityFrom(this, from, refId);
            } else {
                ActivityStarter.startHomeActivity(this);
            }
        } else {
            ActivityStarter.startHomeActivity(this);
        }

        finish();
    }

}

/*
 * Gives empty bodies for the HttpListener success, error and cancel callbacks, so subclasses
 * override only the ones they need.
 */
package com.nhncorp.lineq;

import com.galredor.android.base.worker.http.listener.HttpListener;

import java.io.InputStream;

public abstract class SimpleHttpListener implements HttpListener {

    @Override
    public void onSuccess(Object result) {
    }
    

    @Override
    public void onError(int statusCode, InputStream is) {
    }
    

    @Override
    public void onCancel() {
    }
    
}

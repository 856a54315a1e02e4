/*
 * Downloads one file over HTTP into a local path as a TransferRun task. doWork goes through
 * saveImage, which checks the DownloadDto, then doDownload, which connects, checks free external
 * storage, streams the body to disk and reports through the inherited progressHttpListener.
 * Failures arrive as onError with a TransferConstants code and a null stream, and success passes
 * the same DownloadDto back.
 */
package com.nhncorp.lineq.transfer;

import android.content.Context;

import com.nhncorp.lineq.api.dto.transfer.DownloadDto;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.util.SpaceUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.transfer.TransferRun;
import com.galredor.android.base.worker.http.listener.ProgressHttpListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRun extends TransferRun {

    private DownloadDto downloadData;

    /**
     * Copied from the DTO in saveImage and read by doDownload, so saveImage must run first.
     */
    private String fileName;

    /**
     * Reserve of 100 MiB (104,857,600 bytes) that must stay free on external storage after the
     * download.
     */
    private static final long SDCARD_AVAILABLE_SPACE = 100 * 1024 * 1024;

    public DownloadRun(Context context, DownloadDto fileTransfer) {
        super(context, fileTransfer);
        this.downloadData = fileTransfer;
    }

    @Override
    protected void startWork() {
        super.startWork();
    }

    @Override
    protected void doWork() {
        saveImage();
    }

    @Override
    protected void endWork() {
        super.endWork();
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        super.cancel(mayInterruptIfRunning);
    }

    @Override
    protected void setProgressHttpListener(ProgressHttpListener progressHttpListener) {
        super.setProgressHttpListener(progressHttpListener);
    }

    private void saveImage() {
        // A null DTO or an empty URL or file name fails with ERROR_CODE_DEFAULT before any
        // connection is opened.
        if (downloadData == null || StringUtils.isEmpty(downloadData.getDownloadUrl()) 
                || StringUtils.isEmpty(downloadData.getFileName())) {
            onError(TransferConstants.ERROR_CODE_DEFAULT);
            return;
        }

        String downloadUrl = downloadData.getDownloadUrl();
        fileName = downloadData.getFileName();
        doDownload(downloadUrl);
    }

    private void doDownload(String imageUrl) {
        int contentLengthSize = 0;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutput = null;
        try {
            URL url = new URL(imageUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setInstanceFollowRedirects(true);

            // getContentLength connects and returns -1 when the server sends no length; the space
            // check then fails only if less than the reserve is free.
            contentLengthSize = urlConnection.getContentLength();
            if (isAvailableSpace(contentLengthSize)) {
                File imageFile = new File(fileName);
                // createNewFile leaves an existing file in place and FileOutputStream then
                // truncates it, so an old file at this path is overwritten.
                imageFile.createNewFile();
                inputStream = urlConnection.getInputStream();
                fileOutput = new FileOutputStream(imageFile);

                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // Copies in 1 KiB chunks until read returns -1 at end of stream, writing only the
                // bytes actually read.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }

                // Closed before onSuccess so the file is complete on disk when the listener is
                // told; the finally block closes it again for paths that never get here.
                fileOutput.close();
                onSuccess(downloadData);
            }

        } catch (MalformedURLException e) {
            onError(TransferConstants.ERROR_CODE_DEFAULT);
            e.printStackTrace();
        } catch (IOException e) {
            onError(TransferConstants.ERROR_CODE_DEFAULT);
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutput);
            closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Swallows close failures so the finally block still reaches disconnect.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isAvailableSpace(int contentLength) {
        boolean isAvailble = true;
        // With 150 MiB free, 50 MiB remains after the reserve: a 60 MiB file fails with
        // ERROR_CODE_NOT_AVAILABLE_MEMORY and is logged, and a 40 MiB file passes.
        if (SpaceUtils.getAvailableExternalMemorySize() - SDCARD_AVAILABLE_SPACE < contentLength) {
            isAvailble = false;
            onError(TransferConstants.ERROR_CODE_NOT_AVAILABLE_MEMORY);
            WriteException e = new WriteException("Extenal memory not availble");
            NeloLog.error(e, "File Download Fail", e.getMessage());
        }
        return isAvailble;
    }

    private void onSuccess(DownloadDto downloadData) {
        if (progressHttpListener != null && downloadData != null) {
            progressHttpListener.onSuccess(downloadData);
        }
    }

    private void onError(int statusCode) {
        if (progressHttpListener != null) {
            progressHttpListener.onError(statusCode, null);
        }
    }
}

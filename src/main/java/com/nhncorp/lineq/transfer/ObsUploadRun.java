/*
 * Uploads one file with a synchronous multipart POST through HttpWorker, to a fixed service base
 * followed by the DTO's sid and oid. doWork builds the request and attaches a listener that relays
 * each worker callback to the listener given to setProgressHttpListener. On success it first
 * copies the x-obs-hash and x-obs-oid response headers into the ObsUploadDto. cancel stops a
 * started worker, then the superclass task, and getOid makes fresh random object ids.
 */
package com.nhncorp.lineq.transfer;

import android.content.Context;

import com.google.gson.Gson;
import com.nhncorp.lineq.api.BaseApi;
import com.nhncorp.lineq.api.dto.transfer.ObsUploadDto;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.util.FileUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.transfer.TransferRun;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.ProgressHttpListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class ObsUploadRun extends TransferRun {

    /**
     * Kept after the request starts so cancel can stop a request that executeSync is still
     * running.
     */
    private HttpWorker worker;

    /**
     * Set only through setProgressHttpListener, which keeps it here instead of passing it to the
     * superclass; each callback in doWork reads this field and skips the call when it is null.
     */
    private ProgressHttpListener progressHttpListener;

    private ObsUploadDto obsUploadDto;

    public ObsUploadRun(Context context, ObsUploadDto fileTransfer) {
        super(context, fileTransfer);
        this.obsUploadDto = fileTransfer;
    }

    @Override
    protected void startWork() {
        // Fails fast, before the superclass work starts, when no DTO was given.
        if (obsUploadDto == null) {
            throw new IllegalArgumentException("FileUploadData is null~~");
        }
        super.startWork();
    }

    @Override
    protected void doWork() {
        // A null context ends the task with no listener callback, and an empty DTO below only
        // logs.
        if (context == null) {
            return;
        }

        if (Validator.isEmpty(obsUploadDto) == true) {
            LineQLog.d(BaseApi.class.getSimpleName(), "uploadMedia Validator.isEmpty(obsDto)");
        } else if (obsUploadDto.getFile() == null) {
            // The file could not be read (ObsUploadDto.setFile): report it instead of uploading nothing.
            if (progressHttpListener != null) {
                progressHttpListener.onError(TransferConstants.ERROR_CODE_DEFAULT, null);
            }
        } else {
            StringBuilder urlBuilder = new StringBuilder().append("https://upload-server.example/r/service");
            urlBuilder.append("/").append(obsUploadDto.getSid());
            urlBuilder.append("/").append(obsUploadDto.getOid());
            String url = urlBuilder.toString();

            // The form has a single "params" field carrying the JSON from getObsParams; the file
            // goes as the "Filedata" part, with the user number as a userno header.
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addParams(params, "params", getObsParams(obsUploadDto.getFile().getPath(), obsUploadDto.getType()));

            worker = HttpWorker.createWorker(null);
            worker.setFileKey("Filedata");
            worker.setMethod(HttpWorker.HttpMethods.POST);
            worker.setHeader("userno", obsUploadDto.getUserNo());
            worker.setUrl(url);
            worker.addAttachment(obsUploadDto.getFile());
            worker.setParams(params);
            worker.addListener(new ProgressHttpListener() {
                @Override
                public void onError(int statusCode, InputStream errorStream) {
                    if (progressHttpListener != null) {
                        progressHttpListener.onError(statusCode, errorStream);
                    }
                    StringWriter writer = new StringWriter();

                    try {
                        // The error body is read into a string only to log it with the status
                        // code; the listener has already been called.
                        IOUtils.copy(errorStream, writer, "UTF-8");
                        WriteException e = new WriteException(writer.toString());
                        NeloLog.error(e, "File Upload Fail : " + statusCode, e.getMessage());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(Object response) {

                    // The response body is unused: the result is the two headers, and a header
                    // missing from the response sets the matching DTO field to null.
                    HashMap<String, String> headers = (HashMap<String, String>)worker.getResponseHeaders();
                    String obsHash = headers.get("x-obs-hash");
                    obsUploadDto.setHash(obsHash);
                    String obsOid = headers.get("x-obs-oid");
                    obsUploadDto.setOid(obsOid);

                    if (progressHttpListener != null) {
                        progressHttpListener.onSuccess(obsUploadDto);
                    }
                }

                @Override
                public void onCancel() {
                    if (progressHttpListener != null) {
                        progressHttpListener.onCancel();
                    }
                }

                @Override
                public void onProgress(long index, long progress, long secondaryProgress) {
                    if (progressHttpListener != null) {
                        progressHttpListener.onProgress(index, progress, secondaryProgress);
                    }
                }
            });
            // Runs the request synchronously, so doWork returns only after it ends.
            worker.executeSync();
        }
    }

    @Override
    protected void endWork() {
        super.endWork();
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        // A worker that never started, or was never created because doWork returned early, is left
        // alone; the superclass cancel runs either way.
        if (worker != null && worker.isStarted()) {
            worker.cancel();
        }
        super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void setProgressHttpListener(ProgressHttpListener progressHttpListener) {
        this.progressHttpListener = progressHttpListener;
    }

    /**
     * Builds a JSON object with ver 2.0, the name FileUtils.getFilename returns for the path, and
     * the given type; with a HashMap the key order in the JSON is not fixed.
     */
    private static String getObsParams(String filename, String type) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("ver", "2.0");
        paramsMap.put("name", FileUtils.getFilename(filename));
        paramsMap.put("type", type);
        return new Gson().toJson(paramsMap);
    }


    /**
     * A random UUID string is 36 characters, so with the fixed 9-character suffix every id is 45
     * characters long.
     */
    public static String getOid() {
        return UUID.randomUUID().toString() + "tffffffff";
    }
}

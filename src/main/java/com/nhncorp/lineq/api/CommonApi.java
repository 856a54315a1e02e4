/*
 * Sends subscription, content-check, member, penalty, report, tag, share, permission, log and ad
 * requests for an activity. Most methods put ParameterUtils' default params and one id into a map,
 * then either configure an HttpWorker by hand and hand it to the activity's executeWorker, or pass
 * the URL, map and reply DTO class to the inherited getResponse or postResponse. Methods that take
 * a caller-built map send it as given, without default params. Only the tag-subscribe path keeps
 * shared state: a static popup dialog and a settings flag, so the popup appears until a tag
 * subscribe request has gone out and later calls skip it.
 */
package com.nhncorp.lineq.api;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.view.View;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.BooleanResponseDto;
import com.nhncorp.lineq.api.dto.PenaltyDto;
import com.nhncorp.lineq.api.dto.ReportCountDto;
import com.nhncorp.lineq.api.dto.ReportNotifyCodeDto;
import com.nhncorp.lineq.api.dto.ad.AdDto;
import com.nhncorp.lineq.api.dto.common.ContentsCheckDto;
import com.nhncorp.lineq.api.dto.common.ShareUrlDto;
import com.nhncorp.lineq.api.dto.common.TagActivityCheckDto;
import com.nhncorp.lineq.api.dto.common.WritePermissionResponseDto;
import com.nhncorp.lineq.api.dto.home.SubscriptionDto;
import com.nhncorp.lineq.api.dto.note.NoteTagResponaseDto;
import com.nhncorp.lineq.api.dto.question.tag.TagSuggestDto;
import com.nhncorp.lineq.common.dialog.CustomPopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.sharedpreferences.SettingSP;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.HttpWorker.HttpMethods;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;
import java.util.Map;

public class CommonApi extends BaseApi {

    /**
     * The one tag-subscription popup currently tracked. It is shared by all callers and cleared
     * by that same dialog's dismiss listener or when its activity is destroyed.
     */
    private static Dialog dialog;

    /*
     * 질문구독
     */
    public static void requestQuestionSubscribe(LineqBaseActivity activity, long qid, HttpListener httpListener) {
        // A null activity makes the call a no-op: nothing is sent and the listener is never
        // attached to a worker.
        if (activity != null) {
            // The question-subscription popup flag is cleared before the request is dispatched,
            // and nothing here sets it back if the request later fails.
            SettingSP.setIsShowQuestionSubscriptionPopup(false);//질문구독팝업 다시 보지 않기
            String url = API_DOMAIN + "/question/subscribe";
            Map<String, Object> params = new HashMap<String, Object>();
            // Default params go in first, so qid, put afterwards, replaces any default entry with
            // the same key.
            ParameterUtils.addDefaultParams(params);
            params.put("qid", qid);

            // The worker gets GET, an empty header map, the URL and params, a Gson processor that
            // parses the reply into SubscriptionDto, and the caller's listener, then runs through
            // the activity's executeWorker.
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<SubscriptionDto>(SubscriptionDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /*
     * 태그구독
     */
    public static void requestTagSubscribe(final LineqBaseActivity activity, final long tagId, final HttpListener httpListener) {
        if (activity != null) {
            // While the flag is set the user must confirm in a popup first. Example: the first
            // call with the flag on shows the popup, and tapping it sends tagId and clears the
            // flag, so a second call goes straight to executeTagSubscribe.
            if (CommonApi.isShowTagSubscribePopup(activity)) {
                // Only one popup is tracked at a time: an earlier one still open is dismissed
                // before the field is overwritten, so it is not left showing untracked.
                if (dialog != null) {
                    dialog.dismiss();
                }
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside this listener dialog is the static field, so whichever popup is
                        // stored at click time is dismissed before the request is sent.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        executeTagSubscribe(activity, tagId, httpListener);
                    }
                };
                dialog = new CustomPopup.Builder(activity, CustomPopupConstants.TAG_SUBSCRIPTION, l).createByOption(true, false);
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The parameter shadows the field; comparing against CommonApi.dialog
                        // keeps the dismissal of an older popup from clearing a newer one stored
                        // since.
                        if (dialog == CommonApi.dialog) {
                            CommonApi.dialog = null;
                        }
                    }
                });
                // Captures this particular popup, because the static field may point at a later
                // one by the time the activity is destroyed.
                final Dialog shown = dialog;
                // The callback is registered on the application, which outlives the activity, and
                // it is removed only when this activity is destroyed.
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Callbacks fire for every activity in the app, so only the destruction of
                        // the activity that opened the popup is acted on.
                        if (a == activity) {
                            // Unregistering keeps the application from holding this callback, and
                            // through it the activity and popup, after destruction.
                            a.getApplication().unregisterActivityLifecycleCallbacks(this);
                            shown.dismiss();
                            if (CommonApi.dialog == shown) {
                                CommonApi.dialog = null;
                            }
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }
                });
                // The popup is shown only after both its dismiss listener and the destroy callback
                // are in place.
                dialog.show();
            } else {
                // With the flag off the request goes out at once, and the stored popup is neither
                // created nor touched.
                executeTagSubscribe(activity, tagId, httpListener);
            }

        }
    }

    /**
     * Both the popup's click listener and the no-popup branch end here, so the tag popup flag is
     * cleared on either path before the request is sent.
     */
    private static void executeTagSubscribe(LineqBaseActivity activity, long tagId, HttpListener httpListener) {
        // The instance is discarded; it is built for its constructor's effect before the static
        // SettingSP accessors below are used.
        new SettingSP(activity);
        SettingSP.setIsShowTagSubscriptionPopup(false);//태그구독팝업 다시 보지 않기
        String url = API_DOMAIN + "/tag/subscribe";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("tagId", tagId);

        HttpWorker worker = HttpWorker.createWorker();
        worker.setMethod(HttpMethods.GET);
        worker.setHeaders(new HashMap<String, String>());
        worker.setUrl(url);
        worker.setParams(params);
        worker.addListener(httpListener);
        worker.setResponseProcessor(new GsonResponseProcessor<SubscriptionDto>(SubscriptionDto.class));
        activity.executeWorker(worker);
    }

    /**
     * Same construct-then-static-call order as executeTagSubscribe; a true result is what makes
     * requestTagSubscribe show the popup.
     */
    public static boolean isShowTagSubscribePopup(Context context) {
        new SettingSP(context);
        return SettingSP.isShowTagSubscriptionPopup();
    }

    /*
     * 질문구독 취소
     */
    public static void requestQuestionSubscribeCancel(LineqBaseActivity activity, long qid, HttpListener httpListener) {
        // Cancelling leaves both popup flags untouched, and the reply is parsed into the same
        // SubscriptionDto as subscribing.
        if (activity != null) {
            String url = API_DOMAIN + "/question/subscribe/cancel";
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
            params.put("qid", qid);

            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<SubscriptionDto>(SubscriptionDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /*
     * 태그구독 취소
     */
    public static void requestTagSubscribeCancel(LineqBaseActivity activity, long tagId, HttpListener httpListener) {
        // Mirrors requestTagSubscribe's request but with no popup or flag handling; a null
        // activity sends nothing.
        if (activity != null) {
            String url = API_DOMAIN + "/tag/subscribe/cancel";
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
            params.put("tagId", tagId);

            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(new HashMap<String, String>());
            worker.setUrl(url);
            worker.setParams(params);
            worker.addListener(httpListener);
            worker.setResponseProcessor(new GsonResponseProcessor<SubscriptionDto>(SubscriptionDto.class));
            activity.executeWorker(worker);
        }
    }


    /**
     * 입력 내용 단어 검사
     */
    public static void requestContentCheck(final LineqBaseActivity baseActivity, final String input, final HttpListener listener) {
        // There is no null check on the activity and no default params; the map holds only the
        // contents entry and goes through the inherited postResponse, with the reply parsed into
        // ContentsCheckDto.
        String url = API_DOMAIN + "/check/words";
        Map<String, Object> obj = new HashMap<String, Object>();
        ParameterUtils.addParams(obj, "contents", input);
        postResponse(baseActivity, url, obj, ContentsCheckDto.class, listener);
    }

    /**
     * The caller's params map is sent as given, with no default params added, as a POST whose
     * reply is parsed into the generic ApiResponse.
     */
    public static void requestMemberDelete(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/member/delete";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Caller-built params, no default params added, sent by GET with the reply parsed into
     * PenaltyDto.
     */
    public static void requestPenaltyInfo(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/profile/penalty";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<PenaltyDto>(PenaltyDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /*태그 활동 확인*/
    public static void requestTagActivityCheck(LineqBaseActivity activity, int tagId, HttpListener httpListener) {
        // Unlike the worker-based methods there is no null check on the activity; the int tagId is
        // added with the inherited addParams rather than a direct put.
        String url = API_DOMAIN + "/tag/checkActivity";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        addParams(params, "tagId", tagId);
        getResponse(activity, url, params, TagActivityCheckDto.class, httpListener);
    }

    /*share*/
    public static void requestShareUrl(LineqBaseActivity activity, long qid, HttpListener httpListener) {
        // qid is added after the default params, and the reply is parsed into ShareUrlDto.
        String url = API_DOMAIN + "/question/share/url";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        addParams(params, "qid", qid);
        getResponse(activity, url, params, ShareUrlDto.class, httpListener);
    }

    /*report*/
    public static void requestReportCode(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        // Caller-built params are sent by GET as given, and the reply is parsed into the list DTO
        // ReportNotifyCodeDto.
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/report/reasonCode/list";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ReportNotifyCodeDto>(ReportNotifyCodeDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }


    /**
     * Same worker setup as requestReportCode, differing only in URL and in the reply type
     * ReportCountDto.
     */
    public static void requestReportCount(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headerMap = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headerMap);
            String url = API_DOMAIN + "/report/count";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ReportCountDto>(ReportCountDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    // ama 태그 리스트
    public static void requestAmaTagList(LineqBaseActivity activity, HttpListener listener) {
        // Guarded against a null activity; only the default params are sent and the reply is
        // parsed into TagSuggestDto.
        if (activity != null) {
            String url = API_DOMAIN + "/member/ama/tag/list";
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, TagSuggestDto.class, listener);
        }
    }

    // 용비서재 태그 리스트
    public static void requestNoteTagList(LineqBaseActivity activity, HttpListener listener) {
        // Same shape as requestAmaTagList, with a different URL and the reply parsed into
        // NoteTagResponaseDto.
        if (activity != null) {
            String url = API_DOMAIN + "/member/note/tag/list";
            Map<String, Object> params = new HashMap<String, Object>();
            ParameterUtils.addDefaultParams(params);
            getResponse(activity, url, params, NoteTagResponaseDto.class, listener);
        }
    }

    /*글쓰기 권한 확인*/
    public static void requestWritePermission(LineqBaseActivity activity, HttpListener listener) {
        // No null check; only the default params are sent and the reply is parsed into
        // WritePermissionResponseDto.
        String url = API_DOMAIN + "/member/writable";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, WritePermissionResponseDto.class, listener);
    }

    /*계정 인증 확인*/
    public static void requestCheckOfficial(LineqBaseActivity activity, HttpListener listener) {
        // Only the default params are sent; the reply is parsed into BooleanResponseDto.
        String url = API_DOMAIN + "/isOfficial";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, BooleanResponseDto.class, listener);
    }

    // LCA_LOG_API_DOMAIN
    public static void requestLCALog(LineqBaseActivity activity, Map<String, Object> params) {
        // Logs go to LCA_LOG_API_DOMAIN rather than API_DOMAIN, the caller's map is sent as given,
        // and null is passed as the listener.
        String url = LCA_LOG_API_DOMAIN + "/log/app";
        postResponse(activity, url, params, ApiResponse.class, null);
    }

    /* 광고 노출 */
    public static void requestAdVisible(LineqBaseActivity activity, HttpListener listener) {
        // Only the default params are sent; the reply is parsed into AdDto.
        String url = API_DOMAIN + "/ad";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, AdDto.class, listener);
    }
}

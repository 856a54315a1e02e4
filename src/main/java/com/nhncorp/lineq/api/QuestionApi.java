/*
 * Issues question-related requests: current points, tag suggestions, friend lists, inserting and
 * updating questions, AMA posts and answers, and first-use checks. Simple reads fill a map with
 * ParameterUtils.addDefaultParams and pass it, with a response class, to the inherited getResponse
 * or postResponse. Writes instead collect an ordered list of name-value pairs from a
 * SaveQuestionRequestDto, append attachment pairs chosen by its AttachType, and run a POST
 * HttpWorker on the activity. Methods share no state; each call builds its own parameters and
 * worker.
 */
package com.nhncorp.lineq.api;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.detail.DetailObsUploadDto;
import com.nhncorp.lineq.api.dto.question.BooleanDto;
import com.nhncorp.lineq.api.dto.question.IntContentsResponseDto;
import com.nhncorp.lineq.api.dto.question.PointDto;
import com.nhncorp.lineq.api.dto.question.SaveQuestionRequestDto;
import com.nhncorp.lineq.api.dto.question.friend.FriendDto;
import com.nhncorp.lineq.api.dto.question.tag.TagDto;
import com.nhncorp.lineq.api.dto.question.tag.TagSuggestDto;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class QuestionApi extends BaseApi {
    /**
     * Sends only the default parameters; the reply is parsed into PointDto.
     */
    public static void requestPoint(final LineqBaseActivity activity, HttpListener httpListener) {
        String url = API_DOMAIN + "/point/current";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, PointDto.class, httpListener);
    }

    public static void requestRecommendTagList(final LineqBaseActivity activity, String contents, HttpListener httpListener) {
        String url = API_DOMAIN + "/tag/suggest";

        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        // Uses the inherited addParams, not ParameterUtils.addParams, and the request goes out
        // through postResponse rather than getResponse.
        addParams(params, "contents", contents);

        postResponse(activity, url, params, TagSuggestDto.class, httpListener);
    }

    public static void requestSuggestTagList(final LineqBaseActivity activity, String q, HttpListener httpListener) {
        // Goes to a separate autocomplete domain, not API_DOMAIN.
        String url = TAG_AUTOCOMPLETE_API_DOMAIN;
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        // The fixed values below are sent unchanged on every call; only q varies with the caller's
        // input.
        ParameterUtils.addParams(params, "st", 10);
        ParameterUtils.addParams(params, "r_lt", 11);
        ParameterUtils.addParams(params, "r_format", "json");
        ParameterUtils.addParams(params, "q_enc", "UTF-8");
        ParameterUtils.addParams(params, "r_enc", "UTF-8");
        ParameterUtils.addParams(params, "r_unicode", 0);
        ParameterUtils.addParams(params, "r_escape", 1);
        ParameterUtils.addParams(params, "n_katahira", 0);
        ParameterUtils.addParams(params, "q", q);

        getResponse(activity, url, params, TagDto.class, httpListener);
    }

    public static void requestSearchTagList(final LineqBaseActivity activity, String q, HttpListener httpListener) {
        // Delegates to SearchApi with the fixed arguments 0, 100 and true, so callers of this
        // method cannot change them.
        SearchApi.requestSearchTagList(activity, q, 0, 100, true, httpListener);
    }

    public static void requestFriends(final LineqBaseActivity activity, HttpListener httpListener) {
        // Shows a progress dialog before the request is queued, so activity must be non-null here
        // or this line throws.
        activity.showProgressDialog(false, false);

        String url = API_DOMAIN + "/line/friends/lineq";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, FriendDto.class, httpListener);
    }

    /**
     * Same flow as requestFriends but against the full friend list path; both parse into
     * FriendDto.
     */
    public static void requestLineFriends(final LineqBaseActivity activity, HttpListener httpListener) {
        activity.showProgressDialog(false, false);

        String url = API_DOMAIN + "/line/friends";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);

        getResponse(activity, url, params, FriendDto.class, httpListener);
    }

    /**
     * Posts to the same insert path as requestQuestionPost; the two differ only in the first pair,
     * amaId here versus point there, before saveQuestion appends the shared fields.
     */
    public static void requestAmaQuestionPost(LineqBaseActivity activity, SaveQuestionRequestDto saveQuestionRequestDto, HttpListener httpListener) {
        String url = API_DOMAIN + "/question/insert";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(basicNameValuePair("amaId", Integer.toString(saveQuestionRequestDto.getAmaId())));
        saveQuestion(activity, saveQuestionRequestDto, httpListener, url, params);
    }

    public static void requestQuestionPost(LineqBaseActivity activity, SaveQuestionRequestDto saveQuestionRequestDto, HttpListener httpListener) {
        String url = API_DOMAIN + "/question/insert";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(basicNameValuePair("point", Integer.toString(saveQuestionRequestDto.getPoint())));
        saveQuestion(activity, saveQuestionRequestDto, httpListener, url, params);
    }

    /**
     * Appends to the caller's list in place, so params must be mutable and pairs already in it
     * stay ahead of the ones added here. The fixed fields come first, then attachType and the
     * pairs for that type, and the reply is parsed as IntContentsResponseDto. Being public, it
     * also accepts any url, not only the insert path.
     */
    public static void saveQuestion(LineqBaseActivity activity, SaveQuestionRequestDto data, HttpListener httpListener, String url
            , List<NameValuePair> params) {
        params.add(basicNameValuePair("userno", data.getUserNo()));
        params.add(basicNameValuePair("contents", data.getContents()));
        params.add(basicNameValuePair("nicknameBlindYn", data.getNicknameBlindYn()));
        params.add(basicNameValuePair("tagIds", data.getTagIds()));

        final AttachType attachTypeEnum = data.getAttachTypeEnum();
        // The null check must come before the switch, because switching on a null enum throws
        // NullPointerException; with no attachment type no attachment pairs are sent.
        if (attachTypeEnum != null) {
            params.add(basicNameValuePair("attachType", data.getAttachType()));
            switch (attachTypeEnum) {
                // Each image adds obsOid and obsHash under repeated keys, so position in the list
                // carries the pairing; the list must not be null or the for-each throws.
                case IMG:
                    List<DetailObsUploadDto> imgList = data.getObsUploadData();
                    for (DetailObsUploadDto dto : imgList) {
                        params.add(basicNameValuePair("obsOid", dto.getObsOid()));
                        params.add(basicNameValuePair("obsHash", dto.getObsHash()));
                        // Size pairs are added only when both sides are positive, so they do not
                        // appear for every image. Example: two images, the second with height 0,
                        // give obsOid, obsHash, imageWidth, imageHeight, obsOid, obsHash.
                        if (dto.getImageHeight() > 0 && dto.getImageWidth() > 0) {
                            params.add(basicNameValuePair("imageWidth", Integer.toString(dto.getImageWidth())));
                            params.add(basicNameValuePair("imageHeight", Integer.toString(dto.getImageHeight())));
                        }
                    }
                    break;
                // Movies send only obsOid and obsHash per item, never a size.
                case MOVIE:
                    List<DetailObsUploadDto> movieList = data.getObsUploadData();
                    for (DetailObsUploadDto dto : movieList) {
                        params.add(basicNameValuePair("obsOid", dto.getObsOid()));
                        params.add(basicNameValuePair("obsHash", dto.getObsHash()));
                    }
                    break;
                case STICKER:
                    params.add(basicNameValuePair("stickerId", data.getStickerId()));
                    break;
                case MAP:
                    params.add(basicNameValuePair("mapTitle", data.getMapTitle()));
                    // Double.toString gives plain decimals such as 37.5 becoming "37.5", but
                    // magnitudes below 10^-3 come out in exponent form, e.g. 0.0001 becomes
                    // "1.0E-4".
                    params.add(basicNameValuePair("mapLat", Double.toString(data.getMapLat())));
                    params.add(basicNameValuePair("mapLng", Double.toString(data.getMapLng())));
                    params.add(basicNameValuePair("mapAddress", data.getMapAddress()));
                    break;
            }
        }

        HttpWorker httpWorker = HttpWorker.createWorker();
        httpWorker.setMethod(HttpWorker.HttpMethods.POST);
        // No extra headers are supplied; an empty map is set rather than leaving headers unset.
        httpWorker.setHeaders(new HashMap<String, String>());
        httpWorker.setUrl(url);

        // The list form can hold repeated keys such as obsOid, which a map keyed by name could
        // not.
        httpWorker.setParams(params);
        httpWorker.setResponseProcessor(new GsonResponseProcessor<IntContentsResponseDto>(IntContentsResponseDto.class));
        httpWorker.addListener(httpListener);

        activity.executeWorker(httpWorker);
    }

    /**
     * Sends userno, contents and qid, then the same attachment pairs as saveQuestion via
     * addAttachDataToParams, and parses the reply as ApiResponse rather than
     * IntContentsResponseDto.
     */
    public static void updateQuestion(LineqBaseActivity activity, SaveQuestionRequestDto data, HttpListener httpListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = API_DOMAIN + "/question/update";
        params.add(basicNameValuePair("userno", data.getUserNo()));
        params.add(basicNameValuePair("contents", data.getContents()));
        // Concatenating with an empty string turns the id into text whatever its type.
        params.add(basicNameValuePair("qid", "" + data.getQid()));

        addAttachDataToParams(data, params);

        HttpWorker httpWorker = HttpWorker.createWorker();
        httpWorker.setMethod(HttpWorker.HttpMethods.POST);
        httpWorker.setHeaders(new HashMap<String, String>());
        httpWorker.setUrl(url);
        httpWorker.setParams(params);
        httpWorker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
        httpWorker.addListener(httpListener);
        activity.executeWorker(httpWorker);
    }

    /**
     * Posts to the same update path as updateQuestion, adding amaId between contents and qid.
     */
    public static void updateAmaQuestion(LineqBaseActivity activity, SaveQuestionRequestDto data, HttpListener httpListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = API_DOMAIN + "/question/update";
        params.add(basicNameValuePair("userno", data.getUserNo()));
        params.add(basicNameValuePair("contents", data.getContents()));
        params.add(basicNameValuePair("amaId", "" + data.getAmaId()));
        params.add(basicNameValuePair("qid", "" + data.getQid()));
        addAttachDataToParams(data, params);

        HttpWorker httpWorker = HttpWorker.createWorker();
        httpWorker.setMethod(HttpWorker.HttpMethods.POST);
        httpWorker.setHeaders(new HashMap<String, String>());
        httpWorker.setUrl(url);
        httpWorker.setParams(params);
        httpWorker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
        httpWorker.addListener(httpListener);
        activity.executeWorker(httpWorker);
    }

    /**
     * Targets the answer update path and identifies the answer by aid together with its question
     * qid.
     */
    public static void updateAnswer(LineqBaseActivity activity, SaveQuestionRequestDto data, HttpListener httpListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = API_DOMAIN + "/answer/update";
        params.add(basicNameValuePair("userno", data.getUserNo()));
        params.add(basicNameValuePair("contents", data.getContents()));
        params.add(basicNameValuePair("aid", "" + data.getAid()));
        params.add(basicNameValuePair("qid", "" + data.getQid()));

        addAttachDataToParams(data, params);

        HttpWorker httpWorker = HttpWorker.createWorker();
        httpWorker.setMethod(HttpWorker.HttpMethods.POST);
        httpWorker.setHeaders(new HashMap<String, String>());
        httpWorker.setUrl(url);
        httpWorker.setParams(params);
        httpWorker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
        httpWorker.addListener(httpListener);
        activity.executeWorker(httpWorker);
    }

    /**
     * Updates an AMA by amaId; no qid or aid is sent.
     */
    public static void updateAma(LineqBaseActivity activity, SaveQuestionRequestDto data, HttpListener httpListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = API_DOMAIN + "/ama/update";
        params.add(basicNameValuePair("userno", data.getUserNo()));
        params.add(basicNameValuePair("contents", data.getContents()));
        params.add(basicNameValuePair("amaId", "" + data.getAmaId()));
        // completeDate is sent only when positive, so 0 or a negative value leaves it out
        // entirely, while infiniteYn below is sent on every call.
        if (data.getCompleteDate() > 0) {
            params.add(basicNameValuePair("completeDate", "" + data.getCompleteDate()));
        }
        params.add(basicNameValuePair("infiniteYn", data.getInfiniteYn()));

        addAttachDataToParams(data, params);

        HttpWorker httpWorker = HttpWorker.createWorker();
        httpWorker.setMethod(HttpWorker.HttpMethods.POST);
        httpWorker.setHeaders(new HashMap<String, String>());
        httpWorker.setUrl(url);
        httpWorker.setParams(params);
        httpWorker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
        httpWorker.addListener(httpListener);
        activity.executeWorker(httpWorker);
    }

    /**
     * Appends attachType and the per-type pairs by the same rules as the block in saveQuestion:
     * repeated obsOid and obsHash per item, image sizes only when both are positive, and nothing
     * beyond attachType for an enum constant not listed in the switch. Callers must add their
     * fixed fields first, because pairs land in call order.
     */
    private static void addAttachDataToParams(SaveQuestionRequestDto data, List<NameValuePair> params) {
        final AttachType attachTypeEnum = data.getAttachTypeEnum();
        if (attachTypeEnum != null) {
            params.add(basicNameValuePair("attachType", data.getAttachType()));
            switch (attachTypeEnum) {
                case IMG:
                    List<DetailObsUploadDto> imgList = data.getObsUploadData();
                    for (DetailObsUploadDto dto : imgList) {
                        params.add(basicNameValuePair("obsOid", dto.getObsOid()));
                        params.add(basicNameValuePair("obsHash", dto.getObsHash()));
                        if (dto.getImageHeight() > 0 && dto.getImageWidth() > 0) {
                            params.add(basicNameValuePair("imageWidth", Integer.toString(dto.getImageWidth())));
                            params.add(basicNameValuePair("imageHeight", Integer.toString(dto.getImageHeight())));
                        }
                    }
                    break;
                case MOVIE:
                    List<DetailObsUploadDto> movieList = data.getObsUploadData();
                    for (DetailObsUploadDto dto : movieList) {
                        params.add(basicNameValuePair("obsOid", dto.getObsOid()));
                        params.add(basicNameValuePair("obsHash", dto.getObsHash()));
                    }
                    break;
                case STICKER:
                    params.add(basicNameValuePair("stickerId", data.getStickerId()));
                    break;
                case MAP:
                    params.add(basicNameValuePair("mapTitle", data.getMapTitle()));
                    params.add(basicNameValuePair("mapLat", Double.toString(data.getMapLat())));
                    params.add(basicNameValuePair("mapLng", Double.toString(data.getMapLng())));
                    params.add(basicNameValuePair("mapAddress", data.getMapAddress()));
                    break;
            }
        }
    }

    /**
     * Hits the same path and parses the same FriendDto as requestFriends but shows no progress
     * dialog.
     */
    public static void requestCheckStampUser(final LineqBaseActivity activity, HttpListener httpListener) {
        String url = API_DOMAIN + "/line/friends/lineq";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, FriendDto.class, httpListener);
    }

    /**
     * Parses the reply into BooleanDto; requestCheckFirsPostAma uses the same shape for the
     * first-AMA path.
     */
    public static void requestCheckFirstOpenQuestion(final LineqBaseActivity activity, HttpListener httpListener) {
        String url = API_DOMAIN + "/beginner";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, BooleanDto.class, httpListener);
    }

    public static void requestCheckFirsPostAma(final LineqBaseActivity activity, HttpListener httpListener) {
        String url = API_DOMAIN + "/first/ama";
        Map<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        getResponse(activity, url, params, BooleanDto.class, httpListener);
    }
}

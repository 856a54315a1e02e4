/*
 * Builds and sends the HTTP requests for profiles, my-page lists, following and followers, profile
 * edits, profile reports and notes, as static methods on a subclass of BaseApi. Nearly every
 * method builds one HttpWorker the same way: it picks GET or POST, sets an empty header map, joins
 * API_DOMAIN to a fixed path, attaches the caller's parameters, chooses a Gson processor for the
 * expected response class, registers the caller's listener, and hands the worker to the activity.
 * The result reaches the caller only through that listener. requestAmaFollow asks for confirmation
 * before an unfollow, and requestAmaList goes through BaseApi.getResponse instead of building its
 * own worker.
 */
package com.nhncorp.lineq.api;

import android.content.DialogInterface;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.ama.AmaListResponse;
import com.nhncorp.lineq.api.dto.common.TimelineCardResponseDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageFollowUserDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageMoreTagLevelDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageSubCommonListDto;
import com.nhncorp.lineq.api.dto.mypage.MyPageUserProfileDto;
import com.nhncorp.lineq.api.dto.mypage.ProfileSettingsDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.util.ParameterUtils;
import com.galredor.android.base.worker.http.HttpWorker;
import com.galredor.android.base.worker.http.HttpWorker.HttpMethods;
import com.galredor.android.base.worker.http.listener.HttpListener;
import com.galredor.android.base.worker.http.processor.GsonResponseProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Holds no state of its own; every URL is built from API_DOMAIN inherited from BaseApi, so
 * changing that value moves all of these requests at once.
 */
public class MyPageApi extends BaseApi {

    /**
     * Fetches a profile as MyPageUserProfileDto with GET on /profile. A null activity makes the
     * call do nothing: no worker is built and the listener is never called. The other public
     * methods that build a worker here keep the same check, so callers get no error and no
     * callback in that case.
     */
    public static void requestUserProfile(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            // The header map is always empty, but it is still set on the worker; putting an entry
            // here is the way to add a header to this one request.
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/profile";
            worker.setUrl(url);
            worker.setParams(params);
            // The listener receives an object of the class given to this processor, so the class
            // has to match what the caller's listener expects to cast to.
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageUserProfileDto>(
                    MyPageUserProfileDto.class));
            worker.addListener(httpListener);
            // This is the last step: the method is void and returns at once, and any response or
            // failure comes back through httpListener, not to the caller.
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads the my-page list as MyPageListDto with GET on /mypage. The steps match
     * requestUserProfile except for the path and the response class.
     */
    public static void requestMyPageList(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/mypage";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageListDto>(
                    MyPageListDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads a short profile as SimpleProfileDto with GET on /simpleProfile.
     */
    public static void requestSimpleProfile(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/simpleProfile";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<SimpleProfileDto>(
                    SimpleProfileDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads profile settings with GET on /profile/settings. requestProfileTags parses into the
     * same ProfileSettingsDto, so a change to that DTO affects both requests.
     */
    public static void requestProfileSettings(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/profile/settings";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ProfileSettingsDto>(
                    ProfileSettingsDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads tag levels as MyPageMoreTagLevelDto with GET on /profile/taglevel.
     */
    public static void requestMoreLevelList(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/profile/taglevel";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageMoreTagLevelDto>(
                    MyPageMoreTagLevelDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads subscribed questions with GET on /mypage/subscribedquestion. requestQuestion and
     * requestAnswer parse into the same MyPageSubCommonListDto and differ from this method only in
     * the path.
     */
    public static void requestSubscribedQuestion(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/mypage/subscribedquestion";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageSubCommonListDto>(
                    MyPageSubCommonListDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads the user's questions with GET on /mypage/question, parsed as MyPageSubCommonListDto.
     */
    public static void requestQuestion(LineqBaseActivity activity, HashMap<String, Object> params,
            HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/mypage/question";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageSubCommonListDto>(
                    MyPageSubCommonListDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads answers with GET on /mypage/answer. Unlike the methods above it accepts any Map, not
     * just a HashMap.
     */
    public static void requestAnswer(LineqBaseActivity activity, Map<String, Object> params,
            HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/mypage/answer";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageSubCommonListDto>(
                    MyPageSubCommonListDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads the following list with GET on /following/list. requestFollowerList parses into the
     * same MyPageFollowUserDto and differs only in its /follower/list path.
     */
    public static void requestFollowingList(LineqBaseActivity activity,
            Map<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/following/list";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageFollowUserDto>(
                    MyPageFollowUserDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads the follower list with GET on /follower/list, parsed as MyPageFollowUserDto.
     */
    public static void requestFollowerList(LineqBaseActivity activity,
            Map<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/follower/list";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<MyPageFollowUserDto>(
                    MyPageFollowUserDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Follows or unfollows depending on the current state. With isFollowing false the follow
     * request goes out at once. With isFollowing true a FollowCancel dialog is shown first, and
     * /unfollow is called only if the positive button is pressed; dismissing the dialog sends
     * nothing and the listener is never called. The parameters are final because the dialog's
     * click listener captures them.
     */
    public static void requestAmaFollow(final LineqBaseActivity activity,
            final HashMap<String, Object> params, final boolean isFollowing,
            final HttpListener httpListener) {
        if (activity != null) {
            if (!isFollowing) {
                executeAmaFollow(activity, params, isFollowing, httpListener);
            } else {
                // The dialog stands between the user and an unfollow, so only the isFollowing
                // branch shows it.
                CommonDialog dialog = CommonDialog.newInstance(DialogConstants.FollowCancel);
                // The click listener keeps a reference to params, not a copy, so entries the
                // caller changes in that map before the tap are the ones sent.
                dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeAmaFollow(activity, params, isFollowing, httpListener);
                    }
                };
                dialog.show(activity.getSupportFragmentManager(), "CommonDialog");
            }

        }
    }

    /**
     * Sends the follow or unfollow request that requestAmaFollow decided on. It does not check for
     * a null activity and relies on requestAmaFollow having checked. It shows the activity's
     * progress dialog before the request; closing that dialog is left to other code.
     */
    private static void executeAmaFollow(LineqBaseActivity activity,
            HashMap<String, Object> params, boolean isFollowing, HttpListener httpListener) {
        activity.showProgressDialog();
        HashMap<String, String> headers = new HashMap<String, String>();
        HttpWorker worker = HttpWorker.createWorker();
        worker.setMethod(HttpMethods.GET);
        worker.setHeaders(headers);
        // isFollowing describes the current state, so the request reverses it. For example, true
        // gives API_DOMAIN + "/unfollow" and false gives API_DOMAIN + "/follow". Both use GET and
        // parse into MyPageFollowDto.
        String url = API_DOMAIN + ((isFollowing) ? "/unfollow" : "/follow");
        worker.setUrl(url);
        worker.setParams(params);
        worker.setResponseProcessor(new GsonResponseProcessor<MyPageFollowDto>(
                MyPageFollowDto.class));
        worker.addListener(httpListener);
        activity.executeWorker(worker);

    }

    /**
     * Saves a profile field with POST on /profile/modify/obs. Only ApiResponse is parsed, so the
     * listener gets a general result rather than the updated profile.
     */
    public static void requestProfileSettingObs(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/profile/modify/obs";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Saves the profile introduction with POST on /profile/modify/introduction and parses the
     * result as ApiResponse.
     */
    public static void requestProfileSettingIntroduction(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/profile/modify/introduction";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Saves the profile's tags with POST on /profile/modify/tagIds. It takes a list of name-value
     * pairs instead of a map because a list can hold the same name more than once, such as several
     * tag ids.
     */
    public static void requestProfileSettingTags(LineqBaseActivity activity,
            List<NameValuePair> params, HttpListener httpListener) {

        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/profile/modify/tagIds";
            worker.setUrl(url);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.setParams(params);
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Reports a profile with POST on /report/profile and parses the result as ApiResponse.
     */
    public static void requestProfileReport(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.POST);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/report/profile";
            worker.setUrl(url);
            worker.setResponseProcessor(new GsonResponseProcessor<ApiResponse>(ApiResponse.class));
            worker.setParams(params);
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

    /**
     * Loads profile tags with GET on /profile/tags, reusing ProfileSettingsDto as the response
     * class.
     */
    public static void requestProfileTags(LineqBaseActivity activity,
            HashMap<String, Object> params, HttpListener httpListener) {

        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/profile/tags";
            worker.setUrl(url);
            worker.setResponseProcessor(new GsonResponseProcessor<ProfileSettingsDto>(
                    ProfileSettingsDto.class));
            worker.setParams(params);
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }

	/**
	 * Loads the AMA list from /mypage/ama through BaseApi.getResponse, parsed as AmaListResponse.
	 * It takes a LineqCommonHttpListener instead of a plain HttpListener.
	 */
	public static void requestAmaList(LineqBaseActivity activity, Map<String, Object> params,
			LineqCommonHttpListener listener) {
		if (activity != null) {
			String url = API_DOMAIN + "/mypage/ama";
			// The caller's own map is passed to addDefaultParams, so any default entries it adds
			// stay in that map after the call returns.
			ParameterUtils.addDefaultParams(params);
			BaseApi.getResponse(activity, url, params, AmaListResponse.class, listener);
		}
	}

	/**
	 * Loads the user's notes with GET on /mypage/note/list as TimelineCardResponseDto, the same
	 * response class that NoteApi's hot and recent note lists use.
	 */
	public static void requestNote(LineqBaseActivity activity, HashMap<String, Object> params, HttpListener httpListener) {
        if (activity != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            HttpWorker worker = HttpWorker.createWorker();
            worker.setMethod(HttpMethods.GET);
            worker.setHeaders(headers);
            String url = API_DOMAIN + "/mypage/note/list";
            worker.setUrl(url);
            worker.setParams(params);
            worker.setResponseProcessor(new GsonResponseProcessor<TimelineCardResponseDto>(
                    TimelineCardResponseDto.class));
            worker.addListener(httpListener);
            activity.executeWorker(worker);
        }
    }
}

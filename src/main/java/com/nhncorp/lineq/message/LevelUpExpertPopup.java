/*
 * Turns level-up, expert and tag-ranking messages into a chain of up to three popups and, when the
 * user accepts, asks the server to post the achievement to the timeline. callMessagePopup picks a
 * branch by message type, parses the message's serviceInfo into fields on the same DTO, then hands
 * it to levelUpPopupProcess or rankerPopupProcess. Those wire nested click listeners: accepting
 * the first popup opens the second, and accepting the second sends the timeline request and opens
 * a final close-only popup. checkPopup replays messages saved in LevelUpExpertPopupSP, clearing
 * each saved slot after it is shown.
 */
package com.nhncorp.lineq.message;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.api.MessageApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.message.MessageListContentsListDto;
import com.nhncorp.lineq.common.dialog.CampaignPopupManager;
import com.nhncorp.lineq.common.dialog.MessagePopup;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.push.MessageType;
import com.nhncorp.lineq.sharedpreferences.LevelUpExpertPopupSP;
import com.nhncorp.lineq.util.BooleanEnum;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ParameterUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;

import java.util.HashMap;

/**
 * LevelUpExpert popup
 */
public class LevelUpExpertPopup {
    /**
     * Used to build dialogs and to read saved messages; every request method casts it to
     * LineqBaseActivity, so it must be one by the time a user accepts a second popup.
     */
    private Context context;
    /**
     * The dialog this instance last showed; null until the first showMessagePopup call. Each new
     * popup replaces it only after the old one is dismissed, so each instance tracks at most one
     * dialog.
     */
    private Dialog messagePopupDialog;

    /**
     * Only stores the context; nothing is shown until callMessagePopup or checkPopup runs.
     */
    public LevelUpExpertPopup(Context context) {
        this.context = context;
    }

    /**
     * 메시지 팝업 관련
     * 
     * @param messageListContentsListDto
     */
    @SuppressWarnings("incomplete-switch")
    public void callMessagePopup(MessageListContentsListDto messageListContentsListDto) {
        // Each branch parses serviceInfo onto the DTO before any popup exists, because that same
        // DTO is what every later popup and timeline request receives. Star and legend messages
        // carry only a point value. A message type matching no branch shows nothing.
        if (MessageType.BECOME_STAR_EXPERT.mType.equals(messageListContentsListDto.getMsgType())) {
            makeStarAndLegendExpertValue(messageListContentsListDto);
            levelUpPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_BECOME_START_EXPERT,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_STAR_EXPERT,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_STAR_EXPERT);
        } else if (MessageType.BECOME_LEGEND_EXPERT.mType.equals(messageListContentsListDto.getMsgType())) {
            makeStarAndLegendExpertValue(messageListContentsListDto);
            levelUpPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_BECOME_LEGEND_EXPERT,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_LEGEND_EXPERT,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_LEGEND_EXPERT);
        } else if (MessageType.BECOME_TAG_EXPERT.mType.equals(messageListContentsListDto.getMsgType())) {
            makeTagExpertValue(messageListContentsListDto);
            levelUpPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_BECOME_TAG_EXPERT,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_EXPERT,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_EXPERT);
        } else if (MessageType.RANK_TOP_OF_TAG.mType.equals(messageListContentsListDto.getMsgType())) {
            // Ranking messages use rankerPopupProcess, whose close paths skip the app-review check
            // that the level-up and expert flow runs.
            makeRankTopOfTagValue(messageListContentsListDto);
            rankerPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_RANK_TOP_OF_TAG,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_RANK_TOP,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_RANK_TOP);
        } else if (MessageType.RANKER_OF_TAG.mType.equals(messageListContentsListDto.getMsgType())) {
            makeRankerOfTagValue(messageListContentsListDto);
            rankerPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_RANKER_OF_TAG,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_RANKER,
                    CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_RANKER);
        } else if (MessageType.UP_LEVEL.mType.equals(messageListContentsListDto.getMsgType())) {
            // Level-up parsing also fills popupValue, which isShowMessagePopup reads on the next
            // line, so the parse has to come first.
            makeLevelUpValue(messageListContentsListDto);
            if (isShowMessagePopup(messageListContentsListDto)) {
                // Only levels "2" to "5" have popups; a message whose level field is "1" or "6"
                // passes the flag check, matches no branch and shows nothing.
                if ("2".equals(messageListContentsListDto.getUpLevelValue())) {
                    levelUpPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_UP_LEVEL2,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_LEVEL2,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_LEVEL2);
                } else if ("3".equals(messageListContentsListDto.getUpLevelValue())) {
                    levelUpPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_UP_LEVEL3,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_LEVEL3,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_LEVEL3);
                } else if ("4".equals(messageListContentsListDto.getUpLevelValue())) {
                    levelUpPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_UP_LEVEL4,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_LEVEL4,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_LEVEL4);
                } else if ("5".equals(messageListContentsListDto.getUpLevelValue())) {
                    levelUpPopupProcess(messageListContentsListDto, CustomPopupConstants.MESSAGE_UP_LEVEL5,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_LEVEL5,
                            CustomPopupConstants.IS_TIME_LIME_TOGO_COMPLETE_LEVEL5);
                }
            }
        }
    }

    /**
     * 레벨업 팝업 표시여부
     * 
     * @param messageListContentsListDto
     * @return
     */
    private boolean isShowMessagePopup(MessageListContentsListDto messageListContentsListDto) {
        // For any type other than UP_LEVEL this returns true without looking at the flag. For
        // UP_LEVEL the popup flag string is converted by BooleanEnum.getBooleanValue. A message
        // with no third field leaves popupValue as the DTO already had it.
        return !MessageType.UP_LEVEL.mType.equals(messageListContentsListDto.getMsgType()) ? true :
                BooleanEnum.getBooleanValue(messageListContentsListDto.getPopupValue());
    }

    /**
     * 레벨업
     * 
     * @param messageListContentsListDto
     */
    private boolean makeLevelUpValue(MessageListContentsListDto messageListContentsListDto) {
        // Expects serviceInfo as tag name, level, an optional popup flag and an optional point,
        // joined by "||". An empty serviceInfo leaves the DTO untouched and returns false.
        // Otherwise it returns true, even when the point fails to parse.
        boolean result = false;
        String serviceInfo = messageListContentsListDto.getServiceInfo();
        if (!Validator.isEmpty(serviceInfo)) {
            // The regex splits on the literal two-character "||". String.split drops trailing
            // empty fields, so "food||3||" yields two elements, not three. At least two fields are
            // needed, or reading arr[1] throws ArrayIndexOutOfBoundsException.
            String[] arr = serviceInfo.split("\\|\\|");
            String tagName = arr[0];
            String levelValue = arr[1];
            LineQLog.d("tagName=>" + tagName);
            LineQLog.d("levelValue=>" + levelValue);
            messageListContentsListDto.setTagNameValue(tagName);
            messageListContentsListDto.setUpLevelValue(levelValue);
            // With only tag and level present, popupValue and pointValue keep whatever the DTO
            // already held.
            if (arr.length < 3) {
                result = true;
            } else {
                String showPopup = arr[2];
                LineQLog.d("showPopup=>" + showPopup);
                messageListContentsListDto.setPopupValue(showPopup);
                if (arr.length < 4) {
                    result = true;
                } else {
                    String point = arr[3];
                    LineQLog.d("levelUp Point=>" + point);
                    try{
                        // Parsed as a float and truncated toward zero, so a decimal point string
                        // is accepted: "1500.9" is stored back as the string "1500". Float
                        // precision limits large values, so "16777217" becomes "16777216". A
                        // non-numeric point is only logged, and pointValue stays unchanged.
                        long pointValue = Float.valueOf(point).longValue();
                        messageListContentsListDto.setPointValue(Long.toString(pointValue));
                    } catch (NumberFormatException e) {
                        LineQLog.e("levelUp message point value is null : " + e);
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 태그전문가
     * 
     * @param messageListContentsListDto
     */
    private boolean makeTagExpertValue(MessageListContentsListDto messageListContentsListDto) {
        // Only the first two fields, tag name and level, are read; any further fields are ignored.
        // It returns false without change when serviceInfo is empty.
        boolean result = false;
        String serviceInfo = messageListContentsListDto.getServiceInfo();
        if (!Validator.isEmpty(serviceInfo)) {
            String[] arr = serviceInfo.split("\\|\\|");
            String tagName = arr[0];
            String levelValue = arr[1];
            LineQLog.d("tagName=>" + tagName);
            LineQLog.d("levelValue=>" + levelValue);
            messageListContentsListDto.setTagNameValue(tagName);
            messageListContentsListDto.setUpLevelValue(levelValue);
            result = true;
        }
        return result;
    }

    /**
     * 스타전문가, 레전드전문가
     * 
     * @param messageListContentsListDto
     */
    private boolean makeStarAndLegendExpertValue(MessageListContentsListDto messageListContentsListDto) {
        // For star and legend messages the first field is the point value. Any further fields are
        // ignored, and tag name and level are not set.
        boolean result = false;
        String serviceInfo = messageListContentsListDto.getServiceInfo();
        if (!Validator.isEmpty(serviceInfo)) {
            String[] arr = serviceInfo.split("\\|\\|");
            String point = arr[0];
            LineQLog.d("point=>" + point);
            
            try{
                // Same float-then-truncate conversion as the level-up point, e.g. "250.5" stores
                // "250". A parse failure is only logged, and the method still returns true.
                long pointValue = Float.valueOf(point).longValue();
                messageListContentsListDto.setPointValue(Long.toString(pointValue));
            } catch (NumberFormatException e) {
                LineQLog.e("levelUp message point value is null : " + e);
            }
            result = true;
        }   
        return result;
    }

    /**
     * 태그Rank TOP
     * 
     * @param messageListContentsListDto
     * @return
     */
    private boolean makeRankTopOfTagValue(MessageListContentsListDto messageListContentsListDto) {
        // Reads tag name, level and period text, and needs at least three fields. All indexes are
        // read before any setter runs, so a short message throws with the DTO unchanged. rankValue
        // is never set here, which matters to requestLineRankerTimeLineTogo.
        boolean result = false;
        String serviceInfo = messageListContentsListDto.getServiceInfo();
        if (!Validator.isEmpty(serviceInfo)) {
            String[] arr = serviceInfo.split("\\|\\|");
            String tagName = arr[0];
            String levelValue = arr[1];
            String periodText = arr[2];
            LineQLog.d("tagName=>" + tagName);
            LineQLog.d("levelValue=>" + levelValue);
            LineQLog.d("periodText=>" + periodText);
            messageListContentsListDto.setTagNameValue(tagName);
            messageListContentsListDto.setUpLevelValue(levelValue);
            messageListContentsListDto.setPeriodTextValue(periodText);
            result = true;
        }
        return result;
    }

    /**
     * 태그Ranker
     * 
     * @param messageListContentsListDto
     */
    private boolean makeRankerOfTagValue(MessageListContentsListDto messageListContentsListDto) {
        boolean result = false;
        String serviceInfo = messageListContentsListDto.getServiceInfo();
        if (!Validator.isEmpty(serviceInfo)) {
            String[] arr = serviceInfo.split("\\|\\|");
            String tagName = arr[0];
            String levelValue = arr[1];
            String periodText = arr[2];
            // Ranker messages require at least five fields: tag name, level, period text, rank
            // number and xn.
            String rankNo = arr[3];
            String xn = arr[4];
            LineQLog.d("tagName=>" + tagName);
            LineQLog.d("levelValue=>" + levelValue);
            LineQLog.d("periodText=>" + periodText);
            LineQLog.d("rankNo=>" + rankNo);
            LineQLog.d("xm=>" + xn);
            // The setters run only after all five indexes have been read, so a message too short
            // for the ranker format throws before the DTO is modified.
            messageListContentsListDto.setTagNameValue(tagName);
            messageListContentsListDto.setUpLevelValue(levelValue);
            messageListContentsListDto.setPeriodTextValue(periodText);
            messageListContentsListDto.setRankValue(rankNo);
            messageListContentsListDto.setXnValue(xn);
            result = true;
        }
        return result;
    }

    /**
     * 태그Rank 팝업 처리
     * 
     * @param messageListContentsListDto
     * @param firstType
     * @param secondType
     * @param thirdType
     */
    private void rankerPopupProcess(final MessageListContentsListDto messageListContentsListDto,
            final CustomPopupConstants firstType, final CustomPopupConstants secondType, final CustomPopupConstants thirdType) {
        // Declining the first ranking popup only closes it. Unlike levelUpPopupProcess, no
        // app-review check follows.
        View.OnClickListener rankTopNegativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMessagePopup();
            }
        };

        // The listeners are nested so each step's buttons are only built when the previous popup
        // is accepted; secondType and thirdType are captured by these closures until then.
        View.OnClickListener rankTopPositiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener posListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        // The rank timeline request is issued before the final popup appears. Its
                        // result only reaches a logging callback, so the final popup shows
                        // whatever the server answers.
                        requestLineRankerTimeLineTogo(messageListContentsListDto);
                        View.OnClickListener negaListenerLast = new View.OnClickListener() {
                            public void onClick(View v) {
                                dismissMessagePopup();
                            }
                        };
                        dismissMessagePopup();
                        // The final popup gets no positive listener, so its close button is the
                        // only action this code handles.
                        showMessagePopup(thirdType, null, negaListenerLast, messageListContentsListDto);

                    }
                };

                View.OnClickListener negaListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        dismissMessagePopup();
                    }

                };

                // showMessagePopup dismisses the first popup before building the second, so the
                // two are never tracked at once.
                showMessagePopup(secondType, posListener, negaListener, messageListContentsListDto);
            }
        };
        // Only the first popup is shown directly; the second and third appear only through button
        // clicks.
        showMessagePopup(firstType, rankTopPositiveListener, rankTopNegativeListener, messageListContentsListDto);

    }

    /**
     * 레벨업, 전문가 팝업 처리
     * 
     * @param messageListContentsListDto
     * @param firstType
     * @param secondType
     * @param thirdType
     */
    private void levelUpPopupProcess(final MessageListContentsListDto messageListContentsListDto,
            final CustomPopupConstants firstType, final CustomPopupConstants secondType,
            final CustomPopupConstants thirdType) {

        // Every close path in this flow, on the first, second or final popup, dismisses the dialog
        // and then calls CampaignPopupManager.checkAppReviewPopup. Accepting the second popup does
        // not call it until the final popup is closed.
        View.OnClickListener levelUpNegativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMessagePopup();
                CampaignPopupManager.newInstance(context).checkAppReviewPopup();
            }
        };

        // Builds the same three-step chain as rankerPopupProcess, but sends the request through
        // requestTimeLineTogo, which chooses the endpoint by message type.
        View.OnClickListener levelUpPositiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener posListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        // Sent before the final popup is shown. Its result only reaches a logging
                        // callback, so the final popup appears whatever the server answers.
                        requestTimeLineTogo(messageListContentsListDto);
                        View.OnClickListener negaListenerLast = new View.OnClickListener() {
                            public void onClick(View v) {
                                dismissMessagePopup();
                                CampaignPopupManager.newInstance(context).checkAppReviewPopup();
                            }
                        };
                        // showMessagePopup would dismiss the current dialog anyway, so the final
                        // popup replaces the second one either way.
                        dismissMessagePopup();
                        showMessagePopup(thirdType, null, negaListenerLast, messageListContentsListDto);

                    }
                };

                View.OnClickListener negaListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        dismissMessagePopup();
                        CampaignPopupManager.newInstance(context).checkAppReviewPopup();
                    }

                };

                showMessagePopup(secondType, posListener, negaListener, messageListContentsListDto);
            }
        };
        // Only the first popup is shown directly; the rest follow from clicks.
        showMessagePopup(firstType, levelUpPositiveListener, levelUpNegativeListener, messageListContentsListDto);

    }

    /**
     * 타임라인 글쓰기 request
     * 
     * @param messageListContentsListDto
     */
    @SuppressWarnings("incomplete-switch")
    private void requestTimeLineTogo(MessageListContentsListDto messageListContentsListDto) {
        // Routes by type. Star and legend endpoints take no tag. Tag-expert and level 5 both use
        // requestTagExpertTimeLineTogo with the target id, and levels 2 to 4 use the level-up
        // endpoint. Rank types match no branch here; rankerPopupProcess calls
        // requestLineRankerTimeLineTogo instead.
        String msgType = messageListContentsListDto.getMsgType();
        LineQLog.d("mType=>" + msgType);
        if (MessageType.BECOME_STAR_EXPERT.mType.equals(msgType)) {
            requestStarExpertTimeLineTogo();
        } else if (MessageType.BECOME_LEGEND_EXPERT.mType.equals(msgType)) {
            requestLegendExpertTimeLineTogo();
        } else if (MessageType.BECOME_TAG_EXPERT.mType.equals(msgType)) {
            requestTagExpertTimeLineTogo(messageListContentsListDto.getTargetId());
        } else if (MessageType.UP_LEVEL.mType.equals(msgType)) {
            // Level 5 shares the expert endpoint, as the expert request's own doc comment says.
            // upLevelValue was set earlier by makeLevelUpValue.
            if ("5".equals(messageListContentsListDto.getUpLevelValue())) {
                requestTagExpertTimeLineTogo(messageListContentsListDto.getTargetId());
            } else {
                requestLevelUpTimelineTogo(messageListContentsListDto.getTargetId());
            }
        }
    }

    /**
     * 레벨업(2, 3, 4) 타임라인 글쓰기
     * 
     * @param tagId
     */
    private void requestLevelUpTimelineTogo(long tagId) {
        // Default parameters are added first, then tagId. The success response is only logged, and
        // the cast needs context to be a LineqBaseActivity.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("tagId", tagId);
        MessageApi.requestLineLevelUp((LineqBaseActivity) context, params,
                new LineqCommonHttpListener((LineqBaseActivity) context) {

                    @Override
                    public void onSuccessOfStatusCode(Object obj) {
                        ApiResponse apiResponse = (ApiResponse) obj;
                        LineQLog.d("requestLineLevelUp togo getResult=>" + apiResponse.getStatusMessage());

                    }
                });
    }

    /**
     * 전문가(레벨5) 타임라인 글쓰기
     * 
     * @param tagId
     */
    private void requestTagExpertTimeLineTogo(long tagId) {
        // Used for tag-expert and level-5 messages, with the same parameters as the level-up
        // request but a different MessageApi call.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("tagId", tagId);
        MessageApi.requestLineMaster((LineqBaseActivity) context, params,
                new LineqCommonHttpListener((LineqBaseActivity) context) {

                    @Override
                    public void onSuccessOfStatusCode(Object obj) {
                        ApiResponse apiResponse = (ApiResponse) obj;
                        LineQLog.d("requestLineMaster togo getResult=>" + apiResponse.getStatusMessage());

                    }
                });
    }

    /**
     * 스타전문가 타임라인 글쓰기
     * 
     */
    private void requestStarExpertTimeLineTogo() {
        // Sends only the default parameters; this call adds no tag id.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        MessageApi.requestLineStarExpert((LineqBaseActivity) context, params,
                new LineqCommonHttpListener((LineqBaseActivity) context) {

                    @Override
                    public void onSuccessOfStatusCode(Object obj) {
                        ApiResponse apiResponse = (ApiResponse) obj;
                        LineQLog.d("requestLineMaster togo getResult=>" + apiResponse.getStatusMessage());

                    }
                });
    }

    /**
     * 레전드전문가 타임라인 글쓰기
     * 
     */
    private void requestLegendExpertTimeLineTogo() {
        // Like the star request, sends only the default parameters to the legend endpoint.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        MessageApi.requestLineLegendExpert((LineqBaseActivity) context, params,
                new LineqCommonHttpListener((LineqBaseActivity) context) {

                    @Override
                    public void onSuccessOfStatusCode(Object obj) {
                        ApiResponse apiResponse = (ApiResponse) obj;
                        LineQLog.d("requestLineMaster togo getResult=>" + apiResponse.getStatusMessage());

                    }
                });
    }

    /**
     * 태그Rank 타임라인 글쓰기
     * 
     * @param messageListContentsListDto
     */
    private void requestLineRankerTimeLineTogo(MessageListContentsListDto messageListContentsListDto) {
        // Sends the tag name parsed from serviceInfo and the target id. rank is added only when
        // non-empty, so a rank-top message, whose parser never sets rankValue, includes it only if
        // the DTO already carried one.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("tagDesc", messageListContentsListDto.getTagNameValue());
        params.put("tagId", messageListContentsListDto.getTargetId());
        if (StringUtils.isNotEmpty(messageListContentsListDto.getRankValue())) {
            params.put("rank", messageListContentsListDto.getRankValue());
        }
        LineQLog.d("mType=>" + messageListContentsListDto.getMsgType());
        MessageApi.requestLineRankFirst((LineqBaseActivity) context, params,
                new LineqCommonHttpListener((LineqBaseActivity) context) {

                    @Override
                    public void onSuccessOfStatusCode(Object obj) {
                        ApiResponse apiResponse = (ApiResponse) obj;
                        LineQLog.d("requestLineRankFirst togo getResult=>" + apiResponse.getStatusMessage());

                    }
                });
    }

    /**
     * 메시지 팝업 표시
     * 
     * @param type
     * @param positiveListener
     * @param negativeListener
     * @param messageListContentsListDto
     */
    private void showMessagePopup(CustomPopupConstants type, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener, MessageListContentsListDto messageListContentsListDto) {
        // Dismissing first means the field is never overwritten while its dialog is still open, so
        // the close listeners can always reach the dialog on screen.
        dismissMessagePopup();
        MessagePopup.Builder popup = new MessagePopup.Builder(context, type, positiveListener, negativeListener);
        // create receives the DTO, including the fields the parsing methods set before the flow
        // started.
        messagePopupDialog = popup.create(messageListContentsListDto);
        messagePopupDialog.show();
    }

    /**
     * 프로필 액티비티 실행
     */
    private void goMyProfileActivity() {
        // Opens the profile screen through ActivityStarter using this instance's context.
        ActivityStarter.startMyProfileActivity(context);
    }

    private void dismissMessagePopup() {
        // Null before the first popup. A dialog that is already closed, by the user or by an
        // earlier call, is not dismissed again.
        if (messagePopupDialog != null) {
            if (messagePopupDialog.isShowing()) {
                messagePopupDialog.dismiss();
            }
        }
    }

    /**
     * TAGRankTOP popup 노출 처리
     */
    private void checkPopupRankTop() {
        // Reads the saved rank-top message. The stored DTO must be non-null and have a message
        // type before anything is shown.
        LevelUpExpertPopupSP levelUpExpertPopupSP = new LevelUpExpertPopupSP(context);
        MessageListContentsListDto messageListContentsListDto = levelUpExpertPopupSP.getRankTopOfTag();
        LineQLog.d("checkPopupRankTop() messageListContentsListDto=>" + messageListContentsListDto);
        if (messageListContentsListDto != null) {
            if (messageListContentsListDto.getMsgType() != null) {
                LineQLog.d("checkPopupRankTop() messageListContentsListDto.getMsgType()=>"
                        + messageListContentsListDto.getMsgType());
                // A fresh instance shows the popup, so its dialog is tracked there rather than in
                // this instance's field. The slot is cleared only after callMessagePopup returns,
                // so an exception while parsing leaves the message saved.
                LevelUpExpertPopup levelUpExpertPopup = new LevelUpExpertPopup(context);
                levelUpExpertPopup.callMessagePopup(messageListContentsListDto);
                levelUpExpertPopupSP.setRankTopOfTag(null);
            }
        }
    }

    /**
     * TAGRanker popup 노출 처리
     */
    private void checkPopupRanker() {
        // Same steps as checkPopupRankTop for the saved ranker message; clearing comes after
        // display, so a parse failure keeps it stored.
        LevelUpExpertPopupSP levelUpExpertPopupSP = new LevelUpExpertPopupSP(context);
        MessageListContentsListDto messageListContentsListDto = levelUpExpertPopupSP.getRankerOfTag();
        LineQLog.d("checkPopupRanker() messageListContentsListDto=>" + messageListContentsListDto);
        if (messageListContentsListDto != null) {
            if (messageListContentsListDto.getMsgType() != null) {
                LineQLog.d("checkPopupRanker() messageListContentsListDto.getMsgType()=>"
                        + messageListContentsListDto.getMsgType());
                LevelUpExpertPopup levelUpExpertPopup = new LevelUpExpertPopup(context);
                levelUpExpertPopup.callMessagePopup(messageListContentsListDto);
                levelUpExpertPopupSP.setRankerOfTag(null);
            }
        }
    }

    /**
     * TAGexpert popup 노출 처리
     */
    private void checkBecomeTagExpert() {
        // Same steps for the saved tag-expert message, cleared only once callMessagePopup has
        // returned.
        LevelUpExpertPopupSP levelUpExpertPopupSP = new LevelUpExpertPopupSP(context);
        MessageListContentsListDto messageListContentsListDto = levelUpExpertPopupSP.getBecomeTagExpert();
        LineQLog.d("checkBecomeTagExpert() messageListContentsListDto=>" + messageListContentsListDto);
        if (messageListContentsListDto != null) {
            if (messageListContentsListDto.getMsgType() != null) {
                LineQLog.d("checkBecomeTagExpert() messageListContentsListDto.getMsgType()=>"
                        + messageListContentsListDto.getMsgType());
                LevelUpExpertPopup levelUpExpertPopup = new LevelUpExpertPopup(context);
                levelUpExpertPopup.callMessagePopup(messageListContentsListDto);
                levelUpExpertPopupSP.setBecomeTagExpert(null);
            }
        }
    }

    /**
     * StarExpert popup 노출 처리
     */
    private void checkBecomeStarExpert() {
        // Same steps for the saved star-expert message. A DTO with a null message type is neither
        // shown nor cleared.
        LevelUpExpertPopupSP levelUpExpertPopupSP = new LevelUpExpertPopupSP(context);
        MessageListContentsListDto messageListContentsListDto = levelUpExpertPopupSP.getBecomeStarExpert();
        LineQLog.d("checkBecomeStarExpert() messageListContentsListDto=>" + messageListContentsListDto);
        if (messageListContentsListDto != null) {
            if (messageListContentsListDto.getMsgType() != null) {
                LineQLog.d("checkBecomeStarExpert() messageListContentsListDto.getMsgType()=>"
                        + messageListContentsListDto.getMsgType());
                LevelUpExpertPopup levelUpExpertPopup = new LevelUpExpertPopup(context);
                levelUpExpertPopup.callMessagePopup(messageListContentsListDto);
                levelUpExpertPopupSP.setBecomeStarExpert(null);
            }
        }
    }

    /**
     * LegendExpert 팝업 노출 처리
     */
    private void checkBecomeLegendExpert() {
        // Same steps for the saved legend-expert message. A DTO with a null message type is
        // neither shown nor cleared.
        LevelUpExpertPopupSP levelUpExpertPopupSP = new LevelUpExpertPopupSP(context);
        MessageListContentsListDto messageListContentsListDto = levelUpExpertPopupSP.getBecomeLegendExpert();
        LineQLog.d("checkBecomeLegendExpert() messageListContentsListDto=>" + messageListContentsListDto);
        if (messageListContentsListDto != null) {
            if (messageListContentsListDto.getMsgType() != null) {
                LineQLog.d("checkBecomeLegendExpert() messageListContentsListDto.getMsgType()=>"
                        + messageListContentsListDto.getMsgType());
                LevelUpExpertPopup levelUpExpertPopup = new LevelUpExpertPopup(context);
                levelUpExpertPopup.callMessagePopup(messageListContentsListDto);
                levelUpExpertPopupSP.setBecomeLegendExpert(null);
            }
        }
    }

    /**
     * UP_LEVEL 팝업 노출 처리
     */
    private void checkUpLevel() {
        // Same steps for the saved level-up message. Whether a popup actually appears also depends
        // on the popup flag and level checked in callMessagePopup.
        LevelUpExpertPopupSP levelUpExpertPopupSP = new LevelUpExpertPopupSP(context);
        MessageListContentsListDto messageListContentsListDto = levelUpExpertPopupSP.getUpLevel();
        LineQLog.d("checkUpLevel() messageListContentsListDto=>" + messageListContentsListDto);
        if (messageListContentsListDto != null) {
            if (messageListContentsListDto.getMsgType() != null) {
                LineQLog.d("checkUpLevel() messageListContentsListDto.getMsgType()=>"
                        + messageListContentsListDto.getMsgType());
                LevelUpExpertPopup levelUpExpertPopup = new LevelUpExpertPopup(context);
                levelUpExpertPopup.callMessagePopup(messageListContentsListDto);
                levelUpExpertPopupSP.setUpLevel(null);
            }
        }
    }

    /**
     * 저장된 팝업 노출 처리
     */
    public void checkPopup() {
        // Runs the checks in this fixed order, each with its own instance, so several saved
        // messages can each open a popup in one call. Every flow dismisses only its own dialog, so
        // closing one does not close another.
        checkPopupRankTop();
        checkPopupRanker();
        checkBecomeTagExpert();
        checkBecomeStarExpert();
        checkBecomeLegendExpert();
        checkUpLevel();
    }
}

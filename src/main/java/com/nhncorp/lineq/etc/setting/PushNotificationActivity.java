/*
 * Shows the push notification settings screen as a set of image-view toggles whose selected state
 * mirrors string flags in one SettingInfoDto. On start the screen takes that DTO from SettingSP if
 * one is stored, otherwise asks SettingApi for it, and then copies each flag onto its view. Each
 * click handler flips one view and writes the matching flag back, after which checkPushAllSelected
 * keeps the master toggle in line with the eleven push items; the master toggle in turn forces all
 * eleven to its own state. On back press the edited DTO is saved to SettingSP and sent to the
 * server.
 */
package com.nhncorp.lineq.etc.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.SettingApi;
import com.nhncorp.lineq.api.dto.setting.SettingInfoDto;
import com.nhncorp.lineq.api.dto.setting.SettingResponseDto;
import com.nhncorp.lineq.nstat.ACEManager;
import com.nhncorp.lineq.sharedpreferences.SettingSP;
import com.nhncorp.lineq.util.BooleanEnum;

/**
 * 푸시 알림 설정 화면
 *
 */
public class PushNotificationActivity extends LineqBaseActivity {

    /**
     * Toggle views that use their selected state as an on/off flag; otherAnswerMsg and
     * answerQuestionSolvedMsg are message settings and sit outside the eleven-item push group that
     * isPushAllSelected and pushAllSelect work on.
     */
    private ImageView otherAnswerMsgImageView;
    private ImageView answerQuestionSolvedMsgImageView;
    private ImageView updateNoteImageView;
    /**
     * Master push toggle, backed by the acceptPushMessage flag; it is kept in step with the eleven
     * push items by checkPushAllSelected and drives them through pushAllSelect.
     */
    private ImageView pushNotificationAllSelectImageView;
    private ImageView answerInMyQuestionImageView;
    private ImageView justInPostedAnswerImageView;
    private ImageView solveSubscribedQuestionImageView;
    private ImageView tagLevelupImageView;
    private ImageView rangkingTopImageView;
    private ImageView amaQuestionInMyAmaImageView;
    private ImageView amaNewAmaImageView;
    private ImageView amaCloseMySubscribeAmaImageView;
    private ImageView amaAnswerFromRegistrantInMyQuestionImageView;
    private ImageView sallyQuestionImageView;
    private ImageView enqueteCompleteView;

    /**
     * Settings being edited; it stays null until loaded from SettingSP or the server, and every
     * click handler returns early while it is null, so no view or flag changes before the data has
     * been shown.
     */
    private SettingInfoDto settingInfoDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notification);

        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_PUSH_SETTING);

        // 타이틀
        initTitle();

        // Views are bound before requestPushSetting, because with a stored DTO setCheckBoxSelected
        // runs synchronously inside onCreate and needs these references.
        otherAnswerMsgImageView = (ImageView) findViewById(R.id.other_answer_msg_check_box);
        answerQuestionSolvedMsgImageView = (ImageView) findViewById(R.id.answer_question_solved_msg_check_box);

        pushNotificationAllSelectImageView = (ImageView) findViewById(R.id.push_notification_all_select_check_box);
        answerInMyQuestionImageView = (ImageView) findViewById(R.id.answer_in_my_question_check_box);
        justInPostedAnswerImageView = (ImageView) findViewById(R.id.just_in_posted_answer_check_box);
        solveSubscribedQuestionImageView = (ImageView) findViewById(R.id.solve_subscribed_question_check_box);
        tagLevelupImageView = (ImageView) findViewById(R.id.tag_levelup_check_box);
        rangkingTopImageView = (ImageView) findViewById(R.id.rangking_top_check_box);
        amaQuestionInMyAmaImageView = (ImageView) findViewById(R.id.ama_question_in_my_ama_check_box);
        amaNewAmaImageView = (ImageView) findViewById(R.id.ama_new_ama_check_box);
        amaCloseMySubscribeAmaImageView = (ImageView) findViewById(R.id.ama_close_my_subscribe_ama_check_box);
        amaAnswerFromRegistrantInMyQuestionImageView = (ImageView) findViewById(R.id.ama_answer_from_registrant_in_my_subscribe_question_check_box);
        sallyQuestionImageView = (ImageView) findViewById(R.id.sally_question_check_box);
        enqueteCompleteView = (ImageView) findViewById(R.id.enquete_complete_check_box);

        // Settings are requested only when isInvalidUserDialogFromUrlScheme returns false;
        // otherwise settingInfoDto stays null, so the toggles do nothing and back press takes the
        // default path.
        if (isInvalidUserDialogFromUrlScheme(false, "TARGET_NO") == false) {
            requestPushSetting();
        }
    }

    /**
     * 타이틀 텍스트, 마진 설정
     */
    private void initTitle() {
        // 타이틀 텍스트
        TextView titleTextView = (TextView) findViewById(R.id.common_title_text);
        titleTextView.setText(R.string.push_notification);

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
        // The margins are changed on the layout params object returned by getLayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // 좌측 마진 0 설정
        params.leftMargin = 0;
        // 우측 마진 0 설정
        params.rightMargin = 0;
    }

    @Override
    public void onBackPressed() {
        // With nothing loaded there is nothing to save, so the default back handling runs.
        if (settingInfoDto == null) {
            super.onBackPressed();
            return;
        }
        /**
         * 뒤로가기 버튼 클릭 시 설정값을 preference에 저장하고 서버에 업데이트 요청한다.
         */
        SettingSP.setSettingInfo(settingInfoDto);
        // On this path super.onBackPressed is not called within this method; the DTO is written to
        // SettingSP first and then passed to the update request.
        SettingApi.requestUpdatePushSetting(this, settingInfoDto);

    }

    /**
     * 다른사람의 답변메시지 클릭
     * 
     * @param view
     */
    public void onClickOtherAnswerMsg(View view) {
        if (settingInfoDto == null) {
            return;
        }
        // The view is flipped first and its new state is then stored in the string form produced
        // by BooleanEnum, so the view and the DTO flag agree before checkPushAllSelected runs.
        otherAnswerMsgImageView.setSelected(!otherAnswerMsgImageView.isSelected());
        settingInfoDto.setOtherAnswerMsg(BooleanEnum.getStringValue(otherAnswerMsgImageView.isSelected()));

        // Although this is a message setting, checkPushAllSelected still runs and rewrites
        // acceptPushMessage from the eleven push items, which do not include this flag.
        checkPushAllSelected();
    }

    /**
     * 참여한 질문이 해결됐는 클릭
     * 
     * @param view
     */
    public void onClickAnswerQuestionSolvedMsg(View view) {
        if (settingInfoDto == null) {
            return;
        }
        // Same flip-then-store pattern; the DTO field for this view is answeringQuestionSolvedMsg.
        answerQuestionSolvedMsgImageView.setSelected(!answerQuestionSolvedMsgImageView.isSelected());
        settingInfoDto.setAnsweringQuestionSolvedMsg(BooleanEnum.getStringValue(answerQuestionSolvedMsgImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 업데이트 노트 클릭 -> 사용 여부
     * 
     * @param view
     */
    public void onClickUpdateNoteMsg(View view) {
        if (settingInfoDto == null) {
            return;
        }
        updateNoteImageView.setSelected(!updateNoteImageView.isSelected());
        settingInfoDto.setUpdateNoteMsg(BooleanEnum.getStringValue(updateNoteImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 푸시 알림 사용 클릭
     * 
     * @param view
     */
    public void onClickPushNotificationAllSelect(View view) {
        if (settingInfoDto == null) {
            return;
        }
        // The master view is flipped and acceptPushMessage is written, then pushAllSelect copies
        // that state onto all eleven items; for example, turning the master off while three items
        // are on clears all eleven, and turning it on sets all eleven on. checkPushAllSelected is
        // not called here.
        pushNotificationAllSelectImageView.setSelected(!pushNotificationAllSelectImageView.isSelected());
        settingInfoDto.setAcceptPushMessage(BooleanEnum.getStringValue(pushNotificationAllSelectImageView.isSelected()));

        pushAllSelect(pushNotificationAllSelectImageView.isSelected());
    }

    /**
     * 게시자 내 질문에 답변 클릭
     * 
     * @param view
     */
    public void onClickAnswerInMyQuestion(View view) {
        if (settingInfoDto == null) {
            return;
        }
        // Example: with all eleven items on, turning this one off makes isPushAllSelected false,
        // so the master is deselected and acceptPushMessage becomes false while the other ten stay
        // on; turning it back on makes all eleven true and selects the master again.
        answerInMyQuestionImageView.setSelected(!answerInMyQuestionImageView.isSelected());
        settingInfoDto.setAnswerToMyQuestion(BooleanEnum.getStringValue(answerInMyQuestionImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 채택한 답변이 갓 올라옴 클릭
     * 
     * @param view
     */
    public void onClickJustInPostedAnswer(View view) {
        if (settingInfoDto == null) {
            return;
        }
        justInPostedAnswerImageView.setSelected(!justInPostedAnswerImageView.isSelected());
        // This view's flag is stored in the DTO as bestAnswer.
        settingInfoDto.setBestAnswer(BooleanEnum.getStringValue(justInPostedAnswerImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 관심 있는 질문이 해결 클릭
     * 
     * @param view
     */
    public void onClickSolveSubscribedQuestion(View view) {
        if (settingInfoDto == null) {
            return;
        }
        solveSubscribedQuestionImageView.setSelected(!solveSubscribedQuestionImageView.isSelected());
        // This view's flag is stored in the DTO as subscribedQuestionSolved.
        settingInfoDto.setSubscribedQuestionSolved(BooleanEnum.getStringValue(solveSubscribedQuestionImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 태그 레벨업 클릭
     * 
     * @param view
     */
    public void onClickTagLevelup(View view) {
        if (settingInfoDto == null) {
            return;
        }
        tagLevelupImageView.setSelected(!tagLevelupImageView.isSelected());
        // This view's flag is stored in the DTO as levelup.
        settingInfoDto.setLevelup(BooleanEnum.getStringValue(tagLevelupImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 태그랭킹 1위 클릭
     * 
     * @param view
     */
    public void onClickRangkingTop(View view) {
        if (settingInfoDto == null) {
            return;
        }
        rangkingTopImageView.setSelected(!rangkingTopImageView.isSelected());
        // This view's flag is stored in the DTO as rankTop.
        settingInfoDto.setRankTop(BooleanEnum.getStringValue(rangkingTopImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 게시자 내 AMA에 질문 클릭
     * 
     * @param view
     */
    public void onClickQuestionInMyAma(View view) {
        if (settingInfoDto == null) {
            return;
        }
        amaQuestionInMyAmaImageView.setSelected(!amaQuestionInMyAmaImageView.isSelected());
        // This view's flag is stored in the DTO as amaQuestion.
        settingInfoDto.setAmaQuestion(BooleanEnum.getStringValue(amaQuestionInMyAmaImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 새로운 AMA를 개최 클릭
     * 
     * @param view
     */
    public void onClickNewAma(View view) {
        if (settingInfoDto == null) {
            return;
        }
        amaNewAmaImageView.setSelected(!amaNewAmaImageView.isSelected());
        // This view's flag is stored in the DTO as newAma.
        settingInfoDto.setNewAma(BooleanEnum.getStringValue(amaNewAmaImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 관심 있는 Ama가 클로즈 클릭
     * 
     * @param view
     */
    public void onClickCloseMySubscribeAma(View view) {
        if (settingInfoDto == null) {
            return;
        }
        amaCloseMySubscribeAmaImageView.setSelected(!amaCloseMySubscribeAmaImageView.isSelected());
        // This view's flag is stored in the DTO as completeAma.
        settingInfoDto.setCompleteAma(BooleanEnum.getStringValue(amaCloseMySubscribeAmaImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 관심 있는 Ama의 게시자의 ama에 답변 클릭
     * 
     * @param view
     */
    public void onClickAmaAnswerFromRegistrantInMySubscribeQuestion(View view) {
        if (settingInfoDto == null) {
            return;
        }
        amaAnswerFromRegistrantInMyQuestionImageView.setSelected(!amaAnswerFromRegistrantInMyQuestionImageView.isSelected());
        // This view's flag is stored in the DTO as amaAnswer.
        settingInfoDto.setAmaAnswer(BooleanEnum.getStringValue(amaAnswerFromRegistrantInMyQuestionImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 새로 등록된 라인인 락톡 클릭
     * 
     * @param view
     */
    public void onClickSallyQuestion(View view) {
        if (settingInfoDto == null) {
            return;
        }
        sallyQuestionImageView.setSelected(!sallyQuestionImageView.isSelected());
        // This view's flag is stored in the DTO as sallyQuestion.
        settingInfoDto.setSallyQuestion(BooleanEnum.getStringValue(sallyQuestionImageView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 답변 기다리고 있는 설문의 답변 완료
     * 
     * @param view
     */
    public void onClickEnqueteComplete(View view) {
        if (settingInfoDto == null) {
            return;
        }
        enqueteCompleteView.setSelected(!enqueteCompleteView.isSelected());
        // This view's flag is stored in the DTO as completeEnquete, the last of the eleven push
        // items.
        settingInfoDto.setCompleteEnquete(BooleanEnum.getStringValue(enqueteCompleteView.isSelected()));

        checkPushAllSelected();
    }

    /**
     * 푸시 알림 설정 정보 요청
     */
    private void requestPushSetting() {
        // A DTO held in SettingSP is used as is; the server is asked only when SettingSP returns
        // null, so a stored copy hides any newer server values.
        SettingInfoDto spSettingInfoDto = SettingSP.getSettingInfo();
        if (spSettingInfoDto != null) {
            this.settingInfoDto = spSettingInfoDto;
            setCheckBoxSelected();
        } else {
            SettingApi.requestSetting(this, new LineqCommonHttpListener(this) {
                @Override
                public void onSuccessOfStatusCode(Object response) {
                    // On an invalid response the method returns without setting settingInfoDto, so
                    // it stays null: the toggles stay inert and back press uses the default
                    // handling.
                    if (ApiResultValidator.isInValid(response, SettingResponseDto.class)) {
                        return;
                    }
                    // The field is set only inside this callback, so until the response arrives
                    // the screen behaves as if nothing were loaded.
                    settingInfoDto = ((SettingResponseDto) response).getReturnValue();
                    setCheckBoxSelected();
                }
            });
        }
    }

    /**
     * 메시지 및 푸시 설정 세팅
     */
    private void setCheckBoxSelected() {
        // Message flags are applied before push flags; both methods do nothing while
        // settingInfoDto is null.
        setMessageSettingsSelected();
        setPushSettingsSelected();
    }

    /**
     * 푸시 알림 설정의 항목을 모두 선택하면 자동으로 푸시 알림 전체 선택으로 표시
     */
    private void checkPushAllSelected() {
        // Example: if all eleven push items are now on, the master is selected and
        // acceptPushMessage is set true; if any one is off, the master is deselected and
        // acceptPushMessage is set false, while the items keep their own states.
        if (isPushAllSelected()) {
            pushNotificationAllSelectImageView.setSelected(true);
            settingInfoDto.setAcceptPushMessage(BooleanEnum.getStringValue(true));
            // When this branch runs, all eleven items are already selected, so pushAllSelect only
            // rewrites their views and flags with true.
            pushAllSelect(true);
        } else {
            pushNotificationAllSelectImageView.setSelected(false);
            settingInfoDto.setAcceptPushMessage(BooleanEnum.getStringValue(false));
        }
    }

    /**
     * 푸시 알림 관련해서 모두 선택 된 상태인지 여부
     */
    private boolean isPushAllSelected() {
        // Only the eleven push items count; the master toggle and the two message settings play no
        // part in the result.
        return answerInMyQuestionImageView.isSelected() && justInPostedAnswerImageView.isSelected() &&
                solveSubscribedQuestionImageView.isSelected() && tagLevelupImageView.isSelected() &&
                rangkingTopImageView.isSelected() && amaQuestionInMyAmaImageView.isSelected() &&
                amaNewAmaImageView.isSelected() && amaCloseMySubscribeAmaImageView.isSelected() &&
                amaAnswerFromRegistrantInMyQuestionImageView.isSelected() && sallyQuestionImageView.isSelected() &&
                enqueteCompleteView.isSelected();
    }

    /**
     * 푸시 알림 설정의 항목을 모두 선택
     * 
     * @param isSelected
     */
    private void pushAllSelect(boolean isSelected) {
        answerInMyQuestionImageView.setSelected(isSelected);
        justInPostedAnswerImageView.setSelected(isSelected);
        solveSubscribedQuestionImageView.setSelected(isSelected);
        tagLevelupImageView.setSelected(isSelected);
        rangkingTopImageView.setSelected(isSelected);
        amaQuestionInMyAmaImageView.setSelected(isSelected);
        amaNewAmaImageView.setSelected(isSelected);
        amaCloseMySubscribeAmaImageView.setSelected(isSelected);
        amaAnswerFromRegistrantInMyQuestionImageView.setSelected(isSelected);
        sallyQuestionImageView.setSelected(isSelected);
        enqueteCompleteView.setSelected(isSelected);

        // The DTO flags are updated to match the views, each item's setter receiving the same
        // BooleanEnum string.
        settingInfoDto.setAnswerToMyQuestion(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setBestAnswer(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setSubscribedQuestionSolved(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setLevelup(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setRankTop(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setAmaQuestion(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setNewAma(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setCompleteAma(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setAmaAnswer(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setSallyQuestion(BooleanEnum.getStringValue(isSelected));
        settingInfoDto.setCompleteEnquete(BooleanEnum.getStringValue(isSelected));
    }

    /**
     * 메시지 설정
     */
    protected void setMessageSettingsSelected() {
        if (settingInfoDto != null) {
            // Stored string flags are turned back into view states through
            // BooleanEnum.getBooleanValue.
            answerQuestionSolvedMsgImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getAnsweringQuestionSolvedMsg()));
            otherAnswerMsgImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getOtherAnswerMsg()));
        }
    }

    /**
     * 푸시 설정
     */
    private void setPushSettingsSelected() {
        if (settingInfoDto != null) {
            // The master is set from the stored acceptPushMessage rather than recomputed from the
            // eleven items, so a stored value that disagrees with them is shown as is until a
            // toggle triggers checkPushAllSelected.
            pushNotificationAllSelectImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getAcceptPushMessage()));
            answerInMyQuestionImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getAnswerToMyQuestion()));
            justInPostedAnswerImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getBestAnswer()));
            solveSubscribedQuestionImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getSubscribedQuestionSolved()));
            tagLevelupImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getLevelup()));
            rangkingTopImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getRankTop()));
            amaQuestionInMyAmaImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getAmaQuestion()));
            amaNewAmaImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getNewAma()));
            amaCloseMySubscribeAmaImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getCompleteAma()));
            amaAnswerFromRegistrantInMyQuestionImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getAmaAnswer()));
            sallyQuestionImageView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getSallyQuestion()));
            enqueteCompleteView.setSelected(BooleanEnum.getBooleanValue(settingInfoDto.getCompleteEnquete()));
        }
    }

}

/*
 * Runs a chain of popups about friend invitations and then hands control back to the shared popup
 * queue. checkEventPopup first asks the server whether to show the invite-code input dialog. When
 * that dialog closes, or when it is skipped or the request fails, requestCheckInvitePeriod checks
 * the locally stored suppression state and then the event period. During the event a second
 * request fetches invite counts to choose between a progress popup and a notice; before the event
 * a one-button notice appears; otherwise nothing is shown. Every branch ends in executeNextPopup,
 * either directly or through onDismiss of the event popup that was shown.
 */
package com.nhncorp.lineq.common.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.MainPopupPriorityManager;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.EventApi;
import com.nhncorp.lineq.api.FriendInviteApi;
import com.nhncorp.lineq.api.dto.event.EventPeriodContentsDto;
import com.nhncorp.lineq.api.dto.event.EventPeriodDto;
import com.nhncorp.lineq.api.dto.friendinvite.FriendInvitePopupDto;
import com.nhncorp.lineq.api.dto.friendinvite.InviteCompleteCountDto;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.etc.invite.InviteFriendActivity;
import com.nhncorp.lineq.sharedpreferences.EventPopupSp;
import com.nhncorp.lineq.util.LineQLog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 친구초청 이벤트 및 친구초청 코드 입력 팝업
 */
public class FriendInviteEventPopupManager implements DialogInterface.OnDismissListener {

  /**
   * Last event popup built by the show methods. The button handlers dismiss it, and
   * saveIsShowInviteFriendEventPopup reads its checkbox, so it is assigned before any of those
   * handlers can run.
   */
  private EventPopup eventPopup;
  /**
   * Held weakly so a pending HTTP callback does not keep a finished activity alive. As a result
   * get() can return null, which only startInviteFriendActivity and the progress helpers check
   * for.
   */
  private final WeakReference<LineqBaseActivity> refActivity;

  private FriendInviteEventPopupManager(LineqBaseActivity activity) {
    refActivity = new WeakReference<>(activity);
  }

  public static FriendInviteEventPopupManager newInstance(LineqBaseActivity activity) {
    return new FriendInviteEventPopupManager(activity);
  }

  public void checkEventPopup() {
    showFriendInvitePopup();
  }

  private void showFriendInvitePopup() {
    // On an invalid response, an error or a cancel, the code-input step is skipped and the chain
    // continues with the period check.
    FriendInviteApi.requestShowPopup(refActivity.get(), new LineqCommonHttpListener(refActivity.get()) {
      @Override
      public void onSuccessOfStatusCode(Object response) {
        if (ApiResultValidator.isInValid(response, FriendInvitePopupDto.class)) {
          requestCheckInvitePeriod();
          return;
        }
        FriendInvitePopupDto result = (FriendInvitePopupDto) response;

        boolean friendInviteCodeInputPopup = result.getReturnValue();
        // The input popup appears only when both the locally stored flag and the server's
        // returnValue are true; if either is false the chain goes straight to the period check.
        if (EventPopupSp.isShowFriendInviteCodeInputPopup() && friendInviteCodeInputPopup) {
          FriendInviteEventPopupManager.this.showFriendInviteCodeInputPopup();
        } else {
          requestCheckInvitePeriod();
        }
      }
      @Override
      public void onError(int statusCode, InputStream errorStream) {
        super.onError(statusCode, errorStream);
        requestCheckInvitePeriod();
      }
      @Override
      public void onCancel() {
        requestCheckInvitePeriod();
      }
    });
  }

  private void requestCheckInvitePeriod() {
    // Stops here without a network call when the event popup is suppressed for now, as decided by
    // isShowInviteFriendEventPopup.
    if (!isShowInviteFriendEventPopup()) {
      executeNextPopup();
      return;
    }

    // Every failure path (invalid body, error with message, raw error, cancel) advances the popup
    // queue instead of showing anything.
    EventApi.requestCheckInvitePeriod(refActivity.get(), new LineqCommonHttpListener(refActivity.get()) {
      @Override
      public void onSuccessOfStatusCode(Object response) {
        if (ApiResultValidator.isInValid(response, EventPeriodDto.class)) {
          executeNextPopup();
          return;
        }
        EventPeriodDto result = (EventPeriodDto) response;
        EventPeriodContentsDto contentsDto = result.getReturnValue();
        showInviteFriendEventPopup(contentsDto);
      }
      @Override
      public void onErrorWithMessage(int statusCode, String statusMessage) {
        super.onErrorWithMessage(statusCode, statusMessage);
        executeNextPopup();
      }
      @Override
      public void onError(int statusCode, InputStream errorStream) {
        executeNextPopup();
      }
      @Override
      public void onCancel() {
        executeNextPopup();
      }
    });
  }

  /**
   * Fetches invite totals only during the event period. The label is carried through so the
   * resulting popup can print the period text.
   */
  private void requestInviteCompleteCount(final String eventPeriodLabel) {
    EventApi.requestInviteCompleteCount(refActivity.get(), new LineqCommonHttpListener(refActivity.get()) {
      @Override
      public void onSuccessOfStatusCode(Object response) {
        if (ApiResultValidator.isInValid(response, InviteCompleteCountDto.class)) {
          executeNextPopup();
          return;
        }
        InviteCompleteCountDto result = (InviteCompleteCountDto) response;
        InviteCompleteCountDto.InviteCompleteCountContentsDto contentsDto = result.getReturnValue();
        showEventPeriodPopup(eventPeriodLabel, contentsDto);
      }
      @Override
      public void onErrorWithMessage(int statusCode, String statusMessage) {
        super.onErrorWithMessage(statusCode, statusMessage);
        executeNextPopup();
      }
      @Override
      public void onError(int statusCode, InputStream errorStream) {
        executeNextPopup();
      }
      @Override
      public void onCancel() {
        executeNextPopup();
      }
    });
  }

  /**
   * Three cases from the period data. Inside the event period the invite count decides which popup
   * is shown; in the notice period a one-button notice is shown; otherwise nothing is shown and
   * the queue moves on.
   */
  private void showInviteFriendEventPopup(EventPeriodContentsDto data) {
    if (data.isEventPeriod())       requestInviteCompleteCount(data.getEventPeriodLabel());
    else if (data.isNoticePeriod()) showEventNoticePopupOneButton(data.getEventPeriodLabel());
    else                            executeNextPopup();
  }

  private void showEventPeriodPopup(String eventPeriodLabel, InviteCompleteCountDto.InviteCompleteCountContentsDto contentsDto) {
    // With no invites sent (inviteCnt of 0 or below) the two-button notice replaces the progress
    // view. In both popups the positive button also opens the invite screen.
    if(contentsDto.getInviteCnt() <= 0){
      showEventNoticePopupTwoButton(eventPeriodLabel);
    } else {
      View view = createEventPeriodContentView(eventPeriodLabel, contentsDto);
      eventPopup = new EventPopup.Builder(refActivity.get(), CustomPopupConstants.EVENT_INVITE_FRIEND_EVENT_DURING)
          .setTitle(R.string.event_invite_friend_popup_progress_title)
          .setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismissPopup();
              saveIsShowInviteFriendEventPopup();
            }
          })
          .
          setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismissPopup();
              saveIsShowInviteFriendEventPopup();
              startInviteFriendActivity();
            }
          })
          .
          setContentView(view)
          .creat();
      // Registering this manager as the dismiss listener means that closing the popup, by a button
      // or any other way, calls executeNextPopup.
      eventPopup.setOnDismissListener(this);
      eventPopup.show();
    }
  }

  private void showEventNoticePopupOneButton(String eventPeriodLabel) {
    View view = createEventNoticeContentView(eventPeriodLabel);
    eventPopup = new EventPopup.Builder(refActivity.get(), CustomPopupConstants.EVENT_INVITE_FRIEND_EVENT_BEFORE)
        .setTitle(R.string.event_invite_friend_popup_before_start_title)
        .setPositiveButton(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismissPopup();
            saveIsShowInviteFriendEventPopup();
          }
        })
        .setContentView(view)
        .creat();
    eventPopup.setOnDismissListener(this);
    eventPopup.show();
  }

  /**
   * Shows the same notice content as the one-button version, but with a distinct popup type and an
   * added positive button that leads to the invite screen.
   */
  private void showEventNoticePopupTwoButton(String eventPeriodLabel) {
    View view = createEventNoticeContentView(eventPeriodLabel);
    eventPopup = new EventPopup.Builder(refActivity.get(), CustomPopupConstants.EVENT_INVITE_FRIEND_EVENT_DURING_INVITE_ZERO)
        .setTitle(R.string.event_invite_friend_popup_before_start_title)
        .setNegativeButton(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismissPopup();
            saveIsShowInviteFriendEventPopup();
          }
        })
        .setPositiveButton(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismissPopup();
            saveIsShowInviteFriendEventPopup();
            startInviteFriendActivity();
          }
        })
        .setContentView(view)
        .creat();
    eventPopup.setOnDismissListener(this);
    eventPopup.show();
  }

  private void showFriendInviteCodeInputPopup() {
    FriendInviteCodeInputPopup friendInviteCodeInputPopup = new FriendInviteCodeInputPopup
        .Builder(refActivity.get(), null)
        .create();

    // The input dialog's own dismiss listener resumes the chain with the period check, so an event
    // popup can follow it.
    friendInviteCodeInputPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        requestCheckInvitePeriod();
      }
    });

    friendInviteCodeInputPopup.show();
  }

  private View createEventPeriodContentView(String eventPeriodLabel, InviteCompleteCountDto.InviteCompleteCountContentsDto contentsDto) {
    final View view = LayoutInflater.from(refActivity.get()).inflate(R.layout.event_invite_friend_progress_content_view, null);
    TextView dateText = (TextView) view.findViewById(R.id.event_invite_friend_date_text);
    TextView completeCount = (TextView) view.findViewById(R.id.event_invite_friend_complete_count);
    TextView completeCountText = (TextView) view.findViewById(R.id.event_invite_friend_complete_count_text);
    TextView inviteCountText = (TextView) view.findViewById(R.id.event_invite_friend_total_count);
    TextView leftPeopleText = (TextView) view.findViewById(R.id.event_invite_friend_left_people);
    View achieveLayout = view.findViewById(R.id.event_invite_friend_achieve_layout);

    ProgressBar completePorgress = (ProgressBar) view.findViewById(R.id.event_invite_friend_progress);

    final int inviteCompleteCnt = contentsDto.getInviteCompleteCnt();
    final int inviteCnt = contentsDto.getInviteCnt();

    // The achieve layout is enabled and the normal caption used only when at least one invite has
    // completed; a count of zero gets the alternate caption.
    if (inviteCompleteCnt > 0) {
      achieveLayout.setEnabled(true);
      completeCountText.setText(R.string.invite_friend_complete_count_text);
    } else {
      achieveLayout.setEnabled(false);
      completeCountText.setText(R.string.invite_friend_complete_zero_count_text);
    }

    leftPeopleText.setText(getLeftPeopleText(inviteCompleteCnt));
    // Progress counts within cycles of MAX_PROGRESS: 7 completed gives progress 2, and 10 completed gives 0.
    completePorgress.setProgress(inviteCompleteCnt % InviteFriendActivity.MAX_PROGRESS);
    completeCount.setText(inviteCompleteCnt + "");
    inviteCountText.setText(refActivity.get().getString(R.string.invite_friend_count, inviteCnt));
    dateText.setText(refActivity.get().getString(R.string.event_period, eventPeriodLabel));
    return view;
  }

  private View createEventNoticeContentView(String eventPeriodLabel) {
    final View view = LayoutInflater.from(refActivity.get()).inflate(R.layout.event_invite_friend_before_start_content_view, null);
    TextView dateText = (TextView) view.findViewById(R.id.event_invite_friend_date_text);
    dateText.setText(refActivity.get().getString(R.string.event_period, eventPeriodLabel));
    return view;
  }

  private String getLeftPeopleText(int inviteCompleteCnt) {
    // Invites still needed to finish the current cycle of MAX_PROGRESS: 7 completed gives 5 - 2 = 3, and a
    // multiple of 5 gives 5.
    int leftPeople = InviteFriendActivity.MAX_PROGRESS - (inviteCompleteCnt % InviteFriendActivity.MAX_PROGRESS);
    return refActivity.get().getString(R.string.event_invite_friend_left_people, leftPeople);
  }

  /**
   * Returns true when the stored show flag is set. Otherwise it returns true only on a later
   * calendar day than the one saved when the popup was last closed. Example: saved on day 100 of a
   * year, today being day 100 of that year gives false, day 101 gives true, and any day of a later
   * year gives true.
   */
  private boolean isShowInviteFriendEventPopup() {
    // The constructed instance is not kept; the static EventPopupSp accessors below do the
    // reading.
    new EventPopupSp(refActivity.get());
    boolean isShowPopup = EventPopupSp.isShowInviteFriendPopup();
    if (isShowPopup) return true;

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(EventPopupSp.getNotVisibleEventPopupSaveDay());
    int savedNotVisibleDay = calendar.get(Calendar.DAY_OF_YEAR);
    int savedNotVisibleYear = calendar.get(Calendar.YEAR);

    calendar.setTimeInMillis(System.currentTimeMillis());
    int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
    int currentYear = calendar.get(Calendar.YEAR);

    LineQLog.d("savedNotVisibleDay====>" + savedNotVisibleDay);
    LineQLog.d("currentDay============>" + currentDay);
    return currentYear > savedNotVisibleYear
        || (currentYear == savedNotVisibleYear && currentDay > savedNotVisibleDay);
  }

  /**
   * Called from every event popup button. It stores now as the last closed day and stores the show
   * flag as the inverse of the popup checkbox. A checked box therefore leaves only the day rule in
   * isShowInviteFriendEventPopup, which hides the popup until the next calendar day; an unchecked
   * box keeps it showing each time.
   */
  private void saveIsShowInviteFriendEventPopup() {
    new EventPopupSp(refActivity.get());
    EventPopupSp.setNotVisibleEventPopupSaveDay(System.currentTimeMillis());
    EventPopupSp.setIsShowInvitePopup(!eventPopup.isChecked());
  }

  private void startInviteFriendActivity() {
    // Opens the invite screen through an ACTION_VIEW intent on a URI, so whichever activity
    // handles that URI is launched instead of a named class.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lineq://etc/invite"));
    if (refActivity.get() != null) refActivity.get().startActivity(intent);
  }

  /**
   * Hands control to the shared MainPopupPriorityManager singleton. Each path of this chain ends
   * here so the next queued popup can run.
   */
  private void executeNextPopup() {
    MainPopupPriorityManager.getInstance().executeNextPopup();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    executeNextPopup();
  }

  private void dismissPopup() {
    // Guards the case where no event popup has been built yet.
    if (eventPopup != null) {
      eventPopup.dismiss();
    }
  }

  private void showProgress(boolean cancelable, boolean touchable) {
    if (refActivity.get() != null) refActivity.get().showProgressDialog(cancelable, touchable);
  }

  private void hideProgress() {
    if (refActivity.get() != null) refActivity.get().hideProgressDialog();
  }



}

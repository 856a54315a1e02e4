/*
 * Builds the home timeline list by turning each TimelineDto into one of ten card layouts, chosen
 * by getItemViewType and mapped through the HomeViewType enum. getAnimatedView inflates a layout
 * once per recycled row, stores a HomeListItemViewHolder (or a nend holder for ad rows) in the
 * view's tag, and then calls a per-type fill method on each bind. Ordinary question and AMA cards
 * go through resetView first, which hides every optional part, and then through a fixed chain of
 * setters that show only the parts the item needs. Ad rows share mutable state with the nend
 * listener: a list of received ads and a flag that switches between requesting new ads and showing
 * stored ones. Click handlers send NClick codes and start detail activities, and they cast the
 * context to LineqBaseActivity.
 */
package com.nhncorp.lineq.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.ama.AmaConstants;
import com.nhncorp.lineq.ama.detail.AmaDetailActivity;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteDto;
import com.nhncorp.lineq.api.dto.enquete.EnqueteJoinDto;
import com.nhncorp.lineq.api.dto.home.AttachResponseDto;
import com.nhncorp.lineq.api.dto.home.BannerDto;
import com.nhncorp.lineq.api.dto.home.PickupDto;
import com.nhncorp.lineq.api.dto.home.TagDto;
import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.viewer.PhotoDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.enquete.EnqueteListCommonSetData;
import com.nhncorp.lineq.enquete.EnqueteNClickManager;
import com.nhncorp.lineq.exception.WriteException;
import com.nhncorp.lineq.helper.AmaSubscriptionHelper;
import com.nhncorp.lineq.helper.QuestionSubscriptionHelper;
import com.nhncorp.lineq.helper.UserFollowHelper;
import com.nhncorp.lineq.listicle.NoteCardNclickManager;
import com.nhncorp.lineq.listicle.NoteListCommonSetData;
import com.nhncorp.lineq.listicle.list.NoteListActivity;
import com.nhncorp.lineq.listicle.viewer.NoteViewerActivity;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.pickup.PickupActivity;
import com.nhncorp.lineq.post.attachmedia.AttachType;
import com.nhncorp.lineq.post.map.MapDto;
import com.nhncorp.lineq.postdetail.answerdetail.AnswerDetailActivity;
import com.nhncorp.lineq.postdetail.ui.PostDetailActivity;
import com.nhncorp.lineq.sns.share.ShareManager;
import com.nhncorp.lineq.sticker.StickerFetcher;
import com.nhncorp.lineq.tag.ui.BannerConnectManager;
import com.nhncorp.lineq.tag.ui.TagDetailActivity;
import com.nhncorp.lineq.util.AccountUtils;
import com.nhncorp.lineq.util.AnimUtils;
import com.nhncorp.lineq.util.DateUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.MapUtils;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.TextWidthUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.AnimationBaseAdapter;
import com.nhncorp.lineq.view.EllipsizingTextView;
import com.nhncorp.lineq.view.ImageHorizontalScrollView;
import com.nhncorp.lineq.view.RoundedImageView;
import com.nhncorp.lineq.view.viewer.PhotoViewerActivity;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeClient;
import net.nend.android.NendAdNativeListListener;
import net.nend.android.NendAdNativeViewBinder;
import net.nend.android.NendAdNativeViewHolder;

/**
 * List adapter whose row views are produced by getAnimatedView; the base class receives the
 * context and handles the row animation through setAnimation.
 */
public class HomeListAdapter extends AnimationBaseAdapter {

    /**
     * Used for inflating, resources, Glide and starting activities; many handlers cast it to
     * LineqBaseActivity, so it must be that activity type.
     */
    private Context context;
    /**
     * Set only by the three-argument constructor and used for every card inflation.
     */
    private LayoutInflater inflater;
    /**
     * The backing list; getItem, getCount and getItemViewType all read it directly, so it must be
     * non-null before the list asks for rows.
     */
    private List<TimelineDto> items;
    /**
     * Profile image URL supplied with the data; used only for MY_AMA_QUESTION activity pictures
     * when the AMA profile's nickname is blind.
     */
    private String profileUrl;

    // nend
    private NendAdNativeClient nendClient;
    /**
     * Maps the ad layout's image, text, PR label and promotion name ids to nend fields; built in
     * initNend and needed to create ad view holders and bind stored ads.
     */
    private NendAdNativeViewBinder nendBinder;
    /**
     * Ads the nend listener reported as received without error, appended in arrival order;
     * setNendError picks one of these at random to fill an ad row.
     */
    private ArrayList<NendAdNative> nendLoadedAdList = new ArrayList<>();
    /**
     * Handler created on the constructing thread, used so that stored ads are bound to views in a
     * posted Runnable rather than inside the listener callback.
     */
    private Handler nendAdHandler = new Handler();
    /**
     * When true, getNendView skips loadAd and reuses a stored ad; set on an EXCESSIVE_AD_CALLS
     * error and cleared when no stored ad can be shown.
     */
    private boolean isExcessiveAdCall = false;

    /**
     * Optional receiver for taps on question and answer text; when null, setHomeItemClick taps do
     * nothing, not even NClick logging.
     */
    private OnHomeItemClickListener homeItemClickListener;

    /**
     * Callback that hands the tapped view and its TimelineDto back to the screen that owns the
     * list.
     */
    public interface OnHomeItemClickListener {
        void onClick(View v, TimelineDto item);
    }

    /**
     * Sets only the context and the ad client; the inflater, item list and profile URL are not
     * assigned by this constructor.
     */
    public HomeListAdapter(Context c) {
        super(c);
        context = c;
        initNend();
    }

    /**
     * Stores the list and profile URL as given, without copying, so later changes to the caller's
     * list show up after notifyDataSetChanged.
     */
    public HomeListAdapter(Context c, List<TimelineDto> postItemList, String profileUrl) {
        super(c);
        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = postItemList;
        this.profileUrl = profileUrl;
        initNend();
    }

    /**
     * Nend 초기화
     */
    private void initNend() {
        // Resets the excessive-call flag so that a newly built client starts by requesting ads.
        isExcessiveAdCall = false;

        // The binder ids must match the views in nend_ad_card_activity_item, because getNendView
        // builds its holder from that layout with this binder.
        NendAdNativeViewBinder.Builder builder = new NendAdNativeViewBinder.Builder();
        nendBinder = builder.adImageId(R.id.ad_image)
                .contentId(R.id.ad_content)
                .prId(R.id.ad_pr, NendAdNative.AdvertisingExplicitly.AD)
                .promotionNameId(R.id.ad_promotion_name)
                .build();

        // Spot id and API key come from integer and string resources, so the ad placement can
        // change without code edits.
        nendClient = new NendAdNativeClient(context,
                context.getResources().getInteger(R.integer.home_message_nend_ad_spot_id),
                context.getResources().getString(R.string.home_message_nend_ad_api_key));
        // The listener feeds three paths: a good load stores the ad, an excessive-call error
        // switches to reusing stored ads, and any other error hides the ad area of that row.
        nendClient.setListener(new NendAdNativeListListener() {
            @Override
            public void onReceiveAd(NendAdNative nendAdNative, int position, View view, NendAdNativeClient.NendError nendError) {

                // A null error means success; the ad is only appended here, and the library is
                // expected to fill the view itself through the holder passed to loadAd.
                if (nendError == null) {
                    // 광고 읽어오기가 정상적으로 실행 된 경우
                    nendLoadedAdList.add(nendAdNative);
                } else {
                    // 광고 읽어오기 오류인 경우
                    Log.d("NEND AD", "onReceiveAd nendError : " + nendError.getCode() + ", " + nendError.getMessage());

                    // 광고 콜이 과도하여 추가 광고 콜을 하지 않고 적재된 광고를 노출하는 상태
                    if (nendError == NendAdNativeClient.NendError.EXCESSIVE_AD_CALLS) {
                        // Setting the flag before setNendError matters: if no ad is stored,
                        // setNendError clears it again, so the next ad row will try loadAd once
                        // more.
                        isExcessiveAdCall = true;
                        // Fills the row that failed with a stored ad instead of leaving it empty.
                        setNendError(view);
                    } else {
                        // 광고 읽어오기 오류 영역 처리
                        setNendRequestFail(false, view);
                    }
                }
            }

            // Reported after the library tries to show an ad; the boolean drives whether the row's
            // ad_layout is visible or gone.
            @Override
            public void onDisplayAd(Boolean aBoolean, View view) {
                // 광고 화면 표시 시 호출 되는 콜백 메서드

                Log.d("NEND AD", "onDisplayAd aBoolean : " + aBoolean.toString());
                // A false result collapses the ad area, so an empty ad card takes no space in the
                // list.
                setNendRequestFail(aBoolean, view);
            }

            // Ad clicks are left to the library; nothing in the adapter reacts to them.
            @Override
            public void onClick(NendAdNative nendAdNative) {
                // 광고 클릭 시 호출 되는 콜백 메서드
            }
        });
    }

    /**
     * Nend 적재 된 광고가 보유중이라 추가 로드를 하지 않아도 되는 상태인 경우 Nend 광고 노출처리
     *
     * @param v : 어댑터 아이템 뷰
     */
    private void setNendError(final View v) {
        // Nothing can be bound without a view, at least one stored ad and the binder; in that case
        // the row stays as it is.
        if (Validator.isEmpty(v) || Validator.isEmpty(nendLoadedAdList) || nendLoadedAdList.size() <= 0 || Validator.isEmpty(nendBinder)) {
            // Clearing the flag here makes getNendView go back to nendClient.loadAd for the next
            // ad row instead of calling this method again with an empty list.
            if (isExcessiveAdCall) {
                isExcessiveAdCall = false;
            }
            return;
        }

        // Binding runs later on the handler's thread, so it happens after the current getView or
        // listener callback has returned.
        nendAdHandler.post(new Runnable() {
            @Override
            public void run() {
                // Random index in the range 0 to size minus 1; with three stored ads, each has a
                // one-in-three chance per call, so the same ad can appear in neighbouring rows.
                NendAdNative ad = nendLoadedAdList.get(new Random().nextInt(nendLoadedAdList.size()));
                ad.intoView(v, nendBinder);
            }
        });
    }

    /**
     * Nend 광고 전송 상태에 따라 레이아웃 VISIBLE/GONE 처리
     *
     * @param isAdDisplayed : 광고 화면 출력 유무
     * @param view     : 어댑터 아이템 뷰
     */
    private void setNendRequestFail(boolean isAdDisplayed, View view) {
        // Despite the name, this shows the ad area when the flag is true and hides it when false;
        // missing views are ignored.
        if (Validator.isEmpty(view)) {
            return;
        }

        // Looks up the ad container inside the row so that the whole card, not just its image, is
        // collapsed or shown.
        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);

        if (Validator.isEmpty(adLayout)) {
            return;
        }

        // true gives VISIBLE and false gives GONE; GONE rather than INVISIBLE removes the card's
        // height from the list.
        adLayout.setVisibility(isAdDisplayed == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the backing list and profile URL and redraws; the list object is stored as given.
     */
    public void setAdapterData(List<TimelineDto> postItemList, String profileUrl) {
        items = postItemList;
        this.profileUrl = profileUrl;
        // Without this the list would keep showing rows for the old data and could ask for
        // positions past the new size.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so ids are not stable when items are inserted or removed.
        return position;
    }

    /**
     * return int view type
     *
     * getViewType(int) 함수의 리턴값과 getViewTypeCount() 의 리턴값 사이의 int 값이 존재해야 합니다.
     * 0 : (no activity) 액티비티 없는 카드 형태.
     * 1 : (activity) 액티비티 있는 카드 형태.
     * 2 : 픽업질문
     * 3 : ama 카드
     * 4 : 배너
     * 5 : 태그 추천
     * 6 : 설문조사
     * 7 : 노트 카드
     * 8 : 액션 노트 카드
     * 9 : (nend) AD 카드
     */
    @Override
    public int getItemViewType(int position) {

        // Order matters: banner, note, pickup, tag recommendation, survey and ad are tested first,
        // so an item that is both a banner and has activity is always shown as a banner.
        TimelineDto item = (TimelineDto) getItem(position);

        /**
         * 배너
         */
        if (item.isBanner()) {
            // The returned int is the enum's viewType, which runs from 0 to 9 and so stays below
            // getViewTypeCount, which returns the number of enum values (10).
            return HomeViewType.BANNER_VIEW.viewType;
        } else if (item.isNote()) { // 노트
            return HomeViewType.NOTE_VIEW.viewType;
        } else if (item.isPickup()) { // 픽업질문
            return HomeViewType.PICKUP_VIEW.viewType;
        } else if (item.isTagRecommend()) { // 태그추천
            return HomeViewType.TAG_RECOMMAND_VIEW.viewType;
        } else if (item.isEnquete()) { // 설문조사
            return HomeViewType.ENQUETE_VIEW.viewType;
        } else if (item.isNendAd()) { // NEND AD
            // Ad rows get their own type so that a recycled ad view, which carries a nend holder
            // instead of a HomeListItemViewHolder, is only reused for another ad row.
            return HomeViewType.NEND_AD_VIEW.viewType;
        } else if (item.hasActivity()) {
            /**
             * 액션이 있는 아이템들
             */
            if (item.isAma()) { // ama 카드
                // Within items that have activity, AMA is tested before HOT note, and anything
                // else is an ACTIVITY_VIEW card.
                return HomeViewType.AMA_VIEW.viewType;
            }
            if (item.isHotNote()) { // HOT 노트
                // A HOT note that has activity uses the activity note layout; a plain note has
                // already returned NOTE_VIEW above.
                return HomeViewType.HOT_NOTE_VIEW.viewType;
            }
            // 액션 있음
            return HomeViewType.ACTIVITY_VIEW.viewType;
        } else {
            // 액션 없음
            return HomeViewType.NO_ACTIVITY_VIEW.viewType;
        }
    }

    /**
     * Converts the int from getItemViewType back to the enum so the bind code can switch on names;
     * it returns null only for an int no enum value carries.
     */
    private HomeViewType getViewType(int position) {
        int itemViewType = getItemViewType(position);
        return HomeViewType.getViewType(itemViewType);
    }

    /**
     * @return the number of types of Views that will be created by getView
     */
    @Override
    public int getViewTypeCount() {
        // getItemViewType 에 사용하는 enum 개수
        return HomeViewType.values().length;
    }

    /**
     * Builds or refreshes one row: ad rows go to getNendView, all other rows inflate their layout
     * only when no recycled view is passed, then fill the holder by type.
     */
    @Override
    public View getAnimatedView(int position, View convertView, ViewGroup parent) {

        // The item is final because the survey listener created below writes the survey result
        // back into it after a network call.
        final TimelineDto detailDto = (TimelineDto) getItem(position);

        View v = convertView;

        // A null item only logs a warning and returns convertView unchanged, which may be null.
        if (detailDto == null) {
            LineQLog.w(getClass().getSimpleName(), "getView item is null.");
        } else {
            HomeViewType itemViewType = getViewType(position);
            LineQLog.w(getClass().getSimpleName(), "position : " + position + " ,itemViewType : " + itemViewType);

            // Ad rows bypass the HomeListItemViewHolder path entirely and keep their holder under
            // a separate tag key.
            if (itemViewType == HomeViewType.NEND_AD_VIEW) {
                // getNendView does its own inflation, tagging and animation, so nothing below runs
                // for ad rows.
                v = getNendView(v, position, parent);
            } else {
                HomeListItemViewHolder holder;
                // 첫번째 로딩시만 inflate를 해준다.
                if (v == null) {
                    // The switch covers every type except NEND_AD_VIEW, which is handled above, so
                    // v is always assigned before the holder is built.
                    switch (itemViewType) {
                        case NO_ACTIVITY_VIEW: // 액티비티 없는 아이템
                            v = inflater.inflate(R.layout.common_card_item, null);
                            break;
                        case ACTIVITY_VIEW: // 액티비티 있는 아이템
                            v = inflater.inflate(R.layout.home_list_item, null);
                            break;
                        case PICKUP_VIEW: // 픽업 질문
                            v = inflater.inflate(R.layout.home_list_pickup_item, null);
                            break;
                        case AMA_VIEW:// ama 카드
                            v = inflater.inflate(R.layout.common_ama_card_item, null);
                            break;
                        case BANNER_VIEW:// 배너 카드
                            v = inflater.inflate(R.layout.home_banner_item, null);
                            break;
                        case TAG_RECOMMAND_VIEW:// 태그 추천 카드
                            v = inflater.inflate(R.layout.common_tag_recommend_card_item, null);
                            break;
                        case ENQUETE_VIEW:// 설문조사 카드
                            v = inflater.inflate(R.layout.common_enquete_card_item, null);
                            break;
                        case NOTE_VIEW:// 노트 카드
                            v = inflater.inflate(R.layout.common_note_card_item, null);
                            break;
                        case HOT_NOTE_VIEW:// 액션 노트 카드
                            v = inflater.inflate(R.layout.common_note_card_activity_item, null);
                            break;
                    }
                    // One holder per inflated view; the holder finds the sub-views once so that
                    // later binds of this row skip repeated lookups.
                    holder = new HomeListItemViewHolder(context, v);
                    // The plain tag slot holds the holder; ad rows use a keyed tag instead, which
                    // is why the two kinds of view must never be swapped.
                    v.setTag(holder);
                } else {
                    // A recycled view of the same type already carries its holder, so the layout
                    // is not inflated again.
                    holder = (HomeListItemViewHolder) v.getTag();
                }

                // Animation is applied after the view exists and before content is bound; it
                // receives convertView, which is null on a first inflation.
                setAnimation(position, convertView, parent);

                // Picks the fill routine; PICKUP, BANNER, TAG_RECOMMAND, ENQUETE and both note
                // types have their own, while ACTIVITY, NO_ACTIVITY and AMA share the default
                // chain.
                switch (itemViewType) {
                    case PICKUP_VIEW: { // 픽업 레이아웃
                        setPickupQuestion(holder, detailDto);
                        break;
                    }
                    // 배너 카드 아이템
                    case BANNER_VIEW: {
                        setBanner(holder, detailDto);
                        break;
                    }

                    // 태그 추천 카드 아이템
                    case TAG_RECOMMAND_VIEW: {
                        callRecommendTagData(holder, detailDto);
                        break;
                    }

                    // 설문조사 카드 아이템
                    case ENQUETE_VIEW: {
                        // A new helper is made on every bind and tagged with the home NClick type
                        // so survey clicks are reported as coming from the home screen.
                        EnqueteListCommonSetData enqueteListCommonSetData = new EnqueteListCommonSetData(context);
                        enqueteListCommonSetData.setNClickType(EnqueteNClickManager.EnqueteNClickType.HOM_ENQ);
                        // The listener is tied to the bound item: on a successful vote it replaces
                        // that item's survey and redraws the whole list.
                        LineqCommonHttpListener joinHttpListener = new LineqCommonHttpListener((LineqBaseActivity) context) {
                            @Override
                            public void onSuccessOfStatusCode(Object result) {
                                ((LineqBaseActivity) HomeListAdapter.this.context).hideProgressDialog();
                                // Results of any other type are ignored, and the progress dialog
                                // above is hidden before this check either way.
                                if (result instanceof EnqueteJoinDto) {
                                    EnqueteDto enqueteDto = ((EnqueteJoinDto) result).getReturnValue();
                                    // The server's survey is marked as chosen by this user so the
                                    // redrawn card shows the voted state.
                                    enqueteDto.setSelectedByMe(true);
                                    detailDto.setEnquete(enqueteDto);
                                    // A full redraw is used because the row for this item may have
                                    // been recycled by the time the vote response arrives.
                                    HomeListAdapter.this.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onErrorWithMessage(int statusCode, String message) {
                                super.onErrorWithMessage(statusCode, message);
                                // Invalid-user responses stop here; other errors are passed to
                                // isStatusMessageError for a status message.
                                if (isInvalidUserCheck(statusCode, message)) {
                                    return;
                                }

                                isStatusMessageError(statusCode, message);
                            }
                        };

                        // The helper fills the survey views in the holder and uses
                        // joinHttpListener when the user votes.
                        enqueteListCommonSetData.setEnqueteListData(holder, detailDto.getEnquete(), joinHttpListener);
                        break;
                    }

                    // 노트 아이템
                    case NOTE_VIEW:
                    // Both note types show the activity header first and then the shared note card
                    // content with the HOME click type.
                    case HOT_NOTE_VIEW: {
                        // For NOTE_VIEW the header normally applies to HOT_NOTE timelines;
                        // setActivityInfo returns early only for NO_ACTIVITY_VIEW.
                        setActivityInfo(holder, v, detailDto, itemViewType);
                        NoteListCommonSetData noteListCommonSetData = new NoteListCommonSetData(context);
                        noteListCommonSetData.setNoteListData(holder, detailDto.getNote(), NoteCardNclickManager.NoteCardNClickType.HOME);
                        break;
                    }
                    default: // 액션 있는 아이템 및 Ama 아이템
                        // Must run before the setters below: they only switch parts to VISIBLE, so
                        // without this reset a recycled row would keep answers, attachments or
                        // icons from its previous item.
                        resetView(holder, itemViewType);

                        // The holder keeps the timeline type for its own click handlers.
                        holder.setTimeLineType(detailDto.getTimelineTypeEnum());
                        // Top padding depends on both the view type and the timeline type; see
                        // setBodyLayoutTopPadding.
                        setBodyLayoutTopPadding(detailDto, holder, itemViewType);

                        // Only the last row of the list shows the extra bottom margin.
                        setBottomMarginViewVisibility(position, holder);
                        setActivityInfo(holder, v, detailDto, itemViewType);
                        setQuestionerInfo(holder, v, detailDto, itemViewType);
                        holder.getContentTextView().setVisibility(View.VISIBLE);
                        holder.getContentTextView().setText(detailDto.getContents());
                        setAttachMedia(holder, v, detailDto, itemViewType);
                        setTagList(holder, v, detailDto);
                        setAnswer(holder, detailDto, itemViewType);
                        setButton(holder, v, detailDto, itemViewType);
                        // The question text area reports a QUESTION_TEXT click; setAnswer
                        // registers the answer area separately with ANSWER_TEXT.
                        setHomeItemClick(holder.getContentLayout(), detailDto, true);
                        setStatus(holder, v, detailDto, itemViewType);
                        break;
                }
            }
        }
        // Returns the reused or newly inflated view, or the incoming convertView unchanged when
        // the item was null.
        return v;
    }

    /**
     * getView method 의 nend Ad Item 교체 부분
     *
     * @param v        : 재사용 뷰
     * @param position : 아이템 위치
     * @param parent   : 부모 뷰
     * @return nend 광고 아이템 뷰
     */
    private View getNendView(View v, int position, ViewGroup parent) {
        // Ad rows use NendAdNativeViewHolder, created by nendBinder so the ids match those given
        // in initNend.
        NendAdNativeViewHolder nendHolder;

        // 첫번째 로딩시만 inflate를 해준다.
        if (v == null) {
            // Inflated only for a new row; recycled ad rows reuse their view and holder.
            v = inflater.inflate(R.layout.nend_ad_card_activity_item, null);
            nendHolder = nendBinder.createViewHolder(v);
            // The layout id doubles as the tag key, keeping the nend holder apart from the plain
            // tag used by other rows.
            v.setTag(R.layout.nend_ad_card_activity_item, nendHolder);
        } else {
            // A recycled ad row is expected to carry the holder under the same key;
            // getItemViewType keeps ad views apart from other card types.
            nendHolder = (NendAdNativeViewHolder) v.getTag(R.layout.nend_ad_card_activity_item);
        }

        // Unlike the card path, this passes the actual row view, so the animation also runs on the
        // first inflation.
        setAnimation(position, v, parent);

        // Normal mode asks the client for a fresh ad for this position; after EXCESSIVE_AD_CALLS
        // it fills the row from stored ads instead.
        if (isExcessiveAdCall) {
            // 적재된 광고 중 하나를 랜덤으로 추출하여 노출시킨다.
            setNendError(v);
        } else {
            // 생성한 client로 광고콜, 적재.(광고프레임과 조인됨)
            nendClient.loadAd(nendHolder, position);
        }

        return v;
    }

    /**
     * Delegates the tag recommendation card to RecommendTagCommonSetData, which gets the shared
     * inflater and the home click type string.
     */
    private void callRecommendTagData(HomeListItemViewHolder holder, TimelineDto item) {
        // A new helper per bind; it keeps no state between rows here.
        RecommendTagCommonSetData recommendTagCommonSetData = new RecommendTagCommonSetData(context, inflater, "HOME_CLICK_TYPE");
        recommendTagCommonSetData.setTagRecommand(holder, item);
    }

    // 하단 Margin View Visibility 설정.
    private void setBottomMarginViewVisibility(int position, HomeListItemViewHolder holder) {
        // Example: with 12 items only position 11 shows the margin; every other recycled row has
        // it hidden again.
        holder.getBottomMarginView().setVisibility((position == getCount() - 1) ? View.VISIBLE : View.GONE);
    }

    // Body Layout Top Padding 설정.
    private void setBodyLayoutTopPadding(TimelineDto detailDto, HomeListItemViewHolder holder, HomeViewType itemViewType) {

        // 23dp by default. ACTIVITY_VIEW gives 7dp, or 0dp for PICKUP_QUESTION and 23dp for
        // MY_TAG_QUESTION. AMA_VIEW gives 23dp for MY_TAG_AMA and 7dp otherwise; NO_ACTIVITY_VIEW
        // stays at 23dp.
        int result = 23;
        if (HomeViewType.ACTIVITY_VIEW == itemViewType) {
            result = 7;
            if (TimeLineType.PICKUP_QUESTION == detailDto.getTimelineTypeEnum()) {
                result = 0;
            } else if (TimeLineType.MY_TAG_QUESTION == detailDto.getTimelineTypeEnum()) {
                result = 23;
            }
        } else if (HomeViewType.AMA_VIEW == itemViewType) {
            if (TimeLineType.MY_TAG_AMA == detailDto.getTimelineTypeEnum()) {
                result = 23;
            } else {
                result = 7;
            }
        }

        // Only top padding is set; the other sides are forced to 0 on every bind.
        holder.getBodyLayout().setPadding(0, ScreenUtil.dp2px(result), 0, 0);

    }

    /**
     * 배너 영역
     *
     * @param holder    : 아이템 뷰 홀더
     * @param detailDto : 타임라인 아이템
     */
    private void setBanner(HomeListItemViewHolder holder, TimelineDto detailDto) {
        // The banner is final because the click listener below reads its slot and URLs when
        // tapped.
        final BannerDto bannerDto = detailDto.getBanner();

        // No banner data collapses the content area; because visibility is set on each bind, a
        // recycled banner row is shown or hidden correctly.
        if (Validator.isEmpty(bannerDto)) {
            holder.getBannerContentLayout().setVisibility(View.GONE);
            return;
        }
        holder.getBannerContentLayout().setVisibility(View.VISIBLE);

        ImageView bannerImageView = holder.getBannerImageView();
        // The listener is replaced on every bind, so a recycled banner row opens the current
        // banner, not the previous one.
        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerDto != null) {
                    String bannerSlotNumber = bannerDto.getSlot();

                    // slot3 and slot2 have their own NClick codes; any other value, null included,
                    // is logged as banner 1.
                    if ("slot3".equals(bannerSlotNumber)) {
                        NClickManager.requestNClick(ClickType.CCKEY_HOM_BANNER3);
                    } else if ("slot2".equals(bannerSlotNumber)) {
                        NClickManager.requestNClick(ClickType.CCKEY_HOM_BANNER2);
                    } else {
                        NClickManager.requestNClick(ClickType.CCKEY_HOM_BANNER1);
                    }

                    // 배너의 이동 URL 설정
                    String targetUrl = bannerDto.getTargetUrl();
                    // 배너 스토어 URL 설정
                    String storeUrl = bannerDto.getStoreUrl();
                    // 배너 연결 URL 연결
                    BannerConnectManager bannerConnectManager = new BannerConnectManager(context, targetUrl, storeUrl);
                    // BannerConnectManager receives both the target and store URLs and decides how
                    // to open them.
                    bannerConnectManager.bannerConnect();
                }
            }
        });

        String imageUrl = bannerDto.getImageUrl();
        // dontAnimate avoids a fade when a recycled row changes images during scrolling.
        Glide.with(context).load(imageUrl).dontAnimate().into(bannerImageView);
    }

    /**
     * 픽업질문 노출
     *
     * @param holder    : 아이템 뷰 홀더
     * @param detailDto : 타임라인 아이템
     */
    private void setPickupQuestion(final HomeListItemViewHolder holder, TimelineDto detailDto) {
        // The pickup card is built fresh on every bind from the item's pickup list; the whole
        // pickup area is cleared and refilled below.
        List<PickupDto> pickupQuestionList = detailDto.getPickupList();

        // With a null or empty list the method returns before clearing, so a recycled row keeps
        // its previous pickup children and title.
        if (Validator.isEmpty(pickupQuestionList)) {
            return;
        }


        // The "more" header opens the full pickup list with a result request, so the home screen
        // is notified when that screen closes.
        LinearLayout pickupMoreLayout = holder.getPickupMoreTitleLayout();
        pickupMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_LIST);

                Intent intent = new Intent(view.getContext(), PickupActivity.class);
                ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, 9999);
            }
        });

        LinearLayout pickupLayout = holder.getPickupLayout();
        // Removes children from an earlier bind so that pickup rows are not added twice to a
        // recycled card.
        pickupLayout.removeAllViews();

        holder.getPickupTitle().setText(detailDto.getTitle());

        View pickupItemView;
        // Counts the pickup views actually added; it chooses the special first-row layouts, is
        // stored as each row's tag for NClick, and decides which row is last.
        int index = 0;
        // Remembers the most recent standard pickup row so the loop's last-row styling can be set
        // on it afterwards.
        View lastPickupQuestionView = null;

        // Each entry becomes one child view: a user card or a large image card when it is the
        // first added entry, otherwise a standard row, which is added only when its title is not
        // blank.
        for (final PickupDto pickupDto : pickupQuestionList) {

            // The target type decides where a tap goes: AMA detail, answer detail, note viewer, or
            // question detail for everything else, including USER.
            final boolean isAma = (PickupDto.PickupTargetType.AMA == pickupDto.getTargetTypeEnum()) ? true : false;
            final boolean isPickupUser = (PickupDto.PickupTargetType.USER == pickupDto.getTargetTypeEnum()) ? true : false;
            final boolean isAnswer = (PickupDto.PickupTargetType.ANSWER == pickupDto.getTargetTypeEnum()) ? true : false;
            final boolean isNote = (PickupDto.PickupTargetType.NOTE == pickupDto.getTargetTypeEnum()) ? true : false;
            SpannableStringBuilder pickupQuestionText = new SpannableStringBuilder();

            // A USER entry gets the profile card only when it is the first added entry; a later
            // USER entry goes to the standard row branch.
            if (index == 0 && isPickupUser) {

                pickupItemView = inflater.inflate(R.layout.home_pickup_user, null);
                setPickUpUser(pickupDto, pickupItemView);
                pickupLayout.addView(pickupItemView);
                index += 1;

            } else if (index == 0 && (!isPickupUser && "TOP".equalsIgnoreCase(pickupDto.getDisplayType()))) {

                // A first non-user entry whose display type is TOP, ignoring case, gets the wide
                // image layout; it also counts toward index.
                pickupItemView = inflater.inflate(R.layout.home_pickup_big_image, null);
                setPickUpImageTop(pickupDto, pickupItemView);

                pickupLayout.addView(pickupItemView);
                index += 1;

            } else {

                // Standard row: an optional bold head title, a space, then the title, all in one
                // spannable text.
                pickupItemView = inflater.inflate(R.layout.home_pickup, null);
                String headTitle = pickupDto.getHeadTitle();

                if (StringUtils.isNotBlank(headTitle)) {
                    pickupQuestionText.append(headTitle);
                    // Only the head title characters are bold; example: head "Q" and title "Why"
                    // give "Q Why" with just the first character bold.
                    pickupQuestionText.setSpan(new StyleSpan(Typeface.BOLD), 0, headTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pickupQuestionText.append(" ");
                }

                String title = pickupDto.getTitle();

                // A row with a blank title is skipped completely: no view is added and index is
                // not increased.
                if (!StringUtils.isBlank(title)) { // TITLE NULL 값 방지
                    pickupQuestionText.append(title);

                    RelativeLayout pickupSmallThumbLayout = (RelativeLayout) pickupItemView.findViewById(R.id.pickup_small_thumb_layout);
                    ImageView pickupAttachImage = (ImageView) pickupItemView.findViewById(R.id.pickup_attach_thumb);

                    // The small thumbnail is shown only when attach data exists and its URL is not
                    // empty; otherwise its layout is hidden.
                    if (pickupDto.getPickupAttachData() != null
                            && StringUtils.isNotEmpty(pickupDto.getPickupAttachData().getUrl())) {

                        pickupSmallThumbLayout.setVisibility(View.VISIBLE);
                        // The Tid suffix is appended to the stored URL to request the thumbnail
                        // form of the image.
                        String downloadUrl = pickupDto.getPickupAttachData().getUrl() + Tid.IMG_C_198_198.getTid();
                        Glide.with(context).load(downloadUrl).dontAnimate().into(pickupAttachImage);

                    } else {
                        pickupSmallThumbLayout.setVisibility(View.GONE);
                    }

                    TextView pickupQuestion = (TextView) pickupItemView.findViewById(R.id.pickup_question);

                    String pickupType = pickupDto.getPickupType();
                    ImageView pickupTypeImage = (ImageView) pickupItemView.findViewById(R.id.pickup_type_image);
                    // NEW and HOT, ignoring case, show their badge and widen the text's right
                    // margin to 45dp so it does not run under the badge; "normal", blank or null
                    // hides the badge, and any other value leaves it as inflated.
                    if (StringUtils.isNotBlank(pickupType)) {

                        if (pickupType.equalsIgnoreCase("normal")) {
                            pickupTypeImage.setVisibility(View.GONE);
                        } else if (pickupType.equalsIgnoreCase("NEW")) {
                            pickupTypeImage.setVisibility(View.VISIBLE);
                            pickupTypeImage.setImageResource(R.drawable.pickup_icon_new);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pickupQuestion.getLayoutParams();
                            layoutParams.rightMargin = ScreenUtil.dp2px(45.0F);

                        } else if (pickupType.equalsIgnoreCase("HOT")) {
                            pickupTypeImage.setVisibility(View.VISIBLE);
                            pickupTypeImage.setImageResource(R.drawable.pickup_icon_hot);

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pickupQuestion.getLayoutParams();
                            layoutParams.rightMargin = ScreenUtil.dp2px(45.0F);
                        }
                    } else {
                        pickupTypeImage.setVisibility(View.GONE);
                    }

                    pickupQuestion.setText(pickupQuestionText, TextView.BufferType.SPANNABLE);

                    RelativeLayout pickupQuestionLayout = (RelativeLayout) pickupItemView.findViewById(R.id.pickup_question_layout);
                    // The tag holds this row's index so the tap handler can send the matching
                    // position NClick code.
                    pickupQuestionLayout.setTag(index);

                    pickupQuestionLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The index read back here is what setPickupNClick turns into one of
                            // five position codes.
                            int index = (int) view.getTag();

                            // Only positions 0 to 4 send an NClick code; rows at index 5 and above
                            // are opened without one.
                            setPickupNClick(index, isAma);

                            if (isAma) {
                                Intent intent = new Intent(view.getContext(), AmaDetailActivity.class);
                                intent.putExtra("amaId", (int) pickupDto.getTargetId());
                                ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
                            } else {
                                if (isAnswer) {
                                    Intent intent = new Intent(view.getContext(), AnswerDetailActivity.class);
                                    intent.putExtra("aid", pickupDto.getTargetId());
                                    ((LineqBaseActivity) context).startActivity(intent);
                                } else if (isNote) {
                                    Intent intent = new Intent(view.getContext(), NoteViewerActivity.class);
                                    int intNoteid = (int) pickupDto.getTargetId(); // note Id;
                                    intent.putExtra("note_id", intNoteid);
                                    ((LineqBaseActivity) context).startActivity(intent);
                                } else {
                                    Intent intent = new Intent(view.getContext(), PostDetailActivity.class);
                                    intent.putExtra("qid", pickupDto.getTargetId());
                                    ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, 9999);
                                }
                            }
                        }
                    });

                    // Example: with four entries, the row at index 3 is treated as last, shows the
                    // white end view and hides its bottom margin.
                    boolean isLastPickupQuestion = (index == pickupQuestionList.size() - 1);

                    View pickupLastWhiteView = pickupItemView.findViewById(R.id.pickup_last_white_view);
                    View pickupBottomMarginView = pickupItemView.findViewById(R.id.pickup_bottom_margin_view);
                    if (isLastPickupQuestion) {
                        pickupLastWhiteView.setVisibility(View.VISIBLE);
                        pickupBottomMarginView.setVisibility(View.GONE);
                    } else {
                        pickupLastWhiteView.setVisibility(View.GONE);
                        pickupBottomMarginView.setVisibility(View.VISIBLE);
                    }

                    pickupLayout.addView(pickupItemView);
                    lastPickupQuestionView = pickupItemView;
                    index += 1;
                }
            }
        }

        // A blank title on the final entry means no view is added for it, so the index test above
        // may not mark any row; this forces the last added standard row into the end style.
        if (lastPickupQuestionView != null) {
            lastPickupQuestionView.findViewById(R.id.pickup_last_white_view).setVisibility(View.VISIBLE);
            lastPickupQuestionView.findViewById(R.id.pickup_bottom_margin_view).setVisibility(View.GONE);
        }
    }

    /**
     * Maps row positions 0 to 4 to the five normal pickup NClick codes; isAma does not change the
     * code sent.
     */
    private void setPickupNClick(int index, boolean isAma) {
        switch (index) {
            case 0:
                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_NORMAL1);
                break;
            case 1:
                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_NORMAL2);
                break;
            case 2:
                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_NORMAL3);
                break;
            case 3:
                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_NORMAL4);
                break;
            case 4:
                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_NORMAL5);
                break;
        }
    }

    /**
     * Fills the wide first-row image card, which opens the same destinations as a standard row but
     * reports the TOP NClick code.
     */
    private void setPickUpImageTop(final PickupDto pickupDto, View pickupItemView) {

        ImageView pickupTopImage = (ImageView) pickupItemView.findViewById(R.id.pickup_top_image);
        // The attach data must exist for this layout; the Tid suffix asks for the wide image size.
        String profileUrl = pickupDto.getPickupAttachData().getUrl() + Tid.IMG_C_580_270.getTid();
        Glide.with(context).load(profileUrl).dontAnimate().into(pickupTopImage);

        TextView centerText = (TextView) pickupItemView.findViewById(R.id.pickup_top_image_center_text);

        if (StringUtils.isNotEmpty(pickupDto.getTitle())) {
            centerText.setText(pickupDto.getTitle());
        }
        final boolean isAma = (PickupDto.PickupTargetType.AMA == pickupDto.getTargetTypeEnum()) ? true : false;
        final boolean isAnswer = (PickupDto.PickupTargetType.ANSWER == pickupDto.getTargetTypeEnum()) ? true : false;
        final boolean isNote = (PickupDto.PickupTargetType.NOTE == pickupDto.getTargetTypeEnum()) ? true : false;

        RelativeLayout pickupQuestionLayout = (RelativeLayout) pickupItemView.findViewById(R.id.pickup_top_image_layout);
        pickupQuestionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_TOP);
                // The tag value is read but not used to choose where the tap goes.
                Integer tag = (Integer) view.getTag();

                if (isAma) {
                    Intent intent = new Intent(view.getContext(), AmaDetailActivity.class);
                    intent.putExtra("amaId", (int) pickupDto.getTargetId());
                    ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
                } else {

                    if (isAnswer) {
                        Intent intent = new Intent(view.getContext(), AnswerDetailActivity.class);
                        intent.putExtra("aid", pickupDto.getTargetId());
                        ((LineqBaseActivity) context).startActivity(intent);
                    } else if (isNote) {
                        Intent intent = new Intent(view.getContext(), NoteViewerActivity.class);
                        int intNoteid = (int) pickupDto.getTargetId();
                        intent.putExtra("note_id", intNoteid);
                        ((LineqBaseActivity) context).startActivity(intent);
                    } else {
                        Intent intent = new Intent(view.getContext(), PostDetailActivity.class);
                        intent.putExtra("qid", pickupDto.getTargetId());
                        ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, 9999);
                    }
                }
            }
        });
    }

    /**
     * Fills the first-row user card: photo, nickname and badge, introduction, follow button and a
     * tap that opens the profile.
     */
    private void setPickUpUser(PickupDto pickupDto, View pickupItemView) {

        ImageView profileImage = (ImageView) pickupItemView.findViewById(R.id.user_profile_card_image);

        // An empty profile URL clears the old bitmap and shows the no-photo image; setUserPicture
        // below then runs with the same data and may set the image again.
        if (StringUtils.isEmpty(pickupDto.getProfile().getProfileUrl())) {
            profileImage.setImageBitmap(null);
            profileImage.destroyDrawingCache();
            profileImage.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            String profileUrl = pickupDto.getProfile().getProfileUrl() + Tid.IMG_P_146_146.getTid();
            Glide.with(context).load(profileUrl).dontAnimate().into(profileImage);
        }
        setPickupNicknameAndIcon(pickupDto, pickupItemView);
        TextView introduce = (TextView) pickupItemView.findViewById(R.id.home_pickup_user_profile_card_intro);

        if (!StringUtils.isEmpty(pickupDto.getTitle())) {
            introduce.setText(pickupDto.getTitle());
        }

        // setUserPicture gives unregistered and blind users their own placeholder images, which
        // override the photo loaded above.
        setUserPicture(profileImage, pickupDto.getProfile().isNicknameBlind(), pickupDto.getProfile().isUnregistered(), pickupDto.getProfile().getProfileUrl(), Tid.IMG_P_146_146, false);
        setFollowButton(pickupDto.getProfile(), pickupItemView);
        setUserCardItemClick(pickupDto.getProfile(), pickupItemView);
    }

    /**
     * Taps open a profile only for users whose nickname is not blind and whose user number is
     * positive.
     */
    private void setUserCardItemClick(final ProfileDto profileDto, View pickupItemView) {
        LinearLayout pickupUserLayout = (LinearLayout) pickupItemView.findViewById(R.id.home_pickup_user_layout);
        pickupUserLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_USER);

                boolean isNicknameBlind = profileDto.isNicknameBlind();

                // Own profile goes through ActivityStarter; anyone else's opens ProfileActivity
                // with the user number as a string, the mine flag and the image URL.
                if (isNicknameBlind == false && profileDto.getUserno() > 0) {

                    if (profileDto.isMine()) {
                        ActivityStarter.startMyProfileActivity(context);
                    } else {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("target_user_no", String.valueOf(profileDto.getUserno()));
                        intent.putExtra("is_mine", profileDto.isMine());
                        intent.putExtra("profile_image_url", profileDto.getProfileUrl());
                        ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, LineqConstants.REQUEST_CODE_PROFILE);

                    }
                }
            }
        });
    }

    /**
     * Hidden for users that cannot be followed; otherwise the selected state mirrors whether the
     * current user already follows them.
     */
    private void setFollowButton(final ProfileDto profileDto, View pickupItemView) {
        final View followButton = pickupItemView.findViewById(R.id.home_pickup_user_profile_card_follow_btn);

        // Visibility is set in both branches, so the state never depends on the layout's default.
        if (profileDto.isFollowable() == false) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setSelected(profileDto.isFollowing());

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    NClickManager.requestNClick(ClickType.CCKEY_HOM_PIC_FOLLOW);

                    if (profileDto.isMine()) {
                    }

                    // A new helper per tap; the listener writes the server's follow state and
                    // count back into the same ProfileDto the button was built from.
                    UserFollowHelper userFollowHelper = UserFollowHelper.newInstance((LineqBaseActivity) context);
                    userFollowHelper.setOnUserFollowListener(new UserFollowHelper.OnAmaUserFollowListener() {
                        @Override
                        public void onCompelete(UserFollowHelper.UserFollowDto userFollowDto) {
                            // The DTO is updated first so the next bind of this pickup card shows
                            // the new state.
                            profileDto.setFollowing(userFollowDto.isFollowing());
                            profileDto.setFollowerCnt(userFollowDto.getFollowerCount());
                            followButton.setSelected(profileDto.isFollowing());
                        }
                    });

                    // The helper gets the current following flag and count, which it uses when
                    // toggling the follow.
                    userFollowHelper.requestAmaUserFollow(profileDto.getUserno(), profileDto.getNickname(), profileDto.isFollowing(), profileDto.getFollowerCnt());
                }
            });
        }
    }

    /**
     * Chooses one badge for the pickup user: official account, then AMA expert, then legend, star
     * and plain expert, in that order of priority.
     */
    private void setPickupNicknameAndIcon(PickupDto pickupDto, View pickupItemView) {

        ProfileDto profileDto = pickupDto.getProfile();
        ImageView nickIcon = (ImageView) pickupItemView.findViewById(R.id.home_pickup_user_nick_icon);

        EllipsizingTextView nickname = (EllipsizingTextView) pickupItemView.findViewById(R.id.home_pickup_user_profile_nickname);
        // Clears any extra end text kept by EllipsizingTextView before setting the nickname.
        nickname.clearSequence();
        nickname.setText(profileDto.getNickname());

        // Blind and unregistered users get no badge; the icon keeps its inflated default because
        // pickup views are newly inflated on each bind.
        if (!(profileDto.isNicknameBlind() || profileDto.isUnregistered())) {
            if (AccountUtils.isOfficialAccount(profileDto.getUserno())) {
                nickIcon.setVisibility(View.VISIBLE);
                nickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
            } else {
                if (profileDto.isAmaExpert()) {
                    nickIcon.setVisibility(View.VISIBLE);
                    nickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));
                } else {
                    if (profileDto.isLegendExpert()) {
                        nickIcon.setVisibility(View.VISIBLE);
                        nickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
                    } else if (profileDto.isStarExpert()) {
                        nickIcon.setVisibility(View.VISIBLE);
                        nickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
                    } else if (profileDto.isExpert()) {
                        nickIcon.setVisibility(View.VISIBLE);
                        nickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
                    } else {
                        nickIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * setUserPicture
     *
     * @param ivPicture         : 프로필 이미지 뷰
     * @param nicknameBlind     : 닉네임 블라인드 여부
     * @param isUnRegistered    : 탈퇴 회원 여부
     * @param profileUrl        : 프로필 이미지 URL
     * @param tid               : 이미지 크기 타입
     * @param isActivityPicture : 액티비티 영역 이미지 여부
     */
    private void setUserPicture(ImageView ivPicture, boolean nicknameBlind, boolean isUnRegistered, String profileUrl, Tid tid, Boolean isActivityPicture) {
        // Cancels any Glide load still pending for this recycled ImageView, so an old request
        // cannot overwrite the image chosen below.
        Glide.clear(ivPicture);

        Boolean isBlindUser = nicknameBlind;

        // Priority: unregistered, then blind, then blank URL, then a network load.
        // isActivityPicture picks the 32 variants of the placeholders, otherwise the 37 variants.
        if (isUnRegistered) {
            ivPicture.setImageBitmap(null);
            ivPicture.destroyDrawingCache();
            ivPicture.setImageResource(isActivityPicture ? R.drawable.q_img_profile_withdrawal32 : R.drawable.q_img_profile_withdrawal37);
        } else if (isBlindUser != null && isBlindUser) {
            ivPicture.setImageBitmap(null);
            ivPicture.destroyDrawingCache();

            ivPicture.setImageResource(isActivityPicture ? R.drawable.q_img_profile_anonymity32 : R.drawable.q_img_profile_anonymity37);
        }
        // profileUrl이 없을 경우
        else if (StringUtils.isBlank(profileUrl)) {
            ivPicture.setImageBitmap(null);
            ivPicture.destroyDrawingCache();

            // 기본이미지
            ivPicture.setImageResource(isActivityPicture ? R.drawable.q_img_profile_nophoto32 : R.drawable.q_img_profile_nophoto37);
        } else {
            // The Tid argument decides which size suffix is appended to the profile URL.
            String imageUrl = profileUrl + tid.getTid();
            // A failed load falls back to the same no-photo image used for a blank URL.
            Glide.with(context).load(imageUrl).dontAnimate().error(isActivityPicture ? R.drawable.q_img_profile_nophoto32 : R.drawable.q_img_profile_nophoto37).into(ivPicture);
        }
    }

    // 답변이 없는 경우
    private boolean isNoAnswer(String answerSummary, HomeViewType itemViewType) {
        // NO_ACTIVITY_VIEW cards never show an answer, even when the item carries answer text.
        return (StringUtils.isBlank(answerSummary) || HomeViewType.NO_ACTIVITY_VIEW == itemViewType);
    }

    // 답변이 존재하면
    private void setAnswer(final HomeListItemViewHolder holder, TimelineDto item, HomeViewType itemViewType) {

        // Shows the selected answer block; resetView has already hidden it, so returning early
        // leaves it hidden.
        final String answerSummary = item.getAnswerContents();

        // Blank answer text or a no-activity card leaves the answer block gone.
        if (isNoAnswer(answerSummary, itemViewType)) {
            return;
        }

        holder.getSelectedAnswerLayout().setVisibility(View.VISIBLE);
        setHomeItemClick(holder.getSelectedAnswerLayout(), item, false);

        holder.getSelectedAnswerContentTextView().setText(StringUtils.replaceEnter(answerSummary));

        AttachType answerAttachTypeEnum = item.getAnswerAttachTypeEnum();

        // Clears any attach icon added to this recycled text view for an earlier item before a new
        // one may be added.
        holder.getSelectedAnswerContentTextView().clearSequence();


        // An answer attachment type with a drawable id gets its icon appended after the text;
        // types with id 0 add nothing.
        if (answerAttachTypeEnum != null && answerAttachTypeEnum.getDrawableId() != 0) {

            ImageSpan span = new ImageSpan(context, answerAttachTypeEnum.getDrawableId(), DynamicDrawableSpan.ALIGN_BOTTOM);

            // 첨부 타입 아이콘을 답변 내용 끝에 붙인다.
            SpannableStringBuilder endTag = new SpannableStringBuilder("   ");
            // Three spaces with the image span on the last one; example: length 3 puts the span on
            // index 2 to 3, so two spaces separate the icon from the text.
            int length = endTag.length();
            endTag.setSpan(span, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.getSelectedAnswerContentTextView().setEndSequence(endTag);
        }


        // Answers from a profile with an active tag use the highlight block with the expert
        // comment; others show the normal picture, time and nickname rows.
        if (item.getAnswerProfile().isActiveTag()) {

            holder.getHighLightLayout().setVisibility(View.VISIBLE);
            holder.getHighLightAmaExpertCommentTextView().setText(item.getAnswerProfile().getAmaExpertComment());
        } else {
            holder.getSelectedAnswerUserPictureLayout().setVisibility(View.VISIBLE);
            holder.getAnswerTimeLayout().setVisibility(View.VISIBLE);
            holder.getAnswerNickLayout().setVisibility(View.VISIBLE);
        }

        // Fills whichever set of views, highlight or normal, was just made visible.
        setSelectedAnswerView(holder, item, itemViewType);
    }

    /**
     * Each view pair is resolved once from isActiveTag, so the code below writes to the highlight
     * views or the normal views but never to both.
     */
    private void setSelectedAnswerView(HomeListItemViewHolder holder, TimelineDto item, HomeViewType itemViewType) {
        ProfileDto profileDto = item.getAnswerProfile();
        boolean isNicknameBlind = profileDto.isNicknameBlind();

        // The same flag drives every choice below, keeping them consistent with the block shown in
        // setAnswer.
        RoundedImageView userPictureImageView = profileDto.isActiveTag() ? holder.getHighLightSelectedAnswerUserPictureImageView() : holder.getSelectedAnswerUserPictureImageView();
        ImageView userNicknameIcon = profileDto.isActiveTag() ? holder.getHighLightAnswerNicknameIcon() : holder.getAnswerNicknameIcon();
        TextView userNicknameView = profileDto.isActiveTag() ? holder.getHighLightSelectedAnswerUserNicknameView() : holder.getSelectedAnswerUserNicknameView();

        TextView submissionTimeTextView = profileDto.isActiveTag() ? holder.getHighLightSelectedAnswerSubmissionTimeTextView() : holder.getSelectedAnswerSubmissionTimeTextView();
        TextView answerCountTextView = profileDto.isActiveTag() ? holder.getHighLightSelectedAnswerCountTextView() : holder.getSelectedAnswerCountTextView();
        TextView modifySubmissionTimeTextView = profileDto.isActiveTag() ? holder.getHighLightModifySelectedAnswerSubmissionTimeTextView() : holder.getSelectedAnswerModifySubmissionTimeTextView();
        ImageView amaProfileIcon = item.getAnswerProfile().isActiveTag() ? holder.getHighLightAnswerProfileIcon() : holder.getAnswerProfileIcon();
        LinearLayout modifySubmissionLayout = item.getAnswerProfile().isActiveTag() ? holder.getHighLightSelectedAnswerModifyTimeLayout() : holder.getModifyAnswerTimeLayout();

        setUserPicture(userPictureImageView, isNicknameBlind, profileDto.isUnregistered(), profileDto.getProfileUrl(), Tid.IMG_P_74_74, false);
        // The user number and NClick code are stored as keyed tags on the view; the keys are
        // string resource ids used only as tag keys.
        userPictureImageView.setTag(R.string.user_profile_userno, profileDto.getUserno());

        // The code depends on the timeline type plus the answer-profile area, so the same tap logs
        // differently per card type.
        userPictureImageView.setTag(R.string.nclick_code, HomeNclickManager.clickCode(item.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.ANSWER_PROFILE));

        // 인기 답변자 및 Ama답변 관련 Icon 설정
        setNicknameIcon(userNicknameIcon, profileDto, true, itemViewType);

        // The A badge appears only on unsolved questions answered by an AMA; resetView hides it
        // beforehand, so other cases stay hidden.
        if (item.isAnsweredByAma() && item.isSolvedYn() == false) {
            amaProfileIcon.setVisibility(View.VISIBLE);
            amaProfileIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
        }


        // The nickname's maximum width comes from TextWidthUtils for the home answer layout,
        // leaving room for the time and count next to it.
        userNicknameView.setMaxWidth(TextWidthUtils.getMaxWidthSize(context, TextWidthUtils.ViewType.HOME_ANSWER));
        userNicknameView.setText(profileDto.getNickname());
        userNicknameView.setTag(R.string.user_profile_userno, profileDto.getUserno());
        userNicknameView.setTag(R.string.user_profile_nickname_blind, isNicknameBlind);

        userNicknameView.setTag(R.string.nclick_code, ClickType.CCKEY_AEN_QPRF);

        String submissionTime = DateUtils.getRelativeDateString(context, item.getAnswerRdate());
        submissionTimeTextView.setText(submissionTime);
        answerCountTextView.setText("" + item.getAnswerGoodCnt());

        // The edited-time row appears only when an update time exists; a value of 0 leaves it
        // hidden from resetView.
        if (item.getAnswerUudate() > 0L) {

            modifySubmissionLayout.setVisibility(View.VISIBLE);
            String modifySubmissionTime = DateUtils.getRelativeDateString(context, item.getAnswerUudate());
            modifySubmissionTimeTextView.setText(context.getString(R.string.modify_time, modifySubmissionTime));
        }

    }

    /**
     * Official accounts and AMA experts get badges everywhere. Legend, star and expert badges
     * appear on answers, or on any profile inside an AMA card; a questioner on a normal card gets
     * none of those three.
     */
    private void setNicknameIcon(ImageView userNicknameIcon, ProfileDto profileDto, boolean isAnswer, HomeViewType itemViewType) {
        // No branch here hides the icon; it relies on resetView having set it to GONE for this
        // bind.
        if (!(profileDto.isNicknameBlind() || profileDto.isUnregistered())) { // blind나 탈퇴회원이 아닌경우
            if (AccountUtils.isOfficialAccount(profileDto.getUserno())) { // 공식계정일 경우
                userNicknameIcon.setVisibility(View.VISIBLE);
                userNicknameIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_officialaccount_2));
            } else {
                if (profileDto.isAmaExpert()) {
                    userNicknameIcon.setVisibility(View.VISIBLE);
                    userNicknameIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_export));

                } else if (profileDto.isLegendExpert() && (isAnswer || itemViewType == HomeViewType.AMA_VIEW)) {
                    // Legend is checked before star and star before expert, so a profile with
                    // several of these flags shows only the highest one.
                    userNicknameIcon.setVisibility(View.VISIBLE);
                    userNicknameIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv7));
                } else if (profileDto.isStarExpert() && (isAnswer || itemViewType == HomeViewType.AMA_VIEW)) {
                    userNicknameIcon.setVisibility(View.VISIBLE);
                    userNicknameIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lv6));
                } else if (profileDto.isExpert() && (isAnswer || itemViewType == HomeViewType.AMA_VIEW)) {
                    userNicknameIcon.setVisibility(View.VISIBLE);
                    userNicknameIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_icon_doctor));
                }
            }
        }
    }

    // 액션 있는 카드에 대한 리스너 설정.
    private void onClickButton(TimelineDto detailDto, View view) {
        // AMA cards open AMA detail with the AMA id and an is_mine flag; others open question
        // detail.
        if (detailDto.isAma()) {
            Intent intent = new Intent(view.getContext(), AmaDetailActivity.class);
            intent.putExtra("amaId", detailDto.getAmaId());
            intent.putExtra("is_mine", detailDto.isMine());
            ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, AmaConstants.REQUEST_CODE_AMA_DETAIL);
        } else {
            // A question id of 0 means there is nothing to open, so the tap does nothing.
            if (detailDto.getQid() != 0L) {
                Intent intent = new Intent(view.getContext(), PostDetailActivity.class);
                intent.putExtra("qid", detailDto.getQid());
                ((LineqBaseActivity) view.getContext()).startActivityForResult(intent, 9999);
            }
        }
    }

    //		액션 있는 카드를 재사용하여 액션 없는 카드로 표시할때 레이아웃 초기화 해야함.
    private void resetView(HomeListItemViewHolder holder, HomeViewType viewType) {

        // Activity View 초기화
        if (HomeViewType.ACTIVITY_VIEW == viewType ||
                HomeViewType.AMA_VIEW == viewType) {
            // Activity headers exist only in activity and AMA layouts; every lookup is
            // null-checked because the no-activity layout lacks many of these views.
            if (holder.getActivityCommonLayout() != null) {
                holder.getActivityCommonLayout().setVisibility(View.GONE);
            }
            if (holder.getActivityProfileTextLayout() != null) {
                holder.getActivityProfileTextLayout().setVisibility(View.GONE);
            }
            if (holder.getActivitySallyLayout() != null) {
                holder.getActivitySallyLayout().setVisibility(View.GONE);
            }
            if (holder.getActivityLayout() != null) {
                holder.getActivityLayout().setVisibility(View.GONE);
            }
        }

        // AMA status views are reset only for AMA cards, the one type where setStatus turns them
        // on.
        if (HomeViewType.AMA_VIEW == viewType) {
            holder.getAmaStatusIngLayout().setVisibility(View.GONE);
            holder.getAmaStatusCompleteTextView().setVisibility(View.GONE);
        }

        if (holder.getTagLayout() != null) {
            holder.getTagLayout().setVisibility(View.GONE);
        }

        if (holder.getContentTextView() != null) {
            holder.getContentTextView().setVisibility(View.GONE);
        }

        if (holder.getUserInfoLayout() != null) {
            holder.getUserInfoLayout().setVisibility(View.GONE);
        }

        if (holder.getUserIcon() != null) {
            holder.getUserIcon().setVisibility(View.GONE);
        }

        if (holder.getUserNicknameIcon() != null) {
            holder.getUserNicknameIcon().setVisibility(View.GONE);
        }

        if (holder.getTagListLayout() != null) {
            holder.getTagListLayout().setVisibility(View.GONE);
        }

        // The answer sub-views are reset together and only when the answer block exists, since
        // they are not null-checked individually.
        if (holder.getSelectedAnswerLayout() != null) {
            holder.getSelectedAnswerLayout().setVisibility(View.GONE);
            holder.getAnswerProfileIcon().setVisibility(View.GONE);

            holder.getAnswerNicknameIcon().setVisibility(View.GONE);
            holder.getSelectedAnswerUserPictureLayout().setVisibility(View.GONE);
            holder.getAnswerTimeLayout().setVisibility(View.GONE);
            holder.getAnswerNickLayout().setVisibility(View.GONE);
            holder.getModifyAnswerTimeLayout().setVisibility(View.GONE);
            holder.getHighLightLayout().setVisibility(View.GONE);
            holder.getHighLightAnswerProfileIcon().setVisibility(View.GONE);
            holder.getHighLightAnswerNicknameIcon().setVisibility(View.GONE);
            holder.getHighLightSelectedAnswerModifyTimeLayout().setVisibility(View.GONE);
        }

        if (holder.getAttachLayout() != null) {
            holder.getAttachLayout().setVisibility(View.GONE);
        }

        if (holder.getAttachStickerImageView() != null) {
            holder.getAttachStickerImageView().setVisibility(View.GONE);
        }

        if (holder.getAttachThumbImageView() != null) {
            holder.getAttachThumbImageView().setVisibility(View.GONE);
            holder.getAttachThumbImageLayout().setVisibility(View.GONE);
        }

        if (holder.getAttachThumbHorizontalScrollView() != null) {
            holder.getAttachThumbHorizontalScrollView().setVisibility(View.GONE);
        }

        if (holder.getAttachVideoFrameLayout() != null) {
            holder.getAttachVideoFrameLayout().setVisibility(View.GONE);
        }

        if (holder.getAttachMapFrameLayout() != null) {
            holder.getAttachMapFrameLayout().setVisibility(View.GONE);
        }

        if (holder.getModifySubmissionTimeSeparator() != null) {
            holder.getModifySubmissionTimeSeparator().setVisibility(View.GONE);
        }

        if (holder.getModifySubmissionTimeTextView() != null) {
            holder.getModifySubmissionTimeTextView().setVisibility(View.GONE);
        }

        if (holder.getAmaExpertCommentTextView() != null) {
            holder.getAmaExpertCommentTextView().setVisibility(View.GONE);
        }

        if (holder.getAmaExpertCommentSeparator() != null) {
            holder.getAmaExpertCommentSeparator().setVisibility(View.GONE);
        }
    }

    // 구독,답변,공유 버튼 설정.
    private void setButton(HomeListItemViewHolder holder, View view, TimelineDto detailDto, HomeViewType itemViewType) {
        // Spacing first, then the three buttons; each sets its listener again so a recycled row
        // never acts on the previous item.
        setButtonTopMargin(holder, detailDto, itemViewType);
        setSubscriptionButton(holder, detailDto);
        setAnswerButton(holder, detailDto, itemViewType);
        setShareButton(detailDto, holder, itemViewType);
    }

    // Button Layout TopMargin 설정.(첨부파일과 답변 유무에 따른 TopMargin UI 변경)
    private void setButtonTopMargin(HomeListItemViewHolder holder, TimelineDto detailDto, HomeViewType itemViewType) {
        // Attach와 답변이 모두 없을 때는 16dp, 그 외에는 13dp
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) holder.getButtonLayout().getLayoutParams();
        // Example: no attachment and no answer gives 16dp; an attachment, an answer, or both give
        // 13dp.
        buttonLayoutParams.topMargin = isNoAttachMedia(detailDto) && isNoAnswer(detailDto.getAnswerContents(), itemViewType) ? ScreenUtil.dp2px(16.0F) : ScreenUtil.dp2px(13.0F);
    }

    // 구독 버튼 설정.
    private void setSubscriptionButton(final HomeListItemViewHolder holder, final TimelineDto detailDto) {
        // Label and count come from the item; the selected state shows whether the user already
        // subscribes.
        holder.setSubscriptionButtonTextWithColor(R.string.subscription, detailDto.getSubscriptionCnt());
        holder.getSubscriptionButton().setSelected(detailDto.isSubscribedByMe());
        // The bound item is stored on the button so that late responses can check that this row
        // still shows the same item.
        holder.getSubscriptionButton().setTag(detailDto);
        holder.getSubscriptionButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Items without a target type, and taps that raise the login popup instead, do
                // nothing.
                if (detailDto.getTargetTypeEnum() == null || ((LineqBaseActivity) context).isLoginPopup()) {
                    return;
                }

                switch (detailDto.getTargetTypeEnum()) {
                    case AMA:
                        requestAmaSubscription(holder, detailDto);
                        break;
                    case QUESTION:
                        requestQuestionSubscription(holder, detailDto);
                        break;
                }
            }
        });
    }

    // AMA 구독하기
    private void requestAmaSubscription(final HomeListItemViewHolder holder,
                                        final TimelineDto detailDto) {

        // The NClick is sent before the own-AMA check, so a refused tap is still logged.
        NClickManager.requestNClick(HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.SUBSCRIPTION_BUTTON));

        // Subscribing to one's own AMA is refused with a dialog and no request.
        if (detailDto.isMine()) {
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.DenyMyAma);
            dialog.show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
            return;
        }

        // The helper is tied to this item; its listener stores the server's count and state in the
        // item before updating any views.
        AmaSubscriptionHelper amaSubscriptionHelper = AmaSubscriptionHelper.newInstance((LineqBaseActivity) context, detailDto);
        amaSubscriptionHelper.setOnAmaSubscriptionListener(new AmaSubscriptionHelper.OnAmaSubscriptionListener() {
            @Override
            public void onCompelete(AmaSubscriptionHelper.AmaSubscribeDto amaSubscribeDto) {
                int subscriptionCnt = amaSubscribeDto.getSubscriptionCnt();
                boolean subscribeByMe = amaSubscribeDto.isSubscribeByMe();
                // The item is updated even when its row has been reused, so the next bind shows
                // correct data.
                detailDto.setSubscriptionCnt(subscriptionCnt);
                detailDto.setSubscribedByMe(subscribeByMe);
                // If the row was recycled for another item while the request ran, its views are
                // left alone.
                if (holder.getSubscriptionButton().getTag() != detailDto) {
                    return;
                }
                holder.setSubscriptionButtonTextWithColor(R.string.subscription, detailDto.getSubscriptionCnt());
                holder.getSubscriptionButtonText().setSelected(detailDto.isSubscribedByMe());
                holder.getSubscriptionButtonText().setSelected(detailDto.isSubscribedByMe());
                holder.getSubscriptionButton().setSelected(detailDto.isSubscribedByMe());
            }
        });

        // Already subscribed means this tap cancels; otherwise the button animates at once and the
        // subscribe request is sent.
        if (detailDto.isSubscribedByMe()) {
            amaSubscriptionHelper.requestAmaSubscriptionCancel();
        } else {
            AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
            amaSubscriptionHelper.requestAmaSubscription();
        }
    }

    // 질문 구독하기
    private void requestQuestionSubscription(final HomeListItemViewHolder holder, final TimelineDto detailDto) {
        // Logged first, like the AMA path, then one's own question is refused with a dialog.
        NClickManager.requestNClick(HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.SUBSCRIPTION_BUTTON));

        //내 질문을 구독 할경우
        if (detailDto.isMine()) {
            CommonDialog dialog = CommonDialog.newInstance(DialogConstants.DenyMyQuestionSubscription);
            dialog.show(((LineqBaseActivity) context).getSupportFragmentManager(), "CommonDialog");
            return;
        }

        QuestionSubscriptionHelper questionSubscriptionHelper = QuestionSubscriptionHelper.newInstance((LineqBaseActivity) context, detailDto);
        // Read before the request because it decides when the button animates: after success when
        // a confirm popup may appear, at tap time otherwise.
        final boolean isShowQuestionSubscriptionConfirmPopup = questionSubscriptionHelper.isShowQuestionSubscriptionConfirmPopup();

        questionSubscriptionHelper.setOnQuestionSubscriptionListener(new QuestionSubscriptionHelper.OnQuestionSubscriptionListener() {
            @Override
            public void onCompelete(QuestionSubscriptionHelper.QuestionSubscriptionDto questionSubscriptionDto) {

                // A null result is reported to NeloLog as a WriteException, and nothing is
                // changed.
                if (questionSubscriptionDto == null) {
                    WriteException exception = new WriteException("question subscription data is null.");
                    NeloLog.error(exception, "question subscription exception", exception.getMessage());
                    return;
                }
                detailDto.setSubscribedByMe(questionSubscriptionDto.isSubscribedByMe());
                detailDto.setSubscriptionCnt(questionSubscriptionDto.getSubscriptionCnt());
                // As in the AMA path, the item gains the new state but a recycled row's views are
                // not touched.
                if (holder.getSubscriptionButton().getTag() != detailDto) {
                    return;
                }
                // In confirm-popup mode the animation plays only once the server reports the
                // question as subscribed.
                if (isShowQuestionSubscriptionConfirmPopup && questionSubscriptionDto.isSubscribedByMe()) {
                    AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
                }
                holder.setSubscriptionButtonTextWithColor(R.string.subscription, detailDto.getSubscriptionCnt());
                holder.getSubscriptionButtonText().setSelected(detailDto.isSubscribedByMe());
                holder.getSubscriptionButton().setSelected(detailDto.isSubscribedByMe());
            }
        });

        // Cancelling never animates; subscribing without the popup animates immediately.
        if (detailDto.isSubscribedByMe()) {
            questionSubscriptionHelper.requestQuestionSubscriptionCancel();
        } else {
            // This check keeps the tap-time and response-time animations from both running.
            if (!isShowQuestionSubscriptionConfirmPopup) {
                AnimUtils.startAnimation(context, holder.getSubscriptionButtonText());
            }
            questionSubscriptionHelper.requestQuestionSubscription();
        }
    }

    // 답변&질문 버튼 설정.
    private void setAnswerButton(final HomeListItemViewHolder holder, final TimelineDto detailDto, HomeViewType itemViewType) {
        // AMA cards show a question button with the question count; others show an answer button
        // with the answer count.
        int buttonTitle = 0;
        int cnt = 0;

        // The selected state uses questionedByMe for AMAs and answeredByMe for questions.
        if (detailDto.isAma()) {
            buttonTitle = R.string.question;
            cnt = detailDto.getQuestionCnt();
            holder.getAnswerButton().setSelected(detailDto.isQuestionedByMe());
        } else {
            buttonTitle = R.string.answer;
            cnt = detailDto.getAnswerCnt();
            holder.getAnswerButton().setSelected(detailDto.isAnsweredByMe());
        }
        holder.setAnswerButtonTextWithColor(buttonTitle, cnt);
        holder.getAnswerButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NClickManager.requestNClick(HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), detailDto.isAma() ? HomeNclickManager.HomeNClickArea.QUESTION_BUTTON :
                        HomeNclickManager.HomeNClickArea.ANSWER_BUTTON));
                // Logs QUESTION_BUTTON or ANSWER_BUTTON for the timeline type, then opens the
                // detail screen through onClickButton.
                onClickButton(detailDto, view);
            }
        });
    }

    // 공유 버튼 설정.
    private void setShareButton(final TimelineDto detailDto, HomeListItemViewHolder holder, HomeViewType itemViewType) {
        // ShareManager receives the question id, contents and share URL when the button is tapped.
        holder.getShareButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NClickManager.requestNClick(HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.SHARE_BUTTON));
                // A new manager is made per tap and shares the item that was bound when the
                // listener was set.
                ShareManager manager = ShareManager.newInstance(context, detailDto.getQid(), detailDto.getContents(), detailDto.getShareUrl());
                manager.share();
            }
        });
    }

    // 태그 표시
    private void setTagList(HomeListItemViewHolder holder, final View view, final TimelineDto detailDto) {
        // The outer layout is shown only when tags exist, and the inner layout is emptied every
        // time so recycled rows do not collect tags.
        List<TagDto> tagList = detailDto.getTagList();
        holder.getTagListLayout().setVisibility(Validator.isEmpty(tagList) ? View.GONE : View.VISIBLE);
        // Removing children before the empty check keeps old tags from staying in a row whose new
        // item has none.
        holder.getTagListInLayout().removeAllViews();
        if (Validator.isEmpty(tagList)) {
            return;
        }

        // Each non-blank tag becomes its own clickable TextView; blank names are skipped.
        for (int i = 0; i < tagList.size(); i++) {

            String tagText = tagList.get(i).getTagName();
            // Skipping a blank name does not change the separator logic, which is based on
            // position in the full list.
            if (StringUtils.isBlank(tagText))
                continue;

            final int tagId = tagList.get(i).getTagId();

            TextView answerTag = new TextView(context);
            answerTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            answerTag.setTextColor(context.getResources().getColor(R.color.color_7e8592));
            // An ideographic comma (U+3001) follows every tag but the last; example: tags A, B, C
            // show as "A、", "B、", "C".
            answerTag.setText(tagText + ((i + 1) < tagList.size() ? "\u3001" : ""));

            ViewUtils.setBackground(answerTag, ContextCompat.getDrawable(context, R.drawable.tag_item_selector));

            answerTag.setIncludeFontPadding(false);
            // Padding values are in dp and converted to pixels with ScreenUtil.dp2px.
            answerTag.setPadding(ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f), ScreenUtil.dp2px(2.67f), ScreenUtil.dp2px(3.33f));

            answerTag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    NClickManager.requestNClick(HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.TAG));

                    Intent intent = new Intent(v.getContext(), TagDetailActivity.class);
                    intent.putExtra("tagId", tagId);
                    v.getContext().startActivity(intent);
                }
            });

            holder.getTagListInLayout().addView(answerTag);
        }
    }

    // 액션정보 표시
    private void setActivityInfo(HomeListItemViewHolder holder, View view, final TimelineDto detailDto, HomeViewType itemViewType) {
        // No-activity cards have no activity header, so nothing is shown.
        if (HomeViewType.NO_ACTIVITY_VIEW == itemViewType) {
            return;
        }
        final TimeLineType timeLineType = detailDto.getTimelineTypeEnum();

        // Each group of timeline types makes a different header layout visible with the item's
        // title; types not listed leave all headers hidden from resetView.
        switch (timeLineType) {
            case MY_FOLLOWING_AMA:
            case MY_ANSWERED_AMA_QUESTION:
            case MY_ANSWERED_SUBSCRIBE_AMA_QUESTION:
            case MY_QUESTION: // 내 질문/답변
            case MY_AMA: // 내 AMA
                holder.getActivityLayout().setVisibility(View.VISIBLE);
                holder.getActivityTextView().setText(detailDto.getTitle());
                break;

            case MY_SUBSCRIPTION_QUESTION:
            case MY_ANSWER_QUESTION: // 내 답변한 질문 / 내 구독한 질문
                holder.getActivitySallyLayout().setVisibility(View.VISIBLE);
                holder.getActivitySallyTextView().setText(detailDto.getTitle());
                // Subscribed and answered questions also show how long ago the item's display date
                // was.
                String submissionTime = DateUtils.getRelativeDateString(view.getContext(), detailDto.getDisplayDate());
                holder.getActivitySallySubmissionTimeTextView().setText(submissionTime);
                break;

            case HOT_QUESTION: // 인기질문
            case COMMON_ADMIN: // 공통 Admin
            case HOT_AMA: // 인기 Ama
            case HOT_NOTE:
                holder.getActivityCommonLayout().setVisibility(View.VISIBLE);
                holder.getActivityCommonTextView().setText(detailDto.getTitle());
                // The header icon comes from the timeline type; an id of 0 leaves the layout's
                // current image.
                int drawableId = timeLineType.getDrawableId();

                // Without this check a type without an icon would try to load drawable 0.
                if (drawableId != 0) {
                    holder.getActivityCommonImageView().setImageDrawable(ContextCompat.getDrawable(context, drawableId));
                }

                // The whole common header is clickable, but only HOT_NOTE navigates, to the HOT
                // note list.
                holder.getActivityCommonLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 현재는 HOT_NOTE만 이동 처리
                        if (TimeLineType.HOT_NOTE == timeLineType) {
                            Intent intent = new Intent(view.getContext(), NoteListActivity.class);
                            intent.putExtra("note_list_type", NoteListActivity.NoteListType.HOT);
                            view.getContext().startActivity(intent);
                        }
                    }
                });

                break;

            case MY_AMA_QUESTION:
                holder.getActivityProfileTextLayout().setVisibility(View.VISIBLE);
                holder.getActivityProfileTextTextView().setText(detailDto.getTitle());
                ProfileDto profileDto = detailDto.getAmaProfile();
                boolean isNicknameBlind = profileDto.isNicknameBlind();

                // For blind AMA profiles the adapter-wide profile URL is passed; setUserPicture
                // still shows the anonymity image for blind users.
                String url = isNicknameBlind ? profileUrl : profileDto.getProfileUrl();
                setUserPicture(holder.getActivityProfileTextImageView(), isNicknameBlind, profileDto.isUnregistered(), url, Tid.IMG_P_64_64, true);
                holder.getActivityProfileTextImageView().setTag(R.string.user_profile_userno, profileDto.getUserno());
                holder.getActivityProfileTextImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
                holder.getActivityProfileTextImageView().setOnClickListener(holder.questionerProfileOnClickListener);
                break;
        }
    }

    // 상태 표시 (완료여부)
    private void setStatus(HomeListItemViewHolder holder, View view, TimelineDto detailDto, HomeViewType itemViewType) {
        // Only AMA cards show completion status; other cards use setPoint for the same area.
        if (itemViewType == HomeViewType.AMA_VIEW) {
            LinearLayout.LayoutParams userNickNameLayoutParams = (LinearLayout.LayoutParams) holder.getUserNicknameView().getLayoutParams();

            // Completed AMAs show the complete label and reserve 80dp on the right of the
            // nickname.
            if (detailDto.isCompleted()) {
                holder.getAmaStatusCompleteTextView().setVisibility(View.VISIBLE);
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80.0F);

            } else {
                // 진행중 상태 세팅
                holder.getAmaStatusIngLayout().setVisibility(View.VISIBLE);
                // Unlimited AMAs show a fixed in-progress text; timed ones show text built from
                // the remaining time.
                if (detailDto.isInfiniteAma()) {
                    holder.getAmaStatusIngTextView().setText(R.string.ama_status_ing);
                } else {
                    holder.getAmaStatusIngTextView().setText(DateUtils.getAmaStatusIngString(context, detailDto.getRemainAmaTime()));
                }
                // The in-progress label is wider, so the nickname keeps 150dp free on the right.
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(150.0F);
            }
        }
    }

    // 질문자 정보
    private void setQuestionerInfo(HomeListItemViewHolder holder, View view, TimelineDto detailDto, HomeViewType itemViewType) {
        // A registration time of 0 means there is no questioner information; the user row then
        // stays hidden from resetView.
        if (detailDto.getRdate() != 0L) {
            holder.getUserInfoLayout().setVisibility(View.VISIBLE);
            ProfileDto profileDto = detailDto.getProfile();
            boolean isNicknameBlind = profileDto.isNicknameBlind();

            // AMA cards get the A badge; beginner questions that are not AMA-related get the
            // beginner badge; otherwise the icon stays hidden.
            if (detailDto.isAma()) {
                holder.getUserIcon().setVisibility(View.VISIBLE);
                holder.getUserIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_a));
            } else if (detailDto.isBeginnerQuestion() && !detailDto.isAmaQuestion() && !detailDto.isAma()) {
                holder.getUserIcon().setVisibility(View.VISIBLE);
                holder.getUserIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.q_badge_beginner));
            }

            // Non-activity-size placeholders are used, and the picture and nickname carry the user
            // number, blind flag and NClick code as tags for their click handler.
            setUserPicture(holder.getUserPictureImageView(), profileDto.isNicknameBlind(), profileDto.isUnregistered(), profileDto.getProfileUrl(), Tid.IMG_P_74_74, false);
            holder.getUserPictureImageView().setTag(R.string.user_profile_userno, profileDto.getUserno());
            holder.getUserPictureImageView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
            // The NClick code is built from the timeline type and the question-profile area.
            holder.getUserPictureImageView().setTag(R.string.nclick_code, HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.QUESTION_PROFILE));
            setPoint(holder, detailDto, itemViewType);

            setNicknameIcon(holder.getUserNicknameIcon(), profileDto, false, itemViewType);
            holder.getUserNicknameView().setText(profileDto.getNickname());
            holder.getUserNicknameView().setTag(R.string.user_profile_userno, profileDto.getUserno());
            holder.getUserNicknameView().setTag(R.string.user_profile_nickname_blind, isNicknameBlind);
            holder.getUserNicknameView().setTag(R.string.nclick_code, HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.QUESTION_PROFILE));

            String submissionTime = DateUtils.getRelativeDateString(view.getContext(), detailDto.getRdate());
            holder.getSubmissionTimeTextView().setText(submissionTime);

            // The edit time and its separator appear only when an update time exists.
            if (detailDto.getUudate() > 0L) {
                holder.getModifySubmissionTimeSeparator().setVisibility(View.VISIBLE);
                holder.getModifySubmissionTimeTextView().setVisibility(View.VISIBLE);

                String modifySubmissionTime = DateUtils.getRelativeDateString(view.getContext(), detailDto.getUudate());
                holder.getModifySubmissionTimeTextView().setText(view.getContext().getString(R.string.modify_time, modifySubmissionTime));
            }

            boolean hasActiveTag = profileDto.isActiveTag();

            // Profiles with an active tag also show their expert comment and its separator.
            if (hasActiveTag) {
                // Expert만 ama 코멘트 별도로 노출한다.
                holder.getAmaExpertCommentTextView().setVisibility(View.VISIBLE);
                holder.getAmaExpertCommentSeparator().setVisibility(View.VISIBLE);

                holder.getAmaExpertCommentTextView().setText(detailDto.getProfile().getAmaExpertComment());
            }
        }
    }

    // 포인트 설정.
    private void setPoint(HomeListItemViewHolder holder, TimelineDto detailDto, HomeViewType itemViewType) {
        // AMA cards skip this; their right margin is set later in setStatus.
        if (HomeViewType.AMA_VIEW != itemViewType) {
            LinearLayout.LayoutParams userNickNameLayoutParams = (LinearLayout.LayoutParams) holder.getUserNicknameView().getLayoutParams();

            // Right margin of the nickname: solved gives 100dp, unsolved with points gives 80dp,
            // unsolved without points gives 20dp.
            boolean isCompleted = detailDto.isSolvedYn();
            boolean hasPoint = detailDto.getPoint() > 0 ? true : false;

            // A solved question hides the open point badge and shows the points, if any, in the
            // completed layout.
            if (isCompleted) {
                holder.getQuestionCompleteImageView().setVisibility(View.VISIBLE);
                holder.getPointLayout().setVisibility(View.GONE);
                userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(100.0F);

                // 완료 케이스에서의 포인트 처리.
                if (hasPoint) {
                    holder.getCompletePointLayout().setVisibility(View.VISIBLE);
                    holder.getCompletePointTextView().setText("" + detailDto.getPoint());
                } else {
                    holder.getCompletePointLayout().setVisibility(View.GONE);
                }
            } else {
                holder.getQuestionCompleteImageView().setVisibility(View.GONE);
                holder.getCompletePointLayout().setVisibility(View.GONE);
                // Example: an unsolved question worth 50 points shows "50" and keeps 80dp free for
                // the badge.
                if (hasPoint) {
                    userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(80.0F);
                    holder.getPointLayout().setVisibility(View.VISIBLE);
                    holder.getPointTextView().setText("" + detailDto.getPoint());
                } else {
                    userNickNameLayoutParams.rightMargin = ScreenUtil.dp2px(20.0F);
                    holder.getPointLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    // 첨부 파일이 없는 경우 여부
    private boolean isNoAttachMedia(TimelineDto detailDto) {
        // Either a null attach type or an empty attachment list counts as no attachment.
        return (detailDto.getAttachTypeEnum() == null || Validator.isEmpty(detailDto.getAttachDataList()));
    }

    // 첨부파일이 등록된 경우 첨부파일의 타입에 따라 설정.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setAttachMedia(final HomeListItemViewHolder holder, View view, final TimelineDto detailDto, HomeViewType itemViewType) {
        // Returning here keeps the attach area hidden from resetView.
        if (isNoAttachMedia(detailDto)) {
            return;
        }

        // The container is shown before the type check, so it stays visible even if the chosen
        // type's own view ends up hidden.
        holder.getAttachLayout().setVisibility(View.VISIBLE);

        final List<AttachResponseDto> attachList = detailDto.getAttachDataList();
        // Only the first attachment is used for STICKER, MOVIE and MAP; IMG uses every attachment
        // when there is more than one.
        switch (detailDto.getAttachTypeEnum()) {
            case STICKER:

                // The sticker id is also stored as the image tag, and StickerFetcher loads the
                // drawable for it.
                if (!StringUtils.isBlank(attachList.get(0).getStickerId())) {
                    holder.getAttachStickerImageView().setVisibility(View.VISIBLE);
                    holder.getAttachStickerImageView().setTag(attachList.get(0).getStickerId());

                    StickerFetcher.setImageDrawable(holder.getAttachStickerImageView(), attachList.get(0).getStickerId());
                }
                break;
            case IMG:

                // Exactly one image shows a large thumbnail; two or more show a horizontal strip.
                if (attachList.size() == 1) {
                    // 이미지 Thumb.
                    final AttachResponseDto postAttachDto = attachList.get(0);

                    if (!StringUtils.isBlank(postAttachDto.getUrl())) {
                        holder.getAttachThumbImageLayout().setVisibility(View.VISIBLE);
                        holder.getAttachThumbImageView().setVisibility(View.VISIBLE);
                        holder.getAttachThumbImageView().setTag(R.string.key_url, postAttachDto.getUrl());
                        holder.getAttachThumbImageView().setTag(R.string.nclick_code, HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.IMAGE));

                        // Photo data for position 0 is stored on the thumbnail for the tap handler
                        // to read.
                        holder.getAttachThumbImageView().setTag(R.string.key_photo_data, PhotoDto.makeObject(0, detailDto));

                        // The Tid suffix chooses the large single-image size; the strip below uses
                        // a different suffix.
                        String downloadUrl = postAttachDto.getUrl() + Tid.IMG_C_680_270.getTid();
                        Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachThumbImageView());
                    }
                } else {
                    // 이미지 Thumb 가로 스크롤.
                    ImageHorizontalScrollView attachHorizontalScrollView = holder.getAttachThumbHorizontalScrollView();
                    attachHorizontalScrollView.setVisibility(View.VISIBLE);

                    // 재사용 시 중복 부착되지 않도록 기존 이미지뷰를 제거한다.
                    holder.getAttachThumbListLayout().removeAllViews();
                    // The strip is scrolled back to the start so a recycled row does not open at
                    // the scroll offset of its previous item.
                    attachHorizontalScrollView.fullScroll(View.FOCUS_LEFT);

                    // One inflated image view per attachment, built again on every bind after the
                    // strip is emptied.
                    for (int index = 0; index < attachList.size(); index++) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.attach_image_view, null);
                        ImageView imgView = (ImageView) layout.findViewById(R.id.image_view);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // A 3dp right margin goes on every image but the last; example: three
                        // images get gaps after the first and second only.
                        if (index < attachList.size() - 1) {
                            params.setMargins(0, 0, ScreenUtil.dp2px(3.0F), 0);
                        }

                        layout.setLayoutParams(params);
                        // The position tag lets the shared click logic open the photo viewer at
                        // the tapped image.
                        imgView.setTag(R.string.key_position, index);
                        imgView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                holder.getAttachThumbImageView().setTag(R.string.nclick_code, HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.IMAGE));


                                Intent intent = new Intent(view.getContext(), PhotoViewerActivity.class);
                                // The viewer receives photo data built from the item and the
                                // tapped position.
                                intent.putExtra("photoViewerData", PhotoDto.makeObject((Integer) view.getTag(R.string.key_position), detailDto));
                                view.getContext().startActivity(intent);
                            }
                        });

                        // Each strip image asks for the smaller size suffix.
                        String downloadUrl = attachList.get(index).getUrl() + Tid.IMG_C_580_270.getTid();
                        Glide.with(context).load(downloadUrl).dontAnimate().into(imgView);

                        holder.getAttachThumbListLayout().addView(layout);
                    }
                }
                break;

            case MOVIE:
                // Video cards show a preview image loaded from the video URL with the video Tid
                // suffix; the URL and NClick code are stored as tags on the frame.
                final AttachResponseDto postAttachDto = attachList.get(0);

                if (!StringUtils.isBlank(postAttachDto.getUrl())) {
                    holder.getAttachVideoFrameLayout().setVisibility(View.VISIBLE);
                    holder.getAttachVideoFrameLayout().setTag(R.string.key_url, postAttachDto.getUrl());
                    holder.getAttachVideoFrameLayout().setTag(R.string.nclick_code, HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.VIDEO));

                    String downloadUrl = postAttachDto.getUrl() + Tid.VIDEO_680_270.getTid();
                    Glide.with(context).load(downloadUrl).dontAnimate().into(holder.getAttachVideoImageView());
                }
                break;

            case MAP:

                // A latitude or longitude of exactly 0.0 is treated as no location, and the map
                // frame stays hidden.
                if ((attachList.get(0).getMapLat() == 0.0d)
                        || (attachList.get(0).getMapLng() == 0.0d)) {
                    return;
                }

                holder.getAttachMapFrameLayout().setVisibility(View.VISIBLE);
                holder.getAttachMapImageView().setTag(R.string.nclick_code, HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.MAP));

                // The map view carries a MapDto with coordinates, title and address for its tap
                // handler.
                holder.getAttachMapImageView().setTag(
                        R.string.key_map,
                        new MapDto(attachList.get(0).getMapLat(), attachList.get(0).getMapLng(), attachList.get(0)
                                .getMapTitle(), attachList.get(0).getMapAddress()));

                // The preview image URL is built by MapUtils from the coordinates.
                String googleMapUrl = MapUtils.getGoogleMapImageUrl(attachList.get(0).getMapLat(), attachList.get(0)
                        .getMapLng());

                Glide.with(context).load(googleMapUrl).dontAnimate().into(holder.getAttachMapImageView());

                // Title and address are reset to empty text when blank so a recycled row does not
                // show the previous place.
                if (StringUtils.isNotBlank(attachList.get(0).getMapTitle())) {
                    holder.getAttachMapTitleTextView().setText(attachList.get(0).getMapTitle());
                } else {
                    holder.getAttachMapTitleTextView().setText("");
                }
                if (StringUtils.isNotBlank(attachList.get(0).getMapAddress())) {
                    holder.getAttachMapContentTextView().setText(attachList.get(0).getMapAddress());
                } else {
                    holder.getAttachMapContentTextView().setText("");
                }
                break;

            default:
                break;
        }
    }

    // 액션 있는 카드에 대한 리스너 설정. 질문 or 답변 부분.
    private void setHomeItemClick(View layout, final TimelineDto detailDto, final boolean isQuestionContent) {
        // A missing layout is logged and skipped, since some layouts lack the question or answer
        // area.
        if (layout == null) {
            LineQLog.w(getClass().getSimpleName(), "setHomeItemClick layout is null.");
            return;
        }
        // The listener reads homeItemClickListener when tapped, so setting it after binding still
        // takes effect.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored and nothing is logged.
                if (homeItemClickListener != null) {
                    if (isQuestionContent) {
                        NClickManager.requestNClick(HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.QUESTION_TEXT));
                    } else {
                        NClickManager.requestNClick(HomeNclickManager.clickCode(detailDto.getTimelineTypeEnum(), HomeNclickManager.HomeNClickArea.ANSWER_TEXT));
                    }
                    homeItemClickListener.onClick(view, detailDto);
                }
            }
        });
    }

    /**
     * Sets the receiver used by every question and answer text tap.
     */
    public void setHomeItemClickListener(OnHomeItemClickListener listener) {
        this.homeItemClickListener = listener;
    }

    /**
     * View types for the list; each number must be unique and run from 0 up to the value count
     * minus 1, because getViewTypeCount returns values().length.
     */
    public enum HomeViewType {
        NO_ACTIVITY_VIEW(0),
        ACTIVITY_VIEW(1),
        PICKUP_VIEW(2),
        AMA_VIEW(3),
        BANNER_VIEW(4),
        TAG_RECOMMAND_VIEW(5),
        ENQUETE_VIEW(6),
        NOTE_VIEW(7),
        HOT_NOTE_VIEW(8),
        NEND_AD_VIEW(9);

        /**
         * The int handed to the list framework through getItemViewType.
         */
        private int viewType;

        private HomeViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Linear search over the ten values; example: 3 returns AMA_VIEW.
         */
        public static HomeViewType getViewType(int viewType) {
            for (HomeViewType type : HomeViewType.values()) {
                if (type.viewType == viewType) {
                    return type;
                }
            }
            // Any number without a matching value, such as 10, gives null, which getAnimatedView
            // would then switch on.
            return null;
        }
    }
}

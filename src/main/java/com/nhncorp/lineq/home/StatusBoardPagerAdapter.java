/*
 * Shows a looping pager of status-board pages built from one StatusBoardTimeLineReturnValueDto: an
 * active-user page when activeUser is present and a solved-question page when questionDto is
 * present. The constructor and setItems both store the two parts through initStatusBoardDatas,
 * getRealCount counts the parts present, and instantiateItem maps a pager position onto them with
 * a modulo, with the active-user page first. Each page is inflated fresh, and getItemPosition
 * reports every page as gone, so a data-set change rebuilds all of them. The active-user page
 * opens ActiveUserListActivity on tap; the question page has no tap action.
 */
package com.nhncorp.lineq.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.api.dto.home.ActiveUser;
import com.nhncorp.lineq.api.dto.home.QuestionDto;
import com.nhncorp.lineq.api.dto.home.StatusBoardTimeLineReturnValueDto;
import com.nhncorp.lineq.home.statusboard.ActiveUserListActivity;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.StringUtils;
import com.nhncorp.lineq.util.Validator;
import com.nhncorp.lineq.util.ViewUtils;
import com.nhncorp.lineq.view.BaseLoopPagerAdapter;

import java.util.List;

public class StatusBoardPagerAdapter extends BaseLoopPagerAdapter {

    /**
     * Used to inflate layouts, read string resources, load images with Glide and start
     * ActiveUserListActivity.
     */
    private Context        context;

    private ActiveUser     activeUser;

    private QuestionDto    questionDto;

    /**
     * 생성자.
     *
     * @param context   Context
     * @param statusBoardTimeLineReturnValueDto Status Board Time line
     */
    public StatusBoardPagerAdapter(Context context,
            final StatusBoardTimeLineReturnValueDto statusBoardTimeLineReturnValueDto) {
        this.context = context;
        initStatusBoardDatas(statusBoardTimeLineReturnValueDto);
    }

    private void initStatusBoardDatas(final StatusBoardTimeLineReturnValueDto statusBoardTimeLineReturnValueDto) {
        // Both fields are replaced together, so setItems can switch between two pages, one page or
        // none.
        this.activeUser = statusBoardTimeLineReturnValueDto.getActiveUser();
        this.questionDto = statusBoardTimeLineReturnValueDto.getQuestion();
    }

    @Override
    public int getRealCount() {

        int realCount = 0;

        // Yields 0, 1 or 2: one page for each part that Validator.isNotEmpty accepts.
        if (Validator.isNotEmpty(questionDto)) {
            realCount++;
        }

        if (Validator.isNotEmpty(activeUser)) {
            realCount++;
        }

        return realCount;
    }

    /**
     * Only swaps the data; the pages change once the pager is told the data changed, because
     * getItemPosition then drops every existing page.
     */
    public void setItems(final StatusBoardTimeLineReturnValueDto statusBoardTimeLineReturnValueDto) {
        initStatusBoardDatas(statusBoardTimeLineReturnValueDto);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate each page on a data-set change
        // instead of keeping views built from the old DTO.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;
        int positionIterator;

        // Needs getRealCount() above zero, otherwise the modulo throws ArithmeticException.
        // Example with both parts present: the count is 2, and position 5 gives 1, which is not
        // the active-user slot, so the decrement below turns it into 0 and the question page is
        // built; position 4 gives 0 and builds the active-user page.
        positionIterator = position % getRealCount();

        if (isActiveUserView(positionIterator)) {
            view = createActiveUserView(container, activeUser);
        } else {
            // When the active-user page holds slot 0, subtracting one makes the question index
            // start at 0; with only a question present, slot 0 already belongs to the question.
            if (!Validator.isEmpty(activeUser)) {
                positionIterator--;
            }
            view = createQuestionView(positionIterator, container);
        }
        container.addView(view, 0);
        return view;
    }

    private boolean isActiveUserView(final int position) {
        return Validator.isNotEmpty(activeUser) && position < 1;
    }

    /**
     * Writes the counts with thousands separators and fills the avatar slots of
     * status_board_user_list_layout.
     */
    private View createActiveUserView(ViewGroup container, ActiveUser activeUser) {

        Resources resources = context.getResources();
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.status_board_user_timeline_layout, container, false);
        TextView activeUserView = (TextView) view.findViewById(R.id.active_user_desc);
        ViewUtils.setTextStyleBold(activeUserView);

        String activeUserCnt = StringUtils.addCommas(activeUser.getActiveUserCnt());
        String totalUserCnt = StringUtils.addCommas(activeUser.getTotalUserCnt());

        activeUserView.setText(resources.getString(R.string.active_user_count, activeUserCnt));

        TextView totalUserView = (TextView) view.findViewById(R.id.total_user_desc);
        totalUserView.setText(resources.getString(R.string.active_user_total_count, totalUserCnt));

        List<ProfileDto> activeUserList = activeUser.getActiveUserList();

        ViewGroup answerListLayout = (ViewGroup) view.findViewById(R.id.status_board_user_list_layout);

        if (activeUserList != null) {
            int answerCnt = activeUserList.size();
            // Stops at seven entries: a list of 10 fills slots 0 to 6, and a list of 3 fills slots
            // 0 to 2 and leaves the rest as the layout draws them. The layout needs a ViewGroup
            // child for each slot filled.
            for (int idx = 0; idx < answerCnt && idx != 7; idx++) {
                ViewGroup imageParent = (ViewGroup) answerListLayout.getChildAt(idx);

                if (imageParent.getChildAt(0) instanceof ImageView) {
                    ProfileDto profileDto = activeUserList.get(idx);
                    ImageView profileImage = (ImageView) imageParent.getChildAt(0);
                    if (profileDto != null) {
                        setThumbImage(profileDto.getProfileUrl(), profileImage);
                    }
                    // The tag is set even when profileDto is null; the image then keeps its layout
                    // default.
                    profileImage.setTag(profileDto);
                }
            }
        }

        // The listener acts only when the clicked view's id is active_user_layout, so the root of
        // status_board_user_timeline_layout must carry that id for the tap to work.
        view.setOnClickListener(onClickListener);

        return view;
    }

    private void setThumbImage(String imageUrl, ImageView imageView) {
        // An empty URL shows the bundled no-photo drawable; otherwise the 146 by 146 suffix is
        // appended, giving imageUrl + "/146x146.rf".
        if (StringUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.q_img_profile_nophoto37);
        } else {
            String linkUrl = imageUrl + Tid.IMG_P_146_146.getTid();
            Glide.with(context).load(linkUrl).dontAnimate().into(imageView);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before any page
     * is instantiated.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            if (viewID == R.id.active_user_layout) {
                NClickManager.requestNClick(ClickType.CCKEY_HOM_STATUSBOARD);
                Intent intent = new Intent(context, ActiveUserListActivity.class);
                context.startActivity(intent);
            }
        }
    };

    /**
     * Builds the solved-question page from questionDto: the solved-user and solved-question counts
     * go in one string and the total in another, each with thousands separators.
     */
    private View createQuestionView(int position, ViewGroup container) {

        Resources resources = context.getResources();
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.status_board_solved_question_timeline_layout, container, false);

        TextView solvedUserCountText = (TextView) view.findViewById(R.id.solved_question_user_count_desc);
        String solvedUserCount = StringUtils.addCommas(questionDto.getQuestionUserCnt());
        String solvedQuestionCount = StringUtils.addCommas(questionDto.getQuestionCnt());
        StringBuilder solvedQuestionCountBuilder = new StringBuilder();

        solvedQuestionCountBuilder.append(resources.getString(R.string.solved_user_question_count, solvedUserCount,
                    solvedQuestionCount));

        solvedUserCountText.setText(solvedQuestionCountBuilder.toString());

        TextView totalSolvedQuestionCnt = (TextView) view.findViewById(R.id.solved_question_total_desc);
        String totalSolvedQuestion = StringUtils.addCommas(questionDto.getTotalQuestionCnt());
        StringBuilder totalSolvedQuestionBuilder = new StringBuilder();

        totalSolvedQuestionBuilder.append(resources.getString(R.string.total_solved_question_count, totalSolvedQuestion));

        totalSolvedQuestionCnt.setText(totalSolvedQuestionBuilder.toString());

        // Clearing the listener leaves the question page with no tap action.
        view.setOnClickListener(null);
        return view;
    }
}

/*
 * Builds the search header: inflates search_header_layout into itself and wires the tab strip, the
 * sort options, the question filter, the AMA filter and the option arrow to this view as their
 * click listener. It holds one SearchRequestDto and the current tab. Clicks go through onClick to
 * changeTab or a change*Option method. Each of those updates the dto, sets start to 0, refreshes
 * which views are selected, and passes the tab and that same dto to the
 * OnSearchOptionChangeListener. The arrow's selected state is the only record of whether the
 * option panel is open, and CameraAnim flips the arrow when the panel opens or closes. The view
 * fields stay null until onFinishInflate runs, so every method that touches them needs that call
 * first.
 */
package com.nhncorp.lineq.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.search.SearchRequestDto;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.ViewUtils;

public class SearchHeaderLayout extends FrameLayout implements View.OnClickListener{

    /**
     * Called only when the tab or an option really changes. It receives the live dto held by this
     * layout, so anything the listener changes on it stays in effect for later calls.
     */
    public interface OnSearchOptionChangeListener{
        public void onOptionChanged(SearchTab searchTab, SearchRequestDto searchOptionDto);
    }

    public enum SearchTab{
        QUESTION,NICKNAME,TAG,AMA,NOTE
    }

    private View searchTopLayout;
    private View searchTabLayout;
    private TextView searchTagResultText;
    private TextView questionTab;
    private TextView nicknameTab;
    private TextView tagTab;
    private TextView amaTab;
    private TextView noteTab;
    /**
     * Its selected flag is read by isOptionOpened as the open state of the option panel, and its
     * enabled flag decides whether the panel can be toggled from the arrow.
     */
    private ImageView arrowImage;

    private View searchOptionLayout;
    private View sortLayout;
    private View sortRelativeView;
    private View sortDateView;
    private View sortSubscriptionView;
    /**
     * Visible only on the NOTE tab; QUESTION, AMA and the default case hide it.
     */
    private View sortNoteLayout;
    private View sortViewView;

    private View questionFilterLayout;
    private View questionAllView;
    private View questionCompletedView;
    private View questionPointView;

    private View amaFilterLayout;
    private View amaAllView;
    private View amaNotCompletedView;
    private View amaOfficialView;
    private View amaExistQuestionView;


    /**
     * Null until the first changeTab, which lets that first call run even though no tab is
     * selected yet.
     */
    private SearchTab currentSearchTab;
    /**
     * One instance is reused for the life of the view. Tab changes reset its paging, sort and
     * filters instead of replacing it.
     */
    private SearchRequestDto searchRequestDto;

    private OnSearchOptionChangeListener searchOptionChangeListener;

    public SearchHeaderLayout(Context context) {
        super(context);
        init();
    }


    public SearchHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this FrameLayout.
     * That is why onFinishInflate can later find them with findViewById.
     */
    private void init(){
        // inflate
        LayoutInflater.from(getContext()).inflate(R.layout.search_header_layout, this);
        // init member value
        searchRequestDto = new SearchRequestDto();
    }

    /**
     * The framework calls this when the header itself is inflated from XML, after the constructor
     * has already inflated the children. initTab must stay last because changeTab reads every
     * field assigned above.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // tab
        searchTopLayout = findViewById(R.id.search_top_layout);
        searchTabLayout = findViewById(R.id.search_normal_tab_layout);
        searchTagResultText = (TextView) findViewById(R.id.search_tag_result_text_view);
        searchTagResultText.setOnClickListener(this);
        questionTab = (TextView) findViewById(R.id.search_question_tab);
        nicknameTab = (TextView) findViewById(R.id.search_nickname_tab);
        tagTab = (TextView) findViewById(R.id.search_tag_tab);
        amaTab = (TextView) findViewById(R.id.search_ama_tab);
        noteTab = (TextView) findViewById(R.id.search_note_tab);
        arrowImage = (ImageView) findViewById(R.id.search_option_arrow_img);

        questionTab.setOnClickListener(this);
        nicknameTab.setOnClickListener(this);
        tagTab.setOnClickListener(this);
        amaTab.setOnClickListener(this);
        noteTab.setOnClickListener(this);
        arrowImage.setOnClickListener(this);

        // option layout
        searchOptionLayout = findViewById(R.id.search_option_layout);
        sortLayout = findViewById(R.id.search_sort_layout);
        sortRelativeView = findViewById(R.id.sort_relative_layout);
        sortDateView = findViewById(R.id.sort_date_layout);
        sortSubscriptionView = findViewById(R.id.sort_subscription_layout);
        sortNoteLayout = findViewById(R.id.sort_2_layout);
        sortViewView = findViewById(R.id.sort_view_layout);

        sortRelativeView.setOnClickListener(this);
        sortDateView.setOnClickListener(this);
        sortSubscriptionView.setOnClickListener(this);
        sortViewView.setOnClickListener(this);

        questionFilterLayout = findViewById(R.id.search_filter_layout);
        questionAllView = findViewById(R.id.search_filter_all_layout);
        questionCompletedView = findViewById(R.id.search_filter_completed_layout);
        questionPointView = findViewById(R.id.search_filter_point_layout);
        questionAllView.setOnClickListener(this);
        questionCompletedView.setOnClickListener(this);
        questionPointView.setOnClickListener(this);

        amaFilterLayout = findViewById(R.id.search_ama_filter_layout);
        amaAllView = findViewById(R.id.ama_filter_all_layout);
        amaNotCompletedView = findViewById(R.id.ama_filter_not_completed_layout);
        amaOfficialView = findViewById(R.id.ama_filter_official_layout);
        amaExistQuestionView = findViewById(R.id.ama_filter_exist_question_layout);
        amaAllView.setOnClickListener(this);
        amaNotCompletedView.setOnClickListener(this);
        amaOfficialView.setOnClickListener(this);
        amaExistQuestionView.setOnClickListener(this);


        // init
        initTab();
    }

    /**
     * Because currentSearchTab is still null here, changeTab always runs its full body. Its
     * notification reaches a listener only if one was set before inflation finished; setting a
     * listener later triggers no call for this initial QUESTION tab.
     */
    private void initTab(){
        searchTabLayout.setVisibility(View.VISIBLE);
        searchTagResultText.setVisibility(GONE);

        // default query, select tab
        changeTab(SearchTab.QUESTION);
    }

    /**
     * Only start, sort, filter and AMA filter are reset, each to the default the dto itself
     * reports. Anything else the dto holds is kept across tab changes.
     */
    private void initSearchRequestDto(){
        if(searchRequestDto == null){
            searchRequestDto = new SearchRequestDto();
        }

        searchRequestDto.setStart(0);
        searchRequestDto.setSort(searchRequestDto.getDefaultSort());
        searchRequestDto.setFilter(searchRequestDto.getDefaultFilter());
        searchRequestDto.setAmaFilter(searchRequestDto.getDefaultAmaFilter());
    }

    public void setSearchTagResultText(String tagName){
        searchTagResultText.setText(tagName);
    }

    public SearchTab getCurrentSearchTab() {
        return currentSearchTab;
    }

    /**
     * Returns the live instance rather than a copy, so a caller's edits show up in the next
     * onOptionChanged call.
     */
    public SearchRequestDto getSearchRequestDto() {

        if(searchRequestDto == null){
            searchRequestDto = new SearchRequestDto();
        }

        return searchRequestDto;
    }

    public void setSearchOptionChangeListener(OnSearchOptionChangeListener searchOptionChangeListener) {
        this.searchOptionChangeListener = searchOptionChangeListener;
    }

    /**
     * Swaps the tab strip for the tag text. Within this class only initTab, called from
     * onFinishInflate, switches it back.
     */
    public void showSearchTagResultLayout(){
        searchTabLayout.setVisibility(View.GONE);
        searchTagResultText.setVisibility(View.VISIBLE);
    }

    // 옵션 레이아웃을 close 시킬 때, UI flicking 이 생기지 않도록 애니메이션 처리 없이 close
    public void hideOptionLayoutWithoutAnim(){
        // Clearing the selected flag is what makes isOptionOpened return false.
        arrowImage.setSelected(false);
        searchOptionLayout.setVisibility(GONE);

        ViewUtils.setBackground(searchTopLayout, ContextCompat.getDrawable(getContext(), R.drawable.q_shadow_2));
        arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.q_icon_filter_arrowdown));
    }

    // 옵션 레이아웃을 open 시킬 때, UI flicking 이 생기지 않도록 애니메이션 처리 없이 open
    public void showOptionLayoutWithoutAnim(){
        // Setting the selected flag is what makes isOptionOpened return true. The up arrow is set
        // at once here, whereas showOptionLayout leaves that swap to CameraAnim.
        arrowImage.setSelected(true);
        searchOptionLayout.setVisibility(View.VISIBLE);

        ViewUtils.setBackground(searchTopLayout, ContextCompat.getDrawable(getContext(), R.drawable.q_shadow_top));
        arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.q_icon_filter_arrowup));
    }

    /**
     * No drawable is set here. CameraAnim(false) switches the arrow to arrowdown halfway through
     * its 400 ms flip.
     */
    public void hideOptionLayout(){
        arrowImage.setSelected(false);
        searchOptionLayout.setVisibility(GONE);

        ViewUtils.setBackground(searchTopLayout, ContextCompat.getDrawable(getContext(), R.drawable.q_shadow_2));

        arrowImage.startAnimation(new CameraAnim(false));
    }

    /**
     * The panel and shadow change at once. CameraAnim(true) switches the arrow to arrowup at the
     * halfway point of the flip.
     */
    public void showOptionLayout(){
        arrowImage.setSelected(true);
        searchOptionLayout.setVisibility(View.VISIBLE);

        ViewUtils.setBackground(searchTopLayout, ContextCompat.getDrawable(getContext(), R.drawable.q_shadow_top));

        arrowImage.startAnimation(new CameraAnim(true));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. A tab click sends its NClick event even when that tab is
        // already current, in which case changeTab then does nothing. A click on an option that is
        // already chosen likewise changes nothing and sends no notification.
        final int id = v.getId();
        if(id == R.id.search_question_tab){
            // nclick
            NClickManager.requestNClick(ClickType.CCKEY_SRC_QUESTION);
            changeTab(SearchTab.QUESTION);
        }else if(id == R.id.search_nickname_tab){
            // nclick
            NClickManager.requestNClick(ClickType.CCKEY_SRC_NICKNAME);
            changeTab(SearchTab.NICKNAME);
        }else if(id == R.id.search_tag_tab){
            // nclick
            NClickManager.requestNClick(ClickType.CCKEY_SRC_TOPIC);
            changeTab(SearchTab.TAG);
        }else if(id == R.id.search_ama_tab){
            // nclick
            NClickManager.requestNClick(ClickType.CCKEY_SRC_AMA);
            changeTab(SearchTab.AMA);
        }else if(id == R.id.search_note_tab){
            // nclick
            NClickManager.requestNClick(ClickType.CCKEY_SRC_NOTE);
            changeTab(SearchTab.NOTE);
            // sort options
        }else if(id == R.id.sort_relative_layout){
            changeSortOption(SearchRequestDto.Sort.rel);
        }else if(id == R.id.sort_date_layout){
            changeSortOption(SearchRequestDto.Sort.date);
        }else if(id == R.id.sort_subscription_layout){
            changeSortOption(SearchRequestDto.Sort.subs);
        }else if(id == R.id.sort_view_layout){
            changeSortOption(SearchRequestDto.Sort.view);
            // filter option
        }else if(id == R.id.search_filter_all_layout){
            changeFilterOption(SearchRequestDto.Filter.all);
        }else if(id == R.id.search_filter_completed_layout){
            changeFilterOption(SearchRequestDto.Filter.completed);
        }else if(id == R.id.search_filter_point_layout){
            changeFilterOption(SearchRequestDto.Filter.point);
            // ama filter option
        }else if(id == R.id.ama_filter_all_layout){
            changeAmaFilterOption(SearchRequestDto.AmaFilter.all);
        }else if(id == R.id.ama_filter_not_completed_layout){
            changeAmaFilterOption(SearchRequestDto.AmaFilter.notCompleted);
        }else if(id == R.id.ama_filter_official_layout){
            changeAmaFilterOption(SearchRequestDto.AmaFilter.official);
        }else if(id == R.id.ama_filter_exist_question_layout){
            changeAmaFilterOption(SearchRequestDto.AmaFilter.existQuestion);

        }else if(id == R.id.search_option_arrow_img || id == R.id.search_tag_result_text_view){
            // Both the arrow and the tag result text toggle the panel. A disabled arrow delivers
            // no click, but the tag text has no such guard.
            if(isOptionOpened()){
                hideOptionLayout();
            }else{
                showOptionLayout();
            }
        }
    }

    private void changeTab(SearchTab SearchTab){

        // Re-selecting the current tab is a no-op. The order below matters: the tab is stored
        // first because setSearchOptionViewState and setTabView switch on it, and the dto is reset
        // before the set*View calls read it. The listener is notified last so it sees the final
        // state. Every tab change also closes the option panel without animation.
        if(currentSearchTab == null || !(currentSearchTab == SearchTab)){
            // tab, option, request dto 변경
            currentSearchTab = SearchTab;
            initSearchRequestDto();
            setSearchOptionViewState();
            setTabView();
            setSortView();

            setFilterView();
            setAmaFilterView();

            notifyOptionChanged();
        }
    }

    /**
     * Acts only on a different value. Along with the new sort, start goes back to 0, so the
     * listener gets a request with start 0 after each real change. The two filter methods below
     * follow the same pattern.
     */
    private void changeSortOption(SearchRequestDto.Sort sort){
        if(searchRequestDto.getSort() != sort){
            searchRequestDto.setSort(sort);
            searchRequestDto.setStart(0);

            setSortView();
            notifyOptionChanged();
        }
    }

    private void changeFilterOption(SearchRequestDto.Filter filter){
        if(searchRequestDto.getFilter() != filter){
            searchRequestDto.setFilter(filter);
            searchRequestDto.setStart(0);

            setFilterView();
            notifyOptionChanged();
        }
    }

    private void changeAmaFilterOption(SearchRequestDto.AmaFilter amaFilter){
        if(searchRequestDto.getAmaFilter() != amaFilter){
            searchRequestDto.setAmaFilter(amaFilter);
            searchRequestDto.setStart(0);

            setAmaFilterView();
            notifyOptionChanged();
        }
    }

    /**
     * With no listener set, changes still update the dto and the views, but nobody is told.
     */
    private void notifyOptionChanged(){
        if(searchOptionChangeListener != null){
            searchOptionChangeListener.onOptionChanged(currentSearchTab, searchRequestDto);
        }
    }

    private void setTabView(){
        // currentSearchTab must be set before this runs, because a switch on null throws
        // NullPointerException. All five constants have a case, so default handles no current
        // value.
        switch (currentSearchTab){
            case NOTE:
                changeSelectView(noteTab, nicknameTab, questionTab, tagTab, amaTab);
                break;
            case NICKNAME:
                changeSelectView(nicknameTab, noteTab, questionTab, tagTab, amaTab);
                break;
            case TAG:
                changeSelectView(tagTab, noteTab, nicknameTab, questionTab, amaTab);
                break;
            case QUESTION:
                changeSelectView(questionTab, noteTab, nicknameTab, tagTab, amaTab);
                break;
            case AMA:
                changeSelectView(amaTab, noteTab, nicknameTab, tagTab, questionTab);
                break;
            default:
                changeSelectView(questionTab, noteTab, nicknameTab, tagTab, amaTab);
                break;
        }
    }

    private void setSortView(){
        // The sort comes from the dto, so it must not be null when the switch runs. Any Sort value
        // without a case here is shown with sortRelativeView selected.
        SearchRequestDto.Sort sort = searchRequestDto.getSort();

        switch (sort){
            case date:
                changeSelectView(sortDateView, sortRelativeView, sortSubscriptionView, sortViewView);
                break;
            case subs:
                changeSelectView(sortSubscriptionView, sortDateView, sortRelativeView, sortViewView);
                break;
            case view:
                changeSelectView(sortViewView, sortSubscriptionView, sortDateView, sortRelativeView);
                break;
            case rel:
                changeSelectView(sortRelativeView, sortDateView, sortSubscriptionView, sortViewView);
                break;
            default:
                changeSelectView(sortRelativeView, sortDateView, sortSubscriptionView, sortViewView);
                break;
        }
    }

    private void setFilterView(){
        // The same pattern applies for the question filter: the chosen view is selected and the
        // other two are cleared. A value without a case shows questionAllView selected.
        SearchRequestDto.Filter filter = searchRequestDto.getFilter();
        switch (filter){
            case all:
                changeSelectView(questionAllView, questionCompletedView, questionPointView);
                break;
            case completed:
                changeSelectView(questionCompletedView, questionAllView, questionPointView);
                break;
            case point:
                changeSelectView(questionPointView, questionAllView, questionCompletedView);
                break;
            default:
                changeSelectView(questionAllView, questionCompletedView, questionPointView);
                break;
        }
    }

    private void setAmaFilterView(){
        // One of the four AMA filter views is selected and the rest are cleared. A value without a
        // case shows amaAllView selected.
        SearchRequestDto.AmaFilter amaFilter = searchRequestDto.getAmaFilter();
        switch (amaFilter){
            case all:
                changeSelectView(amaAllView, amaNotCompletedView, amaOfficialView, amaExistQuestionView);
                break;
            case notCompleted:
                changeSelectView(amaNotCompletedView, amaAllView, amaOfficialView, amaExistQuestionView);
                break;
            case official:
                changeSelectView(amaOfficialView, amaNotCompletedView, amaAllView, amaExistQuestionView);
                break;
            case existQuestion:
                changeSelectView(amaExistQuestionView, amaNotCompletedView, amaOfficialView, amaAllView);
                break;
            default:
                changeSelectView(amaAllView, amaNotCompletedView, amaOfficialView, amaExistQuestionView);
                break;
        }
    }

    /**
     * Marks selectView as selected and clears the others. Null entries in the list are skipped. If
     * selectView is null, nothing changes, not even the others.
     */
    private void changeSelectView(View selectView, View...unselectedViews){
        if(selectView != null){
            selectView.setSelected(true);
            if(unselectedViews != null){
                for(View unselectedView : unselectedViews){
                    if(unselectedView != null){
                        unselectedView.setSelected(false);
                    }
                }
            }
        }
    }

    private void setSearchOptionViewState(){
        // Every branch ends by disabling or enabling the arrow and then closing the panel without
        // animation. NICKNAME and TAG only disable the arrow, so the sort and filter layouts keep
        // whatever visibility the previous tab gave them.
        switch (currentSearchTab){
            case NOTE:
                sortLayout.setVisibility(View.VISIBLE);
                setSortNoteLayoutVisibleExceptTaiwan(View.VISIBLE);
                questionFilterLayout.setVisibility(View.GONE);
                amaFilterLayout.setVisibility(View.GONE);
                setOptionEnabled(true);
                hideOptionLayoutWithoutAnim();
                break;
            case NICKNAME:
                setOptionEnabled(false);
                hideOptionLayoutWithoutAnim();
                break;
            case TAG:
                setOptionEnabled(false);
                hideOptionLayoutWithoutAnim();
                break;
            case QUESTION:
                sortLayout.setVisibility(View.VISIBLE);
                setSortNoteLayoutVisibleExceptTaiwan(View.GONE);
                questionFilterLayout.setVisibility(View.VISIBLE);
                amaFilterLayout.setVisibility(View.GONE);
                setOptionEnabled(true);
                hideOptionLayoutWithoutAnim();
                break;
            case AMA:
                sortLayout.setVisibility(View.VISIBLE);
                setSortNoteLayoutVisibleExceptTaiwan(View.GONE);
                questionFilterLayout.setVisibility(View.GONE);
                amaFilterLayout.setVisibility(View.VISIBLE);
                setOptionEnabled(true);
                hideOptionLayoutWithoutAnim();
                break;
            default:
                sortLayout.setVisibility(View.VISIBLE);
                setSortNoteLayoutVisibleExceptTaiwan(View.GONE);
                questionFilterLayout.setVisibility(View.VISIBLE);
                amaFilterLayout.setVisibility(View.GONE);
                setOptionEnabled(true);
                hideOptionLayoutWithoutAnim();
                break;
        }
    }

    /**
     * Passes the visibility straight to sortNoteLayout, with no further condition.
     */
    private void setSortNoteLayoutVisibleExceptTaiwan(final int visibility){
        sortNoteLayout.setVisibility(visibility);
    }

    /**
     * The flag is written only by the show and hide methods above. Changing the arrow's selected
     * state anywhere else would invert the toggle in onClick.
     */
    private boolean isOptionOpened(){
        return arrowImage.isSelected();
    }

    /**
     * A disabled view does not deliver clicks, so this blocks toggling from the arrow only. The
     * tag result text stays clickable.
     */
    private void setOptionEnabled(final boolean enable){
        arrowImage.setEnabled(enable);
    }


    // option open/close animation
    private class CameraAnim extends Animation {
        /**
         * These hold the pivot at the centre of the animated view, computed once in initialize.
         */
        float cx;
        float cy;

        /**
         * Ensures the drawable is swapped once per animation rather than on every frame past the
         * halfway point.
         */
        private boolean visibilitySwapped;
        /**
         * When true, the arrow ends as arrowup (panel opening). When false, it ends as arrowdown.
         */
        private boolean isRotaionReversed;

        private CameraAnim(final boolean isRotationReversed){
            this.isRotaionReversed = isRotationReversed;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            /**
             * Need to save center co-ordinates, otherwise everything
             * gets skewed when animation has progressed.
             */
            cx = width / 2;
            cy = height / 2;

            // The duration is set here, in initialize, not in the constructor. Any setDuration
            // call made after construction is overwritten when the animation starts.
            setDuration(400L);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // A fresh Camera for each frame means no rotation carries over from the previous
            // frame.
            Camera camera = new Camera();

            // interpolatedTime : 0 ~ 1
            // 1번 rotate 일경우 0~180 이므로 2번에 걸쳐서 0~360 효과 발생
            double rotationRadian = Math.PI * interpolatedTime;
            // Converting to radians and back cancels out, so degree is simply 180 ×
            // interpolatedTime. For example, 0.25 gives 45.
            float degree = (float)(180.0 * rotationRadian / Math.PI);

            // From the halfway point on, 180 is subtracted. For example, 0.5 gives 90 − 180 = −90,
            // 0.75 gives −45, and 1.0 gives 0. The image turns to edge-on, then returns from the
            // other side, so the new drawable is never shown mirrored.
            if(interpolatedTime >= 0.5f){
                degree -= 180;

                // image 중간에서 한번 change
                if(!this.visibilitySwapped){
                    if (this.isRotaionReversed) {
                        arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.q_icon_filter_arrowup));
                    } else {
                        arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.q_icon_filter_arrowdown));
                    }
                    this.visibilitySwapped = true;
                }
            }

            // Logs on every frame, for the whole 400 ms.
            LineQLog.d("devlog", "degree : " + degree);
            camera.rotateX(degree);

            
            // Writes the camera rotation into the frame's own matrix. Translating by −cx, −cy
            // before and +cx, +cy after moves the pivot from the top-left corner to the centre.
            Matrix matrix = t.getMatrix();
            camera.getMatrix(matrix);
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
        }
    }
}

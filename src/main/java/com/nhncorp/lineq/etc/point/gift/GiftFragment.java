/*
 * Hosts two tabs that swap child fragments in one frame: one tab shows the gift code list and the
 * other a separate code screen. The starting tab comes from the string argument given to
 * newInstance. A click switches tabs by replacing the child fragment and updating the selected
 * state of both tab views.
 */
package com.nhncorp.lineq.etc.point.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhncorp.lineq.R;
import com.galredor.android.base.BaseFragment;

/**
 * 포인트 및 교환 관리 화면
 */
public class GiftFragment extends BaseFragment implements View.OnClickListener {

    private View sevenElevenTab;
    private View lineGiftTab;

    /**
     * The type string is stored in the arguments so initTab can read it when the view is created.
     */
    public static BaseFragment newInstance(String type) {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_DATA, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_gift_layout, container, false);
        sevenElevenTab = view.findViewById(R.id.point_seven_eleven_tab);
        lineGiftTab = view.findViewById(R.id.point_line_gift_tab);
        sevenElevenTab.setOnClickListener(this);
        lineGiftTab.setOnClickListener(this);

        initTab();

        return view;
    }

    public void initTab() {
        if (getArguments() == null) {
            onSelectLineGiftTab();
        } else {
            String tabType = getArguments().getString(ARGS_DATA);
            // Only a value equal to TYPE_TAB_711_CODE, ignoring case, opens the other tab; a null
            // value, missing arguments or any other string open the gift code tab.
            if (TYPE_TAB_711_CODE.equalsIgnoreCase(tabType)) {
                onSelectSevenElevenTab();
            } else {
                onSelectLineGiftTab();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.point_seven_eleven_tab:
                onSelectSevenElevenTab();
                break;
            case R.id.point_line_gift_tab:
                onSelectLineGiftTab();
                break;
        }
    }

    private void onSelectSevenElevenTab() {
        setFragment(SevenElevenCodeFragment.newInstance());
        sevenElevenTab.setSelected(true);
        lineGiftTab.setSelected(false);
    }

    private void onSelectLineGiftTab() {
        setFragment(GiftCodeFragment.newInstance());
        lineGiftTab.setSelected(true);
        sevenElevenTab.setSelected(false);
    }

    private void setFragment(BaseFragment fragment) {
        // Does nothing when no activity is attached.
        if (getActivity() == null) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment preFragment = fm.findFragmentById(R.id.point_gift_code_frame_layout);
        // If the frame already holds a fragment of the same class, that tab is already showing, so
        // clicking it again does not reload it.
        if (preFragment != null && preFragment.getClass().isInstance(fragment)) {
            return;
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.point_gift_code_frame_layout, fragment, fragment.getTag());
        ft.commit();
    }

    private static final String ARGS_DATA = "code_tab_type";
    private static final String TYPE_TAB_711_CODE = "s";
}

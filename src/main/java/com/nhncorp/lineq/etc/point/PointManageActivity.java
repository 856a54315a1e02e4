/*
 * Hosts a two-tab screen that swaps one fragment into a shared frame: an exchange-apply tab and a
 * gift-code tab. onCreate first calls isInvalidUserDialogFromUrlScheme and builds nothing when it
 * returns true. Otherwise initDatas reads the launch URI, initTitle sets the title, and initViews
 * wires the tabs and opens the first one. Each tab selector logs a screen name and a click, calls
 * setFragment, and flips the two tabs' selected flags so that exactly one shows as selected.
 */
package com.nhncorp.lineq.etc.point;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.point.gift.GiftCodeFragment;
import com.nhncorp.lineq.etc.point.gift.GiftFragment;
import com.nhncorp.lineq.etc.point.gift.PointExchangeApplyFragment;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.nstat.ACEManager;
import com.galredor.android.base.BaseFragment;

public class PointManageActivity extends LineqBaseActivity implements View.OnClickListener{


    private View pointInfoTab;
    private View giftCodeTab;
    /**
     * These hold the tab and stab query parameters from the launch URI. Both stay null when the
     * intent has no data, and type is read only when tab is "b".
     */
    private String tab;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isInvalidUserDialogFromUrlScheme(false, "TARGET_NO")) {
            setContentView(R.layout.point_manage_activity);
            initDatas();
            initTitle();
            initViews();
        }
    }
    private void initDatas() {
        if(getIntent()!=null && getIntent().getData() != null){
            Uri uri = getIntent().getData();
            tab = uri.getQueryParameter("tab");
            // Example: a URI ending in ?tab=B&stab=x sets tab to "B" and type to "x". The
            // comparison ignores case, and a null tab simply fails it.
            if("b".equalsIgnoreCase(tab)){
                type = uri.getQueryParameter("stab");
            }
        }
    }
    private void initTitle() {
        ((TextView)findViewById(R.id.common_title_text))
        .setText(R.string.point_manage_titie);
    }
    private void initViews() {
        pointInfoTab=findViewById(R.id.point_manage_exchange_info_tab);
        giftCodeTab=findViewById(R.id.point_manage_gift_code_tab);
        pointInfoTab.setOnClickListener(this);
        giftCodeTab.setOnClickListener(this);

        // Any tab value other than "b", including null, opens the exchange-apply tab.
        if("b".equalsIgnoreCase(tab)){
            onSelectGiftCodeTab();
        }else{
            onSelectPointExchangeApplyTab();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.point_manage_exchange_info_tab){
            onSelectPointExchangeApplyTab();
        }else if(vId==R.id.point_manage_gift_code_tab){
            onSelectGiftCodeTab();

        }
    }

    private void onSelectGiftCodeTab(){
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_EXCHANGE_GIFTCODE_INFO);
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_MANCODE);
        // type is passed on only to GiftFragment, which is used when isTaiwanLocaleOfGuestAndUser
        // is true. Other locales get GiftCodeFragment without it.
        if(LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()){
            setFragment(GiftFragment.newInstance(type));
        }
        else{
            setFragment(GiftCodeFragment.newInstance());
        }
        giftCodeTab.setSelected(true);
        pointInfoTab.setSelected(false);
    }

    private void onSelectPointExchangeApplyTab(){
        ACEManager.callSiteScreenName(ACEManager.NdsScreenName.NDS_SN_EXCHANGE_REQUEST_GIFTCODE);
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_POINTEX);
        setFragment(PointExchangeApplyFragment.newInstance());
        pointInfoTab.setSelected(true);
        giftCodeTab.setSelected(false);
    }

    /**
     * Replaces the frame's fragment only when the frame is empty or the current fragment is not an
     * instance of the new fragment's class. Tapping the tab that is already shown therefore keeps
     * the current fragment and its state. The calling selector still logs statistics and updates
     * the tab selection.
     */
    private void setFragment(BaseFragment fragment){
        FragmentManager fm = getSupportFragmentManager();
        Fragment preFragment = fm.findFragmentById(R.id.point_manage_frame_layout);
        // 같은 종류의 프래그먼트가 이미 표시 중이면 교체하지 않음
        if (preFragment == null || !preFragment.getClass().isInstance(fragment)) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.point_manage_frame_layout, fragment, fragment.getTag());
            ft.commit();
        }
    }

}

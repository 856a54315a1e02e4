/*
 * Shows a choice of two exchange destinations and opens the matching screen when one is tapped.
 * onCreate sets the layout, the title and then the button listeners. onClick logs a click event
 * and starts either PointUserInfoInputActivity for the bank button or PointExchangeLinePayActivity
 * for the pay button.
 */
package com.nhncorp.lineq.etc.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.Validator;

public class PointExchangeSelectActivity extends LineqBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_select_activity);
        initTitleViews();
        initView();
    }

    private void initView() {
        RelativeLayout rakutenBankLayout = (RelativeLayout) findViewById(R.id.rakuten_bank_button);
        RelativeLayout linePayLayout = (RelativeLayout) findViewById(R.id.line_pay_button);
        // The bank option is hidden when LineqLocaleUtil.isTaiwanLocale() is true. Its listener is
        // still attached below, but a GONE view receives no taps.
        if (LineqLocaleUtil.isTaiwanLocale()) {
            rakutenBankLayout.setVisibility(View.GONE);
        } else {
            rakutenBankLayout.setVisibility(View.VISIBLE);
        }
        rakutenBankLayout.setOnClickListener(this);
        linePayLayout.setOnClickListener(this);
    }
    private void initTitleViews() {
        ((TextView)findViewById(R.id.common_title_text))
        .setText(R.string.point_exchange_select_title);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Stays null for any view id other than the two buttons. startActivity runs only when
        // Validator.isNotEmpty accepts the intent.
        Intent intent = null;
        if (vId == R.id.rakuten_bank_button) {
            NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_SELECTBANK);
            intent = new Intent(this, PointUserInfoInputActivity.class);
        } else if (vId == R.id.line_pay_button) {
            NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_SELECTPAY);
            intent = new Intent(this, PointExchangeLinePayActivity.class);
        }
        if(Validator.isNotEmpty(intent)){
            startActivity(intent);
        }
    }

}

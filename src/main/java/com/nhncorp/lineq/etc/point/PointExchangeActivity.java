/*
 * Hosts the point exchange screen. After a user check, it reads the cash type from the
 * arg_cash_code extra, falling back to LINE_POINT. It then titles the screen from that type and
 * puts a PointExchangeFragment built for it into the point_exchange_fragment container.
 */
package com.nhncorp.lineq.etc.point;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.point.gift.PointExchangeFragment;
import com.nhncorp.lineq.util.Validator;

/**
 * LINE 포인트 전환 Activity.
 */
public class PointExchangeActivity extends LineqBaseActivity {

    private PointExchangeFragment.CashType cashType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.point_exchange_activity);

        // When this check returns true, onCreate stops here, leaving the layout set but with no
        // title and no fragment.
        if (isInvalidUserDialogFromUrlScheme(false, "TARGET_NO")) {
            return;
        }

        cashType = (PointExchangeFragment.CashType) getIntent().getSerializableExtra("arg_cash_code");

        // Whenever Validator reports the extra empty, LINE_POINT is used, and both the title and
        // the fragment see that value.
        if (Validator.isEmpty(cashType)) {
            cashType = PointExchangeFragment.CashType.LINE_POINT;
        }

        initTitle();
        replaceFragment();
    }

    private void replaceFragment() {
        final PointExchangeFragment fragment = PointExchangeFragment.newInstance(cashType);
        final String tag = fragment.getTag();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so only one exchange fragment is
        // shown.
        transaction.replace(R.id.point_exchange_fragment, fragment, tag);
        transaction.commit();
    }
    
    private void initTitle() {
        final TextView titleTextView = (TextView) findViewById(R.id.common_title_text);
        // Only GIFT_CODE gets the gift-code title; every other type, including the LINE_POINT
        // fallback, gets the point exchange title.
        if (cashType == PointExchangeFragment.CashType.GIFT_CODE) {
            titleTextView.setText(R.string.point_exchange_manage_title);
        } else {
            titleTextView.setText(R.string.point_line_exchange_manage_title);
        }
    }
}

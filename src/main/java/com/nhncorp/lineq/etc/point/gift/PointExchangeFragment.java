/*
 * Shows a screen where the user turns held points into an exchange request, either through a
 * gift-code panel or a LINE point panel chosen by the cash type in the fragment arguments. On view
 * creation each clickable view it finds gets one shared listener, then the held point total is
 * fetched; on success it is clamped at zero, the requested amount is reset to the locale minimum,
 * and the request controls are enabled or disabled. The requested amount changes through a
 * selection popup or add buttons, and a request button opens a confirm dialog whose positive
 * button posts the exchange and, on success, fetches the total again. A failed fetch swaps the
 * info panel for a retry panel. The fields holdingPoint, selectedPoint and cashType are state
 * shared across the methods.
 */
package com.nhncorp.lineq.etc.point.gift;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.ApiResultValidator;
import com.nhncorp.lineq.api.QuestionApi;
import com.nhncorp.lineq.api.SettingApi;
import com.nhncorp.lineq.api.dto.ApiResponse;
import com.nhncorp.lineq.api.dto.question.PointDto;
import com.nhncorp.lineq.common.dialog.CampaignPopupManager;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;
import com.nhncorp.lineq.etc.point.PointConstants;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;
import com.nhncorp.lineq.nclick.NClickManager;
import com.nhncorp.lineq.util.Validator;
import com.galredor.android.base.BaseFragment;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointExchangeFragment extends BaseFragment {

    /**
     * Exchange targets, each tied to the string resource used as its label in the coupon text and
     * the coupon selection dialog; the value is also sent as the cashType request parameter.
     */
    public enum CashType {

        LINE_POINT(R.string.point_exchange_manage_coupon_line_gift),
        GIFT_CODE(R.string.point_exchange_manage_coupon_line_gift),
        SEVEN_ELEVEN(R.string.point_exchange_manage_coupon_7_eleven);

        /**
         * String resource id read by getResId, used wherever a type is shown as text.
         */
        private int resId;

        private CashType(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    private View couponLayout;

    private View couponSelectLayout;

    private TextView couponText;

    private View retryLayout;

    private TextView requestPointText;

    private TextView lineReqeustPointText;

    private TextView remainingPoinText;

    private View pointInfoLayout;

    private TextView holdingPointText;

    private TextView linePoinHoldingPointText;

    private ImageView lineRequestResetImg;

    private TextView linePointAddButton01;

    private TextView linePointAddButton02;

    private Button linePointRequestBtn;

    private LinearLayout linePointGuideBtn;

    private Button requestBtn;

    private View requestPointLayout;

    private LinearLayout giftCodeLayout;

    private LinearLayout linePointCodeLayout;

    private PointSelectPopupListAdapter pointPopupListAdapter;

    /**
     * Point total from the last successful fetch, never below zero because negative server values
     * are clamped; zero until the first fetch succeeds.
     */
    private long holdingPoint = 0L;

    /**
     * Amount the user wants to exchange; starts at 30000 and is overwritten by initRequestPoint
     * once points are fetched.
     */
    private long selectedPoint = 30000L;

    /**
     * Row of selectedPoint in the point popup, recomputed from selectedPoint each time the popup
     * opens.
     */
    private int selectedPosition = 0;

    /**
     * Routes every click by view id; the two request buttons differ only in which confirm dialog
     * constant they open, while both lead to the same requestPointExchange.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.point_exchange_coupon_select_layout) {
                showCouponSelectDialog();
            } else if (id == R.id.point_exchange_request_point_select_layout) {
                showPointSelectDialog();
            } else if (id == R.id.point_exchange_request_btn) {
                CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointExchangeConFirm);
                showPointExchangeComfirmDialog(dialog);
            } else if (id == R.id.line_point_exchange_request_btn) {
                CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointLineExchangeConFirm);
                showPointExchangeComfirmDialog(dialog);
            } else if (id == R.id.point_exchange_history_Text) {
                startLineqPointBrowser();
            } else if (id == R.id.point_exchange_retry_btn) {
                requestPointInfo();
            } else if (id == R.id.point_reset_button) {
                initRequestPoint();
            } else if (id == R.id.line_point_add_button_01) {
                // Adds 10000 to the current amount, e.g. 30000 becomes 40000; there is no upper
                // bound here, the 5,000,000 cap is checked only when the request is sent.
                selectedPoint = selectedPoint + 10000L;
                setSelectedPoint(selectedPoint);
            } else if (id == R.id.line_point_add_button_02) {
                // Adds 100000, e.g. 40000 becomes 140000; setSelectedPoint then refreshes the
                // labels and the reset button state.
                selectedPoint = selectedPoint + 100000L;
                setSelectedPoint(selectedPoint);
            } else if (id == R.id.line_point_lan_guide) {
                onClickLinePointGuide();
            }
        }
    };

    /**
     * Bundle key under which the factories store the CashType read back in onCreateView.
     */
    public static final String ARG_CASH_CODE = "arg_cash_code";

    /**
     * Currently chosen exchange type; set in onCreateView and changed by the coupon dialog, and it
     * decides which panel and which completion message are used.
     */
    private CashType cashType;

    /**
     * Choices offered in the coupon dialog; each onCreateView call appends the argument type to
     * it.
     */
    private List<CashType> cashTypes = new ArrayList<CashType>();

    /**
     * Factory that defaults the cash type to LINE_POINT.
     */
    public static PointExchangeFragment newInstance() {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CASH_CODE, CashType.LINE_POINT);
        PointExchangeFragment f = new PointExchangeFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Factory that stores the given cash type in the arguments so it survives fragment recreation.
     */
    public static PointExchangeFragment newInstance(CashType cashType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CASH_CODE, cashType);
        PointExchangeFragment f = new PointExchangeFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to LINE_POINT when the argument is missing, so cashType is set before the
        // switches below and in the request callbacks read it.
        if (Validator.isNotEmpty(getArguments().getSerializable(ARG_CASH_CODE))) {
            CashType type = (CashType) getArguments().getSerializable(ARG_CASH_CODE);
            cashTypes.add(type);
            cashType = type;
        } else {
            cashTypes.add(CashType.LINE_POINT);
            cashType = CashType.LINE_POINT;
        }

        View view = inflater.inflate(R.layout.point_exchange_fragment, container, false);
        giftCodeLayout = (LinearLayout) view.findViewById(R.id.gift_point_exchange_layout);
        linePointCodeLayout = (LinearLayout) view.findViewById(R.id.line_point_exchange_layout);
        // Only GIFT_CODE shows the gift panel; LINE_POINT and SEVEN_ELEVEN both show the LINE
        // point panel.
        switch (cashType) {
        case GIFT_CODE:
            giftCodeLayout.setVisibility(View.VISIBLE);
            linePointCodeLayout.setVisibility(View.GONE);
            break;
        default:
            giftCodeLayout.setVisibility(View.GONE);
            linePointCodeLayout.setVisibility(View.VISIBLE);
            break;
        }

        pointInfoLayout = (LinearLayout) view.findViewById(R.id.point_exchange_layout);
        holdingPointText = (TextView) view.findViewById(R.id.point_exchange_holding_point);

        couponLayout = view.findViewById(R.id.point_exchange_coupon_layout);
        couponSelectLayout = view.findViewById(R.id.point_exchange_coupon_select_layout);
        couponText = (TextView) view.findViewById(R.id.point_exchange_coupon_text);
        requestPointLayout = (LinearLayout) view.findViewById(R.id.point_exchange_request_point_select_layout);
        requestPointText = (TextView) view.findViewById(R.id.point_exchange_request_point);
        remainingPoinText = (TextView) view.findViewById(R.id.point_exchange_remaining_point_text);
        requestBtn = (Button) view.findViewById(R.id.point_exchange_request_btn);
        TextView requestHistoryText = (TextView) view.findViewById(R.id.point_exchange_history_Text);
        retryLayout = view.findViewById(R.id.point_exchange_retry_layout);
        Button retryBtn = (Button) view.findViewById(R.id.point_exchange_retry_btn);

        couponSelectLayout.setOnClickListener(onClickListener);
        requestPointLayout.setOnClickListener(onClickListener);
        requestBtn.setOnClickListener(onClickListener);
        // line point info
        linePoinHoldingPointText = (TextView) view.findViewById(R.id.line_point_exchange_holding_point);
        lineReqeustPointText = (TextView) view.findViewById(R.id.line_point_exchange_request_point);
        lineRequestResetImg = (ImageView) view.findViewById(R.id.point_reset_button);
        linePointAddButton01 = (TextView) view.findViewById(R.id.line_point_add_button_01);
        linePointAddButton02 = (TextView) view.findViewById(R.id.line_point_add_button_02);
        linePointRequestBtn = (Button) view.findViewById(R.id.line_point_exchange_request_btn);
        linePointGuideBtn = (LinearLayout) view.findViewById(R.id.line_point_lan_guide);

        // The reset button starts disabled and is re-enabled by setSelectedPoint only when the
        // amount goes above 30000.
        lineRequestResetImg.setEnabled(false);
        lineRequestResetImg.setOnClickListener(onClickListener);
        linePointAddButton01.setOnClickListener(onClickListener);
        linePointAddButton02.setOnClickListener(onClickListener);
        linePointRequestBtn.setOnClickListener(onClickListener);
        linePointGuideBtn.setOnClickListener(onClickListener);

        TextView pointGuide02Text = (TextView) view.findViewById(R.id.point_exchange_guide_02text);

        // The guide text is stored as HTML markup and rendered into styled text.
        pointGuide02Text.setText(Html.fromHtml(getString(R.string.line_point_exchange_guide_02)));

        requestHistoryText.setOnClickListener(onClickListener);
        retryBtn.setOnClickListener(onClickListener);
        setHistoryTextUnderlineSpan(requestHistoryText);
        // Locale setup and the initial enable state run before the fetch, so with holdingPoint
        // still zero the request controls start disabled when the locale minimum is above zero.
        setSevenElevenCoupon();
        setEnableViewByPoint();
        requestPointInfo();
        return view;
    }

    /**
     * Opens the LINE point help page in a browser, choosing the Taiwan language variant when the
     * device locale is Taiwan.
     */
    public void onClickLinePointGuide() {
        String webUrl = "https://help2.line.me/linepoints?lang=jp";
        if (LineqLocaleUtil.isTaiwanLocale()) {
            webUrl = "https://help2.line.me/linepoints/?lang=zh-tw";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        startActivity(intent);
    }

    /**
     * Fetches the held point total and redraws the screen from it; called on create, by the retry
     * button, and after a successful exchange.
     */
    private void requestPointInfo() {
        final LineqBaseActivity activity = (LineqBaseActivity) getActivity();

        QuestionApi.requestPoint(activity, new LineqCommonHttpListener(activity) {
            @Override
            public void onSuccessOfStatusCode(Object responseEntity) {
                super.onSuccessOfStatusCode(responseEntity);

                // An unusable response body is treated like a network failure and shows the retry
                // panel.
                if (ApiResultValidator.isInValid(responseEntity, PointDto.class)) {
                    showRetryLayout();
                } else {
                    showPointInfoLayout();
                    PointDto response = (PointDto) responseEntity;
                    long myPoint = response.getReturnValue();
                    // A negative total is shown and used as zero, so comparisons and the
                    // remaining-points label never start from a negative holding.
                    if (myPoint < 0) {
                        myPoint = 0L;
                    }
                    holdingPoint = myPoint;

                    // Resets the requested amount before showing the total, so a refresh after an
                    // exchange does not keep the previous selection.
                    initRequestPoint();
                    switch (cashType) {
                    case GIFT_CODE:
                        setPointTextWithComma(holdingPointText, holdingPoint);
                        break;
                    default:
                        setPointTextWithComma(linePoinHoldingPointText, holdingPoint);
                        break;
                    }

                    setEnableViewByPoint();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                // When the user check reports an invalid user, the method returns without showing
                // the retry panel.
                if (isInvalidUserCheck(statusCode, statusMessage)) {
                    return;
                }

                isStatusMessageError(statusCode, statusMessage);
                showRetryLayout();
            };

            @Override
            public void onError(int statusCode, InputStream bodyByteArray) {
                super.onError(statusCode, bodyByteArray);
                showRetryLayout();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                showRetryLayout();
            };
        });
    }

    /**
     * Sends the exchange request for selectedPoint, but only after two local checks that each show
     * a dialog and stop.
     */
    private void requestPointExchange() {
        // Balance is checked before the cap: with 6,000,000 held and 5,010,000 selected the first
        // check passes and the cap dialog shows; with 100,000 held and 5,010,000 selected only the
        // not-enough dialog shows.
        if (holdingPoint < selectedPoint) {
            showPointNotEnoughDialog();
            return;
        } else if (selectedPoint > 5000000L) {
            showPointMaximumAlertDialog();
            return;
        }

        // Progress is shown only once both checks pass, so the early returns never leave a spinner
        // behind.
        showProgress(false, false);

        // The server receives the enum value as cashType and the amount as requestedPoint.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cashType", cashType);
        params.put("requestedPoint", selectedPoint);

        final LineqBaseActivity activity = (LineqBaseActivity) getActivity();
        SettingApi.requestPointExchange(activity, params, new LineqCommonHttpListener(activity) {
            @Override
            public void onSuccessOfStatusCode(Object responseEntity) {
                super.onSuccessOfStatusCode(responseEntity);

                PointExchangeFragment.this.hideProgress();

                if (ApiResultValidator.isInValid(responseEntity, ApiResponse.class)) {
                } else {
                    // The gift type gets a toast; the other types get a dialog.
                    switch (cashType) {
                    case GIFT_CODE:
                        showPointExchangeCompleteMessage();
                        break;
                    default:
                        showLinePointExchangeCompleteMessage();
                        break;
                    }

                    // A successful exchange also lets the campaign manager decide whether to show
                    // an app review popup.
                    CampaignPopupManager.newInstance(PointExchangeFragment.this.getActivity()).checkAppReviewPopup();

                    // Refetches the total so the held and remaining labels reflect the spent
                    // points.
                    requestPointInfo();
                }
            }

            @Override
            public void onErrorWithMessage(int statusCode, String statusMessage) {
                super.onErrorWithMessage(statusCode, statusMessage);
                // Other errors are reported as a toast, and the current screen state stays as it
                // was.
                if (isInvalidUserCheck(statusCode, statusMessage)) {
                    return;
                }

                isStatusMessageErrorToast(statusCode, statusMessage);
            }
        });
    }

    /**
     * Alert for a requested amount above the held total; its only button just closes it.
     */
    private void showPointNotEnoughDialog() {
        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointNotEnough);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        dialog.show(getChildFragmentManager(), "CommonDialog");
    }

    /**
     * Alert for a requested amount above 5,000,000; its only button just closes it.
     */
    private void showPointMaximumAlertDialog() {
        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointMaximumAlert);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        dialog.show(getChildFragmentManager(), "CommonDialog");
    }

    /**
     * Takes a status message but shows the fixed dialog built from its dialog constant, ignoring
     * the message argument.
     */
    private void showErrorDialog(String statusMessage) {
        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointMaximumAlert);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        dialog.show(getChildFragmentManager(), "CommonDialog");
    }

    /**
     * In the Taiwan locale the coupon selector is disabled and its label is fixed to the
     * LINE_POINT resource.
     */
    private void setSevenElevenCoupon() {
        if (LineqLocaleUtil.isTaiwanLocale()) {
            couponSelectLayout.setEnabled(false);
            couponText.setText(CashType.LINE_POINT.getResId());
        }
    }

    /**
     * Enables the amount selector and the gift request button only when the held total reaches the
     * locale minimum; otherwise both are disabled.
     */
    private void setEnableViewByPoint() {
        if (isEnoughPoint()) { // 충분
            // Both controls stay disabled only if the coupon layout is visible and no cash type
            // has been chosen.
            if (couponLayout.getVisibility() != View.GONE && cashType == null) {
                requestPointLayout.setEnabled(false);
                requestBtn.setEnabled(false);
            } else {
                requestBtn.setEnabled(true);
                requestPointLayout.setEnabled(true);
            }
        } else {
            requestPointLayout.setEnabled(false);
            requestBtn.setEnabled(false);
        }
    }

    /**
     * Compares the held total with the locale minimum exchange value, e.g. a holding equal to the
     * minimum counts as enough.
     */
    private boolean isEnoughPoint() {
        return holdingPoint >= getMinExchangePointValue();
    }

    private boolean isNotEnoughPoint() {
        return !isEnoughPoint();
    }

    /**
     * The info and retry panels are shown one at a time: this method and showPointInfoLayout each
     * hide the other panel.
     */
    private void showRetryLayout() {
        pointInfoLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    private void showPointInfoLayout() {
        pointInfoLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * Wraps the whole current text of the view in one underline span and sets it back.
     */
    private void setHistoryTextUnderlineSpan(TextView historyText) {
        SpannableString sp = new SpannableString(historyText.getText());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        sp.setSpan(underlineSpan, 0, historyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        historyText.setText(sp);
    }

    /**
     * Single place that updates selectedPoint and every label that depends on it, including both
     * panels' request labels, so callers never set the field alone.
     */
    private void setSelectedPoint(long selectedPoint) {
        this.selectedPoint = selectedPoint;
        // 선택된 포인트가 3만보다 크면 리셋 버튼 활성화
        lineRequestResetImg.setEnabled(selectedPoint > 30000L);

        setPointTextWithComma(requestPointText, selectedPoint);
        setPointTextWithComma(lineReqeustPointText, selectedPoint);
        // Remaining is held minus requested and can go negative, e.g. 50000 held and 140000
        // requested shows "-90,000".
        setPointTextWithComma(remainingPoinText, holdingPoint - selectedPoint);
    }

    /**
     * Formats with thousands separators and no decimals, e.g. 1234567 becomes "1,234,567" and 0
     * becomes "0".
     */
    private void setPointTextWithComma(TextView textView, long point) {
        DecimalFormat df = new DecimalFormat("#,##0");
        String pointStr = df.format(point);
        textView.setText(pointStr);
    }

    /**
     * Lets the user switch cash type; it does nothing while the held total is below the minimum.
     */
    private void showCouponSelectDialog() {
        if (isNotEnoughPoint()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The item labels are built in list order, so the clicked index maps straight back into
        // cashTypes.
        String[] items = new String[cashTypes.size()];
        int i = 0;
        for (CashType cashType : cashTypes) {
            items[i] = getString(cashType.getResId());
            i++;
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends a click log entry per chosen type, then re-evaluates the enabled state for
                // the new type.
                couponText.setText(cashTypes.get(which).getResId());
                cashType = cashTypes.get(which);
                switch (cashType) {
                case SEVEN_ELEVEN:
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_CHANGECASH);
                    break;
                case GIFT_CODE:
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_CHANGEGIFT);
                    break;
                case LINE_POINT:
                    NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_CHANGECASH);
                    break;
                }
                setEnableViewByPoint();
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Resets the requested amount to the locale minimum exchange value for every cash type; the
     * switch branch for the gift and seven-eleven types calls a max or min helper first.
     */
    private void initRequestPoint() {
        // The helpers' return values in this switch are not stored, so the amount set below is the
        // minimum in all cases.
        switch (cashType) {
        case LINE_POINT:
            break;
        case GIFT_CODE:
        case SEVEN_ELEVEN:
            if (LineqLocaleUtil.isTaiwanLocale()) {
                getMaxRequestPoint();
            } else {
                getMinRequestPoint();
            }
            break;
        }

        // E.g. if the locale minimum is 30000 the reset button ends disabled, because
        // setSelectedPoint enables it only above 30000.
        long point = getMinExchangePointValue();
        setSelectedPoint(point);
    }

    /**
     * Minimum exchange value from PointConstants, picked by whether the device locale is Taiwan.
     */
    private long getMinExchangePointValue() {
        if (LineqLocaleUtil.isTaiwanLocale()) {
            return PointConstants.TW_MIN_EXCHANGE_POINT_VALUE;
        }

        return PointConstants.JP_MIN_EXCHANGE_POINT_VALUE;
    }

    /**
     * Largest amount the popup may offer; zero when the holding is below the minimum.
     */
    private long getMaxRequestPoint() {
        if (isNotEnoughPoint()) {
            return 0L;
        } else {
            if (LineqLocaleUtil.isTaiwanLocale()) {
                // In Taiwan the holding is rounded down to a multiple of the unit; if the unit
                // were 1000, a holding of 123456 would give 123000.
                return holdingPoint - (holdingPoint % getPointUnitValue());
            } else {
                List<Long> list = PointConstants.JP_POINT_EXCHANGE_LIST;
                // Elsewhere the fixed list is scanned from its last entry back, returning the
                // first entry the holding covers, or zero if it covers none.
                for (int i = list.size() - 1; i >= 0; i--) {
                    long point = list.get(i);
                    if (holdingPoint >= point) {
                        return point;
                    }
                }

                return 0L;
            }
        }
    }

    /**
     * Zero when the holding is too small, otherwise the locale minimum.
     */
    private long getMinRequestPoint() {
        return isNotEnoughPoint() ? 0L : getMinExchangePointValue();
    }

    /**
     * Step used for Taiwan popup amounts and for rounding the Taiwan maximum.
     */
    private int getPointUnitValue() {
        return PointConstants.EXCHANGE_POINT_GIFT_UNIT_VALUE;
    }

    /** 포인트 선택 팝업을 띄움 */
    private void showPointSelectDialog() {
        // Like the coupon dialog, the popup is skipped entirely when the holding is below the
        // minimum.
        if (isNotEnoughPoint()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        pointPopupListAdapter = getPointSelectPopupAdapter();
        // A new adapter is built on each open so the choices follow the latest holding, and the
        // current amount is mapped to its row for preselection.
        selectedPosition = pointPopupListAdapter.getSelectedPosition(selectedPoint);

        // Single-choice list; picking a row calls onPointSelectListener, which also closes the
        // dialog.
        builder.setSingleChoiceItems(pointPopupListAdapter, selectedPosition, onPointSelectListener);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Taiwan builds the choices from the maximum and a fixed step; other locales use the maximum
     * with the fixed Japanese amount list.
     */
    private PointSelectPopupListAdapter getPointSelectPopupAdapter() {
        return LineqLocaleUtil.isTaiwanLocale() ? new PointSelectPopupListAdapter(getActivity(), getMaxRequestPoint(),
                                                      getPointUnitValue()) : new PointSelectPopupListAdapter(
                getActivity(), getMaxRequestPoint(), PointConstants.JP_POINT_EXCHANGE_LIST);
    }

    /**
     * Reads the chosen amount from the adapter that was current when the popup opened and applies
     * it through setSelectedPoint.
     */
    private final DialogInterface.OnClickListener onPointSelectListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            // The adapter item is cast to Long and auto-unboxed when passed on.
            Long selectedPoint = (Long) pointPopupListAdapter.getItem(which);
            selectedPosition = which;
            setSelectedPoint(selectedPoint);
        }
    };

    /**
     * Shared confirm flow for both request buttons; the dialog passed in decides the wording.
     */
    private void showPointExchangeComfirmDialog(CommonDialog dialog) {
        // The requested amount is passed as the message argument so the confirm text can show it.
        dialog.setMessageArgs((Long) selectedPoint);

        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button logs the click and runs requestPointExchange, which still
                // applies its balance and cap checks.
                NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_REQUEST);
                requestPointExchange();
            }
        };

        dialog.mNegativeButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        dialog.show(getChildFragmentManager(), "CommonDialog");
    }

    private void showPointExchangeCompleteMessage() {
        // 신청 완료 메시지 표시
        Toast.makeText(getActivity(), R.string.point_exchange_application_complete, Toast.LENGTH_LONG).show();
    }

    /**
     * Completion dialog used for the non-gift types; its only button just closes it.
     */
    private void showLinePointExchangeCompleteMessage() {
        CommonDialog dialog = CommonDialog.newInstance(DialogConstants.PointLineCompleteAlert);
        dialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        dialog.show(getChildFragmentManager(), "CommonDialog");
    }

    /**
     * Logs the click and opens the point history web page in an external browser.
     */
    private void startLineqPointBrowser() {
        NClickManager.requestNClick(ClickType.CCKEY_OTR_PEX_PCPAGE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://lineq.tw/mypage/point"));
        startActivity(intent);
    }
}

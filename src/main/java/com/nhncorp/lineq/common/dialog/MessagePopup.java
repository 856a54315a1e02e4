/*
 * Builds a notification dialog for one message from a DTO, choosing the image, texts, reward
 * points and an optional write button according to the CustomPopupConstants value given to the
 * Builder. The Builder keeps the context, that constant and two click listeners, and create()
 * inflates one layout, fills its views section by section and returns the dialog without showing
 * it. Reward amounts come from the DTO's point value when it is non-empty, otherwise from a
 * LevelUpPoint default picked by locale. The write button fires an ACTION_VIEW intent and then
 * calls the negative listener, so a single click both opens the editor and runs the caller's close
 * handling.
 */
package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.message.MessageListContentsListDto;
import com.nhncorp.lineq.constants.CustomPopupConstants;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.util.ScreenUtil;

/**
 * Both constructors only pass through to Dialog; the Builder always uses the themed one with
 * R.style.post_detail_dialog.
 */
public class MessagePopup extends Dialog {

    public MessagePopup(Context context) {
        super(context);
    }

    public MessagePopup(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The view fields are filled during create() and are reassigned on every call, so they refer
     * to the views of the most recently built dialog.
     */
    public static class Builder {

        private Context context;

        private CustomPopupConstants constants;

        /**
         * The positive listener is attached only to the positive button; the negative listener
         * goes on the negative button and is also called after either write-button intent has been
         * started.
         */
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        private ImageView sallyImage;
        private TextView messageNotiTagName;
        private TextView messageNotiTopRankMonth;
        private TextView message;
        private TextView messageNotiPoint;
        private TextView messageNotiPoint2;
        private TextView getPoint;
        private LinearLayout messageNotiPointLinear;
        private LinearLayout messageNotiTopRankMonthLinear;

        public Builder(Context context, CustomPopupConstants constants, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
            this.context = context;
            this.constants = constants;
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
        }

        /**
         * The sections run in a fixed order, and a later section can undo an earlier one: the
         * point section clears the tag-name text for constants it does not list. Inside the
         * tag-name, message and point sections, a null DTO means no text is set from it.
         */
        public MessagePopup create(final MessageListContentsListDto messageListContentsListDto) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.message_noti_popup, null, false);

            final MessagePopup dialog = new MessagePopup(context, R.style.post_detail_dialog);
            // FILL_PARENT in both directions lets the inflated layout span the whole themed dialog
            // window.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            dialog.addContentView(layout, params);

            // Only the two rank constants make the popup taller, setting 278 dp converted to
            // pixels by ScreenUtil.dp2px, and reveal the month row, which is filled from
            // getPeriodTextValue().
            if (constants == CustomPopupConstants.MESSAGE_RANK_TOP_OF_TAG || constants == CustomPopupConstants.MESSAGE_RANKER_OF_TAG) {
                RelativeLayout relative = (RelativeLayout) layout.findViewById(R.id.message_noti_popup);
                RelativeLayout.LayoutParams nLayoutParams = (RelativeLayout.LayoutParams) relative.getLayoutParams();
                nLayoutParams.height = ScreenUtil.dp2px(278);
                relative.setLayoutParams(nLayoutParams);
                messageNotiTopRankMonthLinear = (LinearLayout) layout.findViewById(R.id.message_noti_top_rank_month_linear);
                messageNotiTopRankMonthLinear.setVisibility(View.VISIBLE);
                messageNotiTopRankMonth = (TextView) layout.findViewById(R.id.message_noti_top_rank_month);
                messageNotiTopRankMonth.setText(messageListContentsListDto.getPeriodTextValue());
            }

            sallyImage = (ImageView) layout.findViewById(R.id.message_sally_image);
            // A resource id of zero or less means the constant has no image, and the layout's
            // default background is kept.
            if (constants.getImageResId() > 0) {
                sallyImage.setBackgroundResource(constants.getImageResId());
            }

            messageNotiTagName = (TextView) layout.findViewById(R.id.message_noti_tag_name);
            if (messageListContentsListDto != null && constants != null) {
                // Tag, level-up and rank constants show the tag name. Start and legend expert hide
                // the label with INVISIBLE, so its space stays in the layout. Every other constant
                // shows the service info, which the point section's else branch then clears again.
                if (constants == CustomPopupConstants.MESSAGE_BECOME_TAG_EXPERT ||
                        constants == CustomPopupConstants.MESSAGE_UP_LEVEL2 ||
                        constants == CustomPopupConstants.MESSAGE_UP_LEVEL3 ||
                        constants == CustomPopupConstants.MESSAGE_UP_LEVEL4 ||
                        constants == CustomPopupConstants.MESSAGE_UP_LEVEL5 ||
                        constants == CustomPopupConstants.MESSAGE_RANK_TOP_OF_TAG ||
                        constants == CustomPopupConstants.MESSAGE_RANKER_OF_TAG) {
                    messageNotiTagName.setText(messageListContentsListDto.getTagNameValue());
                }
                else if (constants == CustomPopupConstants.MESSAGE_BECOME_START_EXPERT || constants == CustomPopupConstants.MESSAGE_BECOME_LEGEND_EXPERT){
                    messageNotiTagName.setVisibility(View.INVISIBLE);
                }
                else {
                    messageNotiTagName.setText(messageListContentsListDto.getServiceInfo());
                }
            }

            message = (TextView) layout.findViewById(R.id.message_noti_message);
            // getMessage() is a string resource id. For MESSAGE_RANKER_OF_TAG the string is
            // formatted with getRankValue() as its argument, and nothing is set when the DTO is
            // null.
            if (constants.getMessage() > 0) {
                if (constants == CustomPopupConstants.MESSAGE_RANKER_OF_TAG) {
                    if (messageListContentsListDto != null) {
                        message.setText(context.getResources().getString(constants.getMessage(), messageListContentsListDto.getRankValue()));
                    }
                } else {
                    message.setText(context.getResources().getString(constants.getMessage()));
                }
            }

            getPoint = (TextView) layout.findViewById(R.id.message_noti_bonus_value);
            messageNotiPoint = (TextView) layout.findViewById(R.id.message_noti_point);
            messageNotiPoint2 = (TextView) layout.findViewById(R.id.message_noti_point2);
            messageNotiPointLinear = (LinearLayout) layout.findViewById(R.id.message_noti_point_linear);
            // Level-up and expert constants put an amount into getPoint. For example,
            // MESSAGE_UP_LEVEL3 with an empty DTO point value shows "5000". The rank constants
            // fill both point labels and blank the amount. Any other constant hides the whole
            // point row.
            if (constants != null && messageListContentsListDto != null) {
                if (constants == CustomPopupConstants.MESSAGE_BECOME_TAG_EXPERT) {
                    getPoint.setText(getPointValue(messageListContentsListDto, LevelUpPoint.EXPERT.getPoint()));
                } else if (constants == CustomPopupConstants.MESSAGE_UP_LEVEL2) {
                    getPoint.setText(getPointValue(messageListContentsListDto, LevelUpPoint.LEVEL2.getPoint()));
                } else if (constants == CustomPopupConstants.MESSAGE_UP_LEVEL3) {
                    getPoint.setText(getPointValue(messageListContentsListDto, LevelUpPoint.LEVEL3.getPoint()));
                } else if (constants == CustomPopupConstants.MESSAGE_UP_LEVEL4) {
                    getPoint.setText(getPointValue(messageListContentsListDto, LevelUpPoint.LEVEL4.getPoint()));
                } else if (constants == CustomPopupConstants.MESSAGE_UP_LEVEL5) {
                    getPoint.setText(getPointValue(messageListContentsListDto, LevelUpPoint.LEVEL5.getPoint()));
                } else if (constants == CustomPopupConstants.MESSAGE_BECOME_START_EXPERT){
                    getPoint.setText(getPointValue(messageListContentsListDto, LevelUpPoint.START_EXPERT.getPoint()));
                } else if (constants == CustomPopupConstants.MESSAGE_BECOME_LEGEND_EXPERT) {
                    getPoint.setText(getPointValue(messageListContentsListDto, LevelUpPoint.LEGEND_EXPERT.getPoint()));
                } else if (constants == CustomPopupConstants.MESSAGE_RANK_TOP_OF_TAG) {
                    messageNotiPoint.setText(context.getResources().getString(R.string.message_popup_is_this_tag_reply));
                    messageNotiPoint2.setText(context.getResources().getString(R.string.message_popup_is_this_tag_reply_two));
                    getPoint.setText("");
                } else if (constants == CustomPopupConstants.MESSAGE_RANKER_OF_TAG) {
                    messageNotiPoint.setText(context.getResources().getString(R.string.message_popup_is_this_tag_reply));
                    messageNotiPoint2.setText(context.getResources().getString(R.string.message_popup_is_this_tag_reply_xm, messageListContentsListDto.getXnValue()));
                    getPoint.setText("");
                } else {
                    messageNotiPointLinear.setVisibility(View.GONE);
                    messageNotiTagName.setText("");
                }
            }

            // The note and AMA cases cannot both match, because isWritableNote covers tag expert
            // and level 5 while isWritableAma covers only level 3; every other constant hides the
            // write area.
            View view = layout.findViewById(R.id.message_noti_write_layout);
            if (isWritableNote()) {
                view.setVisibility(View.VISIBLE);
                TextView messageNotiWriteMessageText = (TextView) layout.findViewById(R.id.message_noti_write_message);
                messageNotiWriteMessageText.setText(R.string.message_popup_tag_expert_write_note_description);
                Button messageNotiWriteBtn = (Button) layout.findViewById(R.id.message_noti_write_btn);
                messageNotiWriteBtn.setText(R.string.message_popup_tag_expert_write_note);
                messageNotiWriteBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The intent is started before the negative listener runs, and that
                        // listener receives the write button as its view, not the negative button.
                        startNotePostActivity();
                        if (negativeListener != null) {
                            negativeListener.onClick(v);
                        }
                    }
                });
            } else if (isWritableAma()) {
                view.setVisibility(View.VISIBLE);
                TextView messageNotiWriteMessageText = (TextView) layout.findViewById(R.id.message_noti_write_message);
                messageNotiWriteMessageText.setText(R.string.message_popup_tag_expert_write_ama_description);
                Button messageNotiWriteBtn = (Button) layout.findViewById(R.id.message_noti_write_btn);
                messageNotiWriteBtn.setText(R.string.message_popup_tag_expert_write_ama);
                messageNotiWriteBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startAmaPostActivity();
                        if (negativeListener != null) {
                            negativeListener.onClick(v);
                        }
                    }
                });
            } else {
                view.setVisibility(View.GONE);
            }

            TextView positiveBtn = (TextView) layout.findViewById(R.id.message_positive_button);
            // The two checks on getPositiveBtn() are complementary. A positive id sets the label
            // and the listener; zero or less hides both the button and its separator.
            if (constants.getPositiveBtn() > 0) {
                positiveBtn.setText(context.getResources().getString(constants.getPositiveBtn()));
                positiveBtn.setOnClickListener(positiveListener);
            }
            if (constants.getPositiveBtn() <= 0) {
                layout.findViewById(R.id.message_popup_separator).setVisibility(View.GONE);
                positiveBtn.setVisibility(View.GONE);
            }

            TextView negativeBtn = (TextView) layout.findViewById(R.id.message_negative_button);
            // When the negative id is zero or less, the button stays visible with the layout's
            // default text and has no click listener.
            if (constants.getNegativeBtn() > 0) {
                negativeBtn.setText(context.getResources().getString(constants.getNegativeBtn()));
                negativeBtn.setOnClickListener(negativeListener);
            }

            dialog.setContentView(layout);
            // Touching outside the dialog cancels it without calling either listener.
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }

        /**
         * Returns the DTO's point string when the DTO is non-null and the string is non-empty,
         * otherwise the fallback. For example, an empty value with LevelUpPoint.LEVEL2 gives
         * "500".
         */
        private String getPointValue(MessageListContentsListDto messageListContentsListDto, String defaultValue) {
            return (messageListContentsListDto != null && StringUtils.isNotEmpty(messageListContentsListDto.getPointValue()))
                    ? messageListContentsListDto.getPointValue() : defaultValue;
        }

        private boolean isWritableNote() {
            return constants == CustomPopupConstants.MESSAGE_BECOME_TAG_EXPERT || constants == CustomPopupConstants.MESSAGE_UP_LEVEL5;
        }

        private boolean isWritableAma() {
            return constants == CustomPopupConstants.MESSAGE_UP_LEVEL3;
        }

        /**
         * For note create activity.
         */
        private void startNotePostActivity() {
            // If no activity handles the custom-scheme create-note URI, the
            // ActivityNotFoundException is caught and printed. The click handler then continues
            // and still calls the negative listener.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("lineq://create/note"));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * For ama create activity.
         */
        private void startAmaPostActivity() {
            // Works like startNotePostActivity but uses the create-AMA URI, with the same
            // exception handling.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("lineq://create/ama"));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each reward holds two amount strings, and getPoint() returns the second on a Taiwan locale,
     * otherwise the first. Every constant lists the same value twice, so the locale check does not
     * change the amount shown.
     */
    private enum LevelUpPoint {
        LEVEL2("500", "500"), LEVEL3("5000", "5000"), LEVEL4("10000", "10000"), LEVEL5("30000", "30000"), EXPERT("30000", "30000"), START_EXPERT("10000", "10000"), LEGEND_EXPERT("50000", "50000");

        String jpPoint;
        String twPoint;

        LevelUpPoint(final String jpPoint, final String twPoint) {
            this.jpPoint = jpPoint;
            this.twPoint = twPoint;
        }

        String getPoint() {
            return LineqLocaleUtil.isTaiwanLocale()? twPoint : jpPoint;
        }
    }

}

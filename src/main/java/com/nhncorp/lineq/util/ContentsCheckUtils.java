/*
 * Warns the user about a content check result with dialogs on the given activity. When dependent
 * words are present, a one-button dialog lists them and its positive button then opens the
 * banned-words dialog if banned words are present too; with banned words only, that dialog opens
 * directly; with a null result or neither list, nothing is shown.
 */
package com.nhncorp.lineq.util;

import android.content.DialogInterface;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.dto.common.ContentsCheckContentDto;
import com.nhncorp.lineq.common.dialog.CommonDialog;
import com.nhncorp.lineq.constants.DialogConstants;

import java.util.List;

public class ContentsCheckUtils {
    
    public static void contentCheck(ContentsCheckContentDto contentsCheckContentDto, final LineqBaseActivity activity) {
        // Both flags are final so the button listener can read them later; a null dto makes both
        // false.
        final boolean includeDependentWords = contentsCheckContentDto != null && Validator.isNotEmpty(contentsCheckContentDto.getDependentWords());
        final boolean includeBannedWords = contentsCheckContentDto != null && Validator.isNotEmpty(contentsCheckContentDto.getBannedWords());

        if (includeDependentWords) {
            String dependentWords = dependentWords(contentsCheckContentDto);
            CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.CommonOneButton);
            commonDialog.setMessage(activity.getResources().getString(R.string.dialog_include_dependent_words,dependentWords));
            commonDialog.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(includeBannedWords){
                        showBannedWordsDialog(activity);
                    }
                }
            };
            // Both dialogs are shown under the same fragment tag "CommonDialog".
            commonDialog.show(activity.getSupportFragmentManager(), "CommonDialog");
        }else if (includeBannedWords) {
            showBannedWordsDialog(activity);
        }
    }

    /**
     * Quotes each word and joins them with an ideographic comma, for example ["a", "b"] gives
     * 'a'、'b', which fills the placeholder of dialog_include_dependent_words.
     */
    private static String dependentWords(ContentsCheckContentDto contentsCheckContentDto){
        List<String> dependent = contentsCheckContentDto.getDependentWords();
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < dependent.size(); i++) {
            if(i > 0){
                strBuilder.append("、");
            }
            strBuilder.append("'");
            strBuilder.append(dependent.get(i));
            strBuilder.append("'");
        }
        return strBuilder.toString();
    }

    private static void showBannedWordsDialog(LineqBaseActivity activity) {
        CommonDialog commonDialog = CommonDialog.newInstance(DialogConstants.IncludeBannedWords);
        commonDialog.show(activity.getSupportFragmentManager(), "CommonDialog");
    }
}

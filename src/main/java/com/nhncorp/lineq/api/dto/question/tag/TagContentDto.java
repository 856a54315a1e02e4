/*
 * Adds a check flag and a count string to the home TagDto for use in selectable tag lists.
 * setChecked flips the flag on each call. clone returns whatever super.clone produces, cast to
 * this type, or null after printing the trace if cloning is refused.
 */
package com.nhncorp.lineq.api.dto.question.tag;

public class TagContentDto extends com.nhncorp.lineq.api.dto.home.TagDto implements Cloneable {

    private boolean isChecked;
    private String subScriptCntStr;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked() {
        this.isChecked = !isChecked();
    }

    @Override
    public Object clone() {
        TagContentDto copy = null;
        try {
            copy = (TagContentDto) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    public String getSubScriptCntStr() {
        return subScriptCntStr;
    }

    public void setSubScriptCntStr(String subScriptCntStr) {
        this.subScriptCntStr = subScriptCntStr;
    }
}

package com.application.beans;

/**
 * A row of SimpleItemAdapter: its text, whether it is selected, whether it is a reason that takes
 * a remark, and the remark.
 */
public class SimpleItem {
    public String mString;
    public boolean selected;
    public boolean reason;
    public String mRemark;

    public SimpleItem(String string, boolean selected, boolean reason) {
        this.mString = string;
        this.selected = selected;
        this.reason = reason;
    }

    public String getmString() {
        return mString;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isReason() {
        return reason;
    }

    public void setmRemark(String remark) {
        this.mRemark = remark;
    }
}

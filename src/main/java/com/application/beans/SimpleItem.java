/*
 * Mutable state of one list choice: the text shown, the selected and reason flags, and a remark
 * set through setmRemark.
 */
package com.application.beans;

/**
 * One choice in a SimpleItemAdapter list: its text, whether it is selected, and whether it is a
 * reason that takes a remark.
 */
public class SimpleItem {
    /**
     * Both strings start as "" rather than null.
     */
    public String mString = "", mRemark = "";
    public boolean selected, reason;

    public String getmString() {
        return mString;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isReason() {
        return reason;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }
}

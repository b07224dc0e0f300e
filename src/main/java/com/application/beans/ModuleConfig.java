/*
 * Mutable holder for one row of the module table, filled and read through setter and getter pairs;
 * every field but mUnread and group is text, and the defaults give a usable value before any
 * setter runs.
 */
package com.application.beans;

/**
 * One module, or module group, of the login's module list, as stored in the module table.
 */
public class ModuleConfig {
    /**
     * Defaults are group id "0", the two flags as the strings "false", and broadcastTags as the
     * JSON text of an empty array, so a reader parsing it gets an empty list rather than an empty
     * string.
     */
    public String mBroadcastID = "", mName = "", mClientName = "", mColor = "", mPriority = "", mIconURL = "",
            mIconPath = "", mIconName = "", mGroupId = "0", isFilterEnabled = "false", tagTemplateType = "",
            isTagListEnabled = "false", broadcastTags = "[]";
    /**
     * Count of unread items for the module; it starts at 0.
     */
    public int mUnread;
    /**
     * True for a module group rather than a single module; MotherActivity lists only rows whose
     * _module_is_group column is "0".
     */
    public boolean group;

    public String getmBroadcastID() {
        return mBroadcastID;
    }

    public void setmBroadcastID(String mBroadcastID) {
        this.mBroadcastID = mBroadcastID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmClientName() {
        return mClientName;
    }

    public void setmClientName(String mClientName) {
        this.mClientName = mClientName;
    }

    public String getmColor() {
        return mColor;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    public String getmPriority() {
        return mPriority;
    }

    public void setmPriority(String mPriority) {
        this.mPriority = mPriority;
    }

    public String getmIconURL() {
        return mIconURL;
    }

    public void setmIconURL(String mIconURL) {
        this.mIconURL = mIconURL;
    }

    public String getmIconPath() {
        return mIconPath;
    }

    public void setmIconPath(String mIconPath) {
        this.mIconPath = mIconPath;
    }

    public String getmIconName() {
        return mIconName;
    }

    public void setmIconName(String mIconName) {
        this.mIconName = mIconName;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public int getmUnread() {
        return mUnread;
    }

    public void setmUnread(int mUnread) {
        this.mUnread = mUnread;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getIsFilterEnabled() {
        return isFilterEnabled;
    }

    /**
     * The flags are stored as text, so callers test them as strings such as "true" and "false"
     * rather than booleans.
     */
    public void setIsFilterEnabled(String isFilterEnabled) {
        this.isFilterEnabled = isFilterEnabled;
    }

    public String getTagTemplateType() {
        return tagTemplateType;
    }

    public void setTagTemplateType(String tagTemplateType) {
        this.tagTemplateType = tagTemplateType;
    }

    public String getIsTagListEnabled() {
        return isTagListEnabled;
    }

    public void setIsTagListEnabled(String isTagListEnabled) {
        this.isTagListEnabled = isTagListEnabled;
    }

    public String getBroadcastTags() {
        return broadcastTags;
    }

    /**
     * Holds JSON array text like the "[]" default; the value is stored as given and not checked.
     */
    public void setBroadcastTags(String broadcastTags) {
        this.broadcastTags = broadcastTags;
    }
}

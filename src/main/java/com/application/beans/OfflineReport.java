/*
 * Plain mutable record of one queued statistics row, set and read field by field; every value, the
 * timestamp included, is kept as text exactly as written into it.
 */
package com.application.beans;

/**
 * One row of the offline report table, as OfflineSyncService batches it for the bulk statistics
 * request.
 */
public class OfflineReport {
    /**
     * mId identifies the row itself, apart from the module, broadcast and action ids it reports;
     * no field is checked or parsed here, so a null or malformed value is passed on unchanged.
     */
    public String mId, mModuleId, mBroadcastId, mActionId, mActionValue, mApiType, mTimeStamp;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmModuleId() {
        return mModuleId;
    }

    public void setmModuleId(String mModuleId) {
        this.mModuleId = mModuleId;
    }

    public String getmBroadcastId() {
        return mBroadcastId;
    }

    public void setmBroadcastId(String mBroadcastId) {
        this.mBroadcastId = mBroadcastId;
    }

    public String getmActionId() {
        return mActionId;
    }

    public void setmActionId(String mActionId) {
        this.mActionId = mActionId;
    }

    public String getmActionValue() {
        return mActionValue;
    }

    public void setmActionValue(String mActionValue) {
        this.mActionValue = mActionValue;
    }

    public String getmApiType() {
        return mApiType;
    }

    public void setmApiType(String mApiType) {
        this.mApiType = mApiType;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }
}

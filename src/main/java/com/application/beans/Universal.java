/*
 * Maps one broadcast row from a cursor into five strings and carries them between screens as a
 * parcel; questions and courses stay as JSON text and become lists only when a getter asks.
 * retrieveFromDatabase builds the list from a query, writeToParcel and the Parcel constructor
 * round-trip the same five fields, and the two list getters decode with Gson on each call.
 */
package com.application.beans;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.Logger;

/**
 * One broadcast of the broadcast table, as the notification screens receive it. Its questions
 * and courses are kept as the JSON arrays stored in the table.
 */
public class Universal implements Parcelable {
    public static final String TAG = Universal.class.getSimpleName();

    /**
     * mQuestions and mCourses default to "[]" so an object built without a row parses to empty
     * lists.
     */
    public String mBroadcastID = "", mTitle = "", mDescription = "", mQuestions = "[]",
            mCourses = "[]";

    public Universal() {
    }

    public Universal(Parcel source) {
        // Reads in exactly the order writeToParcel writes; changing one without the other shifts
        // every field.
        mBroadcastID = source.readString();
        mTitle = source.readString();
        mDescription = source.readString();
        mQuestions = source.readString();
        mCourses = source.readString();
    }

    /** Reads every row of the cursor, from the first. */
    public static ArrayList<Universal> retrieveFromDatabase(Cursor cursor) {
        ArrayList<Universal> list = new ArrayList<>();
        try {
            // Starts at the first row whatever the cursor's current position, and does not close
            // the cursor, which stays with the caller.
            if (cursor.moveToFirst()) {
                do {
                    Universal universal = new Universal();
                    universal.mBroadcastID = cursor.getString(cursor.getColumnIndexOrThrow("_broadcastid"));
                    universal.mTitle = cursor.getString(cursor.getColumnIndexOrThrow("_title"));
                    universal.mDescription = cursor.getString(cursor.getColumnIndexOrThrow("_description"));
                    universal.mQuestions = cursor.getString(cursor.getColumnIndexOrThrow("_questions"));
                    universal.mCourses = cursor.getString(cursor.getColumnIndexOrThrow("_courses"));
                    list.add(universal);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A missing column makes getColumnIndexOrThrow throw; it is logged and the rows read
            // before it are still returned.
            Logger.logException(TAG, e);
        }
        return list;
    }

    public String getBroadcastID() {
        return mBroadcastID;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public ArrayList<QuizQuestion> getmArrayListQuestions() {
        // Parses anew on each call, so edits to the returned list are not kept; a null or empty
        // column value gives an empty list.
        return TextUtils.isEmpty(mQuestions) ? new ArrayList<QuizQuestion>()
                : new Gson().<ArrayList<QuizQuestion>>fromJson(mQuestions, new TypeToken<ArrayList<QuizQuestion>>() {
        }.getType());
    }

    public ArrayList<CourseList> getmArrayListCourses() {
        return TextUtils.isEmpty(mCourses) ? new ArrayList<CourseList>()
                : new Gson().<ArrayList<CourseList>>fromJson(mCourses, new TypeToken<ArrayList<CourseList>>() {
        }.getType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBroadcastID);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mQuestions);
        dest.writeString(mCourses);
    }

    public static final Creator<Universal> CREATOR = new Creator<Universal>() {
        @Override
        public Universal createFromParcel(Parcel in) {
            return new Universal(in);
        }

        @Override
        public Universal[] newArray(int size) {
            return new Universal[size];
        }
    };
}

/*
 * Gson fills courseID from the "CourseID" key, and the Parcelable pair writes and reads just that
 * one string, so a question can travel in intents.
 */
package com.application.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One question of a training or course, read from the JSON stored with its broadcast; it travels in
 * intents as a parcel.
 */
public class QuizQuestion implements Parcelable {
    @SerializedName("CourseID")
    public String courseID = "";

    public QuizQuestion() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; a new field must be added to both at
     * the same position.
     */
    public QuizQuestion(Parcel source) {
        courseID = source.readString();
    }

    public String getCourseID() {
        return courseID;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseID);
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };
}

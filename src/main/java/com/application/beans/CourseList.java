/*
 * Gson target for one course: the "Questions" array of the stored JSON fills the list of
 * QuizQuestion objects.
 */
package com.application.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One course of a question bank broadcast with its questions, read from the JSON stored with the
 * broadcast.
 */
public class CourseList {
    /**
     * A course whose JSON lacks the key keeps the empty list.
     */
    @SerializedName("Questions")
    public ArrayList<QuizQuestion> mArrayListQuestions = new ArrayList<>();

    public ArrayList<QuizQuestion> getmArrayListQuestions() {
        return mArrayListQuestions;
    }
}

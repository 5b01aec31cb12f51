/*
 * Holds a notifications answer: a success flag and a message as strings, plus a list of items.
 * Each item carries ids, a student name, a description and a notification date, all kept as
 * strings just as the JSON gives them.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reads success and message from their annotated keys and data from the field name.
 */
public class NotificationResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    private ArrayList<Data> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {

        /**
         * Each field fills from the JSON key spelled the same, such as date_notif; a key absent
         * from an item leaves that field null.
         */
        String id, school_id, class_id, student_id, student_name, teacher_id, description, date_notif;

        public String getId() {
            return id;
        }

        public String getSchool_id() {
            return school_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getDescription() {
            return description;
        }

        public String getDate_notif() {
            return date_notif;
        }
    }
}

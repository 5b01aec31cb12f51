/*
 * Maps a complaint-list response for Gson: top-level success and message strings, and a data list
 * of Data entries. Each entry carries class and student ids, the student name, a title and
 * description, a mobile number, one date-and-time string and a status. Nothing here parses or
 * checks these values, and each getter returns the raw string, or null when the key was absent.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplaintResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Filled by field name from the key "data": a JSON array there becomes this ArrayList, and a
     * missing key leaves it null rather than empty.
     */
    private ArrayList<Data> data;

    public ComplaintResult(String success, String message, ArrayList<Data> data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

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
         * Arguments go in the order of the field list below. As an inner class, Data needs an
         * enclosing ComplaintResult, e.g. result.new Data(...).
         */
        public Data(String id, String class_id, String student_id, String student_name, String title, String description, String mobile_no, String date_and_time, String status) {
            this.id = id;
            this.class_id = class_id;
            this.student_id = student_id;
            this.student_name = student_name;
            this.title = title;
            this.description = description;
            this.mobile_no = mobile_no;
            this.date_and_time = date_and_time;
            this.status = status;
        }

        /**
         * date_and_time is kept as one unparsed string, and splitting or formatting it is left to
         * whoever reads it.
         */
        String id, class_id, student_id,student_name, title, description, mobile_no, date_and_time, status;

        public String getId() {
            return id;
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

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public String getDate_and_time() {
            return date_and_time;
        }

        public String getStatus() {
            return status;
        }
    }
}

/*
 * Maps a homework-list response via Gson: success and message strings and a data list of Data
 * rows. Each row gives class and subject ids, the subject name, a homework date, a description and
 * a status. All values stay strings and are returned exactly as stored, leaving date formatting
 * and status checks to callers.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeWorkResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    private ArrayList<Data> data;

    public HomeWorkResult(String success, String message, ArrayList<Data> data) {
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
         * Takes seven arguments in field order and needs an enclosing HomeWorkResult instance.
         */
        public Data(String id, String class_id, String hw_date, String subject_id, String subject_name, String hw_description, String status) {
            this.id = id;
            this.class_id = class_id;
            this.hw_date = hw_date;
            this.subject_id = subject_id;
            this.subject_name = subject_name;
            this.hw_description = hw_description;
            this.status = status;
        }

        /**
         * This row has hw_description where HomeWorkPdfResult's row has path and video, so the two
         * responses cannot share one row type.
         */
        String id, class_id, hw_date, subject_id, subject_name, hw_description, status;

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getHw_date() {
            return hw_date;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getHw_description() {
            return hw_description;
        }

        public String getStatus() {
            return status;
        }
    }
}

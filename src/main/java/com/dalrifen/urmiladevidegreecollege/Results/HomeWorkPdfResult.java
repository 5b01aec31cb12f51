/*
 * Reads homework attachment rows through Gson: success and message strings plus a list of Data
 * entries. Each entry is tied to a class, a homework date and a subject, and carries a path, a
 * video value with its title, and the subject name. A key missing from a row leaves the matching
 * getter returning null.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeWorkPdfResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Filled by field name from "data", and null when the key is absent.
     */
    private ArrayList<Data> data;

    public HomeWorkPdfResult(String success, String message, ArrayList<Data> data) {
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
         * Takes eight values in field order and needs an enclosing HomeWorkPdfResult, as in
         * result.new Data(...).
         */
        public Data(String id, String class_id, String hw_date, String subject_id, String path, String video, String video_title, String subject_name) {
            this.id = id;
            this.class_id = class_id;
            this.hw_date = hw_date;
            this.subject_id = subject_id;
            this.path = path;
            this.video = video;
            this.video_title = video_title;
            this.subject_name = subject_name;
        }

        /**
         * JSON keys must match these names, e.g. "hw_date" and "video_title". path and video stay
         * raw strings and are never checked or resolved here.
         */
        String id, class_id, hw_date, subject_id, path, video, video_title,subject_name;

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

        public String getPath() {
            return path;
        }


        public String getVideo() {
            return video;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }
}

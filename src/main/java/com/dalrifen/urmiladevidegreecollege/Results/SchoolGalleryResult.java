package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reads success and message from their annotated keys and data from the field name; each item is
 * one photo of the college's gallery.
 */
public class SchoolGalleryResult {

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

        String id, url, created_date, status;

        public String getUrl() {
            return url;
        }
    }
}

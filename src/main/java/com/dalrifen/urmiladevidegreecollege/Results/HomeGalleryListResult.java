/*
 * Carries the home gallery response from Gson: success and message strings and a list of Data
 * items. Each item has an id, an image position, an image URL, a creation date and a status. All
 * values are strings, returned exactly as parsed.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeGalleryListResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Matched by field name to the key "data"; a response without it leaves this null rather than
     * an empty list.
     */
    private ArrayList<Data> data;

    public HomeGalleryListResult(String success, String message, ArrayList<Data> data) {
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
         * Takes five values in field order and needs an enclosing HomeGalleryListResult, as in
         * result.new Data(...).
         */
        public Data(String id, String imagePosition, String image_url, String created_date, String status) {
            this.id = id;
            this.imagePosition = imagePosition;
            this.image_url = image_url;
            this.created_date = created_date;
            this.status = status;
        }

        /**
         * imagePosition is camelCase while the other keys use underscores, so the JSON must send
         * "imagePosition" exactly. It stays a string, so ordering by it compares text, and "10"
         * comes before "2".
         */
        String id, imagePosition, image_url, created_date, status;

        public String getId() {
            return id;
        }

        public String getImagePosition() {
            return imagePosition;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getStatus() {
            return status;
        }
    }
}

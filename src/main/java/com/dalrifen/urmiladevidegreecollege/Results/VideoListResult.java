/*
 * Holds a JSON reply listing videos: a success flag and a message, both as strings, plus a list of
 * video rows that each have an id, name, path and status as strings.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoListResult {
    @SerializedName("success")
    private String success;
    @SerializedName("message")
    private String message;
    /**
     * Read from the key "data" by field name since it has no SerializedName, and a missing key
     * leaves it null.
     */
    private ArrayList<VideoListResult.Data> data;

    public VideoListResult(String success, String message, ArrayList<VideoListResult.Data> data) {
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


    /**
     * Hands back the stored list itself, so any caller that changes it changes this result.
     */
    public ArrayList<VideoListResult.Data> getData() {
        return data;
    }

    public class Data {
        String id;
        String video_name;
        String video_path;
        String status;

        public Data(String id, String video_name, String video_path, String status) {
            this.id = id;
            this.video_name = video_name;
            this.video_path = video_path;
            this.status = status;

        }

        public String getId() {
            return id;
        }

        public String getVideo_name() {
            return video_name;
        }

        public String getVideo_path() {
            return video_path;
        }

        public String getStatus() {
            return status;
        }
    }
}

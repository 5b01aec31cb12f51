/*
 * Holds a JSON reply listing subjects: a success flag and a message, both as strings, plus a list
 * of subject rows that each keep an id, class id, name and status as strings.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubjectResult {

@SerializedName("success")
    private String success;
    @SerializedName("message")
private String message;
    /**
     * Lacking a SerializedName annotation, Gson reads this from the key "data" by its field name
     * under default naming.
     */
    private ArrayList<SubjectResult.Data> data;

    public SubjectResult(String success, String message, ArrayList<SubjectResult.Data> data) {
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


    public ArrayList<SubjectResult.Data> getData() {
        return data;
    }

    /**
     * Not static, so creating a row with its constructor in code needs an enclosing SubjectResult
     * instance.
     */
    public class Data {
        String id;
        String class_id;
        String subject_name;
        String status;

        public Data(String id, String class_id, String subject_name, String status) {
            this.id = id;
            this.class_id = class_id;
            this.subject_name = subject_name;
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getStatus() {
            return status;
        }
    }
}

/*
 * Receives exam-result entries through Gson: success and message strings plus a list of Data rows.
 * Each row names a class, an exam and a student, and carries a result path and a creation date.
 * Data has no constructor or setter, so nothing in this class assigns its fields; their values
 * come from reflective deserialization.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamPdfResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    private ArrayList<Data> data;

    public ExamPdfResult(String success, String message, ArrayList<Data> data) {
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
         * Each JSON key must equal its field name, e.g. "exam_result_path". The path is returned
         * as given and is never turned into a full URL here.
         */
        String id, class_id, exam_id, exam_name,student_id,student_name, exam_result_path, created_date;

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getExam_id() {
            return exam_id;
        }

        public String getExam_name() {
            return exam_name;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getExam_result_path() {
            return exam_result_path;
        }

        public String getCreated_date() {
            return created_date;
        }
    }
}

/*
 * Holds a class-attendance response as Gson fills it: a success flag and a message, both strings,
 * plus a list of Data records. There is one Data per element of the JSON array, with ids, a date
 * number, a month-year value and a status. Every value stays a String, so callers convert and
 * compare text themselves.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceClassResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    private ArrayList<Data> data;

    public AttendanceClassResult(String success, String message, ArrayList<Data> data) {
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
         * Data is a non-static inner class, so building one by hand needs an enclosing
         * AttendanceClassResult, as in result.new Data(...).
         */
        public Data(String id, String class_id,String student_id, String teacher_id, String date_no, String month_year,String attendance_status) {
            this.id = id;
            this.class_id = class_id;
            this.student_id = student_id;
            this.teacher_id = teacher_id;
            this.date_no = date_no;
            this.month_year = month_year;
            this.attendance_status = attendance_status;
        }

        /**
         * These fields are package-private and unannotated, so JSON keys must match the names
         * exactly, e.g. "date_no" and "month_year".
         */
        String id, class_id,student_id,teacher_id, date_no, month_year, attendance_status;

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getDate_no() {
            return date_no;
        }

        public String getMonth_year() {
            return month_year;
        }

        public String getAttendance_status() {
            return attendance_status;
        }
    }
}

/*
 * Models a weekly timetable response read by Gson. Besides success and message, it keeps one list
 * per weekday from Monday to Saturday, each filled from a JSON key named after the day in lower
 * case. The six inner classes Monday through Saturday have the same eight string fields and
 * getters: slot id, class id, day, subject id, from and to times, status and subject name. A
 * screen showing a given day picks the matching getter. There is no Sunday list, so Gson ignores a
 * "sunday" key in the JSON by default.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserSchoolTimeTableResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * The keys are "monday" to "saturday", taken from the field names. A day missing from the JSON
     * leaves its list null, not empty.
     */
    private ArrayList<Monday> monday;
    private ArrayList<Tuesday> tuesday;
    private ArrayList<Wednesday> wednesday;
    private ArrayList<Thursday> thursday;
    private ArrayList<Friday> friday;
    private ArrayList<Saturday> saturday;

    /**
     * Lists go in day order, Monday to Saturday. Each day has its own element class, so passing,
     * say, an ArrayList<Tuesday> in Monday's place does not compile.
     */
    public GetUserSchoolTimeTableResult(String success, String message, ArrayList<Monday> monday, ArrayList<Tuesday> tuesday, ArrayList<Wednesday> wednesday, ArrayList<Thursday> thursday, ArrayList<Friday> friday, ArrayList<Saturday> saturday) {
        this.success = success;
        this.message = message;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Monday> getMonday() {
        return monday;
    }

    public ArrayList<Tuesday> getTuesday() {
        return tuesday;
    }

    public ArrayList<Wednesday> getWednesday() {
        return wednesday;
    }

    public ArrayList<Thursday> getThursday() {
        return thursday;
    }

    public ArrayList<Friday> getFriday() {
        return friday;
    }

    public ArrayList<Saturday> getSaturday() {
        return saturday;
    }

    /**
     * One Monday slot. The six day classes share no common supertype, so code that treats slots
     * alike has to repeat itself per day or copy fields into a type of its own.
     */
    public class Monday {

        /**
         * Times stay unparsed strings, so sorting slots by from_time compares text, not clock
         * time: "9:00" sorts after "10:00" because '9' is greater than '1'.
         */
        String id, class_id, day, subject_id, from_time, to_time, status, subject_name;

        /**
         * Takes the eight values in field order. Being an inner class, it needs an enclosing
         * GetUserSchoolTimeTableResult, called as result.new Monday(...).
         */
        public Monday(String id, String class_id, String day, String subject_id, String from_time, String to_time, String status, String subject_name) {
            this.id = id;
            this.class_id = class_id;
            this.day = day;
            this.subject_id = subject_id;
            this.from_time = from_time;
            this.to_time = to_time;
            this.status = status;
            this.subject_name = subject_name;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getDay() {
            return day;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getFrom_time() {
            return from_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public String getStatus() {
            return status;
        }

        /**
         * subject_name arrives with the slot, so showing it needs no separate lookup by
         * subject_id.
         */
        public String getSubject_name() {
            return subject_name;
        }
    }

    /**
     * A Tuesday slot, field for field the same as Monday. A change to one day class has to be
     * repeated in the other five to keep the six lists alike.
     */
    public class Tuesday {

        String id, class_id, day, subject_id, from_time, to_time, status, subject_name;

        public Tuesday(String id, String class_id, String day, String subject_id, String from_time, String to_time, String status, String subject_name) {
            this.id = id;
            this.class_id = class_id;
            this.day = day;
            this.subject_id = subject_id;
            this.from_time = from_time;
            this.to_time = to_time;
            this.status = status;
            this.subject_name = subject_name;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getDay() {
            return day;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getFrom_time() {
            return from_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }

    /**
     * A Wednesday slot, the same shape as Monday, filled from the JSON array under "wednesday".
     */
    public class Wednesday {

        String id, class_id, day, subject_id, from_time, to_time, status, subject_name;

        public Wednesday(String id, String class_id, String day, String subject_id, String from_time, String to_time, String status, String subject_name) {
            this.id = id;
            this.class_id = class_id;
            this.day = day;
            this.subject_id = subject_id;
            this.from_time = from_time;
            this.to_time = to_time;
            this.status = status;
            this.subject_name = subject_name;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getDay() {
            return day;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getFrom_time() {
            return from_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }

    /**
     * A Thursday slot of the same shape. Its day field holds whatever the server sent, and nothing
     * checks that it matches the list the slot sits in.
     */
    public class Thursday {

        String id, class_id, day, subject_id, from_time, to_time, status, subject_name;

        public Thursday(String id, String class_id, String day, String subject_id, String from_time, String to_time, String status, String subject_name) {
            this.id = id;
            this.class_id = class_id;
            this.day = day;
            this.subject_id = subject_id;
            this.from_time = from_time;
            this.to_time = to_time;
            this.status = status;
            this.subject_name = subject_name;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getDay() {
            return day;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getFrom_time() {
            return from_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }

    /**
     * A Friday slot of the same shape, filled from the array under "friday".
     */
    public class Friday {

        String id, class_id, day, subject_id, from_time, to_time, status, subject_name;

        public Friday(String id, String class_id, String day, String subject_id, String from_time, String to_time, String status, String subject_name) {
            this.id = id;
            this.class_id = class_id;
            this.day = day;
            this.subject_id = subject_id;
            this.from_time = from_time;
            this.to_time = to_time;
            this.status = status;
            this.subject_name = subject_name;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getDay() {
            return day;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getFrom_time() {
            return from_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }

    /**
     * A Saturday slot with the same eight string fields; this is the last day that has a list.
     */
    public class Saturday {

        String id, class_id, day, subject_id, from_time, to_time, status, subject_name;

        public Saturday(String id, String class_id, String day, String subject_id, String from_time, String to_time, String status, String subject_name) {
            this.id = id;
            this.class_id = class_id;
            this.day = day;
            this.subject_id = subject_id;
            this.from_time = from_time;
            this.to_time = to_time;
            this.status = status;
            this.subject_name = subject_name;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getDay() {
            return day;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public String getFrom_time() {
            return from_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }
}

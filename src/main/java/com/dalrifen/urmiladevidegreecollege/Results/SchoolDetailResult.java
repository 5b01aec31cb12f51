/*
 * Holds the school-detail response from Gson. Unlike the list responses, "data" here is a single
 * object, so getData returns one Data rather than a list. Data carries name, tag line, logo,
 * registration number, address, phone, mail id, website, description, username, password, creation
 * date and status, all as strings. If "data" arrives as a JSON array instead of an object, Gson
 * throws a syntax exception instead of producing an empty result.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

public class SchoolDetailResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * The explicit key "data" lets this field be renamed without changing which JSON key it reads.
     */
    @SerializedName("data")
    private Data data;

    public SchoolDetailResult(String success, String message, Data data) {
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

    public Data getData() {
        return data;
    }

    public class Data {

        /**
         * Takes fourteen arguments in the order of the field list below. As an inner class, Data
         * needs an enclosing SchoolDetailResult, e.g. result.new Data(...).
         */
        public Data(String id, String school_name, String school_tag_line, String school_logo, String school_reg_no, String school_address, String school_phone_no, String school_mailid, String school_website, String school_description, String school_username, String school_password, String created_date, String status) {
            this.id = id;
            this.school_name = school_name;
            this.school_tag_line = school_tag_line;
            this.school_logo = school_logo;
            this.school_reg_no = school_reg_no;
            this.school_address = school_address;
            this.school_phone_no = school_phone_no;
            this.school_mailid = school_mailid;
            this.school_website = school_website;
            this.school_description = school_description;
            this.school_username = school_username;
            this.school_password = school_password;
            this.created_date = created_date;
            this.status = status;
        }

        /**
         * These private fields carry no annotations, so Gson reads them by name and each JSON key
         * must equal its field, e.g. "school_mailid".
         */
        private String id, school_name, school_tag_line, school_logo, school_reg_no, school_address, school_phone_no,
                school_mailid, school_website, school_description, school_username, school_password, created_date, status;

        public String getId() {
            return id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getSchool_tag_line() {
            return school_tag_line;
        }

        /**
         * school_logo is returned as sent, and nothing here turns it into a loadable URL.
         */
        public String getSchool_logo() {
            return school_logo;
        }

        public String getSchool_reg_no() {
            return school_reg_no;
        }

        public String getSchool_address() {
            return school_address;
        }

        public String getSchool_phone_no() {
            return school_phone_no;
        }

        public String getSchool_mailid() {
            return school_mailid;
        }

        public String getSchool_website() {
            return school_website;
        }

        public String getSchool_description() {
            return school_description;
        }

        public String getSchool_username() {
            return school_username;
        }

        /**
         * The password comes back as the same plain String that was parsed, with no transformation
         * in this class.
         */
        public String getSchool_password() {
            return school_password;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getStatus() {
            return status;
        }
    }
}

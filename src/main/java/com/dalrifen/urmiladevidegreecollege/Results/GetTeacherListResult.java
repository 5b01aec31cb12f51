/*
 * Wraps a teacher-list response parsed by Gson: success and message strings and a list of Data
 * rows. Each row holds one teacher's profile fields, status, login type, password and token id.
 * Getters return the fields as received, with one rename: the per_mobile_no field is read through
 * getMobile_no. getData hands out the field itself, so a caller that changes the returned list
 * changes this object.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTeacherListResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Filled from the JSON key "data" by field name, and stays null when that key is missing.
     */
    private ArrayList<Data> data;

    public GetTeacherListResult(String success, String message, ArrayList<Data> data) {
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
         * Takes twelve arguments in field order. As an inner class, Data needs an enclosing
         * GetTeacherListResult, e.g. result.new Data(...).
         */
        public Data(String id,String fullname, String per_mobile_no, String email, String address, String higher_education, String aadhar_card_no, String created_date, String login_type, String status,String password,String token_id) {
            this.id = id;
            this.fullname = fullname;
            this.per_mobile_no = per_mobile_no;
            this.email = email;
            this.address = address;
            this.higher_education = higher_education;
            this.aadhar_card_no = aadhar_card_no;
            this.created_date = created_date;
            this.login_type = login_type;
            this.status = status;
            this.password = password;
            this.token_id = token_id;
        }

        private String id;

        private String fullname;
        /**
         * The JSON key is "per_mobile_no", while callers use getMobile_no. Renaming this field
         * therefore changes which JSON key is read, not which getter callers use.
         */
        private String per_mobile_no;
        private String email;
        private String address;
        private String higher_education;
        private String aadhar_card_no;
        private String created_date;
        private String login_type;
        private String status;
        private String password;
        private String token_id;


        public String getId() {
            return id;
        }

        public String getFullname() {
            return fullname;
        }

        /**
         * This returns per_mobile_no and is the only getter in Data whose name does not follow its
         * field.
         */
        public String getMobile_no() {
            return per_mobile_no;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getHigher_education() {
            return higher_education;
        }

        public String getAadhar_card_no() {
            return aadhar_card_no;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getLogin_type() {
            return login_type;
        }

        public String getStatus() {
            return status;
        }

        public String getPassword() {
            return password;
        }

        public String getToken_id() {
            return token_id;
        }

    }
}

/*
 * Represents the reply to a student login as parsed by Gson: success and message strings and a
 * single Data object. Data holds id, school_id, class_id, fullname, student_code, mother_name,
 * aadhar_card_no, mobile_no, cast, sub_cast, date_of_birth, address, password, token_id and
 * status. Because "data" is one object rather than a list, a reply yields at most one student
 * record.
 */
package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

public class StudentLoginResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * The key "data" is explicit; a reply without it leaves getData returning null.
     */
    @SerializedName("data")
    private Data data;

    public StudentLoginResult(String success, String message, Data data) {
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
         * Takes fifteen arguments in field order. As an inner class, Data needs an enclosing
         * StudentLoginResult, e.g. result.new Data(...).
         */
        public Data(String id, String school_id, String class_id, String fullname, String student_code, String mother_name, String aadhar_card_no, String mobile_no, String cast, String sub_cast, String date_of_birth, String address, String password, String token_id, String status) {
            this.id = id;
            this.school_id = school_id;
            this.class_id = class_id;
            this.fullname = fullname;
            this.student_code = student_code;
            this.mother_name = mother_name;
            this.aadhar_card_no = aadhar_card_no;
            this.mobile_no = mobile_no;
            this.cast = cast;
            this.sub_cast = sub_cast;
            this.date_of_birth = date_of_birth;
            this.address = address;
            this.password = password;
            this.token_id = token_id;
            this.status = status;
        }

        //Result of Login
        private String id, school_id,class_id, fullname,student_code, mother_name, aadhar_card_no, mobile_no, cast, sub_cast, date_of_birth, address, password, token_id, status;

        public String getId() {
            return id;
        }

        public String getSchool_id() {
            return school_id;
        }

        /**
         * The getters follow a different order from the fields, with student_code after school_id.
         * This has no effect on parsing, which matches by name.
         */
        public String getStudent_code() {
            return student_code;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getFullname() {
            return fullname;
        }

        public String getMother_name() {
            return mother_name;
        }

        public String getAadhar_card_no() {
            return aadhar_card_no;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public String getCast() {
            return cast;
        }

        public String getSub_cast() {
            return sub_cast;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getAddress() {
            return address;
        }

        public String getPassword() {
            return password;
        }

        /**
         * token_id is returned exactly as the server sent it, and nothing in this class stores or
         * refreshes it.
         */
        public String getToken_id() {
            return token_id;
        }

        public String getStatus() {
            return status;
        }
    }
}

package com.dalrifen.urmiladevidegreecollege.Results;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_version_code.php and update_token_id.php; data is one object holding the current
 * version_number.
 */
public class GetVersionResult {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    private Data data;

    public String getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public class Data {

        String version_number;

        public String getVersion_number() {
            return version_number;
        }
    }
}

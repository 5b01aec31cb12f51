/*
 * Declares the app's Retrofit web-service endpoints, all of them form-encoded POSTs to PHP scripts
 * under BASEURL. Each method lists String parameters that Retrofit sends as named form fields, and
 * it returns a Call that the caller must execute or enqueue. The response body is deserialized
 * into the matching result type. Several endpoints share the same shape of parameters:
 * coming_from, id, school_id, class_id, status and paging limits. updateTokenId reuses
 * GetVersionResult as its response type.
 */
package com.dalrifen.urmiladevidegreecollege;

import com.dalrifen.urmiladevidegreecollege.Results.AttendanceClassResult;
import com.dalrifen.urmiladevidegreecollege.Results.ComplaintResult;
import com.dalrifen.urmiladevidegreecollege.Results.ExamPdfResult;
import com.dalrifen.urmiladevidegreecollege.Results.GetTeacherListResult;
import com.dalrifen.urmiladevidegreecollege.Results.GetUserSchoolTimeTableResult;
import com.dalrifen.urmiladevidegreecollege.Results.GetVersionResult;
import com.dalrifen.urmiladevidegreecollege.Results.HomeGalleryListResult;
import com.dalrifen.urmiladevidegreecollege.Results.HomeWorkPdfResult;
import com.dalrifen.urmiladevidegreecollege.Results.HomeWorkResult;
import com.dalrifen.urmiladevidegreecollege.Results.NotificationResult;
import com.dalrifen.urmiladevidegreecollege.Results.SchoolDetailResult;
import com.dalrifen.urmiladevidegreecollege.Results.SchoolGalleryResult;
import com.dalrifen.urmiladevidegreecollege.Results.StudentLoginResult;
import com.dalrifen.urmiladevidegreecollege.Results.SubjectResult;
import com.dalrifen.urmiladevidegreecollege.Results.VideoListResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    public static final String BASEURL="http://school-portal.example/Student_Care/webservices/";

    /* Attendance Action */

    @FormUrlEncoded
    @POST("attendance_class.php")
    Call<AttendanceClassResult> attendance_class(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shoolID,
            @Field("class_id") String classID,
            @Field("teacher_id") String teacherID,
            @Field("student_id") String studentID,
            @Field("date_no") String dataID,
            @Field("month_year") String monthYear,
            @Field("attendance_status")String attendanceStatus
            );

    /* Complaint Action */
    @FormUrlEncoded
    @POST("complaint_add_get_update_delete.php")
    Call<ComplaintResult> complaint(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shoolID,
            @Field("class_id") String classID,
            @Field("student_id") String studentID,
            @Field("student_name") String studentName,
            @Field("title") String title,
            @Field("description") String description,
            @Field("mobile_no") String mobile_no,
            @Field("date_and_time") String dateTime,
            @Field("status") String status,
            @Field("limit_from") String limit_from,
            @Field("limit_to") String limit_to
    );

    /* School gallery list*/
    @FormUrlEncoded
    @POST("get_school_gallery.php")
    Call<SchoolGalleryResult> getSchoolGallery(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shoolID,
            @Field("url") String url,
            @Field("created_date") String dateTime,
            @Field("status") String status,
            @Field("limit_from") String limit_from,
            @Field("limit_to") String limit_to
    );

    /* School video list*/
    @FormUrlEncoded
    @POST("get_video_list.php")
    Call<VideoListResult> getSchoolVideo(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("status") String status
    );

    /* get version code*/
    @FormUrlEncoded
    @POST("get_version_code.php")
    Call<GetVersionResult> getVersion(
            @Field("coming_from") String coming_from
    );

    //  updateTokenId
    @FormUrlEncoded
    @POST("update_token_id.php")
    Call<GetVersionResult> updateTokenId(
            @Field("id") String id,
            @Field("token_id") String token_id
    );

    // school registration
    @FormUrlEncoded
    @POST("school_registration.php")
    Call<SchoolDetailResult> school_details(
            @Field("coming_from") String coming_from,
            @Field("id") String id
    );


    /**
     * Five fields identify the exam result: coming_from, id, school_id, class_id and student_id.
     * Callers pass ids as Strings, so any numeric id must be converted first. A Call object runs
     * only once, so a retry needs clone() or a fresh call to this method.
     */
    @FormUrlEncoded
    @POST("get_exam_result_pdf.php")
    Call<ExamPdfResult> get_exam_result_pdf(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shoolID,
            @Field("class_id") String classID,
            @Field("student_id") String studentID
    );

    /**
     * The Java name get_home_work_pdf differs from the script it posts to,
     * get_home_work_pdf_for_sample.php. Search for the script name when tracing server behaviour.
     * hw_date is sent exactly as the caller formats it, with no conversion here. subject_id and
     * class_id narrow the request alongside school_id.
     */
    @FormUrlEncoded
    @POST("get_home_work_pdf_for_sample.php")
    Call<HomeWorkPdfResult> get_home_work_pdf(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shoolID,
            @Field("class_id") String classID,
            @Field("subject_id") String subjectID,
            @Field("hw_date") String hw_date
    );

    // student login
    @FormUrlEncoded
    @POST("student_login_sample.php")
    Call<StudentLoginResult> student_login(
            @Field("student_code") String student_code,
            @Field("password") String password,
            @Field("token_id") String token_id
    );

    // teacher
    @FormUrlEncoded
    @POST("teacher_get_update_delete_status.php")
    Call<GetTeacherListResult> teacher_get(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shooldID,
            @Field("fullname") String fullname,
            @Field("mobile_no") String mobileNO,
            @Field("email") String email,
            @Field("address") String address,
            @Field("higher_education") String higher_education,
            @Field("aadhar_card_no") String aadhar_card_no,
            @Field("status") String status,
            @Field("token_id") String token_id,
            @Field("login_type") String login_type
    );

    // school time table for user
    @FormUrlEncoded
    @POST("get_school_time_table_user.php")
    Call<GetUserSchoolTimeTableResult> get_user_school_time_table(
            @Field("school_id") String shooldID,
            @Field("class_id") String class_id
    );


    // gallery
    @FormUrlEncoded
    @POST("home_images.php")
    Call<HomeGalleryListResult> homeGalleryList(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shooldID,
            @Field("imagePosition") String imagePosition,
            @Field("image_url") String image_url,
            @Field("created_date") String created_date,
            @Field("status") String status
    );

    // video list
    @FormUrlEncoded
    @POST("school_video_add_get_update_status.php")
    Call<VideoListResult> school_video_add_get_update_status(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shooldID,
            @Field("class_id") String class_id,
            @Field("video_name") String video_name,
            @Field("video_path") String video_path,
            @Field("status") String status
    );

    // subject
    @FormUrlEncoded
    @POST("subject_add_get_update_delete_status.php")
    Call<SubjectResult> subject(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shooldID,
            @Field("class_id") String class_id,
            @Field("subject_name") String subject_name,
            @Field("status") String status
    );


    // home work
    @FormUrlEncoded
    @POST("home_work_add_get_update_delete_status.php")
    Call<HomeWorkResult> home_work(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("class_id") String class_id,
            @Field("subject_id") String subject_id,
            @Field("hw_date") String hw_date,
            @Field("hw_description") String hw_description,
            @Field("status") String status
    );

    // notification
    @FormUrlEncoded
    @POST("notification_add_get_update_delete_status.php")
    Call<NotificationResult> notification(
            @Field("coming_from") String coming_from,
            @Field("id") String id,
            @Field("school_id") String shoolID,
            @Field("class_id") String classID,
            @Field("student_id") String studentID,
            @Field("student_name") String studentName,
            @Field("teacher_id") String teacherID,
            @Field("description") String description,
            @Field("status") String status,
            @Field("limit_from") String limit_from,
            @Field("limit_to") String limit_to
    );
}

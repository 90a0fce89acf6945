/*
 * Declares the backend's HTTP calls; each method returns a Call that the caller runs with execute
 * or enqueue. Every path begins with "/", so Retrofit resolves it from the host root and any path
 * in the base URL is dropped. @FormUrlEncoded methods send their @Field values as a form body,
 * while methods with only headers post an empty body. ResponseBody calls leave parsing to the
 * caller; the others are turned into model classes by the Gson converter set up in
 * RectrofitClient. Most methods taking x-id, x-user-token and device-token also carry fixed
 * x-app-key and device-type headers.
 */
package com.app.learnbuddy.learningapp.Rectrofit;

import com.app.learnbuddy.learningapp.Home.Buddyzone.Model.B_Example;
import com.app.learnbuddy.learningapp.Subject.chapter.Model.HomeBodyResponse;
import com.app.learnbuddy.learningapp.Subscriptions.packageModel.S_Example;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {

    /**
     * Sends the mobile number and otp with the fcm and device tokens as form fields, with no
     * identity headers; the raw reply is parsed by the caller.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/login")
    Call<ResponseBody> userLogin(
            @Field("mobile") String mobile,
            @Field("otp") String otp,
            @Field("fcm_token") String fcm_token,
            @Field("device_token") String device_token);


    @FormUrlEncoded
    @POST("/api/v1/user/register")
    Call<ResponseBody> createUser(
            @Field("first_name") String first_name,
            @Field("mobile") String mobile,
            @Field("dob") String dob,
            @Field("work_category") String work_category,
            @Field("address") String address,
            @Field("gender") String gender,
            @Field("fcm_token") String fcm_token,
            @Field("device_token") String device_token);


    @Multipart
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/update-profile-image")
    Call<ResponseBody> uploadImage(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token,
            @Part("image\"; filename=\"myfile.jpg\" ") RequestBody file);


    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/update-profile")
    Call<ResponseBody> editProfile(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token,
            @Field("email") String email,
            @Field("last_name") String last_name,
            @Field("first_name") String first_name,
            @Field("dob") String dob,
            @Field("gender") String gender,
            @Field("address") String address);


    /**
     * No parameters or headers; the reply is mapped by Gson into B_Example.
     */
    @POST("/api/v1/news/all")
    Call<B_Example> buddyzone();


    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/courses")
    Call<ResponseBody> usercourses(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token);


    /**
     * Several model classes share the simple name Example, so this and later return types are
     * written fully qualified to pick the right one.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/studyplan/all")
    Call<com.app.learnbuddy.learningapp.Home.Studyplan.Model.Example> studyplan(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token,
            @Field("subscription_id") String subscription_id);


    /**
     * Returns raw JSON for one day of the plan, filtered by subscription and language.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/studyplan/exams")
    Call<ResponseBody> sp_exam(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token,
            @Field("subscription_id") String subscription_id,
            @Field("day") String day,
            @Field("language_id") String language_id);


    /**
     * Same headers and first two fields as sp_exam but no language_id, and the reply is mapped
     * into a model.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/studyplan/medias")
    Call<com.app.learnbuddy.learningapp.Home.SP_Video.Model.Example> sp_video(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token,
            @Field("subscription_id") String subscription_id,
            @Field("day") String day);


    /**
     * Header-only POST like usercourses, with the reply mapped into a language model.
     */
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/languages/all")
    Call<com.app.learnbuddy.learningapp.Home.Notif.MockLang_Model.Example> GetLanguage(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token);


    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/get-profile")
    Call<ResponseBody> getProfile(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token);


    @POST("/api/v1/course/all")
    Call<com.app.learnbuddy.learningapp.Courses.Model.Example> getCourses();


    /**
     * Form-encoded with a single course_id and no headers of any kind.
     */
    @FormUrlEncoded
    @POST("/api/v1/course/levels")
    Call<com.app.learnbuddy.learningapp.Levels.Model.Example> courseLevel(
            @Field("course_id") String course_id);


    @POST("/api/v1/media/get-broadcasts")
    Call<com.app.learnbuddy.learningapp.Home.Broadcast.Model.Example> getbroadcast();


    /**
     * loginOtp and userOtp post the same mobile field to the same path, so both requests are
     * identical on the wire.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/request-otp")
    Call<ResponseBody> loginOtp(@Field("mobile") String mobile);


    @FormUrlEncoded
    @POST("/api/v1/user/request-otp")
    Call<ResponseBody> userOtp(@Field("mobile") String mobile);


    /**
     * Sends both course_id and level_id as form fields along with the identity headers.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/subscription/packages")
    Call<S_Example> getSubscription(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token,
            @Field("course_id") String course_id,
            @Field("level_id") String level_id);



    /**
     * Sends only the identity headers with an empty body and returns the raw reply.
     */
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/test/user")
    Call<ResponseBody> checkAuth(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_token);


    @FormUrlEncoded
    @POST("/api/v1/subject/all")
    Call<ResponseBody> subject(
            @Field("course_id") String course_id,
            @Field("level_id") String level_id);


    @FormUrlEncoded
    @POST("/api/v1/section/all")
    Call<ResponseBody> section(@Field("subject_id") String subject_id);


    /**
     * chapter, chapters and chapter2 share one path: chapter sends section, subscription and
     * language with no headers, chapters sends only chapter_id, and chapter2 repeats chapter's
     * fields with identity headers and returns raw JSON instead of HomeBodyResponse.
     */
    @FormUrlEncoded
    @POST("/api/v1/chapter/medias")
    Call<HomeBodyResponse> chapter(
            @Field("section_id") String section_id,
            @Field("subscription_id") String subscription_id,
            @Field("language_id") String language_id);

    @FormUrlEncoded
    @POST("/api/v1/chapter/medias")
    Call<HomeBodyResponse> chapters(
            @Field("chapter_id") String chapter_id);

    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/chapter/medias")
    Call<ResponseBody> chapter2(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("section_id") String section_id,
            @Field("subscription_id") String subscription_id,
            @Field("language_id") String language_id);


    /**
     * Carries no identity headers, so only the chapter and media ids reach the server.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/watchlog/add")
    Call<ResponseBody> watchlog(
            @Field("chapter_id") String chapter_id,
            @Field("media_id") String media_id);


    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/exam/buddy-quizes")
    Call<ResponseBody> buddyquiz(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("language_id") String language_id);


    /**
     * Get_WeeklyTest, Get_Rank, Get_MockExam and Get_DailyTest share one shape, identity headers
     * plus subscription_id returning raw JSON; only the path differs.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/weekly-test/all")
    Call<ResponseBody> Get_WeeklyTest(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("subscription_id") String subscription_id);


    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/quizes/all")
    Call<ResponseBody> Get_Rank(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("subscription_id") String subscription_id);


    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/mock-test/all")
    Call<ResponseBody> Get_MockExam(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("subscription_id") String subscription_id);


    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/daily-test/all")
    Call<ResponseBody> Get_DailyTest(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("subscription_id") String subscription_id);


    @FormUrlEncoded
    @POST("/api/v1/exam/pracise-tests")
    Call<ResponseBody> practisetest(
            @Field("course_id") String course_id,
            @Field("level_id") String level_id);


    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/exam/mock-tests")
    Call<ResponseBody> mocktest(@Header("x-id") String id,
                                @Header("x-user-token") String token,
                                @Header("device-token") String device_id,
                                @Field("course_id") String course_id,
                                @Field("level_id") String level_id,
                                @Field("subscription_id") String subscription_id,
                                @Field("language_id") String language_id);


    @FormUrlEncoded
    @POST("/api/v1/exam/free-mock-test")
    Call<ResponseBody> freetest(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("language_id") String language_id,
            @Field("subscription_id") String subscription_id);


    /**
     * questions and questions1 share a path; questions adds subscription_id and maps the reply
     * into a model, while questions1 returns raw JSON.
     */
    @FormUrlEncoded
    @POST("/api/v1/exam/questions")
    Call<com.app.learnbuddy.learningapp.Mocktest.Model.Example> questions(
            @Field("exam_id") String exam_id,
            @Field("subscription_id") String subscription_id);


    @FormUrlEncoded
    @POST("/api/v1/exam/questions")
    Call<ResponseBody> questions1(
            @Field("exam_id") String exam_id);


    /**
     * Every result value is sent as a string, so the caller formats counts, marks, times and the
     * date before calling.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/exam/create-result")
    Call<ResponseBody> Create_Result(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("exam_id") String exam_id,
            @Field("subscription_id") String subscription_id,
            @Field("incorrect_answers") String incorrect_answers,
            @Field("correct_answers") String correct_answers,
            @Field("unanswered") String unanswered,
            @Field("mark_scored") String mark_scored,
            @Field("total_mark") String total_mark,
            @Field("time_took") String time_took,
            @Field("total_time") String total_time,
            @Field("section") String section,
            @Field("exam_date") String exam_date);


    /**
     * Reads back a saved result for one exam under one subscription, mapped by Gson.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/exam/get-result")
    Call<com.app.learnbuddy.learningapp.Mocktest.Score.SD_Model.Example> Get_Result(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("subscription_id") String subscription_id,
            @Field("exam_id") String exam_id);


    /**
     * Starts a payment for a subscription; the raw reply is left for the caller to parse.
     */
    @FormUrlEncoded
    @Headers({"x-app-key: YOUR_APP_KEY", "device-type: android"})
    @POST("/api/v1/user/payment-request")
    Call<ResponseBody> payment(
            @Header("x-id") String id,
            @Header("x-user-token") String token,
            @Header("device-token") String device_id,
            @Field("subscription_id") String subscription_id);


    /**
     * Takes only the payment_request_id, with no identity headers.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/payment-request-status")
    Call<com.app.learnbuddy.learningapp.Subscriptions.payment.Model.Example> paymentstatus(
            @Field("payment_request_id") String payment_request_id);

}

/*
 * Declares the Retrofit endpoints the quiz app calls, each returned as a Call that the caller
 * executes or enqueues. Paths are relative and resolve against the base URL of the Retrofit
 * instance that creates the proxy. Methods marked FormUrlEncoded send their Field arguments as a
 * form body; the GET methods and leaderBoard send no parameters.
 */
package com.velvinex.quiz;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("WP2/verifyPIN.php")
    Call<Object> verifyPIN(@Field("PIN") String PIN, @Field("subject") String subjectName);

    @FormUrlEncoded
    @POST("WP2/getAudioV2.php")
    Call<List<OnlineAudioPojo>> getAudios(@Field("versionCode") int version);

    @GET("WP2/getDailyMock.php")
    Call<List<electivesPOJO>> getDailyMock();

    @GET("WP2/ElectiveSubjectsList.php")
    Call<List<electivesPOJO>> getElectives();

    @FormUrlEncoded
    @POST("WP2/signUpV2.php")
    Call<Object> registerUser(@Field("playerID") String playerId, @Field("userName") String name, @Field("userPhone") String phone, @Field("userSchool") String school);

    @FormUrlEncoded
    @POST("WP2/loginV2.php")
    Call<Object> UserLogin(@Field("userName") String userName, @Field("userPhone") String userPhone, @Field("playerID") String playerId);

    @FormUrlEncoded
    @POST("WP2/updateNotificationKeys.php")
    Call<Void> updateKey(@Field("userID") String userID, @Field("playerID") String playerId);

    @FormUrlEncoded
    @POST("WP2/getOrals.php")
    Call<List<OralsPojo>> getOrals(@Field("AudioQuestion") String subjectName);

    /**
     * getOBJs and getTh post the same key to the same script; they differ only in the argument
     * name.
     */
    @FormUrlEncoded
    @POST("WP2/select_topics.php")
    Call<List<String>> getOBJs(@Field("subject") String subjectName);

    @FormUrlEncoded
    @POST("WP2/QuestionsJson.php")
    Call<List<QuestionsPojo>> fetchQuestions(@Field("topic") String topicName, @Field("subject") String subjectName);

    @FormUrlEncoded
    @POST("WP2/select_topics.php")
    Call<List<String>> getTh(@Field("subject") String st);

    /**
     * Same script as fetchQuestions; the declared element type alone decides whether the rows are
     * read as QuestionsPojo or TheoryQuestionsPojo.
     */
    @FormUrlEncoded
    @POST("WP2/QuestionsJson.php")
    Call<List<TheoryQuestionsPojo>> fetchThQuestions(@Field("topic") String topicName, @Field("subject") String subjectName);

    @FormUrlEncoded
    @POST("WP2/getMocksOBJ.php")
    Call<List<QuestionsPojo>> fetchSuperMockOBJ(@Field("subject") String subjectName);

    @FormUrlEncoded
    @POST("WP2/getMocksTH.php")
    Call<List<TheoryQuestionsPojo>> fetchSuperMockThQuestions(@Field("subject") String subjectName);

    /**
     * ResponseBody hands back the raw, unconverted body; the form keys are subjectName, total and
     * userID, filled from subjectName, OBJ_KEY and email.
     */
    @FormUrlEncoded
    @POST("WP2/MockScore.php")
    Call<ResponseBody> sendScores(@Field("subjectName") String subjectName, @Field("total")String OBJ_KEY, @Field("userID") String email);


    @FormUrlEncoded
    @POST("WP2/recoverPIN.php")
    Call<Object> recoverPIN(@Field("flwref") String flwref);

    @GET("WP2/VsQuestions.php")
    Call<List<VsChallengePojo>> fetchVsQuestions();

    @FormUrlEncoded
    @POST("WP2/VsChallengeSheet.php")
    Call<List<LobbyPojo>> sendID(@Field("userID") String userId);

    @FormUrlEncoded
    @POST("WP2/paymentWebhook.php")
    Call<Object> generatePINs(@Field("name")String name, @Field("phone")String phone, @Field("email")String email, @Field("subject") String subject);

    @GET("WP2/getSuperMock.php")
    Call<List<electivesPOJO>> getSuperMock();

    /**
     * A POST with neither fields nor a body parameter, so it sends an empty request body.
     */
    @POST("WP2/leaderboard.php")
    Call<List<LeaderboardPOJO>> leaderBoard();

    @GET("WP2/getNotifications.php")
    Call<List<NotifyPOJO>> serverNotifications();

    @FormUrlEncoded
    @POST("WP2/userPosition.php")
    Call<List<UserScorePOJO>> getUserPosition(@Field("phone") String userPhone);

    @FormUrlEncoded
    @POST("WP2/FriendRequest.php")
    Call<Object> sendFriendRequest(@Field("userID") String userID);

    @GET("WP2/getAllUsers.php")
    Call<List<FriendsList>> fetchUserRecords();



}

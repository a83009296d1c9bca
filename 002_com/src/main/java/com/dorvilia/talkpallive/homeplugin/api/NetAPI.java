/*
 * Declares the HTTP endpoints as Retrofit methods. Retrofit turns each one into an RxJava
 * Observable that sends the request when subscribed, and relative paths resolve against
 * RetrofitClient.BASE_URL. NetServer wraps these calls with token checks, timeouts and callbacks.
 * Endpoints typed Observable<Object> get whatever Gson builds from the JSON body, which is generic
 * maps and lists rather than a declared model.
 */
package com.dorvilia.talkpallive.homeplugin.api;

import com.dorvilia.talkpallive.model.BannerBean;
import com.dorvilia.talkpallive.homeplugin.bean.Courses;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.MessageListBean;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.TalkerData.TalkerRoom;
import com.dorvilia.talkpallive.homeplugin.bean.MentalPalData;
import com.dorvilia.talkpallive.model.ReviewBean;
import com.dorvilia.talkpallive.model.ReviewReplayTitleData;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData;
import com.dorvilia.talkpallive.homeplugin.bean.SchedulesData;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface NetAPI {

    @Headers("Accept:application/json; charset=utf-8")
    @POST("users")
    @Streaming
    Observable<Object> postRegist(@Body RequestBody body);

    @FormUrlEncoded
    @POST("daily_bonuses")
    Observable<Object> postCheckIn(@Field("date") String date);

    @GET("banner_sets/1/banners")
    Observable<RetrofitResult<List<BannerBean.DataEntity>>> getBanners();

    @GET("courses/{coursesId}/lessons/recent")
    Observable<RetrofitResult<List<RecentCoursesBean.DataEntity>>> getCourseInfo(@Path("coursesId") int coursesId);

    /**
     * The leading slash resolves this path from the host root instead of appending it to the base
     * URL's path. With a base URL that ends at its root /, both give the same address.
     */
    @GET("/users/{user_id}/schedule")
    Observable<SchedulesData> getSchedules(@Path("user_id") String userId);

    @GET("users/{userId}/subscriptions")
    Observable<Courses> getMyCourse(@Path("userId") String userId);

    @GET("users/{userId}")
    Observable<UserInfoBean> getUserInfo(@Path("userId") int userId);

    @GET("courses")
    Observable<RetrofitResult<List<CoursesEntity>>> getAllCoursesData(@Query("category") String category);

    @Headers("Accept:application/json; charset=utf-8")
    @PUT("users/{userId}")
    Observable<UserInfoBean> updateUserInfo(@Path("userId") int userId, @Body RequestBody body);

    @GET("users/{userId}/subscriptions/one_on_one")
    Observable<RetrofitResult<List<CoursesEntity>>> getOneOnOneCourses(@Path("userId") int userId);

    @GET("users/{userId}/inbox")
    Observable<MessageListBean> getUserMessages(@Path("userId") int userId);

    /**
     * Each map entry becomes one form field in the body, while messageId fills the conversations
     * path segment.
     */
    @FormUrlEncoded
    @POST("conversations/{messageId}/messages")
    Observable<Object> sentMessages(@Path("messageId") int messageId, @FieldMap Map<String, String> body);

    @POST("conversations/read")
    Observable<Object> markMessagesRead(@Body RequestBody body);

    @POST("feedbacks")
    Observable<Object> postFeedback(@Body RequestBody body);

    @POST("lessons/{lessonsId}/replies")
    Observable<Object> postLessonsReplies(@Path("lessonsId") String lessonsId, @Body RequestBody body);

    @GET("users/{user_id}/orders")
    Observable<UserOrders> getUserOrders(@Path("user_id") int user_id);

    @Headers("Accept:application/json; charset=utf-8")
    @POST("devices")
    @Streaming
    Observable<Object> uploadUserId(@Body RequestBody body);

    @Headers("Accept:application/json; charset=utf-8")
    @POST("lessons/{roomId}/comments")
    @Streaming
    Observable<Object> postRoomFeedback(@Path("roomId") String roomId, @Body RequestBody body);

    @FormUrlEncoded
    @POST("payments")
    Observable<Object> recharge(@Field("amount") String amount);

    @FormUrlEncoded
    @POST("bonuses/unlock_course")
    Observable<Object> postUnlockCourses(@Field("course_id") int course_id);

    @POST("bonuses/free_trial")
    Observable<Object> postFreeTrial();

    @GET("daily_bonuses/{id}/bonus")
    Observable<Object> getReward(@Path("id") int id);

    @POST("bonuses/chest")
    Observable<Object> postBonusesChest();

    /**
     * 以下为视频回放/预习模块
     */

    @GET("entities/review-replay")
    Observable<ReviewReplayTitleData> getReviewReplayTitle();

    /**
     * A null before is omitted from the URL, so only coursesId then selects the reviews.
     */
    @GET("courses/{coursesId}/reviews")
    Observable<ReviewBean> getWatchInfo(@Path("coursesId") String coursesId, @Query("before") String before);

    /**
     * Retrofit repeats course_id[] once per list element, so [3, 7] yields two course_id[] pairs.
     * A null before is left out.
     */
    @GET("replays")
    Observable<ReviewsAndReplaysData> getReviesAndReplays(@Query("course_id[]") List<Integer> course_id, @Query("before") String before);

    /*你说我猜 匹配房间*/
    @POST("word_guessing/games/{id}/match_making")
    Observable<RetrofitResult<TalkerRoom>> doTalkerRoomMatchMaking(@Path("id") String id);

    /*脑力答题 房间信息*/
    @GET("mental_pal/rooms/{roomId}")
    Observable<RetrofitResult<MentalPalData>> getMentalPalData(@Path("roomId") String roomId);
}

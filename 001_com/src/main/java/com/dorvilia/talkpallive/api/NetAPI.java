/*
 * Declares the app's HTTP endpoints as a Retrofit service, so each call comes from a proxy built
 * by Retrofit's create method rather than hand-written code. Each method returns an RxJava
 * Observable, and with Retrofit's RxJava adapter the request is sent on subscription. The response
 * body is converted to the declared type, or left as a generic Object for callers to inspect.
 * Relative paths resolve against the Retrofit instance's base URL, while methods that carry a full
 * URL ignore it.
 */
package com.dorvilia.talkpallive.api;

import com.dorvilia.talkpallive.model.BannerBean;
import com.dorvilia.talkpallive.model.CodeBean;
import com.dorvilia.talkpallive.model.Courses;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.DailyBonusesRespose;
import com.dorvilia.talkpallive.model.ExerciseTemp;
import com.dorvilia.talkpallive.model.FileResponse;
import com.dorvilia.talkpallive.model.InviteUser;
import com.dorvilia.talkpallive.model.MessageInfoBean;
import com.dorvilia.talkpallive.model.MessageListBean;
import com.dorvilia.talkpallive.model.PCPayResult;
import com.dorvilia.talkpallive.model.PayBean;
import com.dorvilia.talkpallive.model.PayPackage;
import com.dorvilia.talkpallive.model.PayReqBean;
import com.dorvilia.talkpallive.model.PlaybackExercise;
import com.dorvilia.talkpallive.model.ProductConfig;
import com.dorvilia.talkpallive.model.RankBean;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.model.ReviewBean;
import com.dorvilia.talkpallive.model.RoomNumBean;
import com.dorvilia.talkpallive.model.TalkerData.PlayerBean;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.VerifyBean;
import com.dorvilia.talkpallive.model.WatchExercise;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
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

    /*获取我的课程*/
    @GET("users/{userId}/subscriptions")
    Observable<Courses> getMyCourse(@Path("userId") String userId);

    /*首页获取全部课程*/
    @GET("courses")
    Observable<RetrofitResult<List<CoursesEntity>>> getAllCoursesData(@Query("category") String type);

    /*获取接口参数*/
    @GET("https://www.lessons.example/static/app_config_android.json")
    @Headers("Cache-Control: public, max-age=1")
    Observable<Object> getConfig();

    /*新登录--获取验证码*/
    @Headers("Accept:application/json; charset=utf-8")
    @POST("phone_numbers")
    @Streaming
    Observable<Object> getCode(@Body CodeBean data);

    /*新登录--验证手机号登录*/
    @Headers("Accept:application/json; charset=utf-8")
    @POST("phone_numbers/verify")
    Observable<Object> talkPhoneLogin(@Body VerifyBean data);

    /*微信登录--用微信授权码登录*/
    @Headers("Accept:application/json; charset=utf-8")
    @FormUrlEncoded
    @POST("wechat/verify")
    Observable<Object> loginByWechatCode(@Field("code") String code);

    /*新登录--信息完善*/
    @Headers("Accept:application/json; charset=utf-8")
    @PUT("users/{userId}")
    Observable<UserInfoBean> updateUserInfo(@Path("userId") int userId, @Body RequestBody options);

    /*新登录--查看个人信息*/
    @GET("users/{userId}")
    Observable<UserInfoBean> getUserInfo(@Path("userId") int userId);

    /*注册设备---上传UserId*/
    @Headers("Accept:application/json; charset=utf-8")
    @POST("devices")
    @Streaming
    Observable<Object> uploadUserId(@Body RequestBody data);

    /*删除订单*/
    @DELETE("orders/{order_id}")
    Observable<Object> deleteUserOrder(@Path("order_id") int order_id);

    /*上传用户头像*/
    @PUT("account/profile_image")
    @Streaming
    Observable<FileResponse> putUserProfileImage(@Body RequestBody options);

    /**
     * Posts a PayReqBean, serialized by the Retrofit converter, to the orders collection and
     * parses the reply as a PCPayResult; getWechatPay sends the same body type to
     * orders/wechat_pay, so one request object serves both routes, which differ only in path and
     * result type.
     */
    @Headers("Accept:application/json; charset=utf-8")
    @POST("orders")
    Observable<PCPayResult> getPCPay(@Body PayReqBean bean);

    /*获取群组消息*/
    @GET("conversations/{messageId}/messages")
    Observable<MessageInfoBean> getMessageData(@Path("messageId") int messageId);

    /*获取群组消息2(带before参数*/
    @GET("conversations/{messageId}/messages")
    Observable<MessageInfoBean> getMessageData(@Path("messageId") int messageId, @Query("before") String dataId);
    /*发送消息*/
    @FormUrlEncoded
    @POST("conversations/{messageId}/messages")
    Observable<Object> sentMessages(@Path("messageId") int messageId, @FieldMap Map<String, String> n);

    /*信息列表*/
    @GET("users/{userId}/inbox")
    Observable<MessageListBean> getUserMessages(@Path("userId") int userId);

    /*标记消息已读*/
    @POST("conversations/read")
    Observable<Object> markMessagesRead(@Body RequestBody data);

    /**
     * classId is a String that Retrofit URL-encodes into the path, so a slash or space in it is
     * escaped rather than adding path segments; the reply is parsed as a PlaybackExercise.
     */
    @GET("lessons/{classId}/playback")
    Observable<PlaybackExercise> getPlaybackExercise(@Path("classId") String classId);

    /**
     * Same classId handling as getPlaybackExercise, but under the reviews path and parsed as a
     * WatchExercise.
     */
    @GET("reviews/{classId}")
    Observable<WatchExercise> getVideoWatchList(@Path("classId") String classId);

    /**
     * Returns a PayBean instead of the PCPayResult from getPCPay; both send the JSON Accept header
     * so the server is asked for a JSON reply.
     */
    @Headers("Accept:application/json; charset=utf-8")
    @POST("orders/wechat_pay")
    Observable<PayBean> getWechatPay(@Body PayReqBean data);

    /*房间观看人数*/
    @GET("rooms/{roomId}/live_views")
    Observable<RoomNumBean> getRoomNum(@Path("roomId") String roomId);

    /**
     * The absolute URL makes Retrofit skip the base URL and fetch a static file, which is parsed
     * into the same PlaybackExercise type as getPlaybackExercise, so the file has to match that
     * response layout; unlike getConfig it sets no Cache-Control header.
     */
    @GET("https://www.lessons.example/static/BeginnerTutorials.json")
    Observable<PlaybackExercise> getGuideExercise();

    /**
     * before is added only when non-null: getWatchInfo("12", null) requests courses/12/reviews
     * with no query string, while getWatchInfo("12", "34") requests courses/12/reviews?before=34.
     */
    @GET("courses/{coursesId}/reviews")
    Observable<ReviewBean> getWatchInfo(@Path("coursesId") String coursesId, @Query("before") String before);

    /**
     * Same before handling as getWatchInfo and the same ReviewBean result type, but on the
     * playbacks path, so one parser handles both responses.
     */
    @GET("courses/{coursesId}/playbacks")
    Observable<ReviewBean> getPlayBackList(@Path("coursesId") String coursesId, @Query("before") String before);

    /*用户订单*/
    @GET("users/{user_id}/orders")
    Observable<UserOrders> getUserOrders(@Path("user_id") int user_id);

    /*充值*/
    @FormUrlEncoded
    @POST("payments")
    Observable<Object> recharge(@Field("amount") String amount);

    /*反馈*/
    @POST("feedbacks")
    Observable<Object> postFeedback(@Body RequestBody data);

    /*获取banner*/
    @GET("banner_sets/1/banners")
    Observable<RetrofitResult<List<BannerBean.DataEntity>>> getBanners();

    /*获取当前题目*/
    @GET("rooms/{roomId}/current_question")
    Observable<ExerciseTemp> getExercises(@Path("roomId") String roomId);

    /*课程评论*/
    @Streaming
    @Headers("Accept:application/json; charset=utf-8")
    @POST("lessons/{roomId}/comments")
    Observable<Object> postRoomFeedback(@Path("roomId") String roomId, @Body RequestBody data);

    /*获取课程信息*/
    @GET("courses/{coursesId}/lessons/recent")
    Observable<RetrofitResult<List<RecentCoursesBean.DataEntity>>> getCourseInfo(@Path("coursesId") int coursesId);


    /*解锁课程*/
    @FormUrlEncoded
    @POST("bonuses/unlock_course")
    Observable<Object> postUnlockCourses(@Field("course_id") int course_id);

    /*签到*/
    @FormUrlEncoded
    @POST("daily_bonuses")
    Observable<Object> postCheckIn(@Field("date") String date);

    /*领取签到奖励*/
    @GET("daily_bonuses/{id}/bonus")
    Observable<Object> getReward(@Path("id") int id);

    /*领取宝箱*/
    @POST("bonuses/chest")
    Observable<Object> postBonusesChest();

    /*获取签到信息*/
    @Headers("Accept:application/json; charset=utf-8")
    @GET("daily_bonuses")
    Observable<DailyBonusesRespose> getDailyBonuses();

    /*发送跟踪*/
    @FormUrlEncoded
    @POST("ahoy/visits")
    Observable<Object> sendVisit(@FieldMap Map<String, String> params);
    /**
     * As with sendVisit, each map entry becomes one field of the urlencoded body; Retrofit throws
     * IllegalArgumentException when the map, a key or a value is null, so null entries have to be
     * removed before the call.
     */
    @FormUrlEncoded
    @POST("ahoy/events")
    Observable<Object> sendEvents(@FieldMap Map<String, String> params);

    //产品配置
    @GET("entities/products_config")
    Observable<ProductConfig> getProductConfig();
    //课排行榜
    @GET("courses/{coursesId}/ranking")
    Observable<RankBean> getRankingData(@Path("coursesId") String coursesId);

    //课程对应价格
    @GET("courses/{coursesId}/subscription_plans")
    Observable<PayPackage> getPackage(@Path("coursesId") String coursesId);

    /*注册（与插件的 postRegist 相同）*/
    @Headers("Accept:application/json; charset=utf-8")
    @POST("users")
    @Streaming
    Observable<Object> postRegist(@Body RequestBody body);

    /*上传答题结果（与插件的 postLessonsReplies 相同）*/
    @POST("lessons/{lessonsId}/replies")
    Observable<Object> postLessonsReplies(@Path("lessonsId") String lessonsId, @Body RequestBody body);

    /*邀请的好友*/
    @GET("users/{userId}/invitees")
    Observable<InviteUser> getInviteUsers(@Path("userId") int userId);

    /*你说我猜 排行榜*/
    @GET("word_guessing/games/{game}/leaderboard")
    Observable<RetrofitResult<List<PlayerBean>>> getTalkerLeaderBoard(@Path("game") String game);

    /*修改用户的单项信息*/
    @FormUrlEncoded
    @PUT("users/{userId}")
    Observable<UserInfoBean> updateUserOneInfo(@Path("userId") int userId, @FieldMap Map<String, Object> fields);
}

/*
 * Wraps the Retrofit service so that most screen requests go through a login check, run in the
 * background and share one response handler, which turns server error payloads into listener
 * errors. A typical call first runs getObserver, which builds an Observer around the caller's
 * BaseCallBackListener and stores it in the obsever field. It then passes that observer to
 * checkToken, and only when a token exists does it hand the Retrofit Observable to goSubscribe,
 * which subscribes the stored observer. getInstance builds a fresh instance every time, so the
 * stored observer and the CompositeDisposable belong to one caller's requests. Some calls, such as
 * the login, code, visit and product config requests, skip the token check and goSubscribe and
 * subscribe the observer directly.
 */
package com.dorvilia.talkpallive.api;

import android.text.TextUtils;

import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.BannerBean;
import com.dorvilia.talkpallive.model.CodeBean;
import com.dorvilia.talkpallive.model.Courses;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.DailyBonusesRespose;
import com.dorvilia.talkpallive.model.ExerciseTemp;
import com.dorvilia.talkpallive.model.FileResponse;
import com.dorvilia.talkpallive.model.InviteUser;
import com.dorvilia.talkpallive.model.LoginResponse;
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
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.homeplugin.utils.ErrorLog;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class NetServer {
    /**
     * Service proxy created from the shared Retrofit singleton; every request method takes its
     * Observable from here.
     */
    private NetAPI netAPI;
    /**
     * Collects the Disposable of each subscription this instance starts, so removeDisposable can
     * cancel them together.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Last observer built by getObserver. goSubscribe subscribes this one, so getObserver must run
     * before goSubscribe on the same instance, and a later getObserver call replaces it.
     */
    private Observer obsever;

    private NetServer() {
        netAPI = RetrofitClient.getInstance().getmRetrofit().create(NetAPI.class);
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Returns a new NetServer on each call, not a shared one, so a caller must keep the returned
     * instance to cancel its requests later.
     */
    public static NetServer getInstance() {
        return new NetServer();
    }

    //记录请求，便于中断
    public void addDisposable(Disposable d) {
        if (compositeDisposable != null) {
            this.compositeDisposable.add(d);
        }
    }

    //结束所有Disposable
    public void removeDisposable() {
        if (compositeDisposable != null) {
            // clear disposes every stored subscription but leaves the set usable, so this instance
            // can start new requests afterwards.
            this.compositeDisposable.clear();
        }
    }


    /**
     * Loads the login from the application, falling back to the cached user JSON, and returns true
     * only when a non-empty token exists. On a missing login, a login without data or an empty
     * token, a toast shows and the observer gets onError with "unknown user".
     */
    public boolean checkToken(Observer observer) {
        boolean allow = true; // default true
        LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        if (loginResponse == null) {
            String json = LoginBackPS.getInstance().getCachedUserJson(TalkpalApplication.getContext());
            loginResponse = GsonUtil.fromJson(json, LoginResponse.class);
            // Stores the parsed result even when it is null, so the Authorization header built by
            // RetrofitClient.getToken reads this same login afterwards.
            TalkpalApplication.getInstance().setLoginResponse(loginResponse); // 添加缓存
        }

        // Each of the three failure branches calls the observer's onError, which reaches
        // listener.onError directly; onSubscribe never runs in that case, so listener.onBefore is
        // not called.
        if (loginResponse == null) {
            allow = false;
            ToastUtil.show("unknown user");
            observer.onError(new Throwable("unknown user"));
        } else if (loginResponse.getData() == null) {
            allow = false;
            ToastUtil.show("unknown user");
            observer.onError(new Throwable("unknown user"));
        } else if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
            allow = false;
            ToastUtil.show("unknown user");
            observer.onError(new Throwable("unknown user"));
        }
        return allow;
    }

    //----------------------funs------------------------
    public void getUserOrders(int page, BaseCallBackListener<UserOrders> listener) {
        // getObserver runs first, as the argument, and that call also stores the observer that
        // goSubscribe subscribes; without it goSubscribe would do nothing or would reuse an older
        // observer.
        if (checkToken(getObserver(listener))) {
            // The one-argument goSubscribe passes 0, so a failure here is not retried.
            goSubscribe(netAPI.getUserOrders(page));
        }
    }

    public void deleteUserOrder(int id, BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.deleteUserOrder(id));
        }
    }

    public void getBanners(BaseCallBackListener<RetrofitResult<List<BannerBean.DataEntity>>> listener) {
        if (checkToken(getObserver(listener))) {
            // The 3 is a retry count, not seconds: on error the chain is resubscribed up to three
            // more times, so at most four requests are made.
            goSubscribe(netAPI.getBanners(), 3);
        }
    }

    public void getAllCoursesData(String languageCode, BaseCallBackListener<RetrofitResult<List<CoursesEntity>>> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getAllCoursesData(languageCode), 3);
        }
    }

    public void getCourseInfo(int courseId, BaseCallBackListener<RetrofitResult<List<RecentCoursesBean.DataEntity>>> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getCourseInfo(courseId), 3);
        }
    }

    public void getMyCourses(String languageCode, BaseCallBackListener<Courses> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getMyCourse(languageCode), 3);
        }
    }

    public void getWatchInfo(String id, String filter, BaseCallBackListener<ReviewBean> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getWatchInfo(id, filter), 3);
        }
    }

    public void getPlayBackExercise(boolean guide, String code, BaseCallBackListener<PlaybackExercise> listener) {
        if (checkToken(getObserver(listener))) {
            // When guide is true the code argument is ignored and the guide exercise endpoint is
            // used.
            if (guide) {
                goSubscribe(netAPI.getGuideExercise(), 3);
            } else {
                goSubscribe(netAPI.getPlaybackExercise(code), 3);
            }
        }
    }

    public void getRankingData(String type, BaseCallBackListener<RankBean> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getRankingData(type), 3);
        }
    }

    public void getInviteUsers(int page, BaseCallBackListener<InviteUser> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getInviteUsers(page), 3);
        }
    }

    public void getVideoWatchList(String id, BaseCallBackListener<WatchExercise> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getVideoWatchList(id), 3);
        }
    }

    public void getDailyBonuses(BaseCallBackListener<DailyBonusesRespose> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getDailyBonuses());
        }
    }

    public void postCheckIn(String date, BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.postCheckIn(date));
        }
    }

    public void updateUserInfo(int userId, RequestBody requestBody, BaseCallBackListener<UserInfoBean> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.updateUserInfo(userId, requestBody), 3);
        }
    }

    public void getUserInfo(int userId, BaseCallBackListener<UserInfoBean> listener) {
        if (checkToken(getObserver(listener))) {
            // This retry(3) sits inside goSubscribe's retry(3), so each outer attempt can make
            // four requests and the outer retry repeats that up to four times: at most 16 requests
            // before the listener sees the error.
            goSubscribe(netAPI.getUserInfo(userId)
                    .retry(3L), 3);
        }
    }

    public void getWechatPay(PayReqBean parame, BaseCallBackListener<PayBean> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getWechatPay(parame));
        }
    }

    public void getPackage(String languageCode, BaseCallBackListener<PayPackage> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getPackage(languageCode), 3);
        }
    }

    public void getCode(CodeBean codeBean, BaseCallBackListener listener) {
        // Subscribes the observer directly, so there is no token check, no null mapping, no
        // debounce and no retry.
        netAPI.getCode(codeBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(listener));
    }

    public void getPlayBackList(String languageCode, String code, BaseCallBackListener<ReviewBean> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getPlayBackList(languageCode, code), 3);
        }
    }

    public void getUserMessages(int page, BaseCallBackListener<MessageListBean> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getUserMessages(page), 3);
        }
    }

    public void getExercise(String code, BaseCallBackListener<ExerciseTemp> listener) {
        // The returned observer is discarded, but the call still stores it in obsever for
        // goSubscribe; no token check is done for this request.
        getObserver(listener);
        goSubscribe(netAPI.getExercises(code), 3);
    }

    public void getRoomNum(String code, BaseCallBackListener<RoomNumBean> listener) {
        getObserver(listener);
        goSubscribe(netAPI.getRoomNum(code), 3);
    }

    public void getMessageData(int userId, String filter, BaseCallBackListener<MessageInfoBean> listener) {
        if (checkToken(getObserver(listener))) {
            // An empty or null filter selects the endpoint that takes only the user id.
            if (TextUtils.isEmpty(filter)) {
                goSubscribe(netAPI.getMessageData(userId), 3);
            } else {
                goSubscribe(netAPI.getMessageData(userId, filter), 3);
            }
        }
    }

    public void sentMessages(int requestId, Map<String, String> request, BaseCallBackListener listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.sentMessages(requestId, request));
        }
    }

    public void markMessagesRed(RequestBody request, BaseCallBackListener listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.markMessagesRead(request), 3);
        }
    }

    public void postLessonsReplies(String code, RequestBody requestBody, BaseCallBackListener listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.postLessonsReplies(code, requestBody));
        }
    }

    public void postFeedBack(RequestBody requestBody, BaseCallBackListener<Object> listener) {
        // Called only to store the observer for goSubscribe; feedback is sent without a token
        // check.
        getObserver(listener);
        goSubscribe(netAPI.postFeedback(requestBody));
    }

    public void putUserProfileImage(MultipartBody requestBody, BaseCallBackListener<FileResponse> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.putUserProfileImage(requestBody));
        }
    }

    public void postRegist(RequestBody requestBody, BaseCallBackListener<Object> listener) {
        getObserver(listener);
        goSubscribe(netAPI.postRegist(requestBody));
    }

    public void uploadUserId(RequestBody requestBody, BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.uploadUserId(requestBody));
        }
    }

    public void postRoomFeedback(String code, RequestBody requestBody, BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.postRoomFeedback(code, requestBody));
        }
    }

    public void talkPhoneLogin(VerifyBean body, BaseCallBackListener<Object> listener) {
        // retry(3L) is applied to the login request itself, so a failed login is re-sent up to
        // three times, four attempts in all.
        netAPI.talkPhoneLogin(body).retry(3L).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(listener));
    }

    public void loginByWechatCode(String code, BaseCallBackListener<Object> listener) {
        netAPI.loginByWechatCode(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(listener));
    }

    public void getPCPay(PayReqBean payReqBean, BaseCallBackListener<PCPayResult> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getPCPay(payReqBean));
        }
    }

    public void postRecharge(String code, BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.recharge(code));
        }
    }

    public void postUnlockCourses(int orderId, BaseCallBackListener<Object> listenr) {
        if (checkToken(getObserver(listenr))) {
            goSubscribe(netAPI.postUnlockCourses(orderId));
        }
    }

    public void getReward(int rewardId, BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getReward(rewardId));
        }
    }

    public void postBonusesChest(BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.postBonusesChest());
        }
    }

    public void getConfig(BaseCallBackListener<Object> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getConfig());
        }
    }

    public void sendVisit(Map map, BaseCallBackListener listener) {
        // Like the login calls, this subscribes without a token check, null mapping, debounce or
        // retry.
        netAPI.sendVisit(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(listener));
    }

    public void sendEvents(Map maps, BaseCallBackListener listener) {
        netAPI.sendEvents(maps).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(listener));
    }

    public void getProductConfig(BaseCallBackListener<ProductConfig> listener) {
        netAPI.getProductConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(listener));
    }

    public void getTalkerLeaderBoard(String game, BaseCallBackListener<RetrofitResult<List<PlayerBean>>> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.getTalkerLeaderBoard(game), 3);
        }
    }

    public void updateUserOneInfo(int userId, Map<String, Object> fields, BaseCallBackListener<UserInfoBean> listener) {
        if (checkToken(getObserver(listener))) {
            goSubscribe(netAPI.updateUserOneInfo(userId, fields), 3);
        }
    }

    //=======================================================================
    Observer getObserver(BaseCallBackListener listener) {
        // Each call builds a new observer that captures listener and overwrites obsever. The
        // listener may be null, and every callback checks for that.
        obsever = new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registering the Disposable lets removeDisposable cancel this request; onBefore
                // receives the same Disposable so the caller can cancel just this one.
                addDisposable(d); //切断的时候用
                if (listener != null) {
                    listener.onBefore(d);
                }
            }

            @Override
            public void onNext(@NonNull Object response) {
                if (response != null) {
                    // The JSON text is computed before the placeholder check, so a placeholder
                    // item is serialized from the exception object and still goes through the
                    // error-message check below.
                    String responseMessage = GsonUtil.toJson(response);
                    L.debug("返回的 response = \n" + responseMessage);

                    // Undoes the placeholder that goSubscribe's map step puts in place of a null
                    // item, so the listener receives null instead of the exception object.
                    if (response instanceof NullPointerException) {
                        L.info("访问成功，但是没有返回数据，制空，不然会出现类转换错误");
                        response = null;
                    }

                    // When serialization gives an empty string, neither onSuccess nor onError is
                    // called for this item.
                    if (!TextUtils.isEmpty(responseMessage)) {
                        String str = null;
                        try {
                            // A non-empty result from parseErrorMessage marks the body as a server
                            // error payload, so a successful HTTP response is reported through
                            // listener.onError with that text. If parsing throws, str stays null
                            // and the response counts as success.
                            str = ErrorLog.parseErrorMessage(responseMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(str)) {
                            if (listener != null) {
                                listener.onError(new Throwable(str));
                            }
                        } else {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    }
                } else {
                    // Reached only for a null item; the listener then gets onSuccess(null).
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (e != null) {
                    // For HTTP error statuses the error body is read and parsed. A non-empty
                    // message replaces the exception; otherwise the original HttpException is
                    // passed on. Either way the method returns before the generic log line.
                    if (e instanceof HttpException) {
                        ResponseBody responseBody = null;
                        try {
                            responseBody = ((HttpException) e).response().errorBody();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (responseBody != null) {
                            String responseBodyMessage = null;
                            try {
                                // string() consumes the body, so it can be read only once.
                                responseBodyMessage = ErrorLog.parseErrorMessage(responseBody.string());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            L.error("拿到error body = " + responseBodyMessage);
                            if (listener != null) {
                                if (!TextUtils.isEmpty(responseBodyMessage)) {
                                    listener.onError(new Throwable(responseBodyMessage));
                                } else {
                                    listener.onError(e);
                                }
                            }
                            return;
                        }
                    }
                    // Non-HTTP failures and HTTP errors without a body fall through to here and
                    // reach the listener unchanged.
                    L.error(e.getMessage() + "\n" + e.getLocalizedMessage() + "\n");
                }
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {
                // Under the Observable contract this follows a normal onNext and is not called
                // after onError.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        };
        return obsever;
    }

    void goSubscribe(Observable observable, int delaySeconds) {
        // Does nothing when no observer has been built yet, so a caller that skips getObserver
        // gets no callbacks at all. delaySeconds is passed to retry, so it counts resubscriptions
        // after an error, not a delay.
        if (obsever != null) {
            // The chain maps nulls, then debounces: an item passes only if no newer one arrives
            // within 3000 ms, or when the source completes. It then retries, runs the request on
            // the io scheduler and delivers callbacks on the Android main thread.
            observable.map(new Function<Object, Object>() {
                @Override
                public Object apply(@NonNull Object response) throws Exception {
                    L.debug("apply:\n" + response);
                    // Swaps a null item for a NullPointerException marker that onNext turns back
                    // into null.
                    if (response == null) {
                        // 不可能为null。但为了类转换正确，制空作为一个特例使用。
                        response = new NullPointerException("服务器访问成功，但是居然不给数据。");
                    }
                    return response;
                }
            })
                    .debounce(3000L, TimeUnit.MILLISECONDS)
                    .retry((long) delaySeconds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(obsever);
        }
    }

    void goSubscribe(Observable observable) {
        // With a retry count of 0 the first error goes straight to the observer.
        this.goSubscribe(observable, 0);
    }
}

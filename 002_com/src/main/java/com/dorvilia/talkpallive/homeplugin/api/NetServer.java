/*
 * Wraps the NetAPI endpoints so callers pass a CallBackListener instead of handling RxJava
 * themselves. Most request methods first call getObserver, which builds an observer, stores it in
 * the obsever field and hands it to checkToken. Without a login token, the listener gets onError
 * and nothing is sent. goSubscribe then maps null results to a NullPointerException marker, adds a
 * 3-second timeout and optional retries, runs the call on the io scheduler and delivers it on the
 * Android main thread to that stored observer. The observer extracts server error messages before
 * calling the listener. Every subscription's Disposable is collected so removeDisposable can
 * cancel them together.
 */
package com.dorvilia.talkpallive.homeplugin.api;

import android.text.TextUtils;

import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.model.BannerBean;
import com.dorvilia.talkpallive.homeplugin.bean.Courses;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.MessageListBean;
import com.dorvilia.talkpallive.model.RecentCoursesBean;
import com.dorvilia.talkpallive.model.RetrofitData.RetrofitResult;
import com.dorvilia.talkpallive.model.ReviewBean;
import com.dorvilia.talkpallive.model.ReviewReplayTitleData;
import com.dorvilia.talkpallive.model.ReviewsAndReplaysData;
import com.dorvilia.talkpallive.homeplugin.bean.SchedulesData;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.homeplugin.utils.ErrorLog;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.homeplugin.utils.L;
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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class NetServer {
    /**
     * Proxy created from the singleton RetrofitClient's Retrofit, so every NetServer instance
     * shares its OkHttp client, interceptors and cache.
     */
    private NetAPI netAPI;
    /**
     * Holds the most recent observer built by getObserver. goSubscribe subscribes whatever is
     * stored here, so getObserver must run just before each goSubscribe; while it is null,
     * goSubscribe sends nothing.
     */
    private Observer obsever;
    /**
     * Collects the Disposable of every request started through this instance, added in the
     * observer's onSubscribe.
     */
    private CompositeDisposable compositeDisposable;

    private NetServer() {
        netAPI = RetrofitClient.getInstance().getmRetrofit().create(NetAPI.class);
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Builds a new NetServer on every call rather than returning a shared one, so removeDisposable
     * only cancels requests started through the same instance.
     */
    public static NetServer getInstance() {
        return new NetServer();
    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * clear() disposes every collected subscription, which stops their callbacks, and leaves the
     * container usable for later requests.
     */
    public void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * 先于任何一项访问前，检测是否正常登录
     */
    public boolean checkToken(Observer observer) {
        // If there is no login response, its data is null, or the token is empty, this shows a
        // toast, calls observer.onError and returns false.
        LoginResponse loginResponse = HomeApplication.getInstance().getLoginResponse();
        if (loginResponse == null) {
            ToastUtil.showToast("unknown user");
            observer.onError(new Throwable("unknown user"));
            return false;
        }
        // A login response whose data is null skips this block and reaches the failure branch at
        // the end.
        if (loginResponse.getData() != null) {
            if (TextUtils.isEmpty(loginResponse.getData().getToken())) {
                ToastUtil.showToast("unknown user");
                observer.onError(new Throwable("unknown user"));
                return false;
            }
            return true;
        }
        ToastUtil.showToast("unknown user");
        observer.onError(new Throwable("unknown user"));
        return false;
    }


    /**
     * 网络请求：
     * users/{user_id}/orders
     */
    public void getUserOrders(int id, CallBackListener<UserOrders> callBackListener) {
        // The observer passed to checkToken is the one getObserver just stored for goSubscribe. If
        // the check fails, that observer's listener already got onError and the request is never
        // subscribed.
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.getUserOrders(id);
        goSubscribe(goObservable);
    }


    /**
     * 网络请求：
     * banner_sets/1/banners
     */
    public void getBanners(CallBackListener<RetrofitResult<List<BannerBean.DataEntity>>> callBack) {
        if (!checkToken(getObserver(callBack))) return;
        Observable goObservable = netAPI.getBanners();
        // With errorTime 3, a call that fails or times out is resubscribed up to three more times,
        // four attempts in all.
        goSubscribe(goObservable, 3);
    }

    /**
     * 网络请求：
     * courses
     */
    public void getAllCoursesData(String category, CallBackListener<RetrofitResult<List<CoursesEntity>>> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.getAllCoursesData(category);
        goSubscribe(goObservable, 3);
    }

    /**
     * 网络请求：
     * courses/:course_id/lessons/recent
     */
    public void getCourseInfo(int courseId, CallBackListener<RetrofitResult<List<RecentCoursesBean.DataEntity>>> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.getCourseInfo(courseId);

        goSubscribe(goObservable, 3);
    }

    /**
     * 网络请求：
     * daily_bonuses
     */
    public void postCheckIn(String date, CallBackListener<Object> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.postCheckIn(date);
        goSubscribe(goObservable);
    }


    /**
     * 网络请求：
     * users/:user_id
     */
    public void updateUserInfo(int userId, RequestBody requestBody, CallBackListener<UserInfoBean> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.updateUserInfo(userId, requestBody);
        goSubscribe(goObservable, 3);
    }

    /**
     * 网络请求：
     * users/:user_id
     */
    public void getUserInfo(int userId, CallBackListener<UserInfoBean> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.getUserInfo(userId);
        // The inner retry(3) sits before goSubscribe's timeout, and the outer retry(3)
        // resubscribes that whole chain. Quick errors can therefore cause up to 4 × 4 = 16 HTTP
        // attempts, while each outer attempt, inner retries included, is bounded by the 3-second
        // timeout.
        goSubscribe(goObservable.retry(3), 3);
    }


    public void getOneOnOneCourses(int userId, CallBackListener<RetrofitResult<List<CoursesEntity>>> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.getOneOnOneCourses(userId);
        goSubscribe(goObservable.retry(3), 3);
    }


    public void getUserMessages(int userId, CallBackListener<MessageListBean> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.getUserMessages(userId);
        goSubscribe(goObservable, 3);
    }


    public void sentMessages(int id, Map<String, String> body, CallBackListener callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.sentMessages(id, body);
        goSubscribe(goObservable);
    }

    public void markMessagesRed(RequestBody body, CallBackListener callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.markMessagesRead(body);
        goSubscribe(goObservable, 3);
    }

    public void postLessonsReplies(String lessonId, RequestBody body, CallBackListener callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.postLessonsReplies(lessonId, body);
        goSubscribe(goObservable);
    }

    /**
     * 账号相关
     */
    //注册
    public void postRegist(RequestBody requestBody, CallBackListener<Object> callBackListener) {
        // Registration skips checkToken, but getObserver must still run so goSubscribe has an
        // observer to subscribe. Its return value is not needed here.
        getObserver(callBackListener);
        Observable goObservable = netAPI.postRegist(requestBody);
        goSubscribe(goObservable);
    }


    //提交反馈
    public void postFeedBack(RequestBody body, CallBackListener<Object> callBackListener) {
        // Like registration, feedback is sent without checkToken, and getObserver only primes the
        // stored observer.
        getObserver(callBackListener);
        Observable goObservable = netAPI.postFeedback(body);
        goSubscribe(goObservable);
    }

    //获取日程表
    public void getSchedules(String month, CallBackListener<SchedulesData> callBackListener) {
        getObserver(callBackListener);
        Observable goObservable = netAPI.getSchedules(month);
        goSubscribe(goObservable);
    }

    //获取我的课程
    public void getMyCourses(String userId, CallBackListener<Courses> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        Observable goObservable = netAPI.getMyCourse(userId);
        goSubscribe(goObservable, 3);
    }


    /**
     * 上传设备信息:
     * devices
     */
    public void uploadUserId(RequestBody body, CallBackListener<Object> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;

        goSubscribe(netAPI.uploadUserId(body));
    }


    /**
     * 上传房间反馈:
     * /lessons/:lesson_id/comments
     */
    public void postRoomFeedback(String roomId, RequestBody body, CallBackListener<Object> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.postRoomFeedback(roomId, body));
    }


    /**
     * 充值
     */
    public void postRecharge(String amount, CallBackListener<Object> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.recharge(amount));
    }


    /**
     * 解锁课程
     */
    public void postUnlockCourses(int courseId, CallBackListener<Object> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.postUnlockCourses(courseId));
    }

    /**
     * 免费体验
     */
    public void postFreeTrial(CallBackListener callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.postFreeTrial());
    }

    public void getReward(int chestId, CallBackListener<Object> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.getReward(chestId));
    }


    public void doTalkerRoomMatchMaking(String id, CallBackListener callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.doTalkerRoomMatchMaking(id));
    }

    public void getMentalPalData(String roomId, CallBackListener callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.getMentalPalData(roomId));
    }

    public void postBonusesChest(CallBackListener<Object> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.postBonusesChest());
    }


    /**
     * 以下为视频回放/预习模块
     */
    public void getReviewReplayTitle(CallBackListener<ReviewReplayTitleData> callBackListener) {
        // Skips checkToken and goSubscribe, so there is no null mapping, no 3-second timeout and
        // no retry. The observer from getObserver is subscribed directly, though it is still
        // stored in obsever as a side effect.
        netAPI.getReviewReplayTitle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(callBackListener));
    }


    public void getWatchInfo(String coursesId, String beforeTime, CallBackListener<ReviewBean> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.getWatchInfo(coursesId, beforeTime), 3);
    }

    /**
     * 课程回放视频
     */
    public void getReviesAndReplays(List<Integer> course_id, String before, CallBackListener<ReviewsAndReplaysData> callBackListener) {
        if (!checkToken(getObserver(callBackListener))) return;
        goSubscribe(netAPI.getReviesAndReplays(course_id, before), 3);
    }

    /**
     * 创建请求结果观察者，结果转交给 CallBackListener
     *
     * @param callBackListener 结果监听
     * @return 观察者
     */
    Observer getObserver(final CallBackListener callBackListener) {
        // Each call replaces the stored observer. The listener may be null; every callback is
        // guarded, so events are then only logged or dropped, while the Disposable is still
        // collected.
        obsever = new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registering the Disposable before onBefore lets removeDisposable cancel the
                // request even when the listener keeps no reference to d.
                addDisposable(d);
                if (callBackListener != null) {
                    callBackListener.onBefore(d);
                }
            }

            @Override
            public void onNext(@NonNull Object responseData) {
                // responseString stays null only when responseData is null, which leads to the
                // plain onSuccess call at the end.
                String responseString = null;
                if (responseData != null) {
                    //拿到 responseString
                    responseString = GsonUtil.toJson(responseData);
                    L.logDebugStub("\u8fd4\u56de\u7684 response = \n" + responseString);

                    // goSubscribe's map turns a null result into a NullPointerException instance.
                    // The exception has already been serialized into responseString, but onSuccess
                    // later receives null instead of it.
                    if (responseData instanceof NullPointerException) {
                        L.logInfo("\u8bbf\u95ee\u6210\u529f\uff0c\u4f46\u662f\u6ca1\u6709\u8fd4\u56de\u6570\u636e\uff0c\u5236\u7a7a\uff0c\u4e0d\u7136\u4f1a\u51fa\u73b0\u7c7b\u8f6c\u6362\u9519\u8bef");
                        responseData = null;
                    }

                    // An empty JSON string ends handling with no listener call at all, although
                    // onComplete still follows from the stream.
                    if (TextUtils.isEmpty(responseString)) {
                        return;
                    }

                    //是否有错误提示
                    String parseErrorMessage = null;
                    try {
                        // A parse failure is printed and treated as having no error message, so
                        // the response goes on to onSuccess.
                        parseErrorMessage = ErrorLog.parseErrorMessage(responseString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A non-empty message means the body of a successful HTTP response carried a
                    // server error. It is reported through onError and onSuccess is skipped. The
                    // stream itself is not failed, so the listener's onComplete still runs
                    // afterwards.
                    if (!TextUtils.isEmpty(parseErrorMessage)) {
                        if (callBackListener != null) {
                            callBackListener.onError(new Throwable(parseErrorMessage));
                        }
                        return;
                    }

                    //正常返回
                    if (callBackListener != null) {
                        callBackListener.onSuccess(responseData);
                    }
                    return;
                }

                // Reached only when responseData is null, which is passed to onSuccess as is.
                if (callBackListener != null) {
                    callBackListener.onSuccess(responseData);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (e != null) {
                    // The RxJava2 call adapter signals non-2xx responses as HttpException, and its
                    // error body may hold a server message worth passing on instead of the bare
                    // status.
                    if (e instanceof HttpException) {
                        ResponseBody responseBody = null;
                        try {
                            responseBody = ((HttpException) e).response().errorBody();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        if (responseBody != null) {
                            String errorMessage = null;
                            try {
                                // string() consumes the error body, so it can be read only once
                                // here.
                                errorMessage = ErrorLog.parseErrorMessage(responseBody.string());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            L.logVerboseStub("\u62ff\u5230error body = " + errorMessage);
                            // Without a parsable message, the original HttpException is passed on,
                            // which keeps its status and response available to the listener.
                            if (TextUtils.isEmpty(errorMessage)) {
                                if (callBackListener != null) {
                                    callBackListener.onError(e);
                                }
                                return;
                            }
                            if (callBackListener != null) {
                                callBackListener.onError(new Throwable(errorMessage));
                            }
                            return;
                        }
                    }
                    // Non-HTTP errors, such as the TimeoutException from goSubscribe's timeout or
                    // network failures, and HTTP errors without an error body, are logged and
                    // forwarded unchanged.
                    L.logVerboseStub(e.getMessage() + "\n" + e.getLocalizedMessage() + "\n");
                }
                if (callBackListener != null) {
                    callBackListener.onError(e);
                }

            }

            @Override
            public void onComplete() {
                if (callBackListener != null) {
                    callBackListener.onComplete();
                }
            }
        };
        return obsever;
    }


    /**
     * 发起请求
     *
     * @param observable goApi
     * @param errorTime  重试次数
     */
    void goSubscribe(Observable observable, int errorTime) {
        // A null observer means getObserver was never called on this instance, so no request is
        // made and no callback fires.
        if (obsever == null) return;
        // Because retry sits after timeout, each resubscription gets a fresh 3000 ms limit, and a
        // timeout counts as an error to retry. With errorTime 3 that is 4 attempts, up to about 12
        // seconds of timeouts before onError. A call slower than 3 seconds fails here even though
        // OkHttp's own limits are 15 seconds.
        observable.map(new Function() {
            @Override
            public Object apply(@NonNull Object result) throws Exception {
                L.logDebugStub("apply:" + result);
                // Returns an exception object as a marker value; onNext recognizes it and replaces
                // it with null.
                if (result == null) {
                    return new NullPointerException("\u670d\u52a1\u5668\u8bbf\u95ee\u6210\u529f\uff0c\u4f46\u662f\u5c45\u7136\u4e0d\u7ed9\u6570\u636e\u3002");
                }
                return result;
            }
        }).timeout(3000, TimeUnit.MILLISECONDS)//超时时间
                .retry(errorTime)//错误重试次数
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(obsever);
    }

    /**
     * Uses errorTime 0, meaning no resubscription: one failure or timeout goes straight to
     * onError.
     */
    void goSubscribe(Observable observable) {
        goSubscribe(observable, 0);
    }

}

/*
 * Requests the current exercise, the live viewer count and lesson feedback for a room through the
 * shared NetServer singleton. Each outcome is reported only by posting a RoomFragEvent through
 * EventManager: code 3 for the exercise, 5 for the count and 6 for feedback. The owning
 * BaseRoomFragActivity is stored when the helper is built. release drops the activity and sets
 * netServer to null, so a load or submit method called after it throws NullPointerException.
 */
package com.dorvilia.talkpallive.presenters;

import com.google.gson.Gson;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.model.ExerciseTemp;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.RoomFeedback;
import com.dorvilia.talkpallive.model.RoomNumBean;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 房间内题目、人数和课程反馈的请求
 */
public class RoomFragHelper extends BasePresenter {

    /**
     * The shared client that every request in this class goes through; release sets it to null.
     */
    NetServer netServer = NetServer.getInstance();

    public BaseRoomFragActivity activity;

    public RoomFragHelper(BaseRoomFragActivity activity) {
        this.activity = activity;
    }

    @Override
    public void release() {
        if (netServer != null) {
            netServer.getInstance().removeDisposable();
            netServer.getInstance().removeDisposable();
            netServer = null;
        }
        activity = null;
    }

    //获取题目
    public void loadQuestion(String roomId) {
        // The URL is built only for the debug log; the request itself is formed by getExercise
        // from roomId.
        String url = "https://api.service.example/rooms/" + roomId + "/current_question";
        L.debug(":获取题型地址：" + url);
        netServer.getExercise(roomId, new BaseCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // The cast assumes getExercise delivers an ExerciseTemp; any other type throws
                // ClassCastException here before any event is posted.
                handleExercise(((ExerciseTemp) o));
            }

            public void handleExercise(ExerciseTemp bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    EventManager.post(new RoomFragEvent(3, bean.getData()));
                } else {
                    // Code 3 without data is also posted on error, so a subscriber hears back on a
                    // null response or a failure as well as on success.
                    EventManager.post(new RoomFragEvent(3));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                EventManager.post(new RoomFragEvent(3));
            }
        });
    }

    //获取人数
    public void loadRoomCount(String roomId) {
        String url = "https://api.service.example/rooms/" + roomId + "/live_views";
        L.debug(":获取人数地址：" + url);
        netServer.getRoomNum(roomId, new BaseCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                handleRoomCount(((RoomNumBean) o));
            }

            public void handleRoomCount(RoomNumBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // getData() is parsed as text, so "42" gives event (5, 42); a null or
                    // non-numeric value makes parseInt throw before the post, and no event goes
                    // out.
                    int count = Integer.parseInt(bean.getData());
                    EventManager.post(new RoomFragEvent(5, count));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // A failed count posts no event and is only logged, so subscribers keep whatever
                // count they last received.
                if (e != null) {
                    L.error("获取人数失败:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Posts event 6 with 0 when the request starts, then 1 on success or -1 on failure. A null
     * getData() on the login info leaves the token null, and NetServer refuses the request (-1).
     */
    public void submitFeedback(String lessonId, String appraisal, String content) {
        // The catch only prints the trace, so a failure while building the request posts no code 6
        // event at all.
        try {
            String token = null;
            LoginResponse loginInfo = TalkpalApplication.getInstance().getLoginResponse();
            if (loginInfo != null && loginInfo.getData() != null) {
                token = loginInfo.getData().getToken();
            }
            String url = "https://api.service.example/lessons/" + lessonId + "/comments";
            {
                RoomFeedback feedback = new RoomFeedback();
                feedback.setBody(content);
                feedback.setRating(appraisal);
                // Gson turns the RoomFeedback, holding the body and rating, into the JSON text
                // sent as the request body.
                String cContent = new Gson().toJson(feedback);
                L.debug("url:" + url);
                L.debug("contnet:" + cContent);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), cContent);
                netServer.postRoomFeedback(lessonId, requestBody, new BaseCallBackListener<Object>() {
                    @Override
                    public void onBefore(Disposable d) {
                        super.onBefore(d);
                        EventManager.post(new RoomFragEvent(6, 0));
                    }

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        EventManager.post(new RoomFragEvent(6, 1));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Only this exact message counts as success; a null throwable or any other
                        // message posts -1.
                        if (e != null && "Null is not a valid element".equals(e.getMessage())) {
                            //此错误按提交成功处理
                            EventManager.post(new RoomFragEvent(6, 1));
                        } else {
                            EventManager.post(new RoomFragEvent(6, -1));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

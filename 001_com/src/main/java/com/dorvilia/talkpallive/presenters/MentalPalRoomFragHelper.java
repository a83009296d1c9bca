/*
 * Presenter for a room screen that fetches the current question and posts lesson feedback through
 * the NetServer singleton. It reports outcomes as RoomFragEvent posts on EventManager rather than
 * calling the activity. Question results go out as event code 3: with data on success, and without
 * data on a null body or an error. Feedback goes out as code 6, with 0 when the request starts, 1
 * on success and -1 on failure. release disposes the network work and drops both references, so
 * requests are meant to be issued before it.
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
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.MentalPalRoomActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MentalPalRoomFragHelper extends BasePresenter{
    public MentalPalRoomActivity activity;

    /**
     * Taken once from the singleton. release sets it to null, so a second release skips the
     * disposal and only clears activity.
     */
    NetServer netServer = NetServer.getInstance();

    public MentalPalRoomFragHelper(MentalPalRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void release() {
        if (netServer!=null)
        {
            NetServer.getInstance().removeDisposable();
            NetServer.getInstance().removeDisposable();
            netServer = null;
        }
        activity = null;
    }



    //获取当前问题的题型
    public void loadCurrentQuestion(String id) {
        // The URL is built only for the log line; the request itself is made by getExercise from
        // the raw id.
        String questionUrlPath = "https://api.roomapp.example/rooms/"+id+"/current_question";
        L.info(":获取题型地址："+questionUrlPath);
        netServer.getExercise(id, new BaseCallBackListener<ExerciseTemp>() {

            @Override
            public void onSuccess(ExerciseTemp exercise) {
                super.onSuccess(exercise);
                // A null body still produces a code 3 event, just without data, so both success
                // and error reach the listener.
                if (exercise!=null)
                {
                    EventManager.post(new RoomFragEvent(3,exercise.getData()));
                }
                else
                {

                    EventManager.post(new RoomFragEvent(3));
                }
                return;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                EventManager.post(new RoomFragEvent(3));
            }
        });
    }

    /**
     * Builds and logs the live-views URL for a room; no request is made.
     */
    public void logLiveViewsUrl(String id) {
        String questionUrlPath = "https://api.roomapp.example/rooms/"+id+"/live_views";
        L.info(":获取人数地址："+questionUrlPath);
    }

    public void postFeedback(String id,String starts,String feedback) {
        try {
            LoginResponse tmpLogin = TalkpalApplication.getInstance().getLoginResponse();
            if (tmpLogin!=null)
                tmpLogin.getData().getToken();
            String url = "https://api.roomapp.example"+ "/lessons/"+id+"/comments";
            RoomFeedback roomFeedback = new RoomFeedback();
            roomFeedback.setBody(feedback);
            // starts is passed through as the rating string without parsing.
            roomFeedback.setRating(starts);
            // url and debugStart are only logged; the body actually sent is a second serialization
            // of the same RoomFeedback.
            String debugStart = new Gson().toJson(roomFeedback);
            L.info("url:"+url);
            L.info("contnet:"+debugStart);
            RequestBody requst = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(roomFeedback));
            netServer.postRoomFeedback(id,requst, new BaseCallBackListener<Object>() {

                @Override
                public void onBefore(Disposable disposable) {
                    super.onBefore(disposable);
                    // Posted before the request goes out; value 0 marks it as started.
                    EventManager.post(new RoomFragEvent(6,0));
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    EventManager.post(new RoomFragEvent(6,1));
                    return;
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    // An error whose message is exactly this text is reported as success (1);
                    // every other error reports -1.
                    if (e!=null&& "Null is not a valid element".equals(e.getMessage()))
                    {
                        EventManager.post(new RoomFragEvent(6,1));
                    }
                    else
                    {
                        EventManager.post(new RoomFragEvent(6,-1));
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Failures while building the request are only printed, and no code 6 event is posted
            // in that case.
            e.printStackTrace();
        }
    }

}

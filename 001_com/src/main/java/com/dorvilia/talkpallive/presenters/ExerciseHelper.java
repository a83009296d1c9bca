/*
 * Sends a learner's answer, score and audio URL for an exercise to the server as a multipart form
 * and, once accepted, posts a score event for the room. The two submit methods fill in the current
 * lesson id and call uploadExerciseReply, which needs a login token; without one only a toast
 * appears. The network server instance is taken in the constructor and given up in release.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.RoomFragEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import okhttp3.MultipartBody;

public class ExerciseHelper extends BasePresenter {

    private Context context;
    NetServer netServer;
    private String lastScore;

    public ExerciseHelper(Context context) {
        this.context = context;
        netServer = NetServer.getInstance();
    }

    public void submitReply(String score, String exerciseId, String apiPath) {
        uploadExerciseReply(score, null, CurLiveInfo.getLesson_id() + "", exerciseId, apiPath);
    }

    public void submitReplyWithAnswer(String score, String answer, String exerciseId, String apiPath) {
        uploadExerciseReply(score, answer, CurLiveInfo.getLesson_id() + "", exerciseId, apiPath);
    }

    /**
     * 上传练习的作答及评分
     */
    public void uploadExerciseReply(final String score, String answer, String lessonId, String exercisesId, String apiPath) {
        lastScore = score;
        LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        // A missing login response gives a null token, which the empty check below handles.
        String token = loginResponse != null ? loginResponse.getData().getToken() : null;

        if (TextUtils.isEmpty(token)) {
            ToastUtil.show(context.getString(R.string.pay_wecahrerrorfour));
        } else {
            // exercise_id is always sent, while answer, score and audio_url are added only when
            // non-empty. For example, submitReply with score "80" and an empty path sends
            // exercise_id and score.
            MultipartBody.Builder requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("exercise_id", exercisesId);
            if (!TextUtils.isEmpty(answer)) {
                L.info("选择的选项：" + answer);
                requestBody.addFormDataPart("answer", answer);
            }

            if (!TextUtils.isEmpty(score)) {
                requestBody.addFormDataPart("score", score);
            }
            if (!TextUtils.isEmpty(apiPath)) {
                requestBody.addFormDataPart("audio_url", apiPath);
            }

            netServer.postLessonsReplies(lessonId, requestBody.build(), new BaseCallBackListener<Object>() {
                // On success, a non-empty score is parsed as an int and posted as a RoomFragEvent
                // with type 2. A score that isn't a whole number makes parseInt throw.
                @Override
                public void onSuccess(Object data) {
                    //上传作业成功后，才刷新分数

                    if (!TextUtils.isEmpty(score))
                        EventManager.post(new RoomFragEvent(2, Integer.parseInt(score)));

                    L.success("上传评分成功结果:---" + score + "------");

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // An error with exactly this message is treated like success and still posts
                    // the score event; any other error is only logged.
                    if (e != null && "Null is not a valid element".equals(e.getMessage())) {
                        if (!TextUtils.isEmpty(score))
                            EventManager.post(new RoomFragEvent(2, Integer.parseInt(score)));
                    } else {
                        L.failure("上传评分失败:" + e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    L.success("上传评分完成");
                }
            });
        }

    }

    /**
     * Drops the server's subscriptions and the context. No upload can run afterwards, because
     * netServer is null.
     */
    @Override
    public void release() {
        if (netServer != null) {
            netServer.removeDisposable();
            netServer = null;
        }
        netServer = null;
        context = null;

    }


}

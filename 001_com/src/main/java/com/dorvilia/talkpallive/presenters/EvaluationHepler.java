/*
 * Runs one spoken-answer scoring session at a time through an oral evaluation SDK and reports
 * volume, score or error to a listener. startEvaluation builds a start config from the prompt
 * text, creates the SDK with this object as its callback, and prepares files in an msc folder on
 * external storage. Chunks passed to the two byte-array callbacks are written to an audio file and
 * an opus file. Each end path (result, error or the no-argument b) posts to the UI thread, clears
 * the sdk field so a new session can start, and closes both streams. When the source type equals
 * Constants.RESULT_NOT_FOUND, the room activity's video is disabled during a session and
 * re-enabled afterwards.
 */
package com.dorvilia.talkpallive.presenters;

import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.BaseActivity;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

public class EvaluationHepler implements IOralEvalSDK.ICallback {
    /**
     * Current session. startEvaluation starts a new one only while this is null, and each end
     * callback sets it back to null on the UI thread.
     */
    IOralEvalSDK sdk;
    /**
     * Output for chunks from a(IOralEvalSDK, byte[], int, int). It is opened lazily on the first
     * chunk, then closed and nulled when a session ends or release runs.
     */
    private FileOutputStream audioStream;
    /**
     * Same lifecycle as audioStream, but fed by b(IOralEvalSDK, byte[], int, int) and written to
     * opusFileName.
     */
    private FileOutputStream opusStream;
    /**
     * Folder msc under the external storage root. It holds the audio, opus, prompt, result and log
     * files, each rewritten per session.
     */
    private File recordDir;
    private final String audioFileName = "talkpalAudio.mp3";
    private final String opusFileName = "talkpalOpus";
    /**
     * Sum of chunk lengths for the current session. It is reset by a(IOralEvalSDK, int) and only
     * logged next to the file length at the end.
     */
    long audioBytesWritten = 0;
    private OnResultLitener resultListener;
    /**
     * Compared with Constants.RESULT_NOT_FOUND to decide whether the activity's video is toggled.
     */
    private int sourceType;
    /**
     * Also used to post work to the UI thread. Once release sets it to null, the end callbacks
     * post nothing.
     */
    private BaseActivity activity;
    ProgressDialog progressDialog;
    static final boolean DEBUG = false;
    /**
     * Parser and Gson shared by all instances, used only to re-indent the result JSON in
     * handleResult.
     */
    static final JsonParser parser = new JsonParser();
    static final Gson gson = new Gson();

    public EvaluationHepler(BaseActivity activity, int sourceType) {
        this.sourceType = sourceType;
        this.activity = activity;
        // Creates the record folder if it is absent; the result of mkdirs is not checked.
        recordDir = new File(Environment.getExternalStorageDirectory() + "/msc/");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }


    }

    public void setOnResultListener(OnResultLitener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Unparseable text becomes the generic rating error. Valid JSON is rewritten with a two-space
     * indent and then mapped to RatingResult, so the indent step changes only whitespace. The
     * SDK's URL is attached before the listener gets the result, and video is re-enabled last.
     */
    private void handleResult(String result, String url) {
        L.info("结果：" + result);
        JsonElement jsonElement = null;
        try {
            jsonElement = parser.parse(result);
        } catch (JsonParseException e) {
            L.info("结果error：" + result);
            handleError(activity.getString(R.string.rating_error));
            return;
        }
        StringWriter swr = new StringWriter();
        JsonWriter jwr = new JsonWriter(swr);
        jwr.setIndent("  ");
        gson.toJson(jsonElement, jwr);
        try {
            jwr.flush();
            swr.flush();
        } catch (Exception e) {
        }
        RatingResult ratingResult = GsonUtil.fromJson(swr.getBuffer().toString(), RatingResult.class);
        ratingResult.setUrl(url);
        if (resultListener != null) {
            resultListener.onResult(ratingResult);
        }
        L.info("swr.getBuffer()结果：" + swr.getBuffer());
        notifyActivity(true);

    }

    /**
     * Common error exit, called from showErrorCode, handleResult and the empty-text case. It tells
     * the listener, if any, and re-enables video.
     */
    private void handleError(String errorInfo) {
        if (resultListener != null) resultListener.onError(errorInfo);
        notifyActivity(true);
    }

    /**
     * The cast means that the RESULT_NOT_FOUND source type requires the activity to be a
     * BaseRoomFragActivity.
     */
    private void notifyActivity(boolean enable) {
        if (activity != null && sourceType == Constants.RESULT_NOT_FOUND) {
            ((BaseRoomFragActivity) activity).setVideoEnabled(enable);
        }
    }


    /**
     * Applies a fixed set of option values through the SDK config's setters. Any exception is
     * printed and null is returned, in which case startEvaluation starts nothing.
     */
    private OralEvalSDKFactory.StartConfig createStartConfig(String script) {
        OralEvalSDKFactory.StartConfig config = null;
        try {
            config = new OralEvalSDKFactory.StartConfig(script);

            L.info("正在使用mic正常录音评测");
            // 配置评测参数
            config.a(true);
            config.c(2000);
            config.b(8000);
            config.b(true);
            config.c(true);
            config.e("D");
            config.a(1.9f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 客户端异常中断
     */
    public void cancel() {
        // Asks the SDK to stop but leaves sdk set; the field is cleared only when an end callback
        // arrives. Video is re-enabled at once.
        if (sdk != null) {
            sdk.stop();
        }
        notifyActivity(true);
    }

    /**
     * 录音和上传
     */
    public void startEvaluation(String questContent) {
        try {
            // Video is turned off first. The empty-text path turns it back on through handleError,
            // and sessions turn it back on from their end callbacks.
            notifyActivity(false);
            // An open session is cancelled, but the field stays set, so this call then skips the
            // start branch. A fresh session needs a later call after a callback has cleared sdk.
            if (sdk != null) {
                sdk.cancel();
            }
            if (sdk == null) {
                if (TextUtils.isEmpty(questContent)) {
                    ToastUtil.show("Empty Text!");
                    handleError("Empty Text!");
                } else {
                    OralEvalSDKFactory.StartConfig startConfig = createStartConfig(questContent);
                    if (startConfig != null) {
                        // Stores the new session and registers this object to receive its
                        // callbacks.
                        sdk = OralEvalSDKFactory.a(activity, startConfig, this);
                        // Compares against the string value of Environment.MEDIA_MOUNTED. Without
                        // mounted storage only a toast is shown, though the session object has
                        // already been created.
                        if (Environment.getExternalStorageState().equals("mounted")) {
                            // Pre-creates the audio and opus files; the streams later overwrite
                            // them from the first chunk.
                            File audioFile = new File(recordDir, audioFileName);
                            if (!audioFile.exists()) {
                                try {
                                    audioFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            File opusFile = new File(recordDir, opusFileName);
                            if (!opusFile.exists()) {
                                try {
                                    opusFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Keeps the prompt text beside the audio.
                            saveToFile("talkpalTitle.txt", questContent);
                        } else {
                            ToastUtil.show("没有SD卡");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier contents, because the stream is not opened in append mode, and encodes
     * the text with the platform default charset. Errors are printed rather than thrown, and the
     * stream is closed in finally.
     */
    public void saveToFile(String name, String content) {
        try {
            File file = new File(recordDir, name);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(content.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(IOralEvalSDK arg0, int arg1) {
        audioBytesWritten = 0;
    }

    /**
     * 失败回调
     */
    @Override
    public void a(IOralEvalSDK sdk, final SDKError error, IOralEvalSDK.OfflineSDKError offerror) {
        L.info("onError");
        try {

            // The SDK log is read here on the callback thread and captured for the UI task.
            final String log = sdk.getLog();

            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Clearing sdk lets the next startEvaluation begin a session.
                            EvaluationHepler.this.sdk = null;

                            saveToFile("log.txt", log);

                            L.error("评分错误：" + String.valueOf(error));
                            L.error("评分错误：" + error.b);
                            // Maps the code to a message and reports it through handleError, which
                            // also re-enables video.
                            showErrorCode(error.b);

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            if (audioStream != null) {
                                try {
                                    audioStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                audioStream = null;
                            }
                            if (opusStream != null) {
                                try {
                                    opusStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                opusStream = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 线上或者离线，有结果回调就表示成功了。
     *
     * @param offline 结果是否为离线识别返回。
     */

    @Override
    public void a(final IOralEvalSDK sdk, final String result, boolean offline, final String url, IOralEvalSDK.EndReason endReason) {
        try {
            L.info("onStop(), offline=" + offline + ", stoptype:" + endReason);
            L.info("result:" + result);
            L.info("url:" + url);

            // Unlike the error path, the streams here are closed on the callback thread, before
            // the UI task is posted.
            final String log = sdk.getLog();
            if (audioStream != null) {
                try {
                    audioStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                audioStream = null;
            }
            if (opusStream != null) {
                try {
                    opusStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                opusStream = null;
            }


            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EvaluationHepler.this.sdk = null;
                            // The listener receives the result before result.txt and log.txt are
                            // written.
                            handleResult(result, url);
                            saveToFile("result.txt", result);
                            saveToFile("log.txt", log);
                            L.info("返回来的地址：" + url);
                            File audioFile = new File(recordDir, audioFileName);
                            if (audioFile.exists()) {
                                // A file under 20000 bytes only logs a short-speech notice. For
                                // example, a 15000-byte recording still has its result delivered
                                // above.
                                if (audioFile.length() < 20000) {
                                    L.info("说话时间过短");
                                }
                            }
                            L.info("length:" + audioBytesWritten + "-----fileLength:" + audioFile.length());
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(IOralEvalSDK sdk, final int volume) {
        L.info("音量：" + volume);
        try {
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultListener != null) resultListener.onVolumeChanged(volume);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(IOralEvalSDK arg0, byte[] buffer, int offset, int len) {
        try {
            audioBytesWritten += len;

            if (audioStream == null) {
                audioStream = new FileOutputStream(new File(recordDir, audioFileName));
            }
            audioStream.write(buffer, offset, len);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void b(IOralEvalSDK arg0, byte[] arg1, int arg2, int arg3) {
        try {
            if (opusStream == null) {
                opusStream = new FileOutputStream(new File(recordDir, opusFileName));
            }
            opusStream.write(arg1, arg2, arg3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void a(IOralEvalSDK arg0, String arg1) {
        /* 线上异步回调 */
        L.info("onAsyncResult url:" + arg1);
    }

    @Override
    public void b() {
        try {

            if (activity != null) {
                notifyActivity(true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EvaluationHepler.this.sdk = null;

                            if (audioStream != null) {
                                try {
                                    audioStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                audioStream = null;
                            }
                            if (opusStream != null) {
                                try {
                                    opusStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                opusStream = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        L.tagged("StartOralEval", "StartOralEval");
    }

    /**
     * Turns an SDK error code into a localized message. Each listed code has its own string
     * resource, and any other code falls back to rating_error. For example, -3002 gives
     * rating_error3002, while 12 gives rating_error. With no activity the code is only logged and
     * the listener is not told.
     */
    private void showErrorCode(int code) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("老师", CurLiveInfo.getHostName());
            params.put("云知声错误码", code + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity == null) {
            L.error("上下文等于空，没办法提示错误");
            return;
        }
        switch (code) {

            case -6000:
                handleError(activity.getString(R.string.rating_error6000));
                break;
            case -1:
                handleError(activity.getString(R.string.rating_error1));
                break;
            case -2:
                handleError(activity.getString(R.string.rating_error2));
                break;
            case -3:
                handleError(activity.getString(R.string.rating_error3));
                break;
            case -4:
                handleError(activity.getString(R.string.rating_error4));
                break;
            case -5:
                handleError(activity.getString(R.string.rating_error5));
                break;
            case -6:
                handleError(activity.getString(R.string.rating_error6));
                break;
            case -7:
                handleError(activity.getString(R.string.rating_error7));
                break;
            case -8:
                handleError(activity.getString(R.string.rating_error8));
                break;
            case -9:
                handleError(activity.getString(R.string.rating_error9));
                break;

            case -1001:
                handleError(activity.getString(R.string.rating_error1001));
                break;
            case -1002:
                handleError(activity.getString(R.string.rating_error1002));
                break;

            case -2001:
                handleError(activity.getString(R.string.rating_error2001));
                break;
            case -2002:
                handleError(activity.getString(R.string.rating_error2002));
                break;

            case -3001:
                handleError(activity.getString(R.string.rating_error3001));
                break;
            case -3002:
                handleError(activity.getString(R.string.rating_error3002));
                break;
            case -3003:
                handleError(activity.getString(R.string.rating_error3003));
                break;
            case -3004:
                handleError(activity.getString(R.string.rating_error3004));
                break;
            case -3005:
                handleError(activity.getString(R.string.rating_error3005));
                break;
            case -3006:
                handleError(activity.getString(R.string.rating_error3006));
                break;


            case 8193:
                handleError(activity.getString(R.string.rating_error8193));
                break;
            case 49153:
                handleError(activity.getString(R.string.rating_error49153));
                break;
            case 49155:
                handleError(activity.getString(R.string.rating_error49155));
                break;
            case 49160:
                handleError(activity.getString(R.string.rating_error49160));
                break;

            default:
                handleError(activity.getString(R.string.rating_error));
                break;
        }
    }

    /**
     * Volume is delivered on the UI thread. Results and errors come through handleResult or
     * handleError, which run on the UI thread from the end callbacks but on the caller's thread in
     * the empty-text case.
     */
    public interface OnResultLitener {
        void onVolumeChanged(int volume);

        void onResult(RatingResult ratingResult);

        void onError(String message);
    }

    /**
     * Re-enables video before dropping the activity, because notifyActivity needs it. It cancels
     * any session, drops the listener and closes both streams. sdk itself stays set, and later
     * callbacks post nothing because activity is null.
     */
    public void release() {
        try {
            notifyActivity(true);
            activity = null;
            if (sdk != null) {
                sdk.cancel();
            }
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (resultListener != null) {
                resultListener = null;
            }
            if (audioStream != null) {
                try {
                    audioStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                audioStream = null;
            }
            if (opusStream != null) {
                try {
                    opusStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                opusStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a question whose content is a web page. The first onCreateView builds an X5WebView into
 * the model_webView frame, ties its load progress to the bar and loads the exercise it gets from
 * whichever host activity it sits in. setExercise decides between loading a URL and rendering raw
 * HTML. onDestroy tears the WebView down, after which setExercise does nothing. onAttach reads the
 * arguments, and it runs before onCreateView, so index is set by the time currentExercise uses it.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Exercise;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.views.BaseRoomFragActivity;
import com.dorvilia.talkpallive.views.PlaybackActivity;
import com.dorvilia.talkpallive.views.VideoWatchActivity;
import com.dorvilia.talkpallive.views.customviews.txwebview.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页题型（changeable）：题目的内容是一个网页，链接或 HTML 放在 text 里，在 X5WebView 中显示，
 * 进度条显示网页加载进度。
 */
public class ModelWebViewFragment extends ModelBaseFragment {

    @BindView(R.id.model_webView)
    FrameLayout model_webView;
    @BindView(R.id.progressBar1)
    ProgressBar mPageLoadingProgressBar;

    private View rootView;
    private X5WebView webView;
    private Context activity;
    private int index;
    private int typeFlag = Constants.RESULT_NOT_FOUND;

    /**
     * The arguments carry the index that currentExercise passes to VideoWatchActivity; onAttach
     * reads them back.
     */
    public static ModelWebViewFragment newInstance(int index, int typeFlag) {
        ModelWebViewFragment fragment = new ModelWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("typeFlag", typeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context;
        // With no arguments the fields keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            typeFlag = bundle.getInt("typeFlag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept. When the view is created again, the same
        // WebView and loaded page come back, and setExercise is not called a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_model_webview, container, false);
            ButterKnife.bind(this, rootView);
            // The WebView is built in code rather than from the layout, and it is added to fill
            // the frame.
            webView = new X5WebView(getContext(), null);
            model_webView.addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mPageLoadingProgressBar.setProgress(newProgress);
                    // The bar stays visible while progress is below 100 and hides at 100; for
                    // example, 40 shows the bar at 40 and 100 hides it.
                    mPageLoadingProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            });
            setExercise(currentExercise());
        }
        return rootView;
    }

    /**
     * Picks the exercise by the host's type. Any other host gives null, which setExercise ignores.
     */
    private Exercise currentExercise() {
        if (activity instanceof BaseRoomFragActivity) {
            return ((BaseRoomFragActivity) activity).getExercise();
        } else if (activity instanceof PlaybackActivity) {
            return ((PlaybackActivity) activity).getCurrentExercise();
        } else if (activity instanceof VideoWatchActivity) {
            return ((VideoWatchActivity) activity).getExercise(index);
        }
        return null;
    }

    public void setExercise(Exercise exercise) {
        // Returns early on a null exercise, on empty text, before onCreateView has built the
        // WebView, or after onDestroy has cleared it.
        if (exercise == null || webView == null || TextUtils.isEmpty(exercise.getText())) {
            return;
        }
        String content = exercise.getText().trim();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared so that later setExercise calls return early instead of touching a destroyed
            // WebView.
            webView = null;
        }
        activity = null;
        super.onDestroy();
    }
}

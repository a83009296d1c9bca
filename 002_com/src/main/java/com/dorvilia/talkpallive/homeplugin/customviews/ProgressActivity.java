/*
 * Wraps a screen's content in a RelativeLayout that switches among four states: content, loading,
 * empty and error. Children added from outside become content views, while the loading, empty and
 * error layouts are inflated on first show, tagged so addView keeps them out of that list, and
 * afterwards only toggled. Each public show method goes through applyState or
 * applyStateWithAction, which record the state, hide the other state layouts, show the chosen one,
 * fill its text, image and listeners, then hide or show the content views. A state's background
 * colour replaces the view's own while that state shows.
 */
package com.dorvilia.talkpallive.homeplugin.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.homeplugin.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 四种ActivieView状态控制:Content,Loading,Empty,Error
 */

public class ProgressActivity extends RelativeLayout {

    /**
     * Tags that mark the three state layouts; addView compares a child's tag with them to tell
     * state layouts from content, so each layout gets its tag before it is added.
     */
    private static final String LOADING_TAG = "ProgressActivity.TAG_LOADING";
    private static final String EMPTY_TAG = "ProgressActivity.TAG_EMPTY";
    private static final String ERROR_TAG = "ProgressActivity.TAG_ERROR";

    LayoutInflater inflater;

    /**
     * The layout most recently inflated by any show method; each first show overwrites it.
     */
    View inflatedView;
    /**
     * Rebuilt on each first inflation: inflating with a null root drops the layout's XML params,
     * so match-parent params centred in this view are supplied.
     */
    LayoutParams layoutParams;

    /**
     * Stays null with the one-argument constructor, which skips readAttributes.
     */
    Drawable originalBackground;

    RelativeLayout loadingLayout;
    ProgressBar loadingProgressBar;

    RelativeLayout emptyLayout;
    ImageView emptyImageView;
    TextView emptyTitleView;
    TextView emptyContentView;
    /**
     * Pay button and the row holding it, shown only for an empty state with a title.
     */
    View emptyPayView;
    View emptyPayLayout;
    View emptyInviteView;

    /**
     * Clickable area of the whole empty layout; it gets a listener only when no title is given.
     */
    private View emptyClickView;

    RelativeLayout errorLayout;
    ImageView errorImageView;
    TextView errorTitleView;
    TextView errorContentView;
    /**
     * Null until the error layout is first shown; both apply methods set its listener.
     */
    private View errorClickView;


    /**
     * Read in pixels; a default such as 108 is raw pixels, since getDimensionPixelSize returns its
     * default unchanged.
     */
    int loadingWidth;
    int loadingHeight;
    /**
     * A colour equal to Color.TRANSPARENT means no state background: the show and hide methods
     * then leave the view's own background alone.
     */
    int loadingBackgroundColor;

    int emptyWidth;
    int emptyHeight;
    int emptyTitleSize;
    int emptyContentSize;
    int emptyTitleColor;
    int emptyContentColor;
    int emptyBackgroundColor;


    int errorWidth;
    int errorHeight;
    int errorTitleSize;
    int errorContentSize;
    int errorTitleColor;
    int errorContentColor;
    int errorButtonColor;
    int errorBackgroundColor;

    /**
     * Constant strings, so the apply methods can switch on them; state only ever holds one of
     * these four.
     */
    final String contentType = "type_content";
    final String loadingType = "type_loading";
    final String emptyType = "type_empty";
    final String errorType = "type_error";

    /**
     * Children added through addView whose tag is not a state tag, in the order added;
     * setContentVisibility walks this list.
     */
    List<View> contentViews = new ArrayList<View>();

    /**
     * Starts as content, since no state layout exists until a show method inflates one.
     */
    private String state = contentType;

    /**
     * Only the attribute constructors set the sizes and colours. Every constructor sets inflater,
     * which the show methods need.
     */
    public ProgressActivity(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ProgressActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Indices 0 to 17 are raw positions in R.styleable.ProgressActivity; reordering its
        // attributes shifts every value read here.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ProgressActivity);
        loadingWidth = (int) typedArray.getDimensionPixelSize(
                0, 108);
        loadingHeight = (int) typedArray.getDimensionPixelSize(
                1, 108);
        loadingBackgroundColor = typedArray.getColor(
                2, Color.TRANSPARENT);


        emptyWidth = (int) typedArray.getDimensionPixelSize(
                3, 308);
        emptyHeight = (int) typedArray.getDimensionPixelSize(
                4, 308);
        emptyTitleSize = (int) typedArray.getDimensionPixelSize(
                5, 15);
        emptyContentSize = (int) typedArray.getDimensionPixelSize(
                6, 14);
        emptyTitleColor = typedArray.getColor(
                7, Color.BLACK);
        emptyContentColor = typedArray.getColor(
                8, Color.BLACK);
        emptyBackgroundColor = typedArray.getColor(
                9, Color.TRANSPARENT);


        errorWidth = (int) typedArray.getDimensionPixelSize(
                10, 308);
        errorHeight = (int) typedArray.getDimensionPixelSize(
                11, 308);
        errorTitleSize = (int) typedArray.getDimensionPixelSize(
                12, 15);
        errorContentSize = (int) typedArray.getDimensionPixelSize(
                13, 14);
        errorTitleColor = typedArray.getColor(
                14, Color.BLACK);
        errorContentColor = typedArray.getColor(
                15, Color.BLACK);
        errorButtonColor = typedArray.getColor(16, Color.BLACK);
        errorBackgroundColor = typedArray.getColor(17, Color.TRANSPARENT);

        typedArray.recycle();
        // Kept so a hide method can put the XML background back after a state colour replaced it.
        originalBackground = getBackground();
    }

    /**
     * Every ViewGroup addView overload ends here, and so does inflation of XML children, so each
     * child passes this check. A child with no tag, or with any other tag, counts as content.
     */
    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() == null || (!child.getTag().equals(LOADING_TAG) && !child.getTag().equals(EMPTY_TAG) &&
                !child.getTag().equals(ERROR_TAG))) {
            contentViews.add(child);
        }
    }

    /**
     * Hides every state layout that exists and shows every content view.
     */
    public void showContent() {
        applyState(contentType, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    /**
     * The loading layout has no text or listener, so only visibility and background change.
     */
    public void showLoading() {
        applyState(loadingType, null, null, null, null, null, Collections.<Integer>emptyList());
    }


    /**
     * No title, so the pay row is hidden and the listener goes on the whole empty view.
     */
    public void showEmpty(String contentString, View.OnClickListener listener) {
        applyStateWithAction(emptyType, null, contentString, null, listener, Collections.<Integer>emptyList());
    }

    /**
     * An empty or null title behaves like the two-argument form; a title shows the pay row and
     * puts the listener on the pay button. A null image keeps the previous one.
     */
    public void showEmpty(String titleString, String contentString, Drawable image, View.OnClickListener listener) {
        applyStateWithAction(emptyType, titleString, contentString, image, listener, Collections.<Integer>emptyList());
    }

    /**
     * With a title, payListener is attached to the pay view and the invite view only logs.
     */
    public void showEmpty(String titleString, String contentString, Drawable image, View.OnClickListener allListener, View.OnClickListener payListener) {
        // This first attaches allListener to the pay view; with a title the next line replaces it
        // with payListener, so allListener only acts when the title is empty.
        applyStateWithAction(emptyType, titleString, contentString, image, allListener, Collections.<Integer>emptyList());
        if (!TextUtils.isEmpty(titleString)) emptyPayView.setOnClickListener(payListener);
   }

    /**
     * The null title hides the error title, and the empty string clears any earlier content text.
     */
    public void showError(View.OnClickListener listener) {
        applyStateWithAction(errorType, null, "", null, listener, Collections.<Integer>emptyList());
    }

    /**
     * Empty state whose whole view retries: the listener goes on the empty view, as in
     * showEmpty(contentString, listener).
     */
    public void showEmptyRetry(String contentString, View.OnClickListener listener) {
        applyStateWithAction(emptyType, null, contentString, null, listener, Collections.<Integer>emptyList());
    }

    /**
     * Drops the listeners the state views hold, so a finished screen is not kept through them.
     */
    public void release() {
        // Each view is null until its state has been shown once, hence the checks; before any show
        // this does nothing.
        if (emptyClickView != null) emptyClickView.setOnClickListener(null);
        if (emptyPayView != null) emptyPayView.setOnClickListener(null);
        if (emptyInviteView != null) emptyInviteView.setOnClickListener(null);
        if (errorClickView != null) errorClickView.setOnClickListener(null);
    }

    public void destroy() {
        // Only drops listeners; the state layouts stay attached and can be shown again.
        release();
    }

    /**
     * One of the four type strings; the is methods below compare it with equals.
     */
    public String getState() {
        return state;
    }

    public boolean isContent() {
        return state.equals(contentType);
    }

    public boolean isLoading() {
        return state.equals(loadingType);
    }

    public boolean isEmpty() {
        return state.equals(emptyType);
    }

    public boolean isError() {
        return state.equals(errorType);
    }

    public void reset(){

    }

    /**
     * Parameter order is image, title, content, which differs from applyStateWithAction. The state
     * is set before the views change. Other states are hidden before the new one is shown, so
     * restoring the original background cannot undo a colour the new state sets when it is shown.
     */
    private void applyState(String state, Drawable image, String titleString, String contentString, String errorString, View.OnClickListener listener, List<Integer> exceptions) {
        this.state = state;
        switch (state) {
            // Hide methods skip any state never shown, whose layout is still null.
            case contentType:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                setContentVisibility(true, exceptions);
                break;
            case loadingType:
                hideEmptyView();
                hideErrorView();
                showLoadingView();
                setContentVisibility(false, exceptions);
                break;
            case emptyType:
                hideLoadingView();
                hideErrorView();
                // Must run before the field uses below: emptyImageView and the text views are null
                // until the first showEmptyView inflates them.
                showEmptyView();
                if (image != null) {
                    emptyImageView.setImageDrawable(image);
                }
                if (TextUtils.isEmpty(titleString)) {
                    emptyTitleView.setVisibility(GONE);
                } else {
                    emptyTitleView.setVisibility(VISIBLE);
                }
                // Set even when the title view is hidden, which clears an older title.
                emptyTitleView.setText(titleString);
                emptyContentView.setText(contentString);
                setContentVisibility(false, exceptions);
                break;
            case errorType:
                hideLoadingView();
                hideEmptyView();
                showErrorView();
                if (image != null) {
                    errorImageView.setImageDrawable(image);
                }
                if (TextUtils.isEmpty(titleString)) {
                    errorTitleView.setVisibility(GONE);
                } else {
                    errorTitleView.setVisibility(VISIBLE);
                }
                errorTitleView.setText(titleString);
                errorContentView.setText(contentString);
                errorClickView.setOnClickListener(listener);
                setContentVisibility(false, exceptions);
                break;
        }
    }

    /**
     * Same flow as applyState with the arguments ordered title, content, image; its empty branch
     * also decides which view takes the listener. Every show method that takes a listener comes
     * here.
     */
    private void applyStateWithAction(String state, String titleString, String contentString, Drawable image, View.OnClickListener listener, List<Integer> exceptions) {
        this.state = state;
        switch (state) {
            case contentType:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                setContentVisibility(true, exceptions);
                break;
            case loadingType:
                hideEmptyView();
                hideErrorView();
                showLoadingView();
                setContentVisibility(false, exceptions);
                break;
            case emptyType:
                hideLoadingView();
                hideErrorView();
                // Inflation must come before the listener and text calls below, which would
                // otherwise hit null fields.
                showEmptyView();
                //无title，无pay
                if (TextUtils.isEmpty(titleString)) {
                    emptyTitleView.setVisibility(GONE);
                    emptyPayLayout.setVisibility(GONE);
                    // Only in this case is the whole empty view clickable.
                    emptyClickView.setOnClickListener(listener);
                } else {
                    emptyTitleView.setVisibility(VISIBLE);
                    emptyPayLayout.setVisibility(VISIBLE);
                    // Cleared so a listener from an earlier title-less show does not stay on the
                    // whole view.
                    emptyClickView.setOnClickListener(null);
                    emptyPayView.setOnClickListener(listener);
                    emptyInviteView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            L.logInfo("|click emptyStateInvite");
                        }
                    });

                }
                emptyTitleView.setText(titleString);
                emptyContentView.setText(contentString);
                // A null image leaves whatever image the layout or an earlier call set.
                if (image != null) {
                    emptyImageView.setImageDrawable(image);
                }
                setContentVisibility(false, exceptions);
                break;
            case errorType:
                hideLoadingView();
                hideEmptyView();
                // Creates errorClickView and the text views on the first call, before they are
                // used below.
                showErrorView();
                if (image != null) {
                    errorImageView.setImageDrawable(image);
                }
                if (TextUtils.isEmpty(titleString)) {
                    errorTitleView.setVisibility(GONE);
                } else {
                    errorTitleView.setVisibility(VISIBLE);
                }
                errorTitleView.setText(titleString);
                errorContentView.setText(contentString);
                // A null listener removes any listener an earlier error show attached.
                errorClickView.setOnClickListener(listener);
                setContentVisibility(false, exceptions);
                break;
        }
    }

    /**
     * The layout is inflated once and later calls only make it visible. The state background
     * colour is applied on every show.
     */
    private void showLoadingView() {
        if (loadingLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_progress_loading, null);
            loadingLayout = (RelativeLayout) inflatedView.findViewById(R.id.loadingStateRelativeLayout);
            // Tagged before addView so the override does not add it to contentViews.
            loadingLayout.setTag(LOADING_TAG);
            loadingProgressBar = (ProgressBar) inflatedView.findViewById(R.id.loadingStateProgressBar);
            if (loadingBackgroundColor != Color.TRANSPARENT) setBackgroundColor(loadingBackgroundColor);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingLayout, layoutParams);
        } else {
            loadingLayout.setVisibility(VISIBLE);
            if (loadingBackgroundColor != Color.TRANSPARENT) setBackgroundColor(loadingBackgroundColor);
        }
        L.logInfo("show loading...");
        if (loadingProgressBar == null) {
            loadingProgressBar = (ProgressBar) inflatedView.findViewById(R.id.loadingStateProgressBar);
        }

    }

    /**
     * Inflates the empty layout on the first call and caches every subview the apply methods use;
     * later calls only make it visible and reapply the background colour.
     */
    private void showEmptyView() {
        if (emptyLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_progress_empty, null);
            emptyLayout = (RelativeLayout) inflatedView.findViewById(R.id.emptyStateRelativeLayout);
            // Tag first, as in showLoadingView, so addView treats it as a state layout.
            emptyLayout.setTag(EMPTY_TAG);
            emptyClickView = inflatedView.findViewById(R.id.emptyViewRelativeLayout);
            emptyImageView = (ImageView) inflatedView.findViewById(R.id.emptyStateImageView);
            emptyTitleView = (TextView) inflatedView.findViewById(R.id.emptyStateTitleTextView);
            emptyContentView = (TextView) inflatedView.findViewById(R.id.emptyStateContentTextView);
            emptyPayLayout=inflatedView.findViewById(R.id.emptyStatePayLL);
            emptyPayView = inflatedView.findViewById(R.id.emptyStatePay);
            emptyInviteView = inflatedView.findViewById(R.id.emptyStateInvite);


            if (emptyBackgroundColor != Color.TRANSPARENT) setBackgroundColor(emptyBackgroundColor);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyLayout, layoutParams);
        } else {
            emptyLayout.setVisibility(VISIBLE);
            if (emptyBackgroundColor != Color.TRANSPARENT) setBackgroundColor(emptyBackgroundColor);
        }
    }

    /**
     * Same pattern for the error layout: inflate, cache subviews and tag on the first call, then
     * only toggle visibility.
     */
    private void showErrorView() {
        if (errorLayout == null) {
            inflatedView = inflater.inflate(R.layout.view_progress_error, null);
            errorLayout = (RelativeLayout) inflatedView.findViewById(R.id.errorStateRelativeLayout);
            errorLayout.setTag(ERROR_TAG);
            errorClickView = inflatedView.findViewById(R.id.errorViewRelativeLayout);
            errorImageView = (ImageView) inflatedView.findViewById(R.id.errorStateImageView);
            errorTitleView = (TextView) inflatedView.findViewById(R.id.errorStateTitleTextView);
            errorContentView = (TextView) inflatedView.findViewById(R.id.errorStateContentTextView);
            if (errorBackgroundColor != Color.TRANSPARENT) setBackgroundColor(errorBackgroundColor);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(errorLayout, layoutParams);
        } else {
            errorLayout.setVisibility(VISIBLE);
            if (errorBackgroundColor != Color.TRANSPARENT) setBackgroundColor(errorBackgroundColor);
        }
    }

    /**
     * Views whose id is in exceptionIds keep their visibility; every caller here passes an empty
     * list, so each content view switches. GONE means hidden content takes no space.
     */
    private void setContentVisibility(boolean visible, List<Integer> exceptionIds) {
        for (View view : contentViews) {
            if (!exceptionIds.contains(view.getId()))
                view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Does nothing for a state never shown. The original background is restored only if this state
     * set its own colour.
     */
    private void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
            if (loadingBackgroundColor != Color.TRANSPARENT) setBackgroundDrawable(originalBackground);
        }
    }

    /**
     * Same rule as hideLoadingView, for the empty layout and its colour.
     */
    private void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
            if (emptyBackgroundColor != Color.TRANSPARENT) setBackgroundDrawable(originalBackground);
        }
    }

    private void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
            if (errorBackgroundColor != Color.TRANSPARENT) setBackgroundDrawable(originalBackground);
        }
    }
}

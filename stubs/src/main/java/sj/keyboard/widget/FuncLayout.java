// Stand-in for XhsEmoticonsKeyboard 2.x (sj.keyboard): FuncLayout, the panel under the input that shows one function view (emoticons, apps) at a time.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends LinearLayout {

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public static final int DEF_KEY = Integer.MIN_VALUE;

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    private int currentFuncKey = DEF_KEY;
    private int height;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The panel height is fixed here at 220 dp times the screen density (440 px at density
        // 2.0) and nothing changes it later; the library's FuncLayout instead gets its height
        // through updateHeight from the measured soft keyboard height.
        height = (int) (220 * context.getResources().getDisplayMetrics().density);
    }

    public void addFuncView(int key, View view) {
        if (funcViews.get(key) != null) {
            return;
        }
        funcViews.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener l) {
        listeners.add(l);
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    public boolean isOnlyShowSoftKeyboard() {
        return currentFuncKey == DEF_KEY;
    }

    /** Shows the view for key, or hides the panel when it already shows it. */
    public void toggleFuncView(int key) {
        if (currentFuncKey == key && getVisibility() == VISIBLE) {
            hideAllFuncView();
        } else {
            showFuncView(key);
        }
    }

    public void showFuncView(int key) {
        if (funcViews.get(key) == null) {
            return;
        }
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentFuncKey = key;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener l : listeners) {
            l.OnFuncPop(height);
        }
    }

    public void hideAllFuncView() {
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
        boolean wasShown = getVisibility() == VISIBLE && currentFuncKey != DEF_KEY;
        currentFuncKey = DEF_KEY;
        setVisibility(GONE);
        if (wasShown) {
            for (OnFuncKeyBoardListener l : listeners) {
                l.OnFuncClose();
            }
        }
    }
}

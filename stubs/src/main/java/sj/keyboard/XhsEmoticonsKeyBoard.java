// Stand-in for XhsEmoticonsKeyboard 2.x (sj.keyboard): XhsEmoticonsKeyBoard, an input bar (text, emoticon button, apps button, send) over a FuncLayout with an emoticon pager and the caller's function views.
package sj.keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * The library's keyboard extends AutoHeightLayout and follows the soft keyboard's measured height,
 * but this stub is a plain vertical LinearLayout. Nothing here watches the soft keyboard's size,
 * so the panel keeps FuncLayout's fixed height.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;

    private final EmoticonsEditText etChat;
    private final Button btnFace;
    private final Button btnMultimedia;
    private final Button btnSend;
    private final FuncLayout lyKvml;
    private final ViewPager emoticonPager;

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        etChat = new EmoticonsEditText(context);
        btnFace = new Button(context);
        btnFace.setText(":)");
        btnMultimedia = new Button(context);
        btnMultimedia.setText("+");
        btnSend = new Button(context);
        btnSend.setText("Send");
        bar.addView(etChat, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(btnFace);
        bar.addView(btnMultimedia);
        bar.addView(btnSend);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lyKvml = new FuncLayout(context);
        lyKvml.setVisibility(GONE);
        addView(lyKvml, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        emoticonPager = new ViewPager(context);
        emoticonPager.setId(View.generateViewId());
        lyKvml.addFuncView(FUNC_TYPE_EMOTION, emoticonPager);

        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFuncView(FUNC_TYPE_EMOTION);
            }
        });
        btnMultimedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFuncView(FUNC_TYPE_APPPS);
            }
        });
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (lyKvml.getVisibility() == VISIBLE) {
                    lyKvml.hideAllFuncView();
                }
                return false;
            }
        });
    }

    private void toggleFuncView(int key) {
        EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
        lyKvml.toggleFuncView(key);
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        emoticonPager.setAdapter(pageSetAdapter);
    }

    public void addFuncView(View view) {
        lyKvml.addFuncView(FUNC_TYPE_APPPS, view);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        lyKvml.addOnKeyBoardListener(l);
    }

    /** Closes the soft keyboard and the function panel. */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(etChat);
        lyKvml.hideAllFuncView();
    }

    /** In full screen the back key first closes an open panel; true when it did. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && lyKvml.getVisibility() == VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                reset();
            }
            return true;
        }
        if (etChat.isFocused()) {
            return etChat.dispatchKeyEvent(event);
        }
        return false;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public FuncLayout getFuncLayout() {
        return lyKvml;
    }
}

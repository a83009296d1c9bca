/*
 * Shows a chat list with an emoticon keyboard bar below it, and appends sent text or images to the
 * list locally. onCreate asks for permission to read storage when it is missing, binds the list
 * and keyboard views, configures the keyboard, and fills the list with sample messages. Typed
 * text, emoji clicks and image emoticons end either in sendMessage or in an insert into the edit
 * field. Touch scrolls and pausing reset the keyboard bar, while edit-field size changes and
 * opened panels scroll the list to its last row.
 */
package com.dorvilia.talkpallive.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.common.SimpleCommonUtils;
import com.dorvilia.talkpallive.common.adapter.ChattingListAdapter;
import com.dorvilia.talkpallive.common.data.ImMsgBean;
import com.dorvilia.talkpallive.common.widget.SimpleAppsGridView;
import com.dorvilia.talkpallive.utils.Constants;
import com.dorvilia.talkpallive.views.customviews.BaseActivity;
import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class SimpleChatActivity extends BaseActivity implements FuncLayout.OnFuncKeyBoardListener {

    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;
    public static final int REQUEST_CODE_STORAGE = 100;
    private ChattingListAdapter chatAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_chat_emoticons);
        // The dialog only asks; setup below continues whether or not the permission is granted.
        if (!hasPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this).setMessage(R.string.simplechat_tip).setPositiveButton(R.string.simplechat_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermission(SimpleChatActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }).show();
        }


        // Binding must follow setContentView and precede setupUi, since lvChat and ekBar stay null
        // until bound.
        ButterKnife.bind(this);
        setupUi();
    }

    private void setupUi() {
        setupKeyboard();
        loadMessages();
    }

    private void setupKeyboard() {
        SimpleCommonUtils.initEditText(ekBar.getEtChat());
        // 设置adapter
        ekBar.setAdapter(SimpleCommonUtils.createEmoticonsAdapter(this, emoticonListener));
        // 监听
        ekBar.addOnFuncKeyBoardListener(this);
        // 添加功能面板
        ekBar.addFuncView(new SimpleAppsGridView(this));
        // When the edit field grows or shrinks, the list is scrolled so the last message stays
        // visible.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                SimpleChatActivity.this.scrollToBottom();
            }
        });

        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // sendMessage ignores empty text, but the field is cleared either way.
                sendMessage(ekBar.getEtChat().getText().toString());
                ekBar.getEtChat().setText("");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (EmoticonsKeyboardUtils.isFullScreen(this)) {//全屏时先交给表情键盘处理按键
            // A true return means the keyboard consumed the key, so normal dispatch is skipped.
            if (!ekBar.dispatchKeyEventInFullScreen(event)) {
                return super.dispatchKeyEvent(event);
            } else {
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Set up as a field initializer, so the listener exists when setupKeyboard passes it to the
     * emoticons adapter during onCreate.
     */
    EmoticonClickListener emoticonListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelete) {

            if (isDelete) {
                SimpleCommonUtils.handleDelete(ekBar.getEtChat());
            } else {

                if (o == null) {
                    return;
                }
                // Image emoticons are sent at once as messages; other emoticons are typed into the
                // field at the cursor.
                if (actionType == Constants.EMOTICON_CLICK_IMAGE) {
                    if (o instanceof EmoticonEntity) {
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }
                } else {

                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    // Inserts at the selection start, so with the cursor at 3 in "abcdef" an emoji
                    // lands between "c" and "d".
                    editable.insert(index, content);
                }
            }
        }
    };

    private void loadMessages() {
        chatAdapter = new ChattingListAdapter(this);
        List<ImMsgBean> list = new ArrayList<>();
        // Fills the list with 20 sample messages, "Test:0" to "Test:19".
        for (int i = 0; i < 20; i++) {
            ImMsgBean bean = new ImMsgBean();
            bean.setContent("Test:" + i);
            list.add(bean);
        }
        chatAdapter.addMessages(list);
        lvChat.setAdapter(chatAdapter);
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    // A finger drag on the list resets the keyboard bar; flings and idle states do
                    // nothing.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ekBar.reset();
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void sendMessage(String content) {

        if (!TextUtils.isEmpty(content)) {
            ImMsgBean msg = new ImMsgBean();
            msg.setContent(content);
            chatAdapter.addMessage(msg, true, false);
            scrollToBottom();
        }
    }

    private void OnSendImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Images travel as text messages, with an "[img]" prefix before the path.
            sendMessage("[img]" + path);
        }
    }

    final void scrollToBottom() {

        // setSelection is posted so it runs after the requested layout, when getCount already
        // includes the new row; with 21 rows it selects index 20.
        lvChat.requestLayout();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getCount() - 1);
            }
        });
    }

    @Override
    public void OnFuncPop(int i) {
        // Opening a function panel scrolls the list to the last message.
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the keyboard bar whenever the activity leaves the foreground.
        ekBar.reset();
    }

    public static boolean hasPermission(Activity activity, String permission) {
        // Below Android M all permissions are granted at install time and are already available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Check that the permission has been granted.
        return ActivityCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either way a single permission is requested with REQUEST_CODE_STORAGE (100), so the result
     * for this request arrives under that code.
     */
    public static void requestPermission(Activity activity, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission},
                    REQUEST_CODE_STORAGE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission},
                    REQUEST_CODE_STORAGE);
        }
    }
}

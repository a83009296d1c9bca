/*
 * Shows the chat panel of a RoomFragActivity: a message list, a text box and a send button. Rows
 * live in chatEntities, the list handed to ChatMsgListAdapter, and the host appends to it through
 * addChatEntity. Sending passes the typed text to the activity's copyAssetToFile and clears the
 * box when that returns true. onAttach stores the host, onCreateView builds the list and adapter,
 * and onDestroy drops the host again, so the public methods work only between view creation and
 * destruction.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.ChatMsgListAdapter;
import com.dorvilia.talkpallive.model.ChatEntity;
import com.dorvilia.talkpallive.model.MyMessage;
import com.dorvilia.talkpallive.utils.ToastUtil;
import com.dorvilia.talkpallive.views.RoomFragActivity;

import java.util.ArrayList;
import java.util.List;

public class CharFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private EditText editText;
    private Button sendButton;
    private ArrayList<ChatEntity> chatEntities;
    private ChatMsgListAdapter adapter;
    private MyMessage.DataEntity dataEntity;
    private List<MyMessage.DataEntity> dataEntities = new ArrayList<MyMessage.DataEntity>();
    private RoomFragActivity activity;

    public CharFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity type throws ClassCastException here.
        this.activity = (RoomFragActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_char_frag, container, false);
        listView = (ListView) v.findViewById(R.id.rank_listview);
        editText = (EditText) v.findViewById(R.id.edit_content);
        sendButton = (Button) v.findViewById(R.id.content_send);
        // The list exists only from this point on, so addChatEntity must not be called before
        // onCreateView.
        chatEntities = new ArrayList<>();
        adapter = new ChatMsgListAdapter(getActivity(), listView, chatEntities);
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Full screen is dropped at once on each tap and set again 100 ms later by a
                // Handler bound to the main thread's looper.
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }, 100);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            //点击发送按钮的功能实现
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String content = editText.getText().toString();
                // isEmpty rejects only zero-length text, so a message made of spaces is still
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(R.string.charfragment_empty);
                } else {
                    //发送成功则清空文本框内容，否则不清空
                    boolean isFlag = activity.copyAssetToFile("speak", content);
                    if (isFlag) {
                        editText.setText("");
                    }
                }
            }
        });
        setupViews();
        return v;
    }

    /**
     * Sets or clears the host window's fullscreen flag, so it needs an attached host.
     */
    public void setFullScreen(boolean full) {
        if (full) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * selfFlag is stored as the entry's type; because the list view is notified, this must run on
     * the main thread.
     */
    public void addChatEntity(String usrid, String msg, int selfFlag) {
        ChatEntity entity = new ChatEntity();

        entity.setSenderName(usrid);
        entity.setContext(msg);
        entity.setType(selfFlag);
        chatEntities.add(entity);
        adapter.notifyDataSetChanged();
        // Jumps to the last row only once the list holds two or more rows.
        if (listView.getCount() > 1) {
            // Example: the first message leaves a count of 1 and no jump; the second gives a count
            // of 2 and selects row 1.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    private void setupViews() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        activity = null;
        super.onDestroy();
    }
}

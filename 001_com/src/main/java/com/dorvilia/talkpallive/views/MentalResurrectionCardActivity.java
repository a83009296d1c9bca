/*
 * Resurrection-card screen. Pressing the take button shows the typed invite code through
 * ToastUtil, and pressing the invite button opens MentalPalShareViewActivity through startPage. A
 * long press on the invite count copies a fixed code to the clipboard. The click and long-click
 * handlers are attached by the generated binding class when ButterKnife.bind runs in onCreate.
 */
package com.dorvilia.talkpallive.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.ToastUtil;

public class MentalResurrectionCardActivity extends BaseActivity {

    @BindView(R.id.tv_invite_num)
    TextView tvInviteNum;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.btn_take_resurrection_card)
    TextView btnTakeResurrectionCard;
    @BindView(R.id.btn_invite)
    TextView btnInvite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resurrection_card);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_take_resurrection_card, R.id.btn_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_take_resurrection_card:
                // Starts empty, so a missing field or null text still yields a string for the
                // toast rather than null.
                String inviteCode = "";
                if (etInviteCode != null && etInviteCode.getText() != null) {
                    inviteCode = etInviteCode.getText().toString();
                }
                ToastUtil.show("领取复活卡:" + inviteCode);
                break;
            case R.id.btn_invite:
                // Opens the share screen through BaseActivity's startPage rather than calling
                // startActivity directly.
                startPage(new Intent(this, MentalPalShareViewActivity.class));
                break;
        }
    }

    @OnLongClick(R.id.tv_invite_num)
    boolean copyInviteCode() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied code is a fixed literal, the same for every user.
        String invitation_code = "qPyiKX368I";
        cmb.setPrimaryClip(ClipData.newPlainText("text", invitation_code));
        ToastUtil.show("复制成功");
        return true;
    }
}

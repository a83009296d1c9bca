/*
 * Invite screen that binds four views on creation and fills the inviter line, its description and
 * the invite code through showInvite; the QR image view is bound but not set here.
 */
package com.dorvilia.talkpallive.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;

public class MentalPalShareViewActivity extends AppCompatActivity {
    @BindView(R.id.tv_user_invite)
    TextView tvUserInvite;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_user_invite_desc)
    TextView tvUserInviteDesc;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mentalpal_share_view_layout);
        ButterKnife.bind(this);

        showInvite();
    }

    void showInvite() {
        // Both format calls insert the same literal name, and the code below is a literal too, so
        // every user sees identical text.
        tvUserInvite.setText(String.format("%s 邀请你加入 脑力派大赛", "Mia"));
        tvUserInviteDesc.setText(String.format("%s 的邀请码", "Mia"));
        tvInviteCode.setText("110119");

    }
}

/*
 * Shows the invite-sharing page. It reads the current user and the stored share tips, lists
 * invited users in a horizontal list, and opens a share dialog from the invite button. onCreate
 * loads the user in onPageSwitched before loadInviteUsers runs, because that request needs the
 * user's id. The invited-user list and its count come from one server call whose success callback
 * fills the adapter and the count text. onDestroy releases the dialog helper and the database
 * manager.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.adapters.ShareActivityAdapter;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.db.DBManager;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.model.InviteUser;
import com.dorvilia.talkpallive.model.UserInfoBean;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

import java.util.List;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.tt_head)
    TemplateTitle ttHead;
    /**
     * Read once in onPageSwitched. A null value makes loadInviteUsers show a toast and send no
     * request.
     */
    private UserInfoBean userInfo;

    @BindView(R.id.share_recyclerview)
    RecyclerView share_recyclerview;
    @BindView(R.id.invite_num)
    TextView invite_num;
    @BindView(R.id.aboutTvone)
    TextView aboutTvone;

    /**
     * Created empty in initRecyclerView. It must exist before the server callback calls
     * setNewData.
     */
    private ShareActivityAdapter adapter;
    private DialogUtils dialogUtils;
    private InviteUser inviteUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        ttHead.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        onPageSwitched();

        initRecyclerView();
        loadInviteUsers(true);

        visitEventsUtils.sendEvent("66", null);
    }


    /**
     * Each config row overwrites the tips text, so the last row's share tips stay visible. An
     * empty list leaves the layout's own text.
     */
    private void onPageSwitched() {
        userInfo = TalkpalApplication.getInstance().getUserInfo();

        List<ConfigModel> configModelList = DBManager.getInstance(this).queryConfigs();
        for (ConfigModel configModel : configModelList) {
            L.log("-->"+configModel.toString());
            aboutTvone.setText(configModel.getShare_tips());
        }
    }

    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Invited users scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        share_recyclerview.setLayoutManager(linearLayoutManager);

        // Starts with no data. The list is filled only after a successful invite-user request.
        adapter = new ShareActivityAdapter(R.layout.item_share_user, null);
        share_recyclerview.setAdapter(adapter);
    }

    public void loadInviteUsers(final boolean refresh) {

        // Without a user, a toast appears and the list and count keep their current state.
        if (userInfo == null) {
            showToastAuto(getString(R.string.model_rank_unkonwuser));
            return;
        }

        // Only onSuccess is handled, so a failed request leaves the list and count unchanged.
        netServer.getInviteUsers(userInfo.getData().getId(), new BaseCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                InviteUser data = (InviteUser) obj;

                if (data != null) {
                    showInviteUsers(refresh, data.getData());

                    if(invite_num != null)
                    {
                        // The size stays 0 if reading the list throws, for example on a null list,
                        // so the count text still appears and shows 0.
                        int size = 0;
                        try {
                            size = data.getData().size();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // The count is inserted as a string into the share_invite_num format.
                        invite_num.setText(String.format(getResources().getString(R.string.share_invite_num), "" + size));
                    }
                }
            }
        });
    }

    private void showInviteUsers(boolean refresh, List<InviteUser.DataEntity> data) {
        adapter.setNewData(data);
    }

    @OnClick(R.id.btn_invite)
    void btn_invite() {
        // The dialog helper is created on the first tap and reused afterwards, and onBackPressed
        // and onDestroy check it for null.
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }

        dialogUtils.showShareDialog(1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // The dialog helper is released before super.onDestroy, and the field is nulled so the
        // back-key check sees no dialog.
        if (dialogUtils != null) {
            L.log("dialog销毁");
            dialogUtils.release();
            dialogUtils = null;
        }

        // Releases the database manager taken in onPageSwitched.
        DBManager.getInstance(this).releaseInstance();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // An open dialog is dismissed first, and the page closes only on a back press with no
        // dialog showing.
        if (dialogUtils != null && dialogUtils.isDialogShowing()) {
            dialogUtils.dismissDialog();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Last registration step: it inflates a password field and a commit view, and sends commit taps to
 * submit. setCredentials lets the caller hand over the phone number and check code from the
 * earlier step, and these are stored in fields. onDestroy cancels OkHttp requests tagged with this
 * fragment.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.PhoneRegisterActivity;
import com.zhy.http.okhttp.OkHttpUtils;

public class PhoneRegThreeFragment extends BaseFragment implements View.OnClickListener {
    private PhoneRegisterActivity registerActivity;

    private String phone, checkCode;
    EditText passwordEdit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhoneRegisterActivity, or this cast throws.
        registerActivity = (PhoneRegisterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View record = aInflater.inflate(R.layout.fragment_phonereg_three, container, false);
        bindViews(record);
        initData();
        return record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.log("onActivityCreated");

    }

    private void initData() {
    }

    private void bindViews(View rootView) {
        // passwordEdit is package-visible, so other code in this package can read it.
        passwordEdit = (EditText) rootView.findViewById(R.id.password);
        TextView commitText = (TextView) rootView.findViewById(R.id.commit);
        commitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                submit();
                break;
        }
    }

    /**
     * 设置必要的登录信息
     */
    public void setCredentials(String phone, String checkCode) {
        this.phone = phone;
        this.checkCode = checkCode;
    }

    public void submit() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttp request tagged with this fragment, so no response arrives after the
        // view is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}

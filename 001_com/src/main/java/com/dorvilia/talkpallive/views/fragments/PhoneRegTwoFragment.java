/*
 * Middle page of the phone registration pager. Each time the page becomes visible it shows the
 * phone number held by PhoneRegisterActivity, and its next button asks that activity to switch to
 * page 2.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.PhoneRegisterActivity;

/**
 * Middle registration step: shows the verified number and moves on to the password page.
 */
public class PhoneRegTwoFragment extends BaseFragment implements View.OnClickListener {
    private PhoneRegisterActivity registerActivity;
    TextView phoneText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        registerActivity = (PhoneRegisterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View record = aInflater.inflate(R.layout.fragment_phonereg_two, container, false);
        phoneText = (TextView) record.findViewById(R.id.phoneNumber_hostRegister);
        TextView nextText = (TextView) record.findViewById(R.id.next);
        nextText.setOnClickListener(this);
        return record;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onAttach or onCreateView, so both references are
        // checked. Reading the number on every show picks up any change made since the last one.
        if (isVisibleToUser && phoneText != null && registerActivity != null) {
            phoneText.setText(registerActivity.getPhoneNumber());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                registerActivity.setCurrentPage(2);
                break;
        }
    }
}

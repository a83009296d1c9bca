/*
 * Registers an account from a username and a password typed twice. A click on the register button
 * runs local checks in order and, only if all pass, hands the username and password to a
 * RegisterHelper built in onCreate with this activity as its view. The helper reports back through
 * the RegisterView callbacks: success returns to HostLoginActivity, and failure is only logged.
 * The back button also returns to HostLoginActivity, and onDestroy releases the helper.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.presenters.RegisterHelper;
import com.dorvilia.talkpallive.presenters.viewinface.RegisterView;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.BaseActivity;

public class EmailRegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {
    private static final String logTag = EmailRegisterActivity.class.getSimpleName();
    TalkpalApplication app;
    RegisterHelper registerHelper;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText repasswordInput;
    private TextView registerButton;
    private ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_independent_register);
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.password);
        repasswordInput = (EditText) findViewById(R.id.repassword);
        registerButton = (TextView) findViewById(R.id.btn_register);
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        app = TalkpalApplication.getInstance();
        // Created after the views are found; it is released in onDestroy before the activity is
        // torn down.
        registerHelper = new RegisterHelper(this, this);
    }


    @Override
    public void onDestroy() {
        registerHelper.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            String repassword = repasswordInput.getText().toString();
            // Usernames must be 4 to 24 characters inclusive: "abc" (3) or a 25-character name
            // stops here with a toast, while "abcd" passes.
            if (username.length() < 4 || username.length() > 24) {
                Log.i(logTag, "onClick " + username.length());
                Toast.makeText(this, "用户名不符合格式", Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty username can't reach this line, since lengths under 4 were rejected above,
            // so this test only catches an empty password or confirmation.
            if (username.length() == 0 || password.length() == 0 || repassword.length() == 0) {
                Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Checked before the length rule, so mismatched fields get the mismatch toast even
            // when both are short.
            if (!password.equals(repassword)) {
                Toast.makeText(this, "两次密码输入密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            if (password.length() < 8) {
                Toast.makeText(this, "密码的长度不能小于8个字符", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only reached when every check passed; the outcome arrives later through
            // onRegisterSuccess or onRegisterFailed.
            registerHelper.register(username, passwordInput.getText().toString());
        }
        // Back leaves for the login screen and finishes this activity so it drops off the back
        // stack.
        if (v.getId() ==R.id.back){
            startActivity(new Intent(this, HostLoginActivity.class));
            finish();
        }
    }

    private void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    private void navigateToLogin(){
        startActivity(new Intent(this, HostLoginActivity.class));
        finish();
    }

    @Override
    public void onTokenSuccess(String s) {

    }

    @Override
    public void onTokenFailed(String s) {

    }

    @Override
    public void onRegisterSuccess(String s) {
        L.log("注册成功"+s);
        // A successful registration sends the user back to log in rather than straight to
        // MainActivity.
        navigateToLogin();
    }

    @Override
    public void onRegisterFailed(String s) {
            L.log("注册失败"+s);
    }

    @Override
    public void onUploadAvatarSuccess(String s) {

    }

    @Override
    public void onUploadAvatarFailed(String s) {

    }

    @Override
    public void onUpdateInfoSuccess(String s) {

    }

    @Override
    public void onUpdateInfoFailed(String s) {

    }
}

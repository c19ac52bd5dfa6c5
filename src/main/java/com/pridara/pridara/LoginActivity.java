/*
 * Signs a user in with a mobile number and password. The login button and the keyboard Done action
 * on the password field both call doLogin. It checks connectivity, shows the progress bar,
 * validates both fields, and starts a DoLogin task with the typed values, the registration id from
 * Globals and the platform string "Android". This activity is the task's listener. On success it
 * stores the returned user map in Globals and opens, on a cleared task, whatever screen
 * getIntentAfterLogin picks for the dealer id. On failure it hides the progress bar and shows the
 * message as a toast. The forgot-password link opens ForgotPasswordActivity.
 */
package com.pridara.pridara;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridara.api.DoLogin;
import com.pridara.http.ConnectionDetector;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements DoLogin.OnLoginListener {
    Button btn_login;
    TextView tv_mobile_no,tv_password,tv_forgot_password;
    EditText et_mobile_no,et_password;
    String TAG = getClass().getName();
    DoLogin.OnLoginListener onLoginListener;
    Globals globals;

    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        getSupportActionBar().hide();
        globals = ((Globals) getApplicationContext());
        globals.hideNavigationBar(this);
        Typeface lato_light = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Light.ttf");
        Typeface lato_reg = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Regular.ttf");
        onLoginListener = this;
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        // Hidden at start; doLogin shows it and each outcome hides it again.
        progressBar.setVisibility(View.GONE);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setTypeface(lato_light);

        tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);
        tv_mobile_no.setTypeface(lato_reg);

        tv_password = (TextView) findViewById(R.id.tv_password);
        tv_password.setTypeface(lato_reg);

        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setTypeface(lato_light);

        et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
        et_mobile_no.setTypeface(lato_light);

        et_password = (EditText) findViewById(R.id.et_password);
        et_password.setTypeface(lato_light);

        // Done on the password field submits just like the login button; other actions fall
        // through to the default handling.
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                    handled = true;
                }
                return handled;
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        globals.hideNavigationBar(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no option items are added.
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the opposite way from the forward transition used after login.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
    public void doLogin() {
        if (ConnectionDetector.internetCheck(this)) {
            // Shown before validation and hidden in the else branch when a field fails, so it
            // stays up only while a request is running.
            progressBar.setVisibility(View.VISIBLE);
            Globals.hideKeyboard(this);
            if (isValidFields()) {
                // Validation trims, but the text is passed untrimmed, so leading or trailing
                // spaces reach DoLogin.
                DoLogin task = new DoLogin(this, onLoginListener, et_mobile_no.getText().toString(), et_password.getText().toString(), globals.getRegId(), "Android");
                task.execute();
            }else
                progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSucceedToLogin(HashMap<String, String> userMap) {
        globals.setUserDetails(userMap);
        Debugger.debugE(TAG, "ID: "+globals.getDealerId());
        progressBar.setVisibility(View.GONE);
        // The next screen is chosen by Globals from the dealer id, read after the user map is
        // stored.
        Intent intent = globals.getIntentAfterLogin(this,globals.getDealerId());
        // NEW_TASK with CLEAR_TASK (API 11 and later) drops the back stack, so Back from the next
        // screen does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFaildToLogin(String error_msg) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isValidFields() {
        boolean isValid = true;

        // Both fields are checked on every call, so both errors can show at once; setError(null)
        // clears errors from an earlier attempt.
        if (et_password.getText().toString().trim().length() == 0) {
            Globals.setErrorMsg(et_password, getString(R.string.error_MSG_ENTER_PASSWORD));
            isValid = false;
        } else {
            et_password.setError(null);
        }

        if (et_mobile_no.getText().toString().trim().length() == 0) {
            Globals.setErrorMsg(et_mobile_no, getString(R.string.error_MSG_ENTER_MOBILE_NO));
            isValid = false;
        } else if (!Patterns.PHONE.matcher(et_mobile_no.getText().toString().trim()).matches()) {
            Globals.setErrorMsg(et_mobile_no, getString(R.string.error_MSG_ENTER_VALID_MOBILE_NO));
            isValid = false;
        } else {
            et_mobile_no.setError(null);
        }
        return isValid;
    }
}

/*
 * Lets the current dealer (globals.getDealerId) change their password. The submit button and the
 * keyboard Done action on the confirm field both run changePassword. That method checks
 * connectivity, hides the keyboard, validates the three fields and then starts a ChangePassword
 * task with the dealer id and the trimmed old and new passwords. This activity is the task's
 * listener. On success it clears the stored user details and restarts at LoginActivity on a
 * cleared task; on failure it shows the message as a toast. The navigation bar is hidden on create
 * and again on every resume.
 */
package com.pridara.pridara;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridara.api.ChangePassword;
import com.pridara.http.ConnectionDetector;
import com.pridara.utility.Globals;

public class ChangePasswordActivity extends AppCompatActivity implements ChangePassword.OnChangePasswordListener, View.OnClickListener {
    Context context;
    EditText et_old_password,et_new_password,et_confirm_password;
    TextView tv_old_password,tv_new_password,tv_confirm_password;
    Button btn_submit;
    Typeface lato_light,lato_reg;
    Globals globals;

    /**
     * Holds this activity; it is the callback handed to the task.
     */
    ChangePassword.OnChangePasswordListener onChangePasswordListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        globals = ((Globals) getApplicationContext());
        globals.hideNavigationBar(this);
        getSupportActionBar().hide();
        context=this;
        onChangePasswordListener=this;
        lato_light = Typeface.createFromAsset(context.getAssets(),"Fonts/Lato-Light.ttf");
        lato_reg = Typeface.createFromAsset(context.getAssets(),"Fonts/Lato-Regular.ttf");
        tv_old_password = (TextView)findViewById(R.id.tv_old_password);
        tv_old_password.setTypeface(lato_reg);
        tv_new_password = (TextView)findViewById(R.id.tv_new_password);
        tv_new_password.setTypeface(lato_reg);
        tv_confirm_password = (TextView)findViewById(R.id.tv_confirm_password);
        tv_confirm_password.setTypeface(lato_reg);
        et_old_password = (EditText)findViewById(R.id.et_old_password);
        et_old_password.setTypeface(lato_light);
        et_new_password = (EditText)findViewById(R.id.et_new_password);
        et_new_password.setTypeface(lato_light);
        et_confirm_password=(EditText)findViewById(R.id.et_confirm_password);
        et_confirm_password.setTypeface(lato_light);
        // Only IME_ACTION_DONE is handled; returning false for other actions lets the default
        // behaviour run.
        et_confirm_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    changePassword();
                    handled = true;
                }
                return handled;
            }
        });
        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setTypeface(lato_light);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSucceedToChangePassword() {
        // The stored user details are dropped before the login screen opens.
        globals.setUserDetails(null);
        Intent intent = new Intent(this,LoginActivity.class);
        // NEW_TASK with CLEAR_TASK (API 11 and later) removes the existing back stack, so Back
        // from the login screen does not return here; below API 11 only CLEAR_TOP applies.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onFailedToChangePassword(String error_msg) {
        // Shows the message passed by the task; the fields keep their input so the user can try
        // again.
        Toast.makeText(this,error_msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                changePassword();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        globals.hideNavigationBar(this);
    }

    public void changePassword() {
        // Without a connection nothing else happens here; no validation or request runs.
        if (ConnectionDetector.internetCheck(this)) {
            Globals.hideKeyboard(this);
            if (isValidFields()) {
                // Trimmed text is sent, matching what isValidFields checked.
                ChangePassword task = new ChangePassword(context, onChangePasswordListener, globals.getDealerId(), et_old_password.getText().toString().trim(),et_new_password.getText().toString().trim());
                task.execute();
            }
        }
    }

    /**
     * Every field is checked rather than stopping at the first failure, so all errors show
     * together. Checks trim the input, and the task receives the same trimmed text.
     */
    public boolean isValidFields() {
        boolean isValid = true;

        if (et_old_password.getText().toString().trim().length() == 0) {
            Globals.setErrorMsg(et_old_password, "Enter old password");
            isValid = false;
        } else if(!et_old_password.getText().toString().trim().equals(globals.getPassword())) {
                Globals.setErrorMsg(et_old_password, "Enter correct old password");
                isValid = false;
        }else {
            // setError(null) clears an error left by an earlier failed attempt.
            et_old_password.setError(null);
        }
        if (et_new_password.getText().toString().trim().length() == 0) {
            Globals.setErrorMsg(et_new_password, "Enter new password");
            isValid = false;
        }else {
            et_new_password.setError(null);
        }
        if (et_confirm_password.getText().toString().trim().length() == 0) {
            Globals.setErrorMsg(et_confirm_password, "Retype new password");
            isValid = false;
        }else if(!et_confirm_password.getText().toString().trim().equals(et_new_password.getText().toString().trim())) {
            Globals.setErrorMsg(et_confirm_password, "Enter correct new password");
            isValid = false;
        }else {
            et_confirm_password.setError(null);
        }
        return isValid;
    }


}

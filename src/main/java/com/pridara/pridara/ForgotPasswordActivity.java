package com.pridara.pridara;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells the dealer how a password is reset; Back returns to login.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        setTitle(R.string.title_activity_forgot_password);
    }
}

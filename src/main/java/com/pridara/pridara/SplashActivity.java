/*
 * After a fixed delay and an internet check, sends the user to the login screen when no user is
 * stored. Otherwise it replays the stored credentials through DoLogin, and its callbacks choose
 * the next screen through Globals. Push registration starts in onCreate alongside the delay and
 * only saves the id into Globals, where the login later reads it. While login runs, countDownOpt
 * loops a short progress animation until the activity finishes.
 */
package com.pridara.pridara;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.android.GCMNotification.GCMClientManager;
import com.pridara.api.DoLogin;
import com.pridara.http.ConnectionDetector;
import com.pridara.utility.Constant;
import com.pridara.utility.Debugger;
import com.pridara.utility.Globals;

import java.util.HashMap;

/**
 * Splash screen that registers for push notifications and tries to log in automatically.
 */
public class SplashActivity extends AppCompatActivity implements DoLogin.OnLoginListener{

	/**
	 * Used as milliseconds by CountDownTimer: 5 * 60 = 300 ms for one pass of the progress bar.
	 */
	private static int OPT_TIME_OUT = 5 * 60;
	Globals globals;
	String TAG = getClass().getName();
	DoLogin.OnLoginListener onLoginListener;

	private ProgressBar progressBar;
	private GCMClientManager pushClientManager;
    String regId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		getSupportActionBar().hide();

		globals = (Globals) getApplicationContext();

		globals.hideNavigationBar(this);

		onLoginListener = this;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);

		// Posts the delayed check before push registration starts; the two run independently, so
		// auto-login sees a registration id only if onsuccess has already stored it.
		performOperation(Constant.MM_SplashTime);

		pushClientManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID");

		pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
			@Override
			public void onsuccess(final String registrationId, boolean isNewRegistration) {
				regId = registrationId;
				globals.setRegId(regId);
				Debugger.debugE(TAG,registrationId);



			}

			@Override
			public void onFailure(String ex) {
				super.onFailure(ex);

			}
		});
	}

	/**
	 * this method used to perform basic operation
	 */
	public void performOperation(int mmSplashTime) {
		// With no connection nothing is scheduled, so no login attempt or navigation follows from
		// this method.
		if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// A splash left with Back during the wait opens nothing.
					if (isFinishing()) {
						return;
					}
					progressBar.setVisibility(View.VISIBLE);
					countDownOpt();
					CheckForAutoLogin();
				}
			}, mmSplashTime);

		} else {
			showTryAgain();
		}
	}

    /**
     * This method used to check auto login or not.
     */
    public void CheckForAutoLogin() {
        // A stored user's MobileNumber and Password are replayed; the result arrives through
        // onSucceedToLogin or onFaildToLogin, not here.
        if(globals.getUserDetails()!=null) {
            HashMap<String, String> userMap = globals.getUserDetails();
            if (ConnectionDetector.internetCheck(SplashActivity.this)) {
                DoLogin task = new DoLogin(this, onLoginListener, userMap.get("MobileNumber"), userMap.get("Password"), globals.getRegId(), "Android");
                task.execute();
            } else {
                // Being offline with stored details is routed as a wrong-password result, the same
                // as a failed login.
                LoadNextActivity(Constant.LoginMessageType.PasswordNotCorrect.getID());
            }
        }else{
            // No stored user: go straight to LoginActivity without any network call.
            Intent intent= new Intent(SplashActivity.this,LoginActivity.class);
            this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            startActivity(intent);
            finish();
        }
    }


	/**
	 * this method used to show progressbar for OPT
	 * when one call complite this method start that
	 * countdown
	 */
	public void countDownOpt() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(0);
				new CountDownTimer(OPT_TIME_OUT, 100) {

					@Override
					public void onTick(long millisUntilFinished) {
						// Percent elapsed of the 300 ms pass: with 200 ms left, (300 - 200) * 100
						// / 300 = 33.
						int progress = (int) ((OPT_TIME_OUT - millisUntilFinished) * 100 / (OPT_TIME_OUT));
						progressBar.setProgress(progress);
					}

					@Override
					public void onFinish() {
						progressBar.setProgress(100);
						// Restarts the countdown, so the bar loops again each time it reaches 100,
						// until the splash finishes.
						if (!isFinishing()) {
							countDownOpt();
						}
					}

				}.start();
			}
		}, 100);
	}

	/**
	 * @method showTryAgain This method is used to show internet connection
	 *         failed message
	 */
	public void showTryAgain() {
		ConnectionDetector.internetCheck(SplashActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the activity shows no menu items.
		return true;
	}

	/**
	 * This method used to load next activity based on login response
	 */
	public void LoadNextActivity(int ID) {
		if (progressBar != null) {
			progressBar.setProgress(100);
		}
		// Globals maps the id to the next screen: the user's Id after a successful login, or the
		// PasswordNotCorrect id after a failure.
		Intent intent = globals.getIntentAfterLogin(this, ID);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		startActivity(intent);
		finish();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		globals.hideNavigationBar(this);
	}


	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}




	@Override
	public void onSucceedToLogin(HashMap<String, String> userDetails) {
		// A null result is treated as a failed login; the "Id" detail must parse as an int.
		if(userDetails!=null){
			globals.setUserDetails(userDetails);
			LoadNextActivity(Integer.parseInt(userDetails.get("Id")));

		}else{
			onFaildToLogin(null);
		}
	}

	@Override
	public void onFaildToLogin(String err_msg) {
		// Stores null as the user details before routing, which also happens when onSucceedToLogin
		// received no details.
		globals.setUserDetails(null);
		LoadNextActivity(Constant.LoginMessageType.PasswordNotCorrect.getID());
	}


}

/*
 * Plays a full-screen boosting animation for another app and then launches that app. onCreate
 * reads the package name and display name from the launching intent, sets the icon and label, and
 * queues a timeline of delayed runnables on one handler: the circle grows, the status appears, a
 * spinner and ripple start, the label changes, the animations stop and the circle drops away, and
 * at 9.5 seconds the app is opened and this screen finishes. onDestroy clears the handler so no
 * queued step runs after the screen is gone.
 */
package com.ralvanix.files.rambooster.ramcleaner.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvanix.files.rambooster.ramcleaner.App;
import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.utils.Utils;

public class LaunchActivity extends Activity {

	private ImageView loading;
	private ImageView circle;

	private ImageView rippleImg;
	private ImageView appicon;
	private TextView appname;
	RelativeLayout animLay;
	RelativeLayout circleLay;
	RelativeLayout statusLay;
	String appnam;

	Animation circlezoom_out;
	Animation circlezoom_in;
	Animation rotateAnim;
	Animation pulseAnim;
	Animation fade_out;
	Animation fadeInAnim;
	Animation growAnim;

	/**
	 * Created while the activity is constructed on the main thread, so every runnable posted here
	 * runs on the UI thread.
	 */
	Handler handler = new Handler();
	int onStartCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.launch_activity);

		Intent intent = getIntent();

		// The item extra must be present, since setAppIcon calls split on it and the final step
		// opens the app by this value.
		final String packageName = intent.getStringExtra("item");
		appnam = intent.getStringExtra("app");

		circle = (ImageView) findViewById(R.id.circle);
		rippleImg = (ImageView) findViewById(R.id.rippleImg);
		loading = (ImageView) findViewById(R.id.loading);

		appicon = (ImageView) findViewById(R.id.appicon);
		appname = (TextView) findViewById(R.id.appname);
		animLay = (RelativeLayout) findViewById(R.id.animLay);
		circleLay = (RelativeLayout) findViewById(R.id.circleLay);
		statusLay = (RelativeLayout) findViewById(R.id.statusLay);

		setAppIcon(packageName);
		appname.setTypeface(App.RobotoRegular);
		appname.setText(appnam + " " + getResources().getString(R.string.boosting));
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		circlezoom_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		circlezoom_out = AnimationUtils.loadAnimation(this, R.anim.down_from_middle);
		fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				growAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.grow_from_middle);
				circleLay.startAnimation(growAnim);
				circleLay.setVisibility(View.VISIBLE);
			}
		}, 100);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation anim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.postoup);

				statusLay.setVisibility(View.VISIBLE);
				statusLay.startAnimation(anim);
			}

		}, 800);

		// Steps run in order of delay, not of posting: this 3000 ms label change fires after the
		// 2700 ms and 2750 ms steps below.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				appname.setText(getResources().getString(R.string.speedup));
				rotateAnim = AnimationUtils.loadAnimation(LaunchActivity.this,
						R.anim.rotate);
			}
		}, 3000);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rotateAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.rotate);
				loading.startAnimation(rotateAnim);

			}
		}, 2700);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pulseAnim = AnimationUtils.loadAnimation(LaunchActivity.this,
						R.anim.pulse);
				rippleImg.startAnimation(pulseAnim);

			}
		}, 2750);

		// This step cancels pulseAnim, which is only assigned by the 2750 ms step, so it depends
		// on that step having run first; the runOnUiThread body runs at once because the handler
		// already runs on the UI thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rippleImg.clearAnimation();
						pulseAnim.cancel();
						loading.clearAnimation();
						rotateAnim.cancel();
						circlezoom_out = AnimationUtils.loadAnimation(LaunchActivity.this,
								R.anim.down_from_middle);
						circleLay.startAnimation(circlezoom_out);
						circleLay.setVisibility(View.INVISIBLE);
					}
				});

			}
		}, 7000);

		// Posts are removed in onDestroy, so closing the screen earlier launches nothing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fade_out = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.fade_out);
				animLay.startAnimation(fade_out);
				animLay.setVisibility(View.GONE);
				Utils.openApp(LaunchActivity.this, packageName);
				finish();
			}
		}, 9500);
	}


	/**
	 * Shows the icon of the package named before the first colon, for example
	 * com.example.app:remote gives com.example.app; if no installed package has that name, this
	 * app's launcher icon is shown.
	 */
	public void setAppIcon(String packageName) {
		try {
			appicon.setImageDrawable(getPackageManager().getApplicationIcon(packageName.split(":")[0]));
		} catch (PackageManager.NameNotFoundException e) {
			appicon.setImageResource(R.mipmap.ic_launcher);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending runnable and message, so every step of the timeline
		// that has not yet run is dropped, not only the launch.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

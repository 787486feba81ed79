/*
 * Application subclass that runs once per process start. It stores the application context in
 * static fields, installs multidex, loads the junk database from the bundled "app_junk.db" asset,
 * and preloads the AsyncTask class.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.ralvanix.files.rambooster.ramcleaner.databases.DatabaseManager;

public class App extends Application {
	static public  Typeface RobotoRegular,RobotoLight,RobotoBold;
	public static Context mApplicationContext;
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplicationContext = getApplicationContext();
		MultiDex.install(this);
		DatabaseManager.getSingleton().loadDatabaseFromAssets(this,"app_junk.db");
		context=this;
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			
		}
	}
	/**
	 * Returns the context captured in onCreate, so it gives null if called before that has run.
	 */
	public static Context getContext(){
		return mApplicationContext;
	}
}

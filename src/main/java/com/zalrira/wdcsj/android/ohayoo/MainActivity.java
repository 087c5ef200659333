/*
 * Forwards lifecycle events from the Unity player activity to the game. onCreate starts crash
 * reporting and stores this activity in a static field. onStop and onResume each send a background
 * or foreground event through the shared Util instance.
 */
package com.zalrira.wdcsj.android.ohayoo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the application context rather than the activity, so the stored value outlives
		// this activity.
		context = this.getApplicationContext();
		// Static handle to the running activity, set before any lifecycle message can be sent.
		MainActivity.currentActivity = this;
		
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Util wraps the event name in JSON and delivers it to the Unity object named in
		// Util.sendMessage; type 1 marks a lifecycle event.
		this.getUtil().sendMessage(1, "applicationDidEnterBackground");
    }
	@Override
	protected void onResume() {
		super.onResume();
		this.getUtil().sendMessage(1, "applicationWillEnterForeground");
	}

	public Util getUtil() {
		return m_util;
	}
	
	public  static Activity currentActivity;
	private Context context;
	/**
	 * Created with the activity, so getUtil never returns null to onStop or onResume.
	 */
	private Util m_util = new Util();
	
}

package com.tallevel.voicechanger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.dialogs.DialogUtils;
import com.path.android.jobqueue.JobManager;

import java.util.HashMap;

/**
 * La clase VoiceChangerApplication encapsula todas las funciones globales extendiendo de la clase Application.
 * 
 */
public class VoiceChangerApplication extends Application {

	/** Instancia global */
	private static VoiceChangerApplication instance;
	
	public static int launchCount = 0;
	
	/**
	 * Devuelve la URL base de la app.
	 * 
	 * @return Base URL.
	 */
	public static String getBaseUrl() {
		// Comes from AppConfig.mode as it was when AppConfig loaded.
		return AppConfig.homeUrl;
	}
	
	/**
	 * Devuelve la URL de la página indicada o la URL base si no hay página.
	 */
	public static String getPageUrl(String pageId) {
		return pageId != null && !pageId.isEmpty()
				? String.format("http://app.example/%1$s", pageId)
				: getBaseUrl();
	}

    HashMap cache = new HashMap();

	/**
	 * Devuelve la instancia de la clase.
	 */
	public static VoiceChangerApplication getInstance() {
		// Null until Android constructs the Application object.
		return instance;
	}
	
    private JobManager jobManager;
    
	/**
	 * Assigned in the constructor so getInstance works even before onCreate runs.
	 */
	public VoiceChangerApplication() {
		// Set global variable
		instance = this;
	}

	public void showInviteDialog(final Activity ctx) {
		// The count 3 is passed as a string into the invite_and_get_more_rec_time format.
		DialogUtils.createYesNoDialog(
				ctx,
				null, 
				String.format(getString(R.string.invite_and_get_more_rec_time), String.valueOf(3)),
				getString(R.string.send_invitation),
				getString(android.R.string.cancel),
				new SendInvitationClickListener(this, ctx)).show();
	}
	
	public void shareApp(final Activity ctx, String source) {
		String webPageUrl = VoiceChangerApplication.getPageUrl(source);
		
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.check_out_this_app), getString(R.string.app_name)));
        // The text is the check_out_this_app string, then the quoted app name, then the page URL
        // built from source.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.check_out_this_app) + ": \"" + getString(R.string.app_name) + "\" " + webPageUrl);
        
        ctx.startActivity(Intent.createChooser(sendIntent, getString(R.string.recommend_this_app)));
	}
	
	public JobManager getJobManager() {
		// Null until onCreate has run.
		return jobManager;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
        jobManager = new JobManager(this);

		// Only stores a download directory when none has been saved yet.
		Preferences.initDownloadDir(this);
	}
}

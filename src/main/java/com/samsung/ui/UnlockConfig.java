package com.samsung.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

/**
 * The unlock state the unlock server decides: -1 until the server has been asked, 0 unlocked,
 * above 0 locked (1 offers the offer wall, 3 the rating prompt).
 */
public class UnlockConfig {
	static int state = -1;
	static int unlockMinutes = 0;

	/** URL of the unlock server; a setting, so a run can point it at another server. */
	public static String serverUrl = "https://unlock.example/unlock";

	private static String appKey;
	private static String channel;

	static void loadState(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("unlock", Context.MODE_PRIVATE);
		state = prefs.getInt("state", -1);
		unlockMinutes = prefs.getInt("unlockMinutes", 0);
	}

	static void saveState(Context context) {
		context.getSharedPreferences("unlock", Context.MODE_PRIVATE).edit()
			.putInt("state", state)
			.putInt("unlockMinutes", unlockMinutes)
			.commit();
	}

	/** Reads the offer wall's app key and the distribution channel from the manifest's meta-data. */
	static void loadParams(Context context) {
		try {
			Bundle metaData = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			appKey = metaData.getString("OFFER_APP_KEY");
			channel = metaData.getString("CHANNEL");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String getAppKey() {
		return appKey;
	}

	static String getChannel() {
		return channel;
	}

	static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	static int getPromptMode() {
		return state <= 0 ? 0 : state;
	}

	/** Asks the unlock server for the state. Any failure counts as a refusal: 1. */
	static int queryState(String deviceId, String packageName, String appName, String versionName, String channel) {
		try {
			HttpRequest request = HttpRequest.get(serverUrl, true,
					"device", deviceId, "package", packageName, "app", appName,
					"version", versionName, "channel", channel)
				.connectTimeout(5000)
				.readTimeout(20000);

			return request.code() == 200 ? new JSONObject(request.body()).getInt("state") : 1;
		}
		catch (Exception e) {
			return 1;
		}
	}
}

/*
 * Stores app settings through Prefs under fixed keys: the download directory, several identifier
 * strings, a registration id with the app version it belongs to, and boolean flags. The ads and
 * extra-seconds flags are stored with both key and value passed through AesHelper.encrypt with a
 * fixed tag and 1. They are read back by computing the same key and passing the stored value to
 * AesHelper.decrypt. Every flag reader returns false when the entry is missing or empty, or when
 * any step throws. initDownloadDir is called from the application's onCreate.
 */
package com.tallevel.voicechanger;

import android.content.Context;

import com.tallevel.voicechanger.dialogs.AesHelper;
import com.tallevel.voicechanger.dialogs.Prefs;

import java.io.File;

public class Preferences {
    /**
     * Writes a default only when "downloads" has never been stored, so a directory chosen later is
     * kept across launches.
     */
    public static void initDownloadDir(Context context) {
        String downloadsDir = Prefs.getString2(
        		context, 
        		"downloads", 
        		null
        );

        if (downloadsDir == null) {
            Prefs.putString2(
            		context, 
            		"downloads", 
            		getDownloadDir(context)
            );
        }
    }

    /**
     * An empty stored value falls back to AppConfig.audioDir, which is created but not saved;
     * initDownloadDir is what persists it.
     */
    public static String getDownloadDir(Context context) {
        String downloadDir = Prefs.getString2(
        		context, 
        		"downloads", 
        		""
        );

        // Relies on Prefs returning the "" default, not null, for a missing key.
        if (downloadDir.isEmpty()) {
            downloadDir = AppConfig.audioDir;

            (new File(downloadDir)).mkdirs();
        }

        return downloadDir;
    }

    public static void setRbuid(Context context, String code) {
    	Prefs.putString2(
    			context, 
    			"rbuid", 
    			code
    	);
    }

    public static String getRbuid(Context context) {
    	return Prefs.getString2(
    			context,
    			"rbuid",
    			""
    	);
    }

    public static void setRbuidStbs(Context context, boolean stbs) {
        Prefs.putBoolean2(
        		context, 
        		"rbuidstbs", 
        		stbs
        );
    }

    /**
     * Defaults to false when "rbuidstbs" has never been stored.
     */
    public static boolean isRbuidStbs(Context context) {
        return Prefs.getBoolean2(
        		context, 
        		"rbuidstbs", 
        		false
        );
    }

    public static String getGcmRegId(Context context) {
        return Prefs.getString2(
        		context,
        		"gcmregid",
        		""
        );
    }

    public static void setGcmRegId(Context context, String value) {
        Prefs.putString2(
        		context,
        		"gcmregid",
        		value
        );
    }

    public static void setGcmRegAppVersion(Context context, int version) {
        Prefs.putInt2(
        		context,
        		"gcmregidav",
        		version
        );
    }

    /**
     * Integer.MIN_VALUE marks a version that was never stored, since it cannot equal a real app
     * version code.
     */
    public static int getGcmRegAppVersion(Context context) {
        return Prefs.getInt2(
        		context,
        		"gcmregidav",
        		Integer.MIN_VALUE
        );
    }

    public static void setGcmRegStbs(Context context, String value) {
    	Prefs.putString2(
    			context,
    			"gcmregstbs",
    			value
        );
     }

    public static String getGcmRegStbs(Context context) {
        return Prefs.getString2(
        		context,
        		"gcmregstbs",
        		""
        );
    }

    public static void setBuid(Context context, String value) {
        Prefs.putString2(
        		context,
        		"buid",
        		value
        );
    }

    public static String getBuid(Context context) {
        return Prefs.getString2(
        		context,
        		"buid",
        		""
        );
    }

    /**
     * The key is AesHelper.encrypt of "arb" and the value is AesHelper.encrypt of "true" or
     * "false", both with tag "ads_voice". On any exception the stack trace is printed and the
     * stored entry is left as it was.
     */
    public static void setAdsFlag(Context context, boolean value) {
        try {
            Prefs.putString2(
            		context,
            		AesHelper.encrypt(
            				context,
            				"arb",
            				"ads_voice",
            				1
            		),
            		AesHelper.encrypt(
            				context, 
            				String.valueOf(value), 
            				"ads_voice", 
            				1
            		)
            );
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    public static boolean getAdsFlag(Context context) {
        boolean result = false;
        
        try {
        	String data = Prefs.getString2(
        			context, 
        			AesHelper.encrypt(
        					context,
        					"arb",
        					"ads_voice",
        					1
        			),
        			""
        	);
            
            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // decoded text reads as false.
            result = !"".equals(data) ? Boolean.parseBoolean(
        			AesHelper.decrypt(
        					context, 
        					data,
        					"ads_voice", 
        					1
        			) 
            ) : false;
        }
        catch (Exception ex) {
        	result = false;
        }
        
        return result;
    }

    /**
     * Reads the entry keyed by "aru" under tag "ads_voice", decoding it the same way getAdsFlag
     * does.
     */
    public static boolean getAruFlag(Context context) {
        boolean result = false;
        
        try {
        	String data = Prefs.getString2(
        			context, 
        			AesHelper.encrypt(
        					context,
        					"aru",
        					"ads_voice",
        					1
        			),
        			""
        	);
            
            result = !"".equals(data) 
	            ? Boolean.parseBoolean(
	        			AesHelper.decrypt(
	        					context, 
	        					data,
	        					"ads_voice", 
	        					1
	        			) 
	            ) 
	            : false;
        }
        catch (Exception ex) {
        	result = false;
        }
        
        return result;
    }

    /**
     * Writes under the "ersu" key, the same entry that isExtraSecondsEnabled reads.
     */
    public static void setExtraSecondsFlag(Context context, boolean value) {
        try {
            Prefs.putString2(
            		context,
            		AesHelper.encrypt(
            				context,
            				"ersu",
            				"extra_seconds",
            				1
            		),
            		AesHelper.encrypt(
            				context, 
            				String.valueOf(value), 
            				"extra_seconds", 
            				1
            		)
            );
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Reads the entry keyed by "ersb" under tag "extra_seconds", decoding it the same way
     * getAdsFlag does.
     */
    public static boolean getExtraSecondsFlag(Context context) {
        boolean result = false;
        
        try {
        	String data = Prefs.getString2(
        			context, 
        			AesHelper.encrypt(
        					context,
        					"ersb",
        					"extra_seconds",
        					1
        			),
        			""
        	);
            
            result = !"".equals(data) 
	            ? Boolean.parseBoolean(
	        			AesHelper.decrypt(
	        					context, 
	        					data,
	        					"extra_seconds", 
	        					1
	        			) 
	            ) 
	            : false;
        }
        catch (Exception ex) {
        	result = false;
        }
        
        return result;
    }

    public static boolean isExtraSecondsEnabled(Context context) {
        // When AppConfig.proEnabled is true, the stored flag is not read at all; otherwise the
        // result is what setExtraSecondsFlag last stored under "ersu".
        boolean result = AppConfig.proEnabled;
        
        if (!result) {
	        try {
	        	String data = Prefs.getString2(
	        			context, 
	        			AesHelper.encrypt(
	        					context,
	        					"ersu",
	        					"extra_seconds",
	        					1
	        			),
	        			""
	        	);
	            
	            // An empty entry, one never written, gives false without calling decrypt.
	            result = "".equals(data) 
		            ? false
		            : Boolean.parseBoolean(
		        			AesHelper.decrypt(
		        					context, 
		        					data,
		        					"extra_seconds", 
		        					1
		        			) 
		            );
	        }
	        catch (Exception ex) {
	        	result = false;
	        }
        }
        
        return result;
    }
	
}

package com.samsung.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.offerwall.OfferManager;

public class RatingHelper {
	
	static AlertDialog dialog;
	static Activity activity;
	
	public static void showDialogIfNeeded() {
		if(activity!=null) 
			showDialog(activity);
	}
	
	public static void handleUnlock(Context context) {
		UnlockConfig.loadState(context);
		if(UnlockConfig.state>0) {
			OfferManager.init((Activity)context, UnlockConfig.getAppKey());
			OfferManager.setActivityClass(SimpleActivity.class.getName());
			OfferManager.setServiceClass(SimpleService.class.getName());
		}
	}
	
	static void startTimedUnlock(Context context, long minutes) {
		UnlockConfig.unlockMinutes = (int)minutes;		
		if(UnlockConfig.unlockMinutes>0) {
			UnlockConfig.state = 0;
			UnlockConfig.saveState(context);
			OfferManager.award(context, UnlockConfig.unlockMinutes, new EmptyCallback());
		}
	}
	
	public static AlertDialog createUnlockDialog(Context context) {
		return new AlertDialog.Builder(context)
			.setTitle("下应用，解锁高级功能")
			.setMessage("任选1个应用或游戏安装并试用，即可使用全部功能，再无任何限制。感谢支持！\n(应用全部正版免费，通过360安全卫士认证,请放心使用)")
			.setPositiveButton("立刻解锁", new UnlockClickListener(context))
			.setNegativeButton("先玩玩看", new DismissListener())
			.create();
	}
	
	static int rateCount = 0;
	static final String [] comments = new String [] {
	    "非常好，我很喜欢",
	    "还好，比较有意思",
	    "还可以，值得一用",
	    "一般，基本够用",
	    "还不够完善，希望下个版本改进"
	};
	
	public static AlertDialog createRateDialog(Context context) {
		return new AlertDialog.Builder(context)
			.setTitle("发好评，解锁高级功能")
			.setMessage("亲，请在您下载本软件的市场为本软件发一个5分好评即可使用全部功能，再无任何限制。感谢支持！")
			.setPositiveButton("立刻解锁", new RateClickListener(context))
			.setNegativeButton("先玩玩看", new DismissListener())
			.create();
	}
	
	static void openMarketRating(Context context) {
		rateCount++;
		if(rateCount>=3) {
			UnlockConfig.state = 0;
			UnlockConfig.saveState(context);
		}
	     String url = "market://details?id=" + context.getPackageName();
	     Intent i = new Intent(Intent.ACTION_VIEW);
	     i.setData(Uri.parse(url));
	     context.startActivity(i);
	}
	
	public static void showDialog(Context context) {
		if(UnlockConfig.getPromptMode()>0) {
			if(dialog!=null && dialog.isShowing())
				dialog.dismiss();

			if(UnlockConfig.getPromptMode() == 1) dialog = createUnlockDialog(context);
			else dialog = createRateDialog(context);
			
			try {
				if(!dialog.isShowing() && !((Activity)context).isFinishing())
					dialog.show();
			}
			catch(Exception e) {}
		}
	}
	
	static void requestUnlock(Context context) {
		UnlockConfig.loadState(context);
		
		if(UnlockConfig.state == 1)
			OfferManager.queryPoints(context, new ContextCallback(context));
	}

}

/*
 * Hosts the game's Android activity and exposes static ad and reward helpers that game code calls.
 * onCreate stores the instance in static context fields, starts analytics, and requests
 * phone-state, storage and internet permissions on API 23 and later. It then initialises the ad
 * helper with an AdCallback and finally sets offlineMode from the pay type. The banner,
 * interstitial and reward-video helpers do nothing in offlineMode and otherwise post a task to the
 * UI thread through Thunder.instance2. AdCallback carries results back: it grants rewards and
 * shifts the HUD on the GL thread. Lifecycle overrides forward pause, resume and destroy to
 * analytics and the ad helper.
 */
package com.mm.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import game.platform.ads.ShowInterstitialTask;
import game.platform.ads.SetBannerVisibleTask;
import game.platform.ads.ShowBannerTask;
import game.platform.ads.ShowRewardVideoTask;
import game.platform.util.NetUtils;
import app.game.GameApp;
import app.scene.SupplyPanel;

import com.badlogic.gdx.Gdx;
import com.mm.ads.AdListener;
import com.mm.helper.AdGameHelper;
import com.thunder.er.Thunder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public class WJYActivity extends Thunder {
	/**
	 * Set at the end of onCreate from checkTestMode and false until then, so ad calls made earlier
	 * are not suppressed.
	 */
	public static boolean offlineMode;
	/**
	 * The most recently created instance, assigned in onCreate.
	 */
	public static Context context;

	/**
	 * Reward messages shown after a rewarded video; getRewardTip maps indexes 0 to 11 onto these
	 * in declaration order.
	 */
	public enum TipType {
		LIMMIT_DIS("成功获得60钻石。"),
		ADD_SHEILD("恭喜获得护盾x1。"),
		ADD_CUBSKILL("恭喜获得炸弹x1。"),
		IMME_RESU("恭喜获得复活x1。"),
		PASS_GIFTS("支恭喜获得辅助过关礼包。"),
		ADVAN_FUN("恭喜成功开启高级功能。"),
		OPEN_MZJS("恭喜成功开启魔装机神。"),
		HAPPY_PLAY("恭喜获得炸弹x1, 护盾x1。"),
		HAPPY_SALE("支恭喜获得超值礼包。"),
		ADD_GEM("恭喜获得宝石x3000。"),
		LOGIN_REWARD("恭喜获得双倍宝石。"),
		BACK_MENU("成功获得加15秒。");
		
		public String mTip;
		
		TipType(String tip) {
			mTip = tip;
		}
	};
	
	/**
	 * True for any pay type other than 1; onCreate stores the result as offlineMode.
	 */
	public static boolean checkTestMode(Context mContext) {
    	return Thunder.getPayType() != 1;
    }

	/**
	 * Unlike the other ad helpers, this ignores offlineMode and gates only on network
	 * availability, showing an error toast when there is no network.
	 */
	public static void showMoreAds() {
		if (NetUtils.isNetworkUnavailable()) {
			NetUtils.showToast("网络异常，请稍后重试!");
			return;
		}
		
		AdGameHelper.getInstance().showMore();
	}

    /**
     * The task is posted rather than run, so it executes later on the UI thread instead of on the
     * caller's thread.
     */
    public static void showBannerAd() {
    	if (!offlineMode)
    		Thunder.instance2.runOnUiThread(new ShowBannerTask());
    }

    public static void showInterstitialAd() {
    	if (!offlineMode)
    		Thunder.instance2.runOnUiThread(new ShowInterstitialTask());
    }

    public static void setBannerVisible(boolean visible) {
    	if (!offlineMode)
    		Thunder.instance2.runOnUiThread(new SetBannerVisibleTask(visible));
    }

    /**
     * The banner shows while a level is played (onBannerShow makes room for it in the HUD) and
     * hides otherwise.
     */
    public static void setGameRunning(boolean running) {
    	setBannerVisible(running);
    }

    /**
     * An index outside 0..11 returns an empty string. For example, payIndex 3 gives the IMME_RESU
     * tip.
     */
    public static String getRewardTip(int payIndex) {
    	String tipString = "";
    	switch(payIndex) {
    	case 0:
			tipString = TipType.LIMMIT_DIS.mTip;
			break;
		case 1:
			tipString = TipType.ADD_SHEILD.mTip;
			break;
		case 2:
			tipString = TipType.ADD_CUBSKILL.mTip;
			break;
		case 3:
			tipString = TipType.IMME_RESU.mTip;
			break;
		case 4:
			tipString = TipType.PASS_GIFTS.mTip;
			break;
		case 5:
			tipString = TipType.ADVAN_FUN.mTip;
			break;
		case 6:
			tipString = TipType.OPEN_MZJS.mTip;
			break;
		case 7:
			tipString = TipType.HAPPY_PLAY.mTip;
			break;
		case 8:
			tipString = TipType.HAPPY_SALE.mTip;
			break;
		case 9:
			tipString = TipType.ADD_GEM.mTip;
			break;
		case 10:
			tipString = TipType.LOGIN_REWARD.mTip;
			break;
		case 11:
			tipString = TipType.BACK_MENU.mTip;
			break;
		}
    	return tipString;
    }
    
    public static void showRewardVideo() {
    	if (!offlineMode)
    		Thunder.instance2.runOnUiThread(new ShowRewardVideoTask());
    }
    
    /**
     * In offlineMode this reports false without asking the ad helper.
     */
    public static boolean isRewardedVideoReady2() {
    	if (!offlineMode)
    		return AdGameHelper.getInstance().isRewardedVideoReady();
    	
    	return false;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static handles are set first, so NetUtils and the static helpers can reach this
		// activity.
		context = this;
		NetUtils.context = this;
		
		UMGameAgent.init(this);

		// Runtime permission checks exist only from API 23; one request covers all three
		// permissions when any of them is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET},
						0);
		}

		// The ad helper is initialised before offlineMode is computed, so it is set up even when
		// ads will later be suppressed.
		AdGameHelper.getInstance().init(this, new AdCallback());
		offlineMode = checkTestMode(context);
	}

	private class AdCallback implements AdListener {

		@Override
		public void onShowRewardedVideoComplete() {
			// Grants the pending purchase through Thunder's pay callback, then toasts the matching
			// tip. pendingPrice also serves as the getRewardTip index, so a value outside 0..11
			// shows an empty toast.
			Thunder.postAfterPayCallback(Thunder.pendingPrice);
			String tips = getRewardTip(Thunder.pendingPrice);
			Toast toast = Toast.makeText(WJYActivity.this.getApplicationContext(), tips, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			toast.show();
		}

		// The HUD is moved on the GL thread: ad callbacks arrive on the UI thread.
		@Override
		public void onBannerShow() {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					// Only screen state 7 has its HUD shifted; banner events on other screens are
					// ignored.
					if (GameApp.screenState == 7)
						SupplyPanel.applyOffsetY(true);
				}
			});
		}

		@Override
		public void onBannerHide() {
			// Undoes the offset applied in onBannerShow, under the same screen check.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (GameApp.screenState == 7)
						SupplyPanel.applyOffsetY(false);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad helper is released after the superclass teardown.
		AdGameHelper.getInstance().onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		AdGameHelper.getInstance().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics and the ad helper are resumed together with the activity, mirroring onPause.
		MobclickAgent.onResume(this);
		AdGameHelper.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}

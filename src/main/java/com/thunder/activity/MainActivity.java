/*
 * Hosts the game on Android and gives it static entry points for work that must cross threads.
 * Dialog codes go to dialogHandler, payments are posted to uiHandler, and pack grants are posted
 * back to the GL thread through Gdx.app.postRunnable. onCreate fills the static instance and both
 * handlers, so every static method here needs the activity to have been created first. The trigger
 * methods only forward an event code to MessageHandler with APPLY, and their activity argument is
 * not read.
 */
package com.thunder.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import app.flow.MessageHandler;
import app.game.GameApp;
import app.game2.GameState;
import app.menu.ActivityDismissListener;
import app.menu.ActivityMessageHandler;
import app.menu.AndroidPlatform;
import app.menu.NameDialogHandler;
import app.menu.RedeemCodeListener;
import app.menu.ThunderRunnable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The libGDX host: runs GameApp and carries the game's requests to the Android UI thread.
 */
public class MainActivity extends AndroidApplication {
	/**
	 * Set in onCreate; exitGame goes through it, so it stays null until the activity exists.
	 */
	public static MainActivity instance;
	/**
	 * Receives the game's messages (ActivityMessageHandler). Created on the UI thread.
	 */
	public static Handler uiHandler;
	/**
	 * Target of sendUiMessage. Created on the UI thread.
	 */
	public static NameDialogHandler dialogHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The statics are filled before initialize starts the game, so they are already set when
		// the game runs.
		instance = this;
		uiHandler = new ActivityMessageHandler(this);
		dialogHandler = new NameDialogHandler(this);
		// Default libGDX configuration; nothing on it is changed.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game reads the platform while it starts (LogoScreen), so it is set first.
		GameApp.platform = new AndroidPlatform();
		initialize(new GameApp(), config);
	}

	/**
	 * The Back key belongs to the game (BackKeyHandler), so Android must not finish the
	 * activity on it.
	 */
	@Override
	public void onBackPressed() {
	}

	public static void sendUiMessage(int what) {
		// Sends only the what code, with no arguments or object; NameDialogHandler handles each
		// code.
		dialogHandler.sendEmptyMessage(what);
	}

	/**
	 * Starts the payment for StageFlow event code on the UI thread.
	 */
	public static void runOnHandler(int code) {
		uiHandler.post(new ThunderRunnable(code));
	}

	// UI messages 0, 1, 2, 3 and 5 are never sent, so these have nothing to do.
	public static void refreshView() {
	}

	public static void resetView() {
	}

	public static void showHelp() {
	}

	public static void showMenu() {
	}

	public static void exitGame() {
		// Ends the app through the static instance rather than an activity passed in by the
		// caller.
		instance.exit();
	}

	/**
	 * Builds and shows Android views, so it must run on the UI thread. OK goes to
	 * RedeemCodeListener with the text field, and Cancel goes to ActivityDismissListener.
	 */
	public void showCodeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入激活码：");
		EditText text = new EditText(this);
		builder.setView(text);
		builder.setPositiveButton("确定", new RedeemCodeListener(this, text));
		builder.setNegativeButton("取消", new ActivityDismissListener(this));
		builder.show();
	}

	// The packs are granted on the GL thread: the redeem dialog runs on the UI thread.

	/**
	 * 土豪金礼包: the goods of event 15.
	 */
	public static void triggerTier3(MainActivity activity) {
		// The activity argument is ignored; only the event code reaches MessageHandler.
		MessageHandler.post(MessageHandler.APPLY, 15);
	}

	/**
	 * 超值礼包: the goods of event 12.
	 */
	public static void triggerTier2(MainActivity activity) {
		MessageHandler.post(MessageHandler.APPLY, 12);
	}

	/**
	 * Opens the advanced functions (event 0).
	 */
	public static void triggerTier4(MainActivity activity) {
		MessageHandler.post(MessageHandler.APPLY, 0);
	}

	/**
	 * Opens the advanced functions and the mecha plane (event 100).
	 */
	public static void triggerCharge100(MainActivity activity) {
		MessageHandler.post(MessageHandler.APPLY, 100);
	}

	// 护盾X1 宝石X2888
	public void grantShieldPack() {
		// Argument order is bombs, shields, gems: no bomb, 1 shield and 2888 gems.
		grantPack(0, 1, 2888);
	}

	// 必杀X1 护盾X2 宝石X8888
	public void grantDeluxePack() {
		grantPack(1, 2, 8888);
	}

	// 必杀X1 护盾X1 宝石X4888
	public void grantStarterPack() {
		grantPack(1, 1, 4888);
	}

	/**
	 * Each count is added to its GameState counter by a read followed by a set inside one Runnable
	 * on the GL thread. The parameters are final so the anonymous Runnable can capture them.
	 */
	private static void grantPack(final int bombs, final int shields, final int gems) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// For the starter pack (1, 1, 4888), a death count of 3 becomes 4, a level of 2
				// becomes 3, and 4888 goes to addScore.
				GameState.setDeathCount(GameState.getDeathCount() + bombs);
				GameState.setLevel(GameState.getLevel() + shields);
				GameState.addScore(gems);
			}
		});
	}
}

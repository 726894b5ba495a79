/*
 * Android implementation of PlatformBridge: name-dialog and exit requests become MainActivity UI
 * messages carrying the action codes below, event switches go to MainActivity.runOnHandler, and
 * both text methods show a toast through NetUtils.
 */
package app.menu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.game.play.loading.PlatformBridge;
import game.platform.util.NetUtils;

import com.thunder.activity.MainActivity;

public class AndroidPlatform implements PlatformBridge {
	public static int launchCount;
	public static String versionLabel;
	/**
	 * These codes match the what values that NameDialogHandler.handleMessage branches on; for
	 * example, 7 opens the name dialog and 4 exits.
	 */
	public final int noneAction = 0;
	public final int codeDialogAction = 6;
	public final int exitAction = 4;
	public final int resetAction = 1;
	public final int threeAction = 3;
	public final int helpAction = 2;
	public final int nameDialogAction = 7;
	public final int menuAction = 5;


	@Override
	public void showNameDialog() {
		MainActivity.sendUiMessage(nameDialogAction);
	}

	@Override
	public void exit() {
		MainActivity.sendUiMessage(exitAction);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void switchTo(int eventCode) {
		MainActivity.runOnHandler(eventCode);
	}

	@Override
	public void showText(String text) { NetUtils.showToast(text); }

	@Override
	public void showToast(String text) {
		NetUtils.showToast(text);
	}

	@Override
	public String getVersion() {
		// Falls back to 1.1 when the package lookup throws, so the result reads v1.1 or v followed
		// by the installed versionName.
		String version = "1.1";
		try {
			PackageInfo packageInfo = MainActivity.instance.getPackageManager()
					.getPackageInfo(MainActivity.instance.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		StringBuilder label = new StringBuilder();
		label.append("v");
		label.append(version);
		return label.toString();
	}

}

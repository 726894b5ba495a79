package app.game.play.loading;

/**
 * Host-platform hooks. RankUpScreen calls showNameDialog() when no player name is set.
 */
public interface PlatformBridge {
  void showNameDialog();

  void switchTo(int eventCode);

  void showToast(String text);

  void showText(String text);

  boolean isEnabled();

  void exit();

  String getVersion();
}

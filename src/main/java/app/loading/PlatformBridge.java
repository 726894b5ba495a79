package app.loading;

/**
 * Host-platform hooks. RankUpScreen calls initialize() when no player name is set.
 */
public interface PlatformBridge {
  void initialize();

  void submitScore(int rank);

  void openUrl(String url);

  void playSound(String file);

  boolean isSupported();

  void exit();

  String getVersion();
}

/*
 * Shows the ranking result screen. show() fixes the current game id from the score-based rank,
 * loads the rankup atlas and builds the choice buttons. If a player name exists, it also builds
 * the animated rank-up badge and the two sliding result panels; otherwise refresh() builds them
 * later on the render thread. Every build step reads the shared atlas, and the panels hang off
 * rootGroup. dispose() clears the UI layer, unloads the atlas and drops the static instance.
 */
package app.loading;

import app.animation.action.CircularMoveByAction;
import app.animation.action.DelegateAction;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.scene.GameStage;
import ui.particle.EffectBuilder;
import ui.widget.DigitLabel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RankUpScreen extends BaseScreen {

   public static RankUpScreen instance;
   /**
    * Starts at 5000, but show() overwrites it with the current game id.
    */
   public static int shownRank = 5000;

   public TextureAtlas atlas;
   public Group rootGroup;

   public RankUpScreen() {
      instance = this;
   }

   /**
    * Builds the lower panel, with rank gameId + 1, the rival name and that rank's score. It adds
    * the panel to rootGroup, so rootGroup must exist first. flip sets the background's x scale
    * about its centre: 1 keeps it as drawn and -1 mirrors it.
    */
   public Group createScorePanel(float flip) {
      Group panel = new Group();

      Image background = new Image(atlas.findRegion("004"));
      background.setOrigin(background.getWidth() / 2.0f, background.getHeight() / 2.0f);
      PopupManager.fitGroupToActor(panel, background);
      // This panel is shifted 100 down, while the player panel in buildResultPanel is shifted 100
      // up.
      panel.setPosition(panel.getX(), panel.getY() - 100.0f);
      background.setScaleX(flip);
      panel.addActor(background);

      // With game id 4, the label shows 5 and the score line uses scoreForRank(5).
      int level = GameState.getGameId() + 1;
      Actor rank = new DigitLabel(atlas.findRegion("012"), level, 0, (byte) 4);
      rank.setPosition(335.0f, 50.0f);
      panel.addActor(rank);

      Actor playerName = PopupManager.createLabel(RivalInfo.getName(), Color.WHITE, 1.0f);
      playerName.setPosition(45.0f, 75.0f);
      panel.addActor(playerName);

      Actor score = PopupManager.createLabel("得分:" + RankScreen.scoreForRank(level), Color.WHITE, 1.0f);
      score.setPosition(75.0f, 95.0f);

      Image crown = new Image(atlas.findRegion("005"));
      crown.setPosition(320.0f, 120.0f);
      crown.setOrigin(crown.getX() / 2.0f, crown.getY() / 2.0f);
      crown.setVisible(false);
      crown.addAction(Actions.sequence(Actions.delay(1.0f), Actions.visible(true)));
      panel.addActor(crown);

      // playerName was already added above, and re-adding it moves it to the end of the child
      // list, after the crown.
      panel.addActor(playerName);
      panel.addActor(score);

      // The slide starts 0.5 seconds after the panel is attached and runs for 1.5 seconds with
      // swingIn.
      CircularMoveByAction slideIn = CircularMoveByAction.create(0.0f, 200.0f, 40.0f, 100.0f, 1.5f, Interpolation.swingIn);
      SequenceAction seq = Actions.sequence(Actions.delay(0.5f), slideIn);
      panel.addAction(seq);

      rootGroup.addActor(panel);

      return panel;
   }

   /**
    * Clears the whole UI layer, unloads the rankup pack and sets instance to null so the static
    * reference is released.
    */
   @Override
   public void dispose() {
      StageManager.clearLayer(Layer.ui);
      Assets.unload("ui/rankup.pack");
      instance = null;
   }

   /**
    * Unlocks achievement 30 + i for each threshold the game id does not exceed. For example, game
    * id 250 passes 5000 through 300 and unlocks achievements 30 to 36. Game id 3 unlocks all
    * thirteen.
    */
   public void unlockScoreAchievements() {
      int[] thresholds = {5000, 4000, 3000, 2000, 1000, 500, 300, 200, 100, 50, 30, 10, 3};
      for (int i = 0; i < thresholds.length; i++) {
         boolean ok = true;
         if (GameState.getGameId() > thresholds[i]) {
            ok = false;
         }
         if (ok) {
            Achievement.unlock(i + 30);
         }
      }
   }

   /**
    * Adds a full-width background of height scaledHeight and two buttons to the UI layer.
    */
   public void buildChoiceButtons() {
      Group panel = new Group();
      Image background = new Image(MainMenu.titleAtlas.findRegion("001"));
      background.setPosition(0.0f, 0.0f);
      background.setWidth(480.0f);
      background.setHeight(GameApp.scaledHeight);
      panel.addActor(background);

      Button buttonLeft = ButtonFactory.createButton(new TextureRegion[] {this.atlas.findRegion("009")});
      // The left button starts at y = scaledHeight. After 2 seconds it moves down 105 in 0.3
      // seconds and ends level with the right button.
      buttonLeft.setPosition(240.0f - buttonLeft.getWidth() / 2.0f, GameApp.scaledHeight);
      SequenceAction slide = Actions.sequence(Actions.delay(2.0f), Actions.moveBy(0.0f, -105.0f, 0.3f));
      buttonLeft.addAction(slide);
      buttonLeft.addListener(new ModeButtonListener(this, buttonLeft));
      panel.addActor(buttonLeft);

      Button buttonRight = ButtonFactory.createButton(new TextureRegion[] {this.atlas.findRegion("010")});
      // The right button's right edge sits at x 408, already at its final height.
      buttonRight.setPosition(408.0f - buttonRight.getWidth(), GameApp.scaledHeight - 105);
      buttonRight.addListener(new HomeButtonListener(this, buttonRight));
      panel.addActor(buttonRight);

      StageManager.addToLayer(Layer.ui, panel);
   }

   /**
    * Builds the upper panel, with the player's rank, name, total damage and a medal. It creates a
    * new rootGroup before createScorePanel needs it, so each call replaces the previous rootGroup
    * reference.
    */
   public void buildResultPanel() {
      this.rootGroup = new Group();
      Group panel = new Group();

      Image background = new Image(atlas.findRegion("004"));
      background.setOrigin(background.getWidth() / 2.0f, background.getHeight() / 2.0f);
      background.setScaleX(-1.0f);
      PopupManager.fitGroupToActor(panel, background);
      // The background is mirrored with scale -1 about its centre before the panel is shifted 100
      // up.
      panel.setPosition(panel.getX(), panel.getY() + 100.0f);
      panel.addActor(background);

      int rankIndex = RankScreen.rankIndexForScore();
      Actor rank = new DigitLabel(atlas.findRegion("012"), rankIndex, 0, (byte) 4);
      rank.setPosition(65.0f, 50.0f);
      panel.addActor(rank);

      Actor playerName = PopupManager.createLabel(GameState.getPlayerName(), Color.WHITE, 1.0f);
      playerName.setPosition(250.0f, 75.0f);
      panel.addActor(playerName);

      Actor score = PopupManager.createLabel("得分:" + GameState.getTotalDamage(), Color.WHITE, 1.0f);
      score.setPosition(185.0f, 95.0f);

      Image medal = new Image(atlas.findRegion("006"));
      medal.setPosition(30.0f, -60.0f);
      medal.setVisible(false);
      medal.addAction(Actions.sequence(Actions.delay(1.0f), Actions.visible(true)));
      panel.addActor(medal);

      panel.addActor(playerName);
      panel.addActor(score);

      CircularMoveByAction slideIn = CircularMoveByAction.create(0.0f, -240.0f, -40.0f, -120.0f, 1.5f, Interpolation.swingIn);
      SequenceAction seq = Actions.sequence(Actions.delay(0.5f), slideIn);
      panel.addAction(seq);

      // createScorePanel has already attached the lower panel, and this call moves it to the end,
      // followed by the player panel.
      this.rootGroup.addActor(createScorePanel(1.0f));
      this.rootGroup.addActor(panel);

      StageManager.addToLayer(Layer.ui, this.rootGroup);
   }

   /**
    * Builds the rank-up badge. It starts at scale 0, and after 2 seconds it plays a sound, runs
    * the looping particle action and grows to full size in 0.5 seconds.
    */
   public void buildRankUpEffect() {
      Group root = new Group();

      Image bg = new Image(atlas.findRegion("007"));
      PopupManager.fitGroupToActor(root, bg);
      root.addActor(bg);
      // Scale 0 keeps the badge hidden until the sequence's final scaleTo.
      root.setScale(0.0f);

      Image img = new Image(atlas.findRegion("008"));
      // Centres the image in root. For example, a root 400 wide and an image 200 wide put the
      // image at x 100.
      img.setPosition(root.getWidth() / 2.0f - img.getWidth() / 2.0f, root.getHeight() / 2.0f - img.getHeight() / 2.0f);

      Group particleGroup = new Group();
      EffectBuilder effect = GameStage.loadParticle("ui_rankingup");
      effect.setLoop(true);
      DelegateAction action = PopupManager.scaleAction(effect, root.getWidth() / 2.0f, root.getHeight() / 2.0f, particleGroup, 0.0f);

      root.addActor(particleGroup);
      root.addActor(img);

      Action playSound = PopupManager.playSoundAction("planebigtosmall.ogg");
      // The steps run in order: delay, sound, particle setup, then grow. The particles are
      // therefore built only when the badge starts to appear.
      SequenceAction seq = Actions.sequence(
         Actions.delay(2.0f),
         playSound,
         action,
         Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut)
      );
      root.addAction(seq);

      StageManager.addToLayer(Layer.ui, root);
   }

   public void loadAtlas() {
      this.atlas = Assets.getAtlas("ui/rankup.pack");
   }

   /**
    * Order matters here. The game id is set before anything reads it, including createScorePanel()
    * and unlockScoreAchievements(). The atlas is loaded before any build step. A null or empty
    * player name skips the result panels and only calls platform showNameDialog(); the buttons are
    * built and achievements checked either way.
    */
   @Override
   public void show() {
      // Sets the app-wide screen state to 9 for this screen.
      GameApp.screenState = 9;

      String name = GameState.getPlayerName();
      // The game id must be set here, before shownRank and every build step or achievement check
      // reads it.
      GameState.setGameId(RankScreen.rankIndexForScore());
      shownRank = GameState.getGameId();

      loadAtlas();
      buildChoiceButtons();

      // A null name and an empty name are treated alike.
      if (name == null || name.equals("")) {
         GameApp.platform.showNameDialog();
      } else {
         buildRankUpEffect();
         buildResultPanel();
      }

      unlockScoreAchievements();
      PopupManager.addAchievementNoticeToTop();
   }

   @Override
   public void hide() {
   }

   /**
    * The nickname dialog calls this from the Android UI thread once a name is set; the two
    * name-dependent parts that show() skipped are then built on the render thread.
    */
   @Override
   public void refresh() {
      Gdx.app.postRunnable(new Runnable() {
         @Override
         public void run() {
            buildRankUpEffect();
            buildResultPanel();
         }
      });
   }
}

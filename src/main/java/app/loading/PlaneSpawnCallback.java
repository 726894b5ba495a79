package app.loading;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.animation.action.DelegateAction;
import app.enemy.UserPlane;
import app.game2.GameState;
import ui.widget.DigitLabel;

// === DelegateAction ActionUpdater: adds the counting score labels to the mission panel ===
public class PlaneSpawnCallback implements DelegateAction.ActionUpdater {
    private final MissionScreen screen;
    private final float delay;

    public PlaneSpawnCallback(MissionScreen screen, float delay) {
        this.screen = screen;
        this.delay = delay;
    }

    @Override
    public boolean update(float delta, Actor target) {
        int killCount = GameState.getKillCount();
        DigitLabel killLabel = new DigitLabel(MainMenu.mainAtlas.findRegion("002"), killCount, -8, (byte) 0);
        killLabel.setPosition(250.0F, 120.0F);
        Action moveAction = MissionScreen.moveAction(killLabel, 0, GameState.getKillCount(), delay);
        killLabel.addAction(moveAction);

        DigitLabel shieldLabel = new DigitLabel(MainMenu.mainAtlas.findRegion("002"), 0, -8, (byte) 0);
        shieldLabel.setPosition(250.0F, 65.0F);
        // The shield label is created at 0 and counts up to UserPlane.shieldState over delay
        // seconds.
        Action moveAction2 = MissionScreen.moveAction(shieldLabel, 0, UserPlane.shieldState, delay);
        shieldLabel.addAction(moveAction2);

        DigitLabel totalLabel = new DigitLabel(MainMenu.mainAtlas.findRegion("002"), GameState.getTotalDamage(), -8, (byte) 0);
        totalLabel.setPosition(250.0F, 175.0F);
        Action moveAction3 = MissionScreen.moveAction(totalLabel, 0, GameState.getTotalDamage(), delay);
        totalLabel.addAction(moveAction3);

        // The labels join the mission panel, so they inherit its scale and fade.
        MissionScreen.getPanel(screen).addActor(killLabel);
        MissionScreen.getPanel(screen).addActor(totalLabel);
        MissionScreen.getPanel(screen).addActor(shieldLabel);
        return true;
    }
}

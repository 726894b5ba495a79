/*
 * When updated, builds three DigitLabels from main atlas region "002" at x 250: total damage at y
 * 175, kills at y 120 and the combo score at y 65. Each counts from 0 to its value over
 * countDuration. The labels go into the panel returned by MissionScreen.getPanel, and update
 * returns true.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.animation.action.DelegateAction;
import app.enemy.UserPlane;
import app.game2.GameState;
import ui.widget.DigitLabel;

/** Adds the counting score labels to the mission panel. */
public class PlaneSpawnCallback implements DelegateAction.ActionUpdater {
    private final MissionScreen screen;
    private final float countDuration;

    public PlaneSpawnCallback(MissionScreen screen, float countDuration) {
        this.screen = screen;
        this.countDuration = countDuration;
    }

    @Override
    public boolean update(float delta, Actor target) {
        int killCount = GameState.getKillCount();
        // The kill and total labels are built with their final values, unlike the shield label,
        // but every label gets a count action that starts from 0.
        DigitLabel killLabel = new DigitLabel(MainMenu.mainAtlas.findRegion("002"), killCount, -8, (byte) 0);
        killLabel.setPosition(250.0F, 120.0F);
        killLabel.addAction(MissionScreen.countAction(killLabel, 0, GameState.getKillCount(), countDuration));

        DigitLabel shieldLabel = new DigitLabel(MainMenu.mainAtlas.findRegion("002"), 0, -8, (byte) 0);
        shieldLabel.setPosition(250.0F, 65.0F);
        // The shield label is created at 0 and counts up to UserPlane.comboScore over
        // countDuration seconds.
        shieldLabel.addAction(MissionScreen.countAction(shieldLabel, 0, UserPlane.comboScore, countDuration));

        DigitLabel totalLabel = new DigitLabel(MainMenu.mainAtlas.findRegion("002"), GameState.getTotalDamage(), -8, (byte) 0);
        totalLabel.setPosition(250.0F, 175.0F);
        totalLabel.addAction(MissionScreen.countAction(totalLabel, 0, GameState.getTotalDamage(), countDuration));

        // buildPanel sets missionPanel before it adds the action that calls this, so the panel
        // exists by the time this runs.
        MissionScreen.getPanel(screen).addActor(killLabel);
        MissionScreen.getPanel(screen).addActor(totalLabel);
        MissionScreen.getPanel(screen).addActor(shieldLabel);
        return true;
    }
}

/*
 * Tracks which event was last requested, applies that event's result to game state and the UI, and
 * keeps a set of global effect and unlock flags. requestEvent stores eventId, sets busy, maps the
 * code and passes it to GameApp.platform.switchTo. Afterwards handleNextEvent, handleFailureEvent
 * or handleCancelEvent branches on the stored eventId, so requestEvent must run before any of
 * them. handleNextEvent grants rewards and saves through RecordStore.save. The failure and cancel
 * paths mostly close the supply panel and clear the PopupManager and SupplyPanel open flags.
 * applyEvent grants rewards directly from a code it is given, and writeState and readState persist
 * unlockFlags and stateCode in a fixed order.
 */
package app.flow;

import android.os.Message;

import app.config.AppConfig;
import app.config2.PrefsStore;
import app.config2.TextConstants;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.UpgradeData;
import app.loading.LoadScreen;
import app.loading.MainMenu;
import app.loading.MissionScreen;
import app.loading.PlaneSelectScreen;
import app.loading.PlaneSelectScreen2;
import app.loading.PlaneStrengthen;
import app.loading.SelectRankScreen;
import app.reward.RewardTable;
import app.scene.GameStage;
import app.scene.LevelScene;
import app.scene.SupplyPanel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.thunder.activity.MainActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Every member is static, so all screens share one set of flags and one pending event without
 * holding an instance; a change made by any handler is seen everywhere at once.
 */
public class StageFlow {
    public static int savedCount = 0;

    /**
     * Grows by 2 each time handleNextEvent gets past its early returns, and by 4 for event 0.
     * writeState stores it with writeShort, so only the low 16 bits survive a save and readState
     * sign-extends them.
     */
    public static int stateCode = 0;
    /**
     * Checked only after the event 19 test in all three outcome handlers. handleNextEvent turns it
     * into applyPendingReward; the failure handler clears it and shows a toast; the cancel handler
     * clears it silently. Each path resets it to false when acting on it.
     */
    public static boolean purchaseFailed = false;
    /**
     * Read only by the event 14 branches: when true and SupplyPanel.dimOverlay exists, the overlay
     * gets the group tween and the flag is cleared. handleCancelEvent also clears it
     * unconditionally at its end.
     */
    public static boolean reviveUsed = false;
    /**
     * Raw code of the event last passed to requestEvent, which is its only writer here. It is read
     * by every outcome handler and by applyPendingReward, and it indexes unlockFlags (length 21),
     * so it must stay within 0 to 20.
     */
    public static int eventId = 0;
    public static final int[] columnCounts = new int[]{4, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 15, 15, 15, 29};
    /**
     * Eight of the flags from here down, plus hideHud, are overwritten together by setFlags;
     * useSound is written only by the static block.
     */
    public static boolean skipEffects = false;
    public static boolean showBadges = false;
    public static boolean useHighlight = false;
    public static boolean useShake = false;
    public static boolean useFade = false;
    public static boolean useScale = false;
    public static boolean useSound = false;
    public static boolean useTrail = false;
    public static boolean useGlow = false;
    /**
     * One slot per event id 0 to 20, set when events 0, 1, 16 or 18 complete, or by applyEvent
     * codes 2, 100 and 16. writeState and readState copy it element by element, so changing its
     * length changes the save layout.
     */
    public static boolean[] unlockFlags = new boolean[21];
    public static boolean pendingFlag = false;
    /**
     * Set by requestEvent and cleared by every outcome handler and by applyEvent, so it is true
     * only while an event is waiting for its result.
     */
    public static boolean busy = false;
    public static boolean autoAdvance = true;
    public static boolean allowInput = true;
    public static boolean hideHud = false;
    /**
     * Starts at -1 so that the value set by resetStep, 0, can be told apart from the never-reset
     * state.
     */
    public static int currentStep = -1;

    static {
        // Replaces the field initializer values with the starting effect set: scale, fade,
        // highlight and sound on, and the rest off.
        useScale = true;
        skipEffects = false;
        useGlow = false;
        useShake = false;
        useFade = true;
        useHighlight = true;
        useTrail = false;
        showBadges = false;
        useSound = true;
        // Runs once during class initialization, so the handler is registered the first time any
        // StageFlow member is touched, before the other code here runs.
        StageManager.setEffect("messageUpdate", new MessageHandler());
    }

    public static void resetStep() {
        currentStep = 0;
    }

    /**
     * Chooses an action from GameApp.screenState. State 1 shows a toast and state 2 animates the
     * plane select screen in. State 3 only clears MissionScreen.autoRestartFlag. State 5 clears
     * that flag and switches to a new mission screen, and state 8 switches to a new main menu. Any
     * other state does nothing.
     */
    public static void handleAdvanceEvent() {
        int i = GameApp.screenState;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 5) {
                        if (i == 8) {
                            MissionScreen.instance.switchTo(GameApp.createMainMenu());
                            return;
                        }
                        return;
                    }
                    MissionScreen.autoRestartFlag = false;
                    PlaneSelectScreen2.instance.switchTo(GameApp.createMissionScreen());
                    return;
                }
                MissionScreen.autoRestartFlag = false;
                return;
            }
            PlaneSelectScreen.instance.animateIn();
            return;
        }
        PopupManager.showToast("尚未开启高级功能！");
    }

    /**
     * Navigation comes first and depends on screenState: 1 shows the loading screen toward the
     * main menu, and 5 moves to a new mission screen. The RewardTable gem, kill and shield amounts
     * are then always added, to score, death count and level respectively. Called from
     * handleNextEvent for event 0.
     */
    public static void grantRewards() {
        int i = GameApp.screenState;
        if (i != 1) {
            if (i == 5) {
                MissionScreen.autoRestartFlag = false;
                PlaneSelectScreen2.instance.switchTo(GameApp.createMissionScreen());
            }
        } else {
            LoadScreen.showLoading(1, MainMenu.instance);
        }
        GameState.addScore(RewardTable.gemAmount);
        GameState.setDeathCount(GameState.getDeathCount() + RewardTable.killAmount);
        GameState.setLevel(GameState.getLevel() + RewardTable.shieldAmount);
        // The toast reports the same three RewardTable values just applied, so its numbers always
        // match the grant.
        PopupManager.showToast("获得护盾X" + RewardTable.shieldAmount + ",必杀X" + RewardTable.killAmount + ",宝石X" + RewardTable.gemAmount);
    }

    /**
     * Both early returns, for event 19 and for purchaseFailed, skip the flag resets at the bottom,
     * which leaves busy and the popup flags as they were. Event 19 is tested first, so a pending
     * purchaseFailed survives it.
     */
    public static void handleFailureEvent() {
        int i = eventId;
        if (i == 19) {
            // The double gift was not paid for: the plain sign-in gift is granted (as SignInListener).
            MainMenu.doubleReward = false;
            MainMenu.instance.grantGift();
            return;
        }
        if (purchaseFailed) {
            purchaseFailed = false;
            PopupManager.showToast("购买失败！");
            return;
        }
        // Events 0 and 2 to 4 and 12 to 16 and 18 have branches. Ids 1, 5 to 11, 17 and 20 reach
        // the resets below with no UI change.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            // With soundEnabled off in mode 0, record 0 is reloaded and the game
                            // returns to a new main menu; otherwise a banner of type 3 is shown
                            // and the current screen stays.
                            if (!AppConfig.soundEnabled && LevelScene.getMode() == 0) {
                                RecordStore.load(0, null);
                                SupplyPanel.screenRef.switchTo(GameApp.createMainMenu());
                            } else {
                                PopupManager.showBanner("挑战关卡失败！", (byte) 3);
                            }
                        } else if (i != 20) {
                            switch (i) {
                                case 12:
                                    // The supply panel is reopened as panel 2 instead of being
                                    // closed.
                                    SupplyPanel.openPanel(2);
                                    break;
                                case 13:
                                    // This is the closing pattern repeated across the branches. If
                                    // panelGroup exists, it shrinks to zero over 0.1 s and then
                                    // gets createGroupTween(3.0f, group). Otherwise only
                                    // dimOverlay, if present, gets the tween with a null group.
                                    // When neither exists, nothing is animated.
                                    Actor actor = SupplyPanel.panelGroup;
                                    if (actor != null) {
                                        actor.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                                        Group group = SupplyPanel.panelGroup;
                                        group.addAction(SupplyPanel.createGroupTween(3.0f, group));
                                        break;
                                    } else {
                                        Actor actor2 = SupplyPanel.dimOverlay;
                                        if (actor2 != null) {
                                            actor2.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                                            break;
                                        }
                                    }
                                    break;
                                case 14:
                                    // Message 9 is posted to MainActivity.uiHandler only when
                                    // soundEnabled is off and no revive was used. With a revive,
                                    // the overlay tween runs and the flag clears. With
                                    // soundEnabled on and no revive, nothing happens.
                                    if (!AppConfig.soundEnabled && !reviveUsed) {
                                        Message message = new Message();
                                        message.what = 9;
                                        MainActivity.uiHandler.sendMessage(message);
                                    } else if (reviveUsed) {
                                        Actor actor3 = SupplyPanel.dimOverlay;
                                        if (actor3 != null) {
                                            actor3.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                                            reviveUsed = false;
                                            break;
                                        }
                                    }
                                    break;
                                case 15:
                                    Actor actor4 = SupplyPanel.panelGroup;
                                    if (actor4 != null) {
                                        actor4.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                                        Group group2 = SupplyPanel.panelGroup;
                                        group2.addAction(SupplyPanel.createGroupTween(3.0f, group2));
                                        break;
                                    } else {
                                        Actor actor5 = SupplyPanel.dimOverlay;
                                        if (actor5 != null) {
                                            actor5.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                                            break;
                                        }
                                    }
                                    break;
                                case 16:
                                    // Acts only on screenState 7. The gift group shrinks with an
                                    // elastic ease and then gets the tween; without that group,
                                    // the stage is unsuspended and music resumes instead.
                                    if (GameApp.screenState == 7) {
                                        Actor actor6 = SupplyPanel.libaoGroup;
                                        if (actor6 != null) {
                                            actor6.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.elasticOut), SupplyPanel.createGroupTween(3.0f, SupplyPanel.libaoGroup)));
                                            break;
                                        } else {
                                            GameStage.setSuspended(false);
                                            SoundManager.resumeMusic();
                                            break;
                                        }
                                    }
                                    break;
                                case 18:
                                    // Mode 0 returns to rank selection, and any other mode returns
                                    // to plane selection.
                                    LoadScreen.showLoading(0, LevelScene.getMode() == 0 ? SelectRankScreen.instance : PlaneSelectScreen.instance);
                                    break;
                            }
                        }
                    } else {
                        Actor actor7 = SupplyPanel.panelGroup;
                        if (actor7 != null) {
                            actor7.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                            Group group3 = SupplyPanel.panelGroup;
                            group3.addAction(SupplyPanel.createGroupTween(3.0f, group3));
                        } else {
                            Actor actor8 = SupplyPanel.dimOverlay;
                            if (actor8 != null) {
                                actor8.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                            }
                        }
                    }
                } else {
                    Actor actor9 = SupplyPanel.panelGroup;
                    if (actor9 != null) {
                        actor9.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                        Group group4 = SupplyPanel.panelGroup;
                        group4.addAction(SupplyPanel.createGroupTween(3.0f, group4));
                    } else {
                        Actor actor10 = SupplyPanel.dimOverlay;
                        if (actor10 != null) {
                            actor10.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                        }
                    }
                }
            }
        } else if (PopupManager.panelOpen) {
            PopupManager.showBanner("开启高级功能失败！", (byte) 2);
        }
        // Releases busy and all four open flags so the next requestEvent starts from a cleared
        // state; every id except the two early returns reaches here.
        busy = false;
        PopupManager.open = false;
        PopupManager.payTipShown = false;
        PopupManager.panelOpen = false;
        SupplyPanel.panelOpen = false;
        busy = false;
    }

    /**
     * Follows handleFailureEvent with three differences. SupplyPanel.panelOpen and busy are
     * cleared before any check, so the early returns still release them. purchaseFailed is cleared
     * without a toast. Event 14 first opens PlaneStrengthen's purchase dialog whenever that screen
     * exists.
     */
    public static void handleCancelEvent() {
        SupplyPanel.panelOpen = false;
        busy = false;
        int i = eventId;
        if (i == 19) {
            // The double gift was not paid for: the plain sign-in gift is granted (as SignInListener).
            MainMenu.doubleReward = false;
            MainMenu.instance.grantGift();
            return;
        }
        if (purchaseFailed) {
            purchaseFailed = false;
            return;
        }
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            if (!AppConfig.soundEnabled && LevelScene.getMode() == 0) {
                                RecordStore.load(0, null);
                                SupplyPanel.screenRef.switchTo(GameApp.createMainMenu());
                            } else {
                                PopupManager.showBanner("挑战关卡失败！", (byte) 3);
                            }
                        } else if (i != 20) {
                            switch (i) {
                                case 12:
                                    SupplyPanel.openPanel(2);
                                    break;
                                case 13:
                                    Actor actor = SupplyPanel.panelGroup;
                                    if (actor != null) {
                                        actor.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                                        Group group = SupplyPanel.panelGroup;
                                        group.addAction(SupplyPanel.createGroupTween(3.0f, group));
                                        break;
                                    } else {
                                        Actor actor2 = SupplyPanel.dimOverlay;
                                        if (actor2 != null) {
                                            actor2.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                                            break;
                                        }
                                    }
                                    break;
                                case 14:
                                    PlaneStrengthen planeStrengthen = PlaneStrengthen.instance;
                                    if (planeStrengthen != null) {
                                        // Runs whatever reviveUsed is; when a revive was used, the
                                        // overlay tween below also runs in the same call.
                                        planeStrengthen.showPurchaseDialog(0, 0);
                                    }
                                    if (reviveUsed) {
                                        Actor actor3 = SupplyPanel.dimOverlay;
                                        if (actor3 != null) {
                                            actor3.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                                            reviveUsed = false;
                                            break;
                                        }
                                    }
                                    break;
                                case 15:
                                    Actor actor4 = SupplyPanel.panelGroup;
                                    if (actor4 != null) {
                                        actor4.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                                        Group group2 = SupplyPanel.panelGroup;
                                        group2.addAction(SupplyPanel.createGroupTween(3.0f, group2));
                                        break;
                                    } else {
                                        Actor actor5 = SupplyPanel.dimOverlay;
                                        if (actor5 != null) {
                                            actor5.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                                            break;
                                        }
                                    }
                                    break;
                                case 16:
                                    if (GameApp.screenState == 7) {
                                        Actor actor6 = SupplyPanel.libaoGroup;
                                        if (actor6 != null) {
                                            actor6.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.elasticOut), SupplyPanel.createGroupTween(3.0f, SupplyPanel.libaoGroup)));
                                            break;
                                        } else {
                                            GameStage.setSuspended(false);
                                            SoundManager.resumeMusic();
                                            break;
                                        }
                                    }
                                    break;
                                case 18:
                                    LoadScreen.showLoading(0, LevelScene.getMode() == 0 ? SelectRankScreen.instance : PlaneSelectScreen.instance);
                                    break;
                            }
                        }
                    } else {
                        Actor actor7 = SupplyPanel.panelGroup;
                        if (actor7 != null) {
                            actor7.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                            Group group3 = SupplyPanel.panelGroup;
                            group3.addAction(SupplyPanel.createGroupTween(3.0f, group3));
                        } else {
                            Actor actor8 = SupplyPanel.dimOverlay;
                            if (actor8 != null) {
                                actor8.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                            }
                        }
                    }
                } else {
                    Actor actor9 = SupplyPanel.panelGroup;
                    if (actor9 != null) {
                        actor9.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                        Group group4 = SupplyPanel.panelGroup;
                        group4.addAction(SupplyPanel.createGroupTween(3.0f, group4));
                    } else {
                        Actor actor10 = SupplyPanel.dimOverlay;
                        if (actor10 != null) {
                            actor10.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                        }
                    }
                }
            }
        } else if (PopupManager.panelOpen) {
            PopupManager.showBanner("开启高级功能失败！", (byte) 2);
        }
        // Unlike the failure path, reviveUsed is also reset here for every id that reaches this
        // point, not only for event 14.
        busy = false;
        reviveUsed = false;
        PopupManager.open = false;
        PopupManager.panelOpen = false;
        PopupManager.payTipShown = false;
    }

    /**
     * Clears the open flags and busy, calls markPaid on PrefsStore and refreshes the display scale
     * before looking at the event. Event 19 then grants the sign-in gift and returns, and a set
     * purchaseFailed diverts to applyPendingReward. Both returns skip the stateCode increment and
     * the save at the end, though applyPendingReward saves on its own.
     */
    public static void handleNextEvent() {
        PopupManager.open = false;
        PopupManager.payTipShown = false;
        PopupManager.panelOpen = false;
        SupplyPanel.panelOpen = false;
        busy = false;
        PrefsStore.getInstance().markPaid();
        AppConfig.updateDisplayScale();
        if (eventId == 19) {
            MainMenu.instance.grantGift();
            return;
        }
        if (purchaseFailed) {
            purchaseFailed = false;
            applyPendingReward();
            return;
        }
        // Event 20 has no text.
        if (eventId < TextConstants.secondaryTexts.length) {
            GameApp.platform.showText(TextConstants.secondaryTexts[eventId]);
        }
        // Every event that gets this far adds 2; event 0 adds 2 more inside its case, so starting
        // from 6 it ends at 10.
        stateCode += 2;
        int i = eventId;
        if (i != 20) {
            switch (i) {
                case 0:
                    stateCode += 2;
                    // grantRewards may change screens before unlockFlags[0] is set; the flag is
                    // set either way.
                    grantRewards();
                    unlockFlags[eventId] = true;
                    break;
                case 1:
                    PopupManager.showBanner("恭喜您，\n成功获得魔装机神！", (byte) 1);
                    unlockFlags[eventId] = true;
                    // Performs the same unlock as applyEvent case 1: setUnlocked(3, false),
                    // unlockFlags[1] and achievement 8, plus a success banner of type 1.
                    GameState.setUnlocked(3, false);
                    Achievement.unlock(8);
                    break;
                case 2:
                    // Adds exactly 1 to the death count, while applyPendingReward adds
                    // RewardTable.killGain for the same event, then closes the panel.
                    GameState.setDeathCount(GameState.getDeathCount() + 1);
                    Actor actor = SupplyPanel.panelGroup;
                    if (actor != null) {
                        actor.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                        Group group = SupplyPanel.panelGroup;
                        group.addAction(SupplyPanel.createGroupTween(3.0f, group));
                        break;
                    } else {
                        Actor actor2 = SupplyPanel.dimOverlay;
                        if (actor2 != null) {
                            actor2.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                            break;
                        }
                    }
                    break;
                case 3:
                    Actor actor3 = SupplyPanel.panelGroup;
                    if (actor3 != null) {
                        actor3.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                        Group group2 = SupplyPanel.panelGroup;
                        group2.addAction(SupplyPanel.createGroupTween(3.0f, group2));
                    } else {
                        Actor actor4 = SupplyPanel.dimOverlay;
                        if (actor4 != null) {
                            actor4.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                        }
                    }
                    // Raises level by exactly 1, whereas the pending-reward path adds
                    // RewardTable.shieldReward.
                    GameState.setLevel(GameState.getLevel() + 1);
                    break;
                case 4:
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("成功获得生命X").append(RewardTable.lifeAmount);
                    // The order is: close the panel, set lives to lifeAmount, then call loseLife,
                    // refreshing the HUD after each step. The player is then revived, dimOverlay
                    // is hidden and music resumes. SupplyPanel.instance, dimOverlay and the player
                    // are used directly, so all must exist when event 4 succeeds.
                    SupplyPanel.closePanel();
                    GameState.setLives(RewardTable.lifeAmount);
                    SupplyPanel.instance.refreshHud();
                    GameState.loseLife();
                    SupplyPanel.instance.refreshHud();
                    GameStage.getPlayer().revive();
                    Achievement.unlock(7);
                    SupplyPanel.dimOverlay.setVisible(false);
                    SoundManager.resumeMusic();
                    SupplyPanel.pendingChoice = 1;
                    break;
                case 5:
                    StringBuffer stringBuffer2 = new StringBuffer();
                    stringBuffer2.append(" 获得宝石X").append(RewardTable.gemReward);
                    // The gem animation runs only if the strengthen screen exists, but the score
                    // is added either way.
                    GameState.addScore(RewardTable.gemReward);
                    PlaneStrengthen planeStrengthen = PlaneStrengthen.instance;
                    if (planeStrengthen != null) {
                        planeStrengthen.showGemReward(0.0f, 0.0f);
                        break;
                    }
                    break;
                case 6:
                    // eventId is still 6 even though requestEvent sent 6 plus selectedIndex to the
                    // platform, so this one case covers every upgrade slot.
                    // PlaneStrengthen.instance must be non-null here.
                    PlaneStrengthen.instance.playUpgradeEffect(PlaneStrengthen.selectedIndex);
                    break;
                default:
                    // The same id is switched on again to reach events 12 to 18; ids 7 to 11 and
                    // 19 match no case and only save.
                    switch (i) {
                        case 12:
                            if (GameApp.screenState == 7) {
                                SupplyPanel.instance.refreshHud();
                            }
                            // A dead player is revived and the panel shrinks. A living player gets
                            // extraLives only when musicEnabled. Achievement 7 is unlocked in both
                            // paths, twice on revive, before the RewardTable amounts are added.
                            if (!GameStage.getPlayer().isAlive()) {
                                GameStage.getPlayer().revive();
                                Achievement.unlock(7);
                                SupplyPanel.panelGroup.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                                SupplyPanel.dimOverlay.setVisible(false);
                                SoundManager.resumeMusic();
                            } else if (AppConfig.musicEnabled) {
                                GameState.setLives(GameState.getLives() + RewardTable.extraLives);
                            }
                            Achievement.unlock(7);
                            GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathAmount);
                            GameState.setLevel(GameState.getLevel() + RewardTable.levelAmount);
                            GameState.addScore(RewardTable.scoreAmount);
                            break;
                        case 13:
                            // Unlike event 12 there is no revive; the stats are granted, then the
                            // gift group and panel group each close if present.
                            if (AppConfig.musicEnabled) {
                                GameState.setLives(GameState.getLives() + RewardTable.extraLives);
                            }
                            SupplyPanel.instance.refreshHud();
                            GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathAmount);
                            GameState.setLevel(GameState.getLevel() + RewardTable.levelAmount);
                            GameState.addScore(RewardTable.scoreAmount);
                            Actor actor5 = SupplyPanel.libaoGroup;
                            if (actor5 != null) {
                                actor5.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.elasticOut), SupplyPanel.createGroupTween(3.0f, SupplyPanel.libaoGroup)));
                            }
                            Actor actor6 = SupplyPanel.panelGroup;
                            if (actor6 != null) {
                                actor6.addAction(Actions.scaleTo(0.0f, 0.0f, 0.1f));
                                Group group3 = SupplyPanel.panelGroup;
                                group3.addAction(SupplyPanel.createGroupTween(3.0f, group3));
                                break;
                            }
                            break;
                        case 14:
                            // Grants the same amounts as 12 and 13, then shows the gem animation
                            // and, after a revive, tweens the overlay and clears reviveUsed.
                            if (AppConfig.musicEnabled) {
                                GameState.setLives(GameState.getLives() + RewardTable.extraLives);
                            }
                            GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathAmount);
                            GameState.setLevel(GameState.getLevel() + RewardTable.levelAmount);
                            GameState.addScore(RewardTable.scoreAmount);
                            PlaneStrengthen planeStrengthen2 = PlaneStrengthen.instance;
                            if (planeStrengthen2 != null) {
                                planeStrengthen2.showGemReward(0.0f, 0.0f);
                            }
                            if (reviveUsed) {
                                Actor actor7 = SupplyPanel.dimOverlay;
                                if (actor7 != null) {
                                    actor7.addAction(SupplyPanel.createGroupTween(3.0f, (Group) null));
                                    reviveUsed = false;
                                    break;
                                }
                            }
                            break;
                        case 15:
                            // Adds fixed amounts of 1 to death count and level, while
                            // applyPendingReward and applyEvent use the RewardTable bonus values
                            // for event 15. On screenState 7 play resumes; elsewhere the gift
                            // group closes.
                            GameState.setDeathCount(GameState.getDeathCount() + 1);
                            GameState.setLevel(GameState.getLevel() + 1);
                            if (AppConfig.musicEnabled) {
                                GameState.setLives(GameState.getLives() + RewardTable.lifeBonus);
                            }
                            if (GameApp.screenState == 7) {
                                GameStage.setSuspended(false);
                                SoundManager.resumeMusic();
                                SupplyPanel.instance.refreshHud();
                                break;
                            } else {
                                Actor actor8 = SupplyPanel.libaoGroup;
                                if (actor8 != null) {
                                    actor8.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.elasticOut), SupplyPanel.createGroupTween(3.0f, SupplyPanel.libaoGroup)));
                                }
                                PlaneStrengthen planeStrengthen3 = PlaneStrengthen.instance;
                                if (planeStrengthen3 != null) {
                                    planeStrengthen3.showGemReward(0.0f, 0.0f);
                                    break;
                                }
                            }
                            break;
                        case 16:
                            GameState.setDeathCount(GameState.getDeathCount() + 1);
                            GameState.setLevel(GameState.getLevel() + 1);
                            // This pack uses fixed values: 1 death, 1 level and 2888 score. The
                            // PopupManager main group is hidden only when it exists.
                            GameState.addScore(2888);
                            Actor actor9 = SupplyPanel.libaoGroup;
                            if (actor9 != null) {
                                actor9.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.elasticOut), SupplyPanel.createGroupTween(3.0f, SupplyPanel.libaoGroup)));
                            }
                            PlaneStrengthen planeStrengthen4 = PlaneStrengthen.instance;
                            if (planeStrengthen4 != null) {
                                planeStrengthen4.showGemReward(0.0f, 0.0f);
                            }
                            unlockFlags[16] = true;
                            if (PopupManager.getMainGroup() != null) {
                                PopupManager.getMainGroup().setVisible(false);
                            }
                            break;
                        case 17:
                            // Uses the RewardTable bomb, level and score gain fields, the same
                            // ones applyEvent case 17 uses.
                            GameState.setDeathCount(GameState.getDeathCount() + RewardTable.bombBonus);
                            GameState.setLevel(GameState.getLevel() + RewardTable.levelGain);
                            GameState.addScore(RewardTable.scoreGain);
                            break;
                        case 18:
                            // Fixed grant of 2 deaths, 3 levels and 1 life, then a return to rank
                            // or plane selection depending on mode, as in the failure path.
                            GameState.setDeathCount(GameState.getDeathCount() + 2);
                            GameState.setLevel(GameState.getLevel() + 3);
                            GameState.setLives(GameState.getLives() + 1);
                            unlockFlags[18] = true;
                            LoadScreen.showLoading(0, LevelScene.getMode() == 0 ? SelectRankScreen.instance : PlaneSelectScreen.instance);
                            break;
                    }
                    break;
            }
        } else {
            // Event 20 takes the else branch with a fixed grant of 4 deaths, 6 levels and 5 lives,
            // and no UI change.
            GameState.setDeathCount(GameState.getDeathCount() + 4);
            GameState.setLevel(GameState.getLevel() + 6);
            GameState.setLives(GameState.getLives() + 5);
        }
        // Persists record 0 for every id that did not return early, including ids that matched no
        // case.
        RecordStore.save(0, null);
    }

    /**
     * Grants the reward for eventId with no animation; handleNextEvent calls it when
     * purchaseFailed is set. Only ids 2, 3, 5, 13, 15 and 16 change state, and any other id just
     * saves. Apart from event 16's flag, it leaves stateCode and unlockFlags alone.
     */
    public static void applyPendingReward() {
        busy = false;
        int i = eventId;
        if (i != 2) {
            if (i != 3) {
                if (i != 5) {
                    if (i != 13) {
                        if (i != 15) {
                            if (i == 16) {
                                GameState.setDeathCount(GameState.getDeathCount() + 1);
                                GameState.setLevel(GameState.getLevel() + 1);
                                GameState.addScore(2888);
                                if (PopupManager.getMainGroup() != null) {
                                    PopupManager.getMainGroup().setVisible(false);
                                }
                                unlockFlags[16] = true;
                            }
                        } else {
                            // Uses the RewardTable bonus fields, and adds lifeBonus lives only
                            // when musicEnabled.
                            GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathBonus);
                            GameState.setLevel(GameState.getLevel() + RewardTable.levelBonus);
                            GameState.addScore(RewardTable.scoreBonus);
                            if (AppConfig.musicEnabled) {
                                GameState.setLives(GameState.getLives() + RewardTable.lifeBonus);
                            }
                        }
                    } else {
                        // Matches applyEvent case 13: extraLives only with musicEnabled, followed
                        // by the RewardTable death, level and score amounts.
                        if (AppConfig.musicEnabled) {
                            GameState.setLives(GameState.getLives() + RewardTable.extraLives);
                        }
                        GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathAmount);
                        GameState.setLevel(GameState.getLevel() + RewardTable.levelAmount);
                        GameState.addScore(RewardTable.scoreAmount);
                    }
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(" 获得宝石X").append(RewardTable.gemReward);
                    GameState.addScore(RewardTable.gemReward);
                }
            } else {
                StringBuffer stringBuffer2 = new StringBuffer();
                stringBuffer2.append("获得护盾X").append(RewardTable.shieldReward).append("！");
                // Adds RewardTable.shieldReward to the level, the same amount as applyEvent case
                // 3.
                GameState.setLevel(GameState.getLevel() + RewardTable.shieldReward);
            }
        } else {
            // Adds RewardTable.killGain to the death count.
            GameState.setDeathCount(GameState.getDeathCount() + RewardTable.killGain);
            StringBuffer stringBuffer3 = new StringBuffer();
            stringBuffer3.append("获得必杀X").append(RewardTable.killGain).append("！");
        }
        // Saves once after any branch, so ids with no branch still rewrite record 0.
        RecordStore.save(0, null);
    }

    /**
     * Maps presets 0 to 8 to fixed setFlags argument lists; any other value leaves every flag
     * unchanged. Presets 0, 5 and 6 are identical. For example, preset 2 turns on scale, shake,
     * highlight, trail and hideHud, turns fade off, and leaves useSound as it was.
     */
    public static void applyPreset(int i) {
        switch (i) {
            case 0:
                setFlags(true, false, false, false, true, true, false, false, false);
                return;
            case 1:
                setFlags(false, false, false, false, true, true, false, false, false);
                return;
            case 2:
                setFlags(true, false, false, true, false, true, true, false, true);
                return;
            case 3:
                setFlags(false, false, false, true, false, true, false, false, false);
                return;
            case 4:
                setFlags(true, false, false, false, true, true, true, false, false);
                return;
            case 5:
                setFlags(true, false, false, false, true, true, false, false, false);
                return;
            case 6:
                setFlags(true, false, false, false, true, true, false, false, false);
                return;
            case 7:
                setFlags(true, false, true, false, true, true, false, false, false);
                return;
            case 8:
                setFlags(true, true, false, false, true, true, false, true, false);
                return;
            default:
                return;
        }
    }

    /**
     * busy and eventId are set before anything can fail. unlockFlags is then indexed with the raw
     * code, so a code outside 0 to 20 throws and leaves busy true. The platform receives a mapped
     * code: 6 is shifted by selectedIndex, and 13 and 14 are folded to 12. With selectedIndex 2,
     * requestEvent(6) forwards 8; requestEvent(14) forwards 12. In both cases eventId keeps the
     * raw code.
     */
    public static void requestEvent(int eventCode) {
        busy = true;
        eventId = eventCode;
        boolean alreadyUnlocked = unlockFlags[eventId];
        if (eventCode == 6) {
            eventCode += PlaneStrengthen.selectedIndex;
        }
        if (eventCode > 12 && eventCode < 15) {
            eventCode = 12;
        }
        GameApp.platform.switchTo(eventCode);
    }

    /**
     * Applies a result from the code argument rather than from eventId, and does not read
     * purchaseFailed. Code -1 only clears the open flags and busy and skips the save; any other
     * code, even one without a case, ends in RecordStore.save. Code 100 shares case 2, so codes
     * outside unlockFlags's range are accepted here.
     */
    public static void applyEvent(int eventCode) {
        PopupManager.open = false;
        SupplyPanel.panelOpen = false;
        busy = false;
        if (eventCode == -1) {
            return;
        }
        switch (eventCode) {
            case 0:
                // Only sets the flag; none of grantRewards's stat changes or navigation happen on
                // this path.
                unlockFlags[0] = true;
                break;
            case 1:
                GameState.setUnlocked(3, false);
                unlockFlags[1] = true;
                Achievement.unlock(8);
                break;
            case 2:
            case 100:
                // Sets both unlockFlags[0] and [1] along with the unlock from case 1.
                GameState.setUnlocked(3, false);
                unlockFlags[1] = true;
                unlockFlags[0] = true;
                Achievement.unlock(8);
                break;
            case 3:
                GameState.setLevel(GameState.getLevel() + RewardTable.shieldReward);
                break;
            case 4:
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("获得生命X").append(RewardTable.lifeAmount);
                // Adds lifeAmount to the current lives, whereas handleNextEvent sets lives to
                // lifeAmount and then calls loseLife.
                GameState.setLives(GameState.getLives() + RewardTable.lifeAmount);
                SupplyPanel.pendingChoice = 1;
                break;
            case 5:
                StringBuffer stringBuffer2 = new StringBuffer();
                stringBuffer2.append("获得宝石X").append(RewardTable.gemReward);
                GameState.addScore(RewardTable.gemReward);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // Codes 6 to 11 map to UpgradeData entries 0 to 5; code 9, for example, maxes out
                // entry 3.
                UpgradeData.get(eventCode - 6).maxOut();
                break;
            case 12:
                // Codes 12, 13 and 14 grant identical amounts, matching requestEvent folding 13
                // and 14 to 12.
                if (AppConfig.musicEnabled) {
                    GameState.setLives(GameState.getLives() + RewardTable.extraLives);
                }
                GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathAmount);
                GameState.setLevel(GameState.getLevel() + RewardTable.levelAmount);
                GameState.addScore(RewardTable.scoreAmount);
                break;
            case 13:
                if (AppConfig.musicEnabled) {
                    GameState.setLives(GameState.getLives() + RewardTable.extraLives);
                }
                GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathAmount);
                GameState.setLevel(GameState.getLevel() + RewardTable.levelAmount);
                GameState.addScore(RewardTable.scoreAmount);
                break;
            case 14:
                if (AppConfig.musicEnabled) {
                    GameState.setLives(GameState.getLives() + RewardTable.extraLives);
                }
                GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathAmount);
                GameState.setLevel(GameState.getLevel() + RewardTable.levelAmount);
                GameState.addScore(RewardTable.scoreAmount);
                break;
            case 15:
                // These are the same bonus fields that applyPendingReward uses for event 15.
                GameState.setDeathCount(GameState.getDeathCount() + RewardTable.deathBonus);
                GameState.setLevel(GameState.getLevel() + RewardTable.levelBonus);
                GameState.addScore(RewardTable.scoreBonus);
                if (AppConfig.musicEnabled) {
                    GameState.setLives(GameState.getLives() + RewardTable.lifeBonus);
                    break;
                }
                break;
            case 16:
                // Grants the fixed pack values of handleNextEvent case 16 before the extra unlock
                // below.
                GameState.setDeathCount(GameState.getDeathCount() + 1);
                GameState.setLevel(GameState.getLevel() + 1);
                GameState.addScore(2888);
                unlockFlags[16] = true;
                if (PopupManager.getMainGroup() != null) {
                    PopupManager.getMainGroup().setVisible(false);
                }
                // this pack also grants the same unlock as event 100
                GameState.setUnlocked(3, false);
                unlockFlags[1] = true;
                unlockFlags[0] = true;
                Achievement.unlock(8);
                break;
            case 17:
                GameState.setDeathCount(GameState.getDeathCount() + RewardTable.bombBonus);
                GameState.setLevel(GameState.getLevel() + RewardTable.levelGain);
                GameState.addScore(RewardTable.scoreGain);
                break;
            case 18:
                GameState.setDeathCount(GameState.getDeathCount() + 2);
                GameState.setLevel(GameState.getLevel() + 3);
                GameState.setLives(GameState.getLives() + 1);
                unlockFlags[18] = true;
                // The loading screen starts here even though the save below runs afterwards in the
                // same call.
                LoadScreen.showLoading(0, LevelScene.getMode() == 0 ? SelectRankScreen.instance : PlaneSelectScreen.instance);
                break;
        }
        RecordStore.save(0, null);
    }

    /**
     * Argument order is the contract applyPreset relies on; hud writes hideHud, and useSound is
     * never touched.
     */
    public static void setFlags(boolean scale, boolean skip, boolean glow, boolean shake, boolean fade, boolean highlight, boolean trail, boolean badges, boolean hud) {
        useScale = scale;
        skipEffects = skip;
        useGlow = glow;
        useShake = shake;
        useFade = fade;
        useHighlight = highlight;
        useTrail = trail;
        showBadges = badges;
        hideHud = hud;
    }

    /**
     * Must read in exactly writeState's order: 21 booleans by index, then stateCode as a signed
     * short. A stream that ends early throws EOFException after some flags have already been
     * overwritten, and stateCode keeps its old value.
     */
    public static void readState(DataInputStream dataInputStream) throws IOException {
        int i = 0;
        while (true) {
            boolean[] flags = unlockFlags;
            if (i >= flags.length) {
                stateCode = dataInputStream.readShort();
                return;
            } else {
                flags[i] = dataInputStream.readBoolean();
                i++;
            }
        }
    }

    /**
     * Writes 21 one-byte booleans and then a two-byte short, 23 bytes in all. A stateCode of 32768
     * is written as its low 16 bits and reads back as -32768.
     */
    public static void writeState(DataOutputStream dataOutputStream) throws IOException {
        int i = 0;
        while (true) {
            boolean[] flags = unlockFlags;
            if (i >= flags.length) {
                dataOutputStream.writeShort(stateCode);
                return;
            } else {
                dataOutputStream.writeBoolean(flags[i]);
                i++;
            }
        }
    }
}

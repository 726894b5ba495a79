/*
 * Builds the achievement screen on the ui layer: a clipped, scrollable list of 50 achievement rows
 * with claim buttons, a stats panel, sliding frame panels and a back button. show() runs
 * loadAssets first because it creates the groups, atlases and counts that every later builder
 * reads; buildLayout fills itemGroup through addItems and puts it inside the clipped panel. Each
 * frame, update moves itemGroup by scrollSpeed, decays that speed and refreshes the score. The
 * static instance is set by the constructor and cleared by dispose, and the static showTip pops an
 * animated notice onto the same ui layer.
 */
package app.loading;

import app.flow.ActorGroup;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import ui.widget.DigitLabel;
import ui.widget.ShapeGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class AchievementScreen extends BaseScreen
{
    /**
     * Set by the constructor to the newest screen and reset to null in dispose.
     */
    public static AchievementScreen instance;

    public Group itemGroup;
    public int unlockedCount;

    public Image[] itemImages;

    public DigitLabel scoreLabel;
    public Group topGroup;
    public Group bottomGroup;

    public TextureAtlas selectAtlas;
    public TextureAtlas atlas;
    /**
     * Vertical speed of itemGroup in pixels per second; update applies it, multiplies it by 0.9
     * each frame, and sets it to 0 once the list passes either scroll bound.
     */
    public float scrollSpeed;

    public ActorGroup panel;

    public Group infoGroup;

    public int itemCount;

    /**
     * Row pitch used only by the lower scroll bound in update; addItems positions rows with the
     * literal 70, so both have to change together.
     */
    public int itemHeight = 70;

    public AchievementScreen()
    {
        instance = this;
    }

    /**
     * Pops up a dimmed notice holding tip; a null or empty tip shows nothing.
     */
    public static void showTip(String tip)
    {
        if (tip == null || tip.equals("")) {
            return;
        }

        // Actors are added in draw order: the dim rectangle at the back, then the badge, the frame
        // and the text, with the reward tag on top.
        final Group tipGroup = new Group();
        final ShapeGroup popup = new ShapeGroup();
        // The rectangle extends 480 left of and 400 below the group's origin, so it reaches well
        // outside the notice itself.
        popup.configureRect(true, -480, -400, 1000, 1500);
        popup.setColor(0, 0, 0, 0.8f);

        tipGroup.addActor(popup);
        tipGroup.setPosition(480, GameApp.scaledHeight - 300);

        Actor dialogFrame = new Image(MainMenu.mainAtlas.findRegion("014"));
        // The frame and the reward tag scale up from 0 about their top-right corners, starting
        // 0.1s in and finishing at 0.3s; the text then fades in from 0.3s to 0.4s.
        dialogFrame.setOrigin(dialogFrame.getWidth(), dialogFrame.getHeight());
        dialogFrame.setScale(0);
        dialogFrame.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1, 1, 0.2f)));

        Actor rewardTag = new Image(MainMenu.mainAtlas.findRegion("001"));
        rewardTag.setPosition(dialogFrame.getWidth() - 2, 135);
        rewardTag.setOrigin(rewardTag.getWidth(), rewardTag.getHeight());
        rewardTag.setScale(0);
        rewardTag.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1, 1, 0.2f)));

        Actor badge = new Image(MainMenu.mainAtlas.findRegion("003-2"));
        badge.setPosition(170, 0);
        tipGroup.addActor(badge);
        tipGroup.addActor(dialogFrame);

        Actor label = PopupManager.createLabel(tip, Color.WHITE, 1.0f);
        label.setPosition(25, 48);
        label.setColor(1, 1, 1, 0);
        label.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.1f)));

        tipGroup.addActor(label);
        tipGroup.addActor(rewardTag);

        // The group slides from (480, scaledHeight - 300) to (15, scaledHeight - 600) over 0.3s,
        // while the frame grows.
        tipGroup.addAction(Actions.sequence(Actions.moveTo(15, GameApp.scaledHeight - 600, 0.3f)));
        
        StageManager.addToLayer(Layer.ui, tipGroup);
        // Closing is left to the CloseButtonListener given the group; otherwise the notice stays
        // until the ui layer is cleared, as dispose does.
        tipGroup.addListener(new CloseButtonListener(tipGroup));
    }

    @Override
    public void show()
    {
        // Order matters. loadAssets creates the groups, atlases and counts the later steps read,
        // and addInfoLabels sets scoreLabel, which update uses every frame.
        GameApp.setScreenState(0);
        loadAssets();
        addBackground();
        addInfoLabels();
        buildLayout();
        addBackButton();
        PopupManager.addAchievementNoticeToTop();
    }

    @Override
    public void update()
    {

        // Movement is scaled by the frame delta, but the decay is per frame: at 60fps a speed of
        // 100 becomes 90, 81, 72.9, and after half a second only about 4 remains.
        itemGroup.translate(0.0f, scrollSpeed * Gdx.graphics.getDeltaTime());
        scrollSpeed = 9 * scrollSpeed / 10;
        // The upper bound 262 is the start y from buildLayout. The lower bound is 265 - 70 * (50 -
        // 7) = -2745. Passing either bound only stops the motion; y is not pulled back, so it can
        // end slightly beyond the bound.
        if (itemGroup.getY() > 262)
        {
            scrollSpeed = 0;
        }
        else
        {
            if (itemGroup.getY() < 265 - itemHeight * (itemCount - 7))
            {
                scrollSpeed = 0;
            }
        }
        // Refreshed every frame, so any change to the total score while the screen is open shows
        // at once.
        scoreLabel.setValue(GameState.getTotalScore());
    }

    @Override
    public void dispose()
    {
        StageManager.clearLayer(Layer.ui);
        // -1 replaces the 0 that show set; the two unloads match the two getAtlas calls in
        // loadAssets.
        GameApp.setScreenState(-1);
        instance = null;
        Assets.unload("ui/select_plane.pack");
        Assets.unload("ui/achievement.pack");
    }

    public void addItems()
    {
        // Rows stack upward from the bottom of itemGroup: row i sits at y = i * 70 + 6, so row 0
        // is lowest and row 49 is at 3436.
        for (int index = 0; index < itemCount; index++)
        {
            // itemImages must already hold itemCount slots; buildLayout allocates it just before
            // calling here.
            itemImages[index] = new Image(atlas.findRegion("015"));
            itemImages[index].setPosition(0, index * 70 + 6);

            // 构建目标描述标签
            String baseLabelText = Achievement.get(index).getDescription();
            Actor baseLabel = PopupManager.createLabel(baseLabelText, Color.WHITE, 0.8f);
            baseLabel.setPosition(70, 33 + index * 70 + 6);

            // 构建目标名称和奖励标签
            Actor labelText = PopupManager.createLabel(Achievement.get(index).getName(), Color.WHITE, 1.0f);
            labelText.setPosition(65, 8 + index * 70 + 6);

            Actor labelRank = PopupManager.createLabel("(" + Achievement.get(index).getRewardText() + ")", Color.ORANGE, 0.8f);
            labelRank.setPosition(175, 8 + index * 70 + 6);

            // The row image goes in before any button or label, so all of them draw over it.
            itemGroup.addActor(itemImages[index]);

            // 若目标已完成，添加奖励领取按钮或已领取标识
            if (Achievement.get(index).isUnlocked())
            {
                // Locked rows get no marker. Unlocked but unclaimed rows get a claim button wired
                // to ItemBuyListener with this screen, the row index and the button. Claimed rows
                // get a static icon.
                if (!Achievement.get(index).isClaimed())
                {
                    Button okButton = ButtonFactory.createButton(new TextureRegion[]{
                        atlas.findRegion("018")
                    });
                    okButton.setPosition(275, 10 + index * 70);

                    // 为奖励按钮添加点击事件
                    okButton.addListener(new ItemBuyListener(this, index, okButton));
                    itemGroup.addActor(okButton);
                }
                else
                {
                    // 添加已领取的图标
                    Image okImage = new Image(atlas.findRegion("017"));
                    okImage.setPosition(290, index * 70);
                    itemGroup.addActor(okImage);
                }
            }

            // 将所有标签添加到列表组中
            itemGroup.addActor(baseLabel);
            itemGroup.addActor(labelText);
            itemGroup.addActor(labelRank);
        }
    }

    public void buildLayout()
    {
        // The panel clips drawing to x 44 to 429 and y 265 to 680, so only rows inside that window
        // show, about six at 70 px each.
        panel.setClipBounds(44, 265, 385, 415);
        // Start y 262 is also the upper scroll bound checked in update.
        itemGroup.setPosition(44, 262);
        itemGroup.setHeight(550);
        itemGroup.setWidth(430);
        itemImages = new Image[itemCount];
        addItems();
        panel.addActor(itemGroup);
        // The scroll listener goes on itemGroup after the rows are in it, and the panel reaches
        // the stage last.
        addListeners();
        StageManager.addToLayer(Layer.ui, panel);
    }

    public void addBackground()
    {
        // 创建背景
        Image background = new Image(MainMenu.titleAtlas.findRegion("001"));
        background.setPosition(0, 0);
        background.setWidth(480);
        background.setHeight(GameApp.scaledHeight);
        StageManager.addToLayer(Layer.ui, background);

        // 添加左侧边框
        Image leftFrame = new Image(selectAtlas.findRegion("003"));
        // Mirroring about the default origin at x 0 draws this frame left of the screen edge, just
        // as the right frame starts right of x 480; both slide 17 px inward over 0.5s, so at most
        // 17 px of each ends in view.
        leftFrame.setScaleX(-1.0f);
        leftFrame.setPosition(0, 0);
        MoveByAction leftAction = Actions.moveBy(17, 0, 0.5f);
        leftFrame.addAction(leftAction);
        StageManager.addToLayer(Layer.ui, leftFrame);

        // 添加右侧边框
        Image rightFrame = new Image(selectAtlas.findRegion("003"));
        rightFrame.setPosition(480, 0);
        MoveByAction rightAction = Actions.moveBy(-17, 0, 0.5f);
        rightFrame.addAction(rightAction);
        StageManager.addToLayer(Layer.ui, rightFrame);

        // 从屏幕下方滑入的面板
        Image topPanel = new Image(selectAtlas.findRegion("001"));
        // The panel sits 168 below topGroup's origin; topGroup rises 168 over 0.5s, so the panel
        // ends at y 0.
        topPanel.setPosition(0, -168);
        topGroup.addActor(topPanel);

        // 从屏幕上方滑入的面板
        Image bottomPanel = new Image(selectAtlas.findRegion("002"));
        // bottomGroup starts at the top edge and drops 192 over 0.5s, ending at scaledHeight -
        // 192.
        bottomGroup.setPosition(0, GameApp.scaledHeight);
        bottomGroup.addActor(bottomPanel);

        // 面板上的图标
        Image topIcon = new Image(atlas.findRegion("001"));
        topIcon.setPosition(5, -158);
        topGroup.addActor(topIcon);
        MoveByAction topAction = Actions.moveBy(0, 168, 0.5f);
        topGroup.addAction(topAction);
        StageManager.addToLayer(Layer.ui, topGroup);

        MoveByAction bottomAction = Actions.moveBy(0, -192, 0.5f);
        bottomGroup.addAction(bottomAction);
        StageManager.addToLayer(Layer.ui, bottomGroup);
    }

    public void addBackButton()
    {
        Button backButton = ButtonFactory.createButton(new TextureRegion[]{
            selectAtlas.findRegion("006")
        });
        // Starts at scaledHeight + 126 and drops 192 along with the top panel, ending at
        // scaledHeight - 66, for example 734 on an 800-high screen.
        backButton.setPosition(15, GameApp.scaledHeight - 84 + 210);
        backButton.addListener(new BackButtonListener2(this, backButton));
        MoveByAction backAction = Actions.moveBy(0, -192, 0.5f);
        backButton.addAction(backAction);
        StageManager.addToLayer(Layer.ui, backButton);
    }

    public void addInfoLabels()
    {
        infoGroup = new Group();
        Image infoBackground = new Image(atlas.findRegion("002"));
        infoBackground.setPosition(103, 110);
        // Shows unlocked/total, for example "12/50". unlockedCount is read once in loadAssets.
        DigitLabel unlockedCountLabel = new DigitLabel(atlas.findRegion("003"), unlockedCount + "/" + itemCount, "/", -10, 0);
        unlockedCountLabel.setPosition(253, 135);

        // 获取游戏状态数据
        int killCount = GameState.getKillCount();
        int totalScore = GameState.getTotalScore();
        int totalDamage = GameState.getTotalDamage();

        // 创建信息标签
        DigitLabel killCountLabel = new DigitLabel(atlas.findRegion("003"), killCount, "/", -10, 0);
        // Only scoreLabel is kept in a field because update rewrites it each frame; the kill count
        // and damage stay as they were when the screen opened.
        scoreLabel = new DigitLabel(atlas.findRegion("003"), totalScore, "/", -10, 0);
        DigitLabel damageLabel = new DigitLabel(atlas.findRegion("003"), totalDamage, "/", -10, 0);

        // 设置标签位置
        killCountLabel.setPosition(135, 190);
        scoreLabel.setPosition(135, 215);
        damageLabel.setPosition(135, 240);

        // 构建信息面板
        infoGroup.addActor(infoBackground);
        // The frame is added after the unlocked-count label, so it draws over that label where
        // they overlap.
        Image infoFrame = new Image(atlas.findRegion("014"));
        infoFrame.setPosition(26, 186);
        infoGroup.addActor(unlockedCountLabel);
        infoGroup.addActor(infoFrame);
        infoGroup.addActor(killCountLabel);
        infoGroup.addActor(scoreLabel);
        infoGroup.addActor(damageLabel);
        StageManager.addToLayer(Layer.ui, infoGroup);
    }

    public void loadAssets()
    {
        topGroup = new Group();
        bottomGroup = new Group();
        panel = new ActorGroup();
        itemGroup = new Group();

        // 加载选择图集
        selectAtlas = Assets.getAtlas("ui/select_plane.pack");

        // 加载图集
        atlas = Assets.getAtlas("ui/achievement.pack");

        // 初始化项目数量
        itemCount = 50;

        // 获取解锁的数量
        unlockedCount = Achievement.countUnlocked();
    }

    public void addListeners()
    {
        // Only itemGroup gets a listener here; the claim buttons carry their own.
        itemGroup.addListener(new ScrollSnapListener(this));
    }
}

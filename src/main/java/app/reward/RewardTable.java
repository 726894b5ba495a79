/*
 * Collects fixed reward quantities, one group per pay event, with no logic or state; being static
 * final ints, they are inlined into callers at compile time.
 */
package app.reward;

/**
 * Goods granted by the StageFlow pay events, per event as in TextConstants and the reward tips
 * (WJYActivity.TipType). "kill"/"death"/"bomb" count bombs (必杀), "shield"/"level" count shields,
 * "gem"/"score" count gems.
 */
public class RewardTable {
    // Event 0, 开启高级功能: 必杀*1, 量子护盾*1, 宝石*1000.
    public static final int gemAmount = 1000;
    public static final int killAmount = 1;
    public static final int shieldAmount = 1;
    // Event 4, revive: lives are set to this and one is spent at once, leaving two spare lives.
    public static final int lifeAmount = 3;
    // Event 2, 必杀X5.
    public static final int killGain = 5;
    // Event 3, 护盾X5.
    public static final int shieldReward = 5;
    // Event 5: the purchase panels show X3000 and so does the tip 宝石x3000.
    public static final int gemReward = 3000;
    // Events 12 to 14, 宝石5万必杀10护盾10生命1.
    public static final int extraLives = 1;
    public static final int deathAmount = 10;
    public static final int levelAmount = 10;
    /**
     * Fifty thousand gems, fifty times the event 0 gem grant.
     */
    public static final int scoreAmount = 50000;
    // Event 15, 宝石15万必杀15护盾15生命3.
    public static final int deathBonus = 15;
    public static final int levelBonus = 15;
    /**
     * Three times event 12's gems, while bombs and shields rise from 10 to 15.
     */
    public static final int scoreBonus = 150000;
    public static final int lifeBonus = 3;
    // Event 17, 限时优惠: the tip says 成功获得60钻石 and names no bombs or shields.
    public static final int bombBonus = 0;
    public static final int levelGain = 0;
    public static final int scoreGain = 60;
}

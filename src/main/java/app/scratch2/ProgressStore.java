/*
 * Static per-level tables for twenty levels, plus helpers that read and write progress in the
 * USER_DATA preferences file. Each level's saved count is stored as an int under that level's
 * entry in levelNames, so the names act as preference keys and the level index links every table.
 * loadProgress fills a LevelState for its level, saveProgress writes its count back, and
 * countPassedLevels and loadPiggyCounts read all twenty keys.
 */
package app.scratch2;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendefen.guaguahappy_classic.R;

import java.util.Arrays;

public class ProgressStore {


    public static int[] pigHealth;
    public static int[] levelBonuses;
    public static String[] levelNames;
    public static int[] levelTimes;
    public static int[] levelCoins;
    public static int[] levelScores;
    public static int[] pigFramesA;
    public static int[] pigFramesB;
    public static int[] pigPressedImages;
    public static int[] pigStillImages;
    public static int[] stageBackgrounds;
    public static int[] pigFrameDurations;

    static {
        // Every level animates its pig at 250 ms per frame.
        pigFrameDurations = new int[]{250, 250, 250, 250, 250,
                250, 250, 250, 250, 250,
                250, 250, 250, 250, 250,
                250, 250, 250, 250, 250};

        // The pig's health: a hit takes 4 to 6, a critical twice that.
        pigHealth = new int[]{100, 120, 140, 160, 180,
                200, 220, 240, 260, 280,
                300, 320, 340, 360, 380,
                400, 420, 440, 460, 480};

        // What BattleField pays for a win, shown in its start and win dialogs.
        levelBonuses = new int[]{10000, 10000, 10000, 10000, 10000,
                10000, 10000, 10000, 10000, 10000,
                10000, 10000, 10000, 10000, 10000,
                10000, 10000, 10000, 10000, 10000};
        // These strings are the preference keys, so renaming one orphans the progress stored under
        // the old key.
        levelNames = new String[]{
                "GOLDEN_LEVEL", "POPCORN_LEVEL", "DIAMOND_LEVEL",
                "LUCKY_LEVEL", "CIGAR_LEVEL", "BANKER_LEVEL",
                "ANGEL_LEVEL", "BANKNOTE_LEVEL", "SLOT_LEVEL",
                "POKER_LEVEL", "BUNNY_LEVEL", "HORSESHOE_LEVEL",
                "ELK_LEVEL", "CARNIVAL_LEVEL", "CLOWN_LEVEL",
                "PIXEL_LEVEL", "PHARAOH_LEVEL", "CUPID_LEVEL",
                "FORTUNE_LEVEL", "SUPER_LEVEL"};

        levelTimes = new int[]{};

        levelCoins = new int[]{};
        levelScores = new int[]{};
        // BattleField's pig: two animation frames, the pressed image, the still image after a
        // win, and the stage behind it. Each level's own piggy is its first frame and still image.
        pigFramesA = MakerImages.piggyImages;
        // pigFramesA and pigStillImages refer to the same array, so writing through one changes
        // the other. The fills below give all twenty levels one shared drawable each.
        pigFramesB = new int[20];
        Arrays.fill(pigFramesB, R.drawable.pig_frame_b);
        pigPressedImages = new int[20];
        Arrays.fill(pigPressedImages, R.drawable.pig_pressed);
        pigStillImages = MakerImages.piggyImages;
        stageBackgrounds = new int[20];
        Arrays.fill(stageBackgrounds, R.drawable.battle_stage);
    }

    //保存进度到持久化存储
    public static void saveProgress(Context context, LevelState levelState) {
        // A null context or state makes the call a no-op.
        if (context == null || levelState == null) {
            return;
        }
        //读出用户数据文件
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        // The level must be in 0 to 19, because it indexes levelNames and an index outside that
        // range throws.
        int level = levelState.getLevel();
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // following read already sees the new count.
        sp.edit()
                .putInt(levelNames[level], levelState.getCount()) //把进度保存到用户数据中
                .apply();
    }

    //计算通关的进度
    public static int countPassedLevels(Context context) {
        // A level counts as passed when its stored value is above zero, and a missing key reads as
        // 0. For example, stored 3, stored 0 and absent across three levels give 1.
        int count = 0;
        //读出用户数据文件
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp != null) {
            for (String levelName : levelNames) {
                if (sp.getInt(levelName, 0) > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    //加载各阶段分数
    public static int[] loadPiggyCounts(Context context) {
        // Returns null for a null context. Otherwise it returns twenty saved counts in level
        // order, with 0 for any level never saved.
        if (context == null) {
            return null;
        }
        //读出用户数据文件
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp != null) {
            int[] scores = new int[20];
            for (int i = 0; i < 20; i++) {
                scores[i] = sp.getInt(ProgressStore.levelNames[i], 0);
            }
            return scores;
        }
        return null;
    }

    //加载进度保存信息
    public static void loadProgress(Context context, LevelState levelState) {
        if (context == null || levelState == null) {
            return;
        }
        //读出用户数据文件
        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        // The caller must set the level beforehand, and only the count and health are loaded for
        // it.
        int level = levelState.getLevel();
        levelState.setLevel(level);
        // The count comes from preferences, but health always restarts from pigHealth, so damage
        // is not persisted. For example, level 2 starts at 140.
        levelState.setCount(sp.getInt(levelNames[level], 0));
        levelState.setHealth(pigHealth[level]);
    }

}

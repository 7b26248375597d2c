/*
 * All of this is static, so values set during one game are still there when a new Game is created
 * in the same process; create overwrites only what it sets, and muted and starActive are not among
 * those. Only unlockedLevel is persisted, through saveProgress.
 */
package core;

import java.util.Random;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Settings and state that every screen shares. The world is 1280 by 720 units, and the level
 * progress is kept in the game's Preferences.
 */
public abstract class GameData extends com.badlogic.gdx.Game {
    public static final float unitW = 1280, unitH = 720, scale = 1;
    public static final String imagePath = "images/";
    public static final String preferencesName = "birdhunting";
    static final String progressKey = "unlockedLevel";
    public static int levelCount = 20;
    public static int birdTypeCount = 12;
    // lives for levels 0 to 4, 5 to 11, and 12 and up
    public static int[] livesPerLevel = {4, 3, 2};
    // the level at which each gun, g1 to g4, can be picked
    public static int[] gunUnlockLevels = {0, 3, 6, 9};

    /**
     * Set to the running game in Game.create and null until then.
     */
    public static GameData screenManager;
    public static Stage stage;
    public static BitmapFont titleFont, labelFont, scoreFont;
    public static Sound clickSound, shotSound, reloadSound, winSound, loseSound;
    public static Random random = new Random();
    /**
     * Game.create never touches these flags, so they keep whatever the last game left in them.
     */
    public static boolean muted, starActive;
    public static int currentLevel, unlockedLevel, targetScore, lives, maxLives, maxBullets;
    public static String gunName;

    public AdHandler adHandler;
    public AssetManager assets;

    /**
     * Writes unlockedLevel under the progress key and flushes it, so a later Game.create reads the
     * same value back.
     */
    public static void saveProgress() {
        Preferences preferences = Gdx.app.getPreferences(preferencesName);
        preferences.putInteger(progressKey, unlockedLevel);
        preferences.flush();
    }
}

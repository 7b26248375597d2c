/*
 * Everything Game sets up goes into static fields it inherits from GameData, so every screen reads
 * the same fonts, sounds, stage and progress without being handed them. The app's own loaders are
 * registered on a fresh AssetManager before anything is queued, so the LoadingScreen that fills
 * the manager goes through them and not the defaults. Two stages are made: a shared background
 * stage kept in GameData, and a separate one for the loading screen. The width and height
 * constants below are all aliases of the world size.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import app.loaders.BitmapFontLoader;
import app.loaders.ParticleEffectLoader;
import app.loaders.SkinLoader;
import app.loaders.TextureAtlasLoader;
import app.screens.LoadingScreen;
import birds.UiFactory;

/**
 * Starts the game: restores the progress, sets up the asset manager, fonts, sounds and stages, and
 * opens the loading screen.
 */
public class Game extends GameData {
    // magazine size of each gun, g1 to g4
    public static int[] bulletCounts = {5, 6, 7, 8};
    public static BitmapFont percentFont, smallFont, buttonFont, dialogFont;
    /**
     * Each name here equals unitW or unitH; screenWidth is the width once more.
     */
    public static final float width = unitW, height = unitH, worldWidth = unitW, worldHeight = unitH, screenWidth = unitW;
    public static final String assetPath = imagePath, assetDir = imagePath;
    static final String fontPath = "com/badlogic/gdx/utils/lsans-15.fnt";

    /**
     * The handler is only stored here; tests also build a game with null and still reach the menu
     * through Rate.
     */
    public Game(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void create() {
        // Static, so a screen can switch screens without holding a reference to the game.
        screenManager = this;
        // Reads the key saveProgress writes, or 0 when nothing has been saved.
        unlockedLevel = Gdx.app.getPreferences(preferencesName).getInteger(progressKey, 0);

        assets = new AssetManager();
        FileHandleResolver resolver = new InternalFileHandleResolver();
        assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
        assets.setLoader(BitmapFont.class, new BitmapFontLoader(resolver));
        assets.setLoader(Skin.class, new SkinLoader(resolver));
        assets.setLoader(ParticleEffect.class, new ParticleEffectLoader(resolver));

        titleFont = UiFactory.alocateFont(fontPath, 2.2f);
        labelFont = UiFactory.alocateFont(fontPath, 1.6f);
        scoreFont = UiFactory.alocateFont(fontPath, 2f);
        percentFont = UiFactory.alocateFont(fontPath, 2f);
        smallFont = UiFactory.alocateFont(fontPath, 1.3f);
        buttonFont = UiFactory.alocateFont(fontPath, 1.8f);
        dialogFont = UiFactory.alocateFont(fontPath, 2f);

        clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
        shotSound = Gdx.audio.newSound(Gdx.files.internal("sounds/shot.wav"));
        reloadSound = Gdx.audio.newSound(Gdx.files.internal("sounds/reload.wav"));
        winSound = Gdx.audio.newSound(Gdx.files.internal("sounds/win.wav"));
        loseSound = Gdx.audio.newSound(Gdx.files.internal("sounds/lose.wav"));

        stage = new Stage(new StretchViewport(unitW, unitH));
        // The loading screen gets a stage of its own, not the shared background stage.
        setScreen(new LoadingScreen(assets, new Stage(new StretchViewport(unitW, unitH))));
    }

    @Override
    public void resize(int width, int height) {
        // The background stage is shared, so no screen updates it.
        stage.getViewport().update(width, height, true);
        super.resize(width, height);
    }
}

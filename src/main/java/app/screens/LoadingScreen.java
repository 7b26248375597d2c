/*
 * Loading screen. show first loads, blocking, the three images it needs itself, then builds the
 * background, progress bar and percent label. After that it queues the rest of the game's
 * textures. render advances the AssetManager one step per frame and updates the label and bar.
 * When progress reaches 1 it fades into MainMenuScreen once. hide finishes any loading still
 * queued before removing the screen's groups.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import birds.ScrollingSprite;
import birds.UiFactory;
import core.Game;

public class LoadingScreen extends InputAdapter implements Screen {
    /**
     * Loaded from Game.assetDir by loadTextures in show; 16 names.
     */
    public static String[] imageNames = {"transparent.png", "star.png", "life.png", "playbtn.png", "dialog.png", "b0.png", "b1.png", "b2.png", "b3.png", "g1.png", "g2.png", "g3.png", "g4.png", "tar1.png", "tar2.png", "bullet.png"};
    public Label percentLabel;
    /**
     * Makes the move to the main menu happen only once.
     */
    private boolean finished;
    private Stage stage;
    private AssetManager assets;
    private Group contentGroup;
    private ScrollingSprite progressBar;
    boolean paused;
    private InputMultiplexer inputHandler;
    private Group backdrop;

    public LoadingScreen(AssetManager assets, Stage stage) {
        this.stage = stage;
        this.assets = assets;
        contentGroup = new Group();
        this.stage.addActor(contentGroup);
        // The stage is asked before this screen, the reverse of GunDetailsScreen.
        inputHandler = new InputMultiplexer();
        inputHandler.addProcessor(stage);
        inputHandler.addProcessor(this);
        backdrop = new Group();
        Game.stage.addActor(backdrop);
    }

    /**
     * Only queues; nothing loads until update or finishLoading runs.
     */
    public static void loadTextures(String directory, String[] names, AssetManager assets) {
        for (int i = 0; i < names.length; i++) {
            assets.load(directory + names[i], Texture.class);
        }
    }

    // tears the screen down
    @Override
    public void hide() {
        // Blocks until the queue is empty, so any queued texture is available after this screen.
        assets.finishLoading();
        dispose();
    }

    float progress;

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    // queues the textures and builds the progress display
    @Override
    public void show() {
        // A moveTo with no duration puts the stage back at the origin on its next act.
        stage.addAction(Actions.moveTo(0, 0));

        Gdx.input.setInputProcessor(inputHandler);
        Gdx.input.setCatchBackKey(true);

        assets.load(Game.assetDir + "bg1.jpg", Texture.class);
        assets.load(Game.assetDir + "poutside.png", Texture.class);
        assets.load(Game.assetDir + "pinside.png", Texture.class);
        // Blocks so these three textures can be used right away to build the display below.
        assets.finishLoading();
        assets.update();

        final Group backdropContent = backdrop;
        final Group menuContent = contentGroup;
        float worldWidth = Game.worldWidth;
        float worldHeight = Game.worldHeight;

        UiFactory.createScaledImage(backdropContent, Game.assetDir + "bg1.jpg", -worldWidth * .1f, -worldHeight * .1f, worldWidth * 1.2f, worldHeight * 1.2f, 1, true, Touchable.disabled, assets);

        UiFactory.createImage(menuContent, Game.assetDir + "pinside.png", worldWidth * .2f, worldHeight * .33f, worldWidth * .6f, worldWidth * .08f, 1, 1f, true, Touchable.disabled, assets);
        progressBar = new ScrollingSprite(menuContent, UiFactory.loadTextureFrom(Game.assetDir + "poutside.png", assets), worldWidth * .205f, worldHeight * .333f, worldWidth * .59f, worldWidth * .078f);

        percentLabel = UiFactory.createLabel(menuContent, "0 %", Game.percentFont, Color.WHITE, worldWidth * .45f, worldHeight * .25f, worldHeight * .2f, worldHeight * .2f, true, Touchable.disabled, false, 2);

        // These textures are queued after the display is built, so the bar tracks their progress.
        loadTextures(Game.assetDir, imageNames, assets);

        // Queues b60 to b63, then b70 to b73.
        for (byte i = 0; i < 4; i++)
            assets.load(Game.assetDir + "b6" + i + ".png", Texture.class);
        for (byte i = 0; i < 4; i++)
            assets.load(Game.assetDir + "b7" + i + ".png", Texture.class);

        // Queues b80 to b84 and b90 to b94, e.g. i=1, j=4 gives "b94.png". With the lists above
        // that makes 37 textures in all.
        for (byte i = 0; i < 2; i++)
            for (byte j = 0; j < 5; j++)
                assets.load(Game.assetDir + "b" + (i + 8) + j + ".png", Texture.class);
    }


    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 640.0f;
        stage.getCamera().position.y = 360.0f;
        stage.getCamera().update();
    }

    public void dispose() {
        if (contentGroup != null) {
            contentGroup.clear();
            contentGroup.remove();
        }
        if (backdrop != null) {
            backdrop.clear();
            backdrop.remove();
        }
    }

    @Override
    public void render(float delta) {
        // clear the screen to black
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            Game.stage.act();
            stage.act();

            // The fraction of queued assets loaded, from 0 to 1.
            progress = assets.getProgress();
            if (percentLabel != null) {
                // Truncates, e.g. progress 0.427 shows "42 % ".
                percentLabel.setText((int) (assets.getProgress() * 100) + " % ");
                if (progressBar != null) {
                    // Scrolls by the bar width times progress; the second argument is the bar's Y.
                    progressBar.scrollBy(progressBar.getWidth() * progress, progressBar.getY());
                }
            }
            // Loads one step per frame, after the display shows the previous progress.
            assets.update();
        }
        Game.stage.draw();
        stage.draw();


        // Checked after drawing on every frame, even while paused; finished keeps the fade from
        // being queued again.
        if (assets.getProgress() == 1 && !finished) {
            finished = true;
            /*Go to main menu*/
            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The content is cleared before the switch.
                    contentGroup.clear();
                    Game.screenManager.setScreen(new MainMenuScreen(stage, assets));
                }
            }), Actions.fadeIn(0.35f)));
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Keys are ignored; since back is caught in show, pressing it does nothing here.
        return false;
    }
}

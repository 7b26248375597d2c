/*
 * Gun selection screen. show builds a backdrop on the shared Game.stage and content on stage: one
 * row per gun for four guns, each with an image, a capacity label and a status label. The last
 * unlocked gun is marked as selected with a looping pulse. A tap on a gun image or the start
 * button is caught by a listener on content, which finds the named actor and plays a short bounce.
 * After the bounce it either switches to GameScreen or moves the selection and updates
 * Game.gunName and Game.maxBullets. Back or Escape fades to MainMenuScreen, and hide removes both
 * groups.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import birds.UiFactory;
import core.AdHandler;
import core.Game;

public class GunDetailsScreen extends InputAdapter implements Screen {
    /**
     * The gun image and capacity label that currently pulse; replaced on each gun tap.
     */
    Image selectedImage;
    Container selectedContainer;
    /**
     * exiting is true while a screen change is pending and makes keyDown ignore further back
     * presses.
     */
    boolean paused, exiting;
    public Stage stage;
    public AssetManager assets;
    Group content;
    private Group backdrop;

    /**
     * Both groups are attached here, before show fills them.
     */
    public GunDetailsScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        content = new Group();
        this.stage.addActor(content);
        backdrop = new Group();
        // The backdrop lives on Game.stage, which render draws before stage, so it sits
        // behind content.
        Game.stage.addActor(backdrop);
    }

    // tears the screen down
    @Override
    public void hide() {
        // The onHide hook runs before dispose removes the groups.
        onHide();
        exiting = false;
        dispose();
    }

    /**
     * Empty hook for subclasses.
     */
    public void onHide() {

    }


    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }


    // builds the screen's actors and installs the input handling
    @Override
    public void show() {
        // Ads are updated with (false, true) on entering and with (false, false) after a tap is
        // handled.
        AdHandler adHandler = Game.screenManager.adHandler;
        if (adHandler!=null) adHandler.updateAds(false, true);

        final Group backdropContent = backdrop;
        final Group menuContent = content;
        float worldWidth = Game.worldWidth;
        float worldHeight = Game.worldHeight;

        UiFactory.createImage(backdropContent, Game.assetDir + "bg1.jpg", 0, 0, worldWidth, worldHeight, 1, 1f, true, Touchable.disabled, assets);

        int titleLabelScale = 2;
        UiFactory.createWrappedLabelContainer(menuContent, "Gun Details", Game.titleFont, Color.WHITE, worldWidth * .48f, worldHeight * .95f, worldWidth * .05f, true, Touchable.disabled, false, titleLabelScale, "");

        UiFactory.createTintedImage(content, Game.assetDir + "dialog.png", Color.WHITE, worldWidth * .15f, worldHeight * .2f, worldWidth * .7f, worldWidth * .38f, 1, true, Touchable.disabled, assets);

        // A gun is usable when its Game.gunUnlockLevels entry is at most Game.unlockedLevel. Rows step down by
        // 7.5% of world width, e.g. 48 units per row for a width of 640.
        for (byte i = 0; i < 4; i++) {
            // The image is named with its index, "0" to "3", which the listener parses back into
            // the gun index. Locked guns are dark gray and untouchable, so the listener can never
            // hit them.
            Image image = UiFactory.createTintedImageNamed(content, Game.assetDir + "g" + (i + 1) + ".png", Game.gunUnlockLevels[i] <= Game.unlockedLevel ? Color.WHITE : Color.DARK_GRAY, worldWidth * .18f, worldHeight * .64f - worldWidth * .075f * i, worldWidth * .15f, worldWidth * .08f, 1, true, Game.gunUnlockLevels[i] <= Game.unlockedLevel ? Touchable.enabled : Touchable.disabled, assets,  "" + i);

//          bullet capacity label of this gun
            Container bcountContainer = UiFactory.createWrappedLabelContainer(content, "It can hold " + Game.bulletCounts[i] + " bullets", Game.smallFont, Game.gunUnlockLevels[i] <= Game.unlockedLevel ? Color.RED : Color.GRAY, worldWidth * .48f, worldHeight * .74f - worldWidth * .075f * i, worldWidth * .05f, true, Touchable.disabled, false, 2, "");

            // Links each image to its label, so a tap bounces the label too; the listener casts
            // this back to Container.
            image.setUserObject(bcountContainer);

            String unlockString = "Locked";
            // The loop runs upward, so the last unlocked gun becomes selected; e.g. unlock levels
            // {0, 2, 5, 9} with unlockedLevel 5 select "g3" with bulletCounts[2].
            if (Game.gunUnlockLevels[i] <= Game.unlockedLevel) {
                unlockString = "Unlock";
                selectedImage = image;
                selectedContainer = bcountContainer;
                Game.gunName = "g" + (i + 1);
                Game.maxBullets = Game.bulletCounts[i];
            }

            UiFactory.createWrappedLabelContainer(content, unlockString, Game.smallFont, Game.gunUnlockLevels[i] <= Game.unlockedLevel ? Color.RED : Color.GRAY, worldWidth * .75f, worldHeight * .74f - worldWidth * .075f * i, worldWidth * .05f, true, Touchable.disabled, false, 2, "");

        }

        // selectedImage is set only inside the loop, so this relies on at least one unlock level
        // being within Game.unlockedLevel.
        selectedImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1), Actions.scaleTo(1f, 1f, 1))));
        selectedContainer.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1), Actions.scaleTo(1f, 1f, 1))));

        // Named "start", the name the listener checks for starting the game.
        Actor startImage = UiFactory.createScaledNamedImage(content, Game.assetDir + "playbtn.png", worldWidth * .4f, worldHeight * .15f, worldWidth * .2f, worldWidth * .085f, 1, true, Touchable.enabled, assets,  "start");
        // The start button also carries its label as user object, so the listener's Container cast
        // holds for every named actor.
        startImage.setUserObject(UiFactory.createWrappedLabelContainer(content, "Start", Game.buttonFont, Color.WHITE, startImage.getX() + startImage.getWidth() * .38f, startImage.getY() + startImage.getHeight() * .8f, worldWidth * .05f, true, Touchable.disabled, false, 2, ""));

        content.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts.
                if (pointer != 0) return false;
                // x and y are in content's coordinates because the listener sits on content;
                // unnamed actors such as labels and the dialog are ignored.
                Actor target = content.hit(x, y, true);
                if (target == null || target.getName() == null) return false;
                final Actor actor = target;
                // A second tap during the bounce would queue a second action.
                content.setTouchable(Touchable.disabled);
                System.out.println(" touch down common group actor " + actor.getName());

                final Container container = (Container) actor.getUserObject();
                // Both bounce for 0.24 s in total, and the Runnable on the actor runs when its
                // bounce ends.
                container.addAction(Actions.sequence(Actions.scaleTo(0.947f, 0.947f, 0.12f), Actions.scaleTo(1, 1, 0.12f)));

                actor.addAction(Actions.sequence(Actions.scaleTo(0.947f, 0.947f, 0.12f), Actions.scaleTo(1, 1, 0.12f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        exiting = true;
                        content.setTouchable(Touchable.disabled);

                        if(!Game.muted)Game.clickSound.play();

                        AdHandler adHandler = Game.screenManager.adHandler;
                        if (adHandler!=null) adHandler.updateAds(false, false);

                        if ("start".equals(actor.getName())) {
                                // The stage fades out over 0.5 s, touch is restored and the screen
                                // is switched, then the stage fades back in.
                                stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new  Runnable(){ public void run() {
                                    content.setTouchable(Touchable.enabled);
                                    Game.screenManager.setScreen(new app.screens.GameScreen(stage, assets));
                                }}), Actions.fadeIn(0.5f)));
                        }else {
                            // The name is the gun index set when the row was built.
                            int gunId = Integer.parseInt(actor.getName());

                            Game.gunName = "g" + (gunId + 1);
                            Game.maxBullets = Game.bulletCounts[gunId];

                            // The old pulse is stopped and its scale reset, so it does not stay
                            // frozen mid-shrink.
                            selectedImage.clearActions();
                            selectedImage.setScale(1);

                            selectedContainer.clearActions();
                            selectedContainer.setScale(1);

                            selectedImage = (Image) actor;
                            selectedContainer = container;

                            selectedImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1), Actions.scaleTo(1f, 1f, 1))));
                            selectedContainer.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1), Actions.scaleTo(1f, 1f, 1))));

                            // Touch and the back key are allowed again only after the new
                            // selection is in place.
                            content.setTouchable(Touchable.enabled);
                            exiting = false;
                        }
                    }
                })));


                // Returning false means this listener gets no later events of this touch.
                return false;
            }
        });
        // This screen comes first, so keyDown sees keys before the stage does.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catches the Android back key so it reaches keyDown and is not handled by the system.
        Gdx.input.setCatchBackKey(true);

    }

    @Override
    public void resize(int width, int height) {
        // The viewport is updated for the new size, then the camera is set back to the fixed point
        // (640, 360).
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 640.0f;
        stage.getCamera().position.y = 360.0f;
        stage.getCamera().update();
    }

    /**
     * Called from hide; clearing removes the groups' children and actions before the groups are
     * detached.
     */
    public void dispose() {
        if (content != null) {
            content.clear();
            content.remove();
        }
        if (backdrop != null){
            backdrop.clear();
            backdrop.remove();
        }
    }

    @Override
    public void render(float delta) {
        // clear the screen to black
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, actions are frozen but the frame is still drawn.
        if(!paused){
            Game.stage.act();
            stage.act();
        }
        // Game.stage is drawn first, so the backdrop stays behind content.
        Game.stage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only the first press counts while no other transition is pending; false is returned
        // either way.
        if(keycode==Input.Keys.BACK || keycode==Input.Keys.ESCAPE){
            if (!exiting){
                exiting = true;
                System.out.println(" back has been pressed ");
                stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Game.screenManager.setScreen(new app.screens.MainMenuScreen(stage, assets));
                    }
                }), Actions.fadeIn(0.35f)));
            }

        }
        return false;
    }
}

/*
 * Each test gets a fresh Game with cleared preferences and a mock AdHandler, while one headless
 * backend is kept for the whole run. The mock GL reports that shaders compile and programs link,
 * so textures and shaders can be created with no real graphics. Helpers render frames until the
 * menu appears, advance time in fixed steps, collect label texts and count the screens handed to
 * the game, so tests need no real input or render loop.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.screens.MainMenuScreen;

/**
 * Runs the game on the headless backend with a mock GL, on the test's own thread. Taps are fired at
 * actors, and time passes by acting both stages.
 */
public abstract class HeadlessGame {
    /**
     * Static, so the backend is built once and shared by every test class that extends this one.
     */
    private static HeadlessApplication application;
    protected final AdHandler ads = mock(AdHandler.class);
    protected Game game;
    protected Stage screenStage;
    /** Every screen handed to the game, in order. */
    protected final List<Screen> screensSet = new ArrayList<>();

    @BeforeAll
    static void startBackend() {
        // The application's own listener is empty; each game is created and driven by hand.
        if (application == null) application = new HeadlessApplication(new ApplicationAdapter() {});
        GL20 gl = mock(GL20.class);
        // Writes 1 into the result buffer (the third argument), so compile and link status checks
        // read as success.
        Answer<Void> success = invocation -> {
            invocation.getArgument(2, IntBuffer.class).put(0, 1);
            return null;
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Handles of 1 are non-zero, so the created shaders and programs look valid.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Replaced on every @BeforeAll, so each test class starts with a fresh mock.
        Gdx.gl = Gdx.gl20 = gl;
    }

    @BeforeEach
    void startGame() {
        // Cleared and flushed so every test starts from level 0.
        Gdx.app.getPreferences(GameData.preferencesName).clear();
        Gdx.app.getPreferences(GameData.preferencesName).flush();
        // Stubbed again for every test; tests compare opened URIs with this value.
        when(ads.getRateUrl()).thenReturn("https://rate.test/page");
        // These statics outlive a game and Game.create doesn't reset them, so they are reset here.
        GameData.muted = false;
        GameData.starActive = false;
        game = newGame();
    }

    protected Game newGame() {
        return newGame(ads);
    }

    /** Starts a game with the given ad handler that records the screens it is handed. */
    protected Game newGame(AdHandler adHandler) {
        // Each screen is recorded before the switch, so tests can count screens, for instance
        // after a double tap.
        Game started = new Game(adHandler) {
            @Override
            public void setScreen(Screen screen) {
                screensSet.add(screen);
                super.setScreen(screen);
            }
        };
        // create is called by hand because the headless application runs only the empty adapter.
        started.create();
        return started;
    }

    /** Renders until the loading screen has handed over to the main menu. */
    protected MainMenuScreen openMenu() {
        // Up to 5000 frames, enough for loading to finish; if it never does, assertInstanceOf
        // fails.
        for (int frame = 0; frame < 5000 && !(game.getScreen() instanceof MainMenuScreen); frame++) game.render();
        MainMenuScreen menu = assertInstanceOf(MainMenuScreen.class, game.getScreen());
        // act drives this stage, so it must be set before act is called; tests that open later
        // screens keep acting this same stage.
        screenStage = menu.stage;
        return menu;
    }

    /** How many screens of the type the game was handed. */
    protected long screensSet(Class<? extends Screen> type) {
        return screensSet.stream().filter(type::isInstance).count();
    }

    /** Acts the background stage and the screens' stage for the given time. */
    protected void act(float seconds) {
        // Time advances in 0.05 s steps; the float sum isn't exact, so act(1) runs 20 or 21 steps.
        for (float time = 0; time < seconds; time += 0.05f) {
            GameData.stage.act(0.05f);
            screenStage.act(0.05f);
        }
    }

    /** The texts of the labels in the group and in its groups, in drawing order. */
    protected static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
            // A Label is not a Group, so each actor adds its text at most once, and nested groups
            // are read depth first.
            if (actor instanceof Group) texts.addAll(texts((Group) actor));
        }
        return texts;
    }

    /** Fires a first-pointer touch down at the centre of the actor, in stage coordinates. */
    protected static void tap(Actor actor) {
        // The centre is turned into stage coordinates, so listeners that read the event position
        // get a point on the actor.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchDown);
        event.setStage(actor.getStage());
        event.setStageX(point.x);
        event.setStageY(point.y);
        // Fired on the actor itself, so no hit test runs, and only touchDown is sent, never a
        // touchUp.
        actor.fire(event);
    }
}

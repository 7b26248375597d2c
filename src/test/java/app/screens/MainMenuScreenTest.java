/*
 * Works the main menu's buttons by tapping them: Play, the guard against a second tap, Reset with
 * saved progress, the shared sound flag and the exit dialog. Where a button would end the process
 * or open a browser, Gdx.app or Gdx.net is replaced by a mock and put back in a finally block.
 */
package app.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import core.GameData;
import core.HeadlessGame;

class MainMenuScreenTest extends HeadlessGame {
    @Test
    void playOpensTheGunScreen() {
        tap(openMenu().buttonGroup.findActor("play"));
        act(1.5f);
        assertInstanceOf(GunDetailsScreen.class, game.getScreen());
    }

    @Test
    void aSecondTapDuringThePressRunsNoSecondAction() {
        MainMenuScreen menu = openMenu();
        tap(menu.buttonGroup.findActor("play"));
        tap(menu.buttonGroup.findActor("play"));
        act(1.5f);
        assertEquals(1, screensSet(GunDetailsScreen.class));
    }

    @Test
    void resetWritesOutTheFirstLevelAndANewGameReadsTheProgressBack() {
        // Save 4, clear the field, then start a new game: create must read 4 back from the
        // preferences.
        GameData.unlockedLevel = 4;
        GameData.saveProgress();
        GameData.unlockedLevel = 0;
        game = newGame();
        assertEquals(4, GameData.unlockedLevel);

        GameData.currentLevel = 4;
        // currentLevel is set to 4 so the reset can be seen to zero it as well.
        tap(openMenu().buttonGroup.findActor("reset"));
        act(0.5f);
        assertEquals(0, GameData.currentLevel);
        assertEquals(0, GameData.unlockedLevel);
        // The default of -1 shows that a 0 was really written, not that the key is missing.
        assertEquals(0, Gdx.app.getPreferences(GameData.preferencesName).getInteger("unlockedLevel", -1));
    }

    @Test
    void soundIsOneFlagGreyWhileOffAndSilentInTheMenuAndInALevel() {
        MainMenuScreen menu = openMenu();
        Sound click = mock(Sound.class);
        GameData.clickSound = click;
        Actor sound = menu.buttonGroup.findActor("son");
        tap(sound);
        act(0.5f);
        assertTrue(GameData.muted);
        assertEquals(Color.DARK_GRAY, sound.getColor());
        tap(sound);
        act(0.5f);
        assertFalse(GameData.muted);
        assertEquals(Color.WHITE, sound.getColor());
        tap(sound);
        act(0.5f);
        // Of the three taps, the first and third were made with sound on; two clicks means only
        // those played.
        verify(click, times(2)).play();

        tap(menu.buttonGroup.findActor("play"));
        act(1.5f);
        tap(((GunDetailsScreen) game.getScreen()).content.findActor("start"));
        act(1.5f);
        // The third tap left sound off, so the level's button starts grey; turning sound on from
        // it plays no click.
        Actor levelSound = ((GameScreen) game.getScreen()).panelGroup.findActor("soff");
        assertEquals(Color.DARK_GRAY, levelSound.getColor());
        tap(levelSound);
        act(0.5f);
        assertFalse(GameData.muted);
        assertEquals(Color.WHITE, levelSound.getColor());
        verify(click, times(2)).play();
    }

    @Test
    void exitAsksFirstNoGivesTheMenuBackRateOpensTheStorePageYesEnds() {
        MainMenuScreen menu = openMenu();
        tap(menu.buttonGroup.findActor("exit"));
        act(1);
        tap(menu.exitDialog.findActor("no"));
        act(1);
        assertNull(menu.exitDialog);
        // Closing the dialog makes the menu buttons tappable again.
        assertEquals(Touchable.childrenOnly, menu.buttonGroup.getTouchable());

        Net net = Gdx.net;
        Application application = Gdx.app;
        try {
            Gdx.net = mock(Net.class);
            menu.keyDown(Input.Keys.ESCAPE);
            act(1);
            // Rate opens the ad handler's page and closes the dialog.
            tap(menu.exitDialog.findActor("rate"));
            act(1);
            verify(Gdx.net).openURI("https://rate.test/page");
            assertNull(menu.exitDialog);

            // Replaced just before Yes, so the exit is recorded instead of ending the test run.
            Gdx.app = mock(Application.class);
            menu.keyDown(Input.Keys.ESCAPE);
            act(1);
            tap(menu.exitDialog.findActor("yes"));
            act(1);
            verify(Gdx.app).exit();
        } finally {
            Gdx.net = net;
            Gdx.app = application;
        }
    }
}

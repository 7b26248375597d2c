/*
 * Drives whole levels through the real screens: each test opens the menu, taps Play and then
 * Start, and fires taps at birds, pick-ups and buttons while the stages act. Birds are added by
 * hand with known hit counts, speeds and positions, so each shot, kill or escape has a predictable
 * effect on bullets, score, lives and the result panel. GameScreen.activeBirds and the GameData
 * fields are static, so several tests start a fresh game with newGame and set unlockedLevel before
 * opening a level.
 */
package app.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import birds.AnimatedBird;
import birds.Bird;
import birds.FallingImage;
import core.GameData;
import core.HeadlessGame;

class GameScreenTest extends HeadlessGame {
    /** Main menu Play, then Start on the gun screen. */
    private GameScreen openLevel() {
        tap(openMenu().buttonGroup.findActor("play"));
        act(1.5f);
        tap(assertInstanceOf(GunDetailsScreen.class, game.getScreen()).content.findActor("start"));
        act(1.5f);
        return assertInstanceOf(GameScreen.class, game.getScreen());
    }

    /** A bird of type 1 with the given number of hits left, added on top of the level's birds. */
    private static Bird bird(GameScreen level, int hits, float x, float speedX, float speedY) {
        // Passing the level's bird group adds the bird to it, so taps on it count as shots in that
        // level; it starts at y 300 and is 128 units square.
        return new Bird(level.birdGroup, 0, 1, hits, speedX, speedY, GameData.imagePath + "b0.png", 0.21f, 8, x, 300, 128, 128, false, false);
    }

    private static void birdLeaves(GameScreen level) {
        // Starting at x 70 and moving 20 units left, the bird is out of the field after one act,
        // which the level counts as an escape.
        bird(level, 1, 70, -20, 0);
        level.birdGroup.act(0.01f);
    }

    private FallingImage pickUp(GameScreen level, String image, int index, float x) {
        Texture texture = game.assets.get(GameData.imagePath + image, Texture.class);
        // These tests use index 0 for a life and 1 for a star; the image starts at y 216, is 77
        // units square and can be tapped.
        return new FallingImage(texture, level.birdGroup, index, 0, x, 216, 77, 77, Touchable.enabled, true);
    }

    /** Visible images of the group drawn with the given picture. */
    private int shown(Group group, String image) {
        Texture texture = game.assets.get(GameData.imagePath + image, Texture.class);
        int shown = 0;
        for (Actor actor : group.getChildren())
            if (actor instanceof Image && actor.isVisible() && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == texture) shown++;
        return shown;
    }

    private static int birdsIn(GameScreen level) {
        int birds = 0;
        for (Actor actor : level.birdGroup.getChildren())
            if (actor instanceof Bird || actor instanceof AnimatedBird) birds++;
        return birds;
    }

    @Test
    void eachLevelCountsOnlyItsOwnBirds() {
        GameScreen first = openLevel();
        assertTrue(GameScreen.activeBirds >= 2);
        first.keyDown(Input.Keys.ESCAPE);
        act(1);
        tap(first.quitDialog.findActor("yes"));
        act(1);
        // Quitting and starting again builds a new level while the old count is still in the
        // static field.
        tap(assertInstanceOf(GunDetailsScreen.class, game.getScreen()).content.findActor("start"));
        act(1.5f);

        GameScreen next = assertInstanceOf(GameScreen.class, game.getScreen());
        // The count must match the new level's own birds and carry nothing over from the level
        // that was quit.
        assertEquals(birdsIn(next), GameScreen.activeBirds);
    }

    @Test
    void aSpawnAddsToTheCountOnlyWhenItAddsABird() {
        GameScreen level = openLevel();
        // With the count at 9, the spawn adds no bird, and the count must not rise either.
        GameScreen.activeBirds = 9;
        int birds = birdsIn(level);
        level.spawnBird(0, level.birdGroup, 0);
        act(0.1f);

        assertEquals(birds, birdsIn(level));
        assertEquals(9, GameScreen.activeBirds);
    }

    @Test
    void aKilledBirdPutsTheTypeItWasDrawnAsBackInTheQueue() {
        GameScreen level = openLevel();
        // Clearing the actions and the queue leaves type 5 as the only type the spawn can draw.
        level.birdGroup.clearActions();
        level.birdQueue.clear();
        level.birdQueue.add(5);
        level.spawnBird(2, level.birdGroup, 0);
        act(0.1f);
        Bird bird = (Bird) level.birdGroup.getChildren().peek();

        tap(bird);
        tap(bird);

        // The spawn emptied the queue; after the two shots kill the bird, 5, the type it was drawn
        // as, goes back in, and 2, the value passed to spawnBird, does not.
        assertEquals(List.of(5), level.birdQueue);
    }

    @Test
    void livesAndTargetFollowTheLevel() {
        // Each pair is a level and its lives, taken at both ends of each band in livesPerLevel:
        // levels 0 and 4 give 4, 5 and 11 give 3, 12 gives 2.
        int[][] livesAtLevel = {{0, 4}, {4, 4}, {5, 3}, {11, 3}, {12, 2}};
        for (int[] expected : livesAtLevel) {
            game = newGame();
            // Set after newGame has read the saved 0, so openLevel opens this level.
            GameData.unlockedLevel = expected[0];
            GameScreen level = openLevel();
            assertEquals(expected[1], GameData.lives);
            assertEquals(expected[1], GameData.maxLives);
            assertEquals(expected[1], shown(level.hudGroup, "life.png"));
            // The target is 100 plus 50 per level, plus up to 10 more per level; at level 4 it
            // lies between 300 and 340.
            int base = 100 + 50 * expected[0];
            assertTrue(GameData.targetScore >= base && GameData.targetScore <= base + 10 * expected[0], "" + GameData.targetScore);
            assertEquals(GameData.targetScore + "", level.targetLabel.getText().toString());
        }
    }

    @Test
    void aShotSpendsABulletAHitSlowsTheBirdAKillScoresAndAnEmptyGunIsReloaded() {
        GameScreen level = openLevel();
        Sound reload = mock(Sound.class);
        GameData.reloadSound = reload;
        tap(level.panelGroup.findActor("gun"));
        act(0.5f);
        // The magazine is still full, so tapping the gun plays no reload.
        verify(reload, never()).play();

        Bird bird = bird(level, 2, 600, 4, 2);
        // The first hit spends one of g1's five bullets and halves both speeds, from 4 and 2 to 2
        // and 1.
        tap(bird);
        assertEquals(4, level.bulletsLeft);
        assertEquals(4, shown(level.panelGroup, "bullet.png"));
        assertEquals(2f, bird.speedX);
        assertEquals(1f, bird.speedY);
        tap(bird);
        assertNull(bird.getParent());
        // The kill scores 20, shown in the score label and in a +20 label that then floats upward.
        assertEquals("20", level.scoreLabel.getText().toString());
        Label bonus = (Label) level.hudGroup.getChildren().peek();
        assertEquals("+20", bonus.getText().toString());
        float y = bonus.getY();
        act(0.5f);
        assertTrue(bonus.getY() > y);

        Bird tough = bird(level, 9, 800, 0, 0);
        // Three bullets are left after the first two shots, so three more empty the magazine and
        // bring up the reload hint.
        for (int shot = 0; shot < 3; shot++) tap(tough);
        assertEquals(0, level.bulletsLeft);
        assertTrue(level.reloadLabel.isVisible());
        tap(tough);
        // The tap with no bullets left does not hit: 9 minus the 3 hits that landed leaves 6.
        assertEquals(6, tough.totalCount);
        tap(level.panelGroup.findActor("gun"));
        act(0.5f);
        verify(reload).play();
        assertEquals(5, level.bulletsLeft);
        assertEquals(5, shown(level.panelGroup, "bullet.png"));
        assertFalse(level.reloadLabel.isVisible());
    }

    @Test
    void aBirdThatLeavesTheFieldCostsALifeAndTheLastOneFailsTheMission() {
        GameScreen level = openLevel();
        int lives = GameData.lives;
        // One escape per remaining life, with the counter and the life icons checked after each.
        for (int lost = 1; lost <= lives; lost++) {
            birdLeaves(level);
            assertEquals(lives - lost, GameData.lives);
            assertEquals(lives - lost, shown(level.hudGroup, "life.png"));
        }
        assertTrue(texts(level.resultGroup).contains("Mission Failed"));
    }

    @Test
    void reachingTheTargetCompletesTheLevelRaisesAndSavesTheProgressAndAnnouncesTheGun() {
        // Level 2 is one below g2's unlock level of 3.
        GameData.unlockedLevel = 2;
        GameScreen level = openLevel();
        // Ten points short of the target, one kill is enough to reach it.
        level.score = GameData.targetScore - 10;
        tap(bird(level, 1, 600, 0, 0));

        assertTrue(texts(level.resultGroup).contains("Mission Completed "));
        assertEquals(3, GameData.currentLevel);
        assertEquals(3, GameData.unlockedLevel);
        // The new level is also saved: the preference holds 3.
        assertEquals(3, Gdx.app.getPreferences(GameData.preferencesName).getInteger("unlockedLevel"));
        assertTrue(texts(level.resultGroup).contains("New Gun Unlocked"));
        assertEquals(1, shown(level.resultGroup, "g2.png"));
    }

    @Test
    void aGunIsAnnouncedOnlyAtTheLevelOfALaterGunAndTheLastLevelIsKept() {
        GameScreen first = openLevel();
        first.showResult(false);
        assertFalse(texts(first.resultGroup).contains("New Gun Unlocked"));

        game = newGame();
        GameScreen second = openLevel();
        // Winning level 0 moves on to level 1, where no gun unlocks, so nothing is announced.
        second.showResult(true);
        assertEquals(1, GameData.currentLevel);
        assertFalse(texts(second.resultGroup).contains("New Gun Unlocked"));

        game = newGame();
        GameData.unlockedLevel = GameData.levelCount - 1;
        openLevel().showResult(true);
        // Winning the last level keeps both the current and the unlocked level at levelCount - 1,
        // which is 19 with the default 20.
        assertEquals(GameData.levelCount - 1, GameData.currentLevel);
        assertEquals(GameData.levelCount - 1, GameData.unlockedLevel);
    }

    @Test
    void theResultPanelLeadsToANewLevelToTheStorePageOrHome() {
        GameScreen level = openLevel();
        level.showResult(false);
        act(1);
        tap(level.resultGroup.findActor("retry"));
        // The second tap lands while the first press is still running and starts no second level:
        // two GameScreens in all, the first and this one.
        tap(level.resultGroup.findActor("retry"));
        act(1.5f);
        GameScreen next = assertInstanceOf(GameScreen.class, game.getScreen());
        assertNotSame(level, next);
        assertEquals(2, screensSet(GameScreen.class));

        Net net = Gdx.net;
        try {
            // A mock Net records the URI instead of opening it; the real one is put back in
            // finally for the tests that follow.
            Gdx.net = mock(Net.class);
            next.showResult(true);
            act(1);
            tap(next.resultGroup.findActor("rate"));
            act(1.5f);
            verify(Gdx.net).openURI("https://rate.test/page");
        } finally {
            Gdx.net = net;
        }
        assertInstanceOf(MainMenuScreen.class, game.getScreen());

        game = newGame();
        GameScreen last = openLevel();
        last.showResult(false);
        act(1);
        tap(last.resultGroup.findActor("home"));
        act(1.5f);
        assertInstanceOf(MainMenuScreen.class, game.getScreen());

        // Without an ad handler, Rate must still lead back to the menu.
        game = newGame(null);
        GameScreen withoutAds = openLevel();
        withoutAds.showResult(true);
        act(1);
        tap(withoutAds.resultGroup.findActor("rate"));
        act(1.5f);
        assertInstanceOf(MainMenuScreen.class, game.getScreen());
    }

    @Test
    void aLifePickUpGivesALifeBackAndAStarLetsShotsGoOnForTenSeconds() {
        GameScreen level = openLevel();
        birdLeaves(level);
        // The pick-up takes one pending life, set by hand here after one escape.
        level.pendingLives = 1;
        FallingImage life = pickUp(level, "life.png", 0, 0);
        tap(life);
        assertNull(life.getParent());
        assertEquals(0, level.pendingLives);
        assertEquals(GameData.maxLives, GameData.lives);
        assertEquals(GameData.maxLives, shown(level.hudGroup, "life.png"));
        // At full lives a second pick-up gives nothing beyond maxLives.
        tap(pickUp(level, "life.png", 0, 0));
        assertEquals(GameData.maxLives, GameData.lives);
        level.pendingLives = 1;
        // Started at the right edge, this pick-up leaves the field on the next act, and its
        // pending life is dropped.
        pickUp(level, "life.png", 0, GameData.unitW);
        level.birdGroup.act(0.01f);
        assertEquals(0, level.pendingLives);

        Bird tough = bird(level, 99, 600, 0, 0);
        for (int shot = 0; shot < 5; shot++) tap(tough);
        tap(pickUp(level, "star.png", 1, 0));
        assertTrue(GameData.starActive);
        // With the star active, all eight shots land on an empty gun: 5 plus 8 is 13 hits off 99,
        // and no reload hint appears.
        for (int shot = 0; shot < 8; shot++) tap(tough);
        assertEquals(99 - 13, tough.totalCount);
        assertFalse(level.reloadLabel.isVisible());
        // 12 s runs past the star's time, so the star ends and its countdown label is hidden.
        act(12);
        assertFalse(GameData.starActive);
        assertFalse(level.countdownLabel.isVisible());
    }

    @Test
    void backAsksBeforeQuittingNoPlaysOnAndYesReturnsToTheGuns() {
        GameScreen level = openLevel();
        tap(level.panelGroup.findActor("back"));
        act(1);
        assertNotNull(level.quitDialog);
        tap(level.quitDialog.findActor("no"));
        act(1);
        assertNull(level.quitDialog);
        // No leaves no dialog and no open flag behind, and birds can be shot again.
        assertFalse(level.dialogOpen);
        assertEquals(Touchable.enabled, level.birdGroup.getTouchable());

        level.keyDown(Input.Keys.ESCAPE);
        act(1);
        tap(level.quitDialog.findActor("yes"));
        act(1);
        assertInstanceOf(GunDetailsScreen.class, game.getScreen());
    }
}

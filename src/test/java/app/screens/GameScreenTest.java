package app.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import birds.AnimatedBird;
import birds.Bird;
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
        tap(assertInstanceOf(GunDetailsScreen.class, game.getScreen()).content.findActor("start"));
        act(1.5f);

        GameScreen next = assertInstanceOf(GameScreen.class, game.getScreen());
        assertEquals(birdsIn(next), GameScreen.activeBirds);
    }

    @Test
    void aSpawnAddsToTheCountOnlyWhenItAddsABird() {
        GameScreen level = openLevel();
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
        level.birdGroup.clearActions();
        level.birdQueue.clear();
        level.birdQueue.add(5);
        level.spawnBird(2, level.birdGroup, 0);
        act(0.1f);
        Bird bird = (Bird) level.birdGroup.getChildren().peek();

        tap(bird);
        tap(bird);

        assertEquals(List.of(5), level.birdQueue);
    }
}

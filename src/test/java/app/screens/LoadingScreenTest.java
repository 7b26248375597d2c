/*
 * Renders the loading screen one frame at a time and records its percent label until the screen
 * hands over to the menu.
 */
package app.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import core.Game;
import core.HeadlessGame;

class LoadingScreenTest extends HeadlessGame {
    @Test
    void loadsEveryTextureShowingThePercentThenOpensTheMenu() {
        LoadingScreen loading = (LoadingScreen) game.getScreen();
        List<String> shown = new ArrayList<>();
        while (game.getScreen() == loading) {
            game.render();
            shown.add(loading.percentLabel.getText().toString());
        }
        // At least one reading lies strictly between 0 and 100, written as the number, a space, %
        // and a space.
        assertTrue(shown.stream().anyMatch(text -> text.matches("[1-9][0-9]? % ")), shown.toString());
        assertTrue(shown.contains("100 % "));

        for (String name : LoadingScreen.imageNames) assertTrue(game.assets.isLoaded(Game.assetDir + name), name);
        // getLoadedAssets counts everything the manager holds, dependencies included.
        assertEquals(37, game.assets.getLoadedAssets());

        assertEquals(List.of("B I R D    H U N T I N G", "Play", "Reset", "Sound", "Exit"), texts(openMenu().buttonGroup));
    }
}

/*
 * Checks that a Bird steps through its sprite sheet and that making birds loads no new texture.
 */
package birds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;

import core.HeadlessGame;

class BirdTest extends HeadlessGame {
    private static Bird bird() {
        return new Bird(new Group(), 0, 0, 1, 0, 0, "images/b0.png", 0.21f, 8, 500, 300, 128, 128, false, false);
    }

    @Test
    void showsEverySliceOfItsSheetBeforeWrapping() {
        // Opening the menu first loads the sheets the birds draw from.
        openMenu();
        Bird bird = bird();
        List<Integer> slices = new ArrayList<>();
        for (int step = 0; step < 9; step++) {
            // Each 0.25 s act moves on one slice; with 8 slices, 0 follows 7.
            bird.act(0.25f);
            slices.add(bird.i);
        }
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 0, 1), slices);
    }

    @Test
    void birdsDrawTheLoadedSheetAndLoadNoTextureOfTheirOwn() {
        openMenu();
        // Counted after loading, so only textures a bird made itself could change the number.
        int textures = Texture.getNumManagedTextures();
        bird();
        bird();
        assertEquals(textures, Texture.getNumManagedTextures());
    }
}

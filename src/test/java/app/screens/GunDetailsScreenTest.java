/*
 * Checks the gun screen against the unlock levels and magazine sizes held in GameData and Game:
 * which guns can be picked, which one starts selected, and that Start builds a level with the
 * chosen gun and its bullets.
 */
package app.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameData;
import core.HeadlessGame;

class GunDetailsScreenTest extends HeadlessGame {
    private GunDetailsScreen openGuns() {
        tap(openMenu().buttonGroup.findActor("play"));
        act(1.5f);
        return assertInstanceOf(GunDetailsScreen.class, game.getScreen());
    }

    @Test
    void onlyUnlockedGunsCanBePickedAndTheLevelUsesThePickedOne() {
        // At level 3, g1 and g2 are unlocked (unlock levels 0 and 3); g3 and g4 stay grey and
        // can't be tapped.
        GameData.unlockedLevel = 3;
        GunDetailsScreen guns = openGuns();
        for (int gun = 0; gun < 4; gun++) {
            // Gun images are found by their index as a string.
            Actor image = guns.content.findActor("" + gun);
            assertEquals(gun < 2 ? Color.WHITE : Color.DARK_GRAY, image.getColor());
            assertEquals(gun < 2 ? Touchable.enabled : Touchable.disabled, image.getTouchable());
        }
        // the last unlocked gun starts selected
        assertEquals("g2", GameData.gunName);
        // 6 is bulletCounts[1], the magazine of g2.
        assertEquals(6, GameData.maxBullets);

        // Tapping the locked g4 leaves the choice at g2.
        tap(guns.content.findActor("3"));
        act(0.5f);
        assertEquals("g2", GameData.gunName);
        tap(guns.content.findActor("0"));
        act(0.5f);
        assertEquals("g1", GameData.gunName);

        tap(guns.content.findActor("start"));
        act(1.5f);
        GameScreen level = assertInstanceOf(GameScreen.class, game.getScreen());
        Image gun = level.panelGroup.findActor("gun");
        Texture g1 = game.assets.get(GameData.imagePath + "g1.png", Texture.class);
        assertSame(g1, ((TextureRegionDrawable) gun.getDrawable()).getRegion().getTexture());
        // The level shows g1 and fills its 5 bullets.
        assertEquals(5, level.bulletsLeft);
    }

    @Test
    void aSecondTapOnStartDuringItsBounceStartsNoSecondLevel() {
        Actor start = openGuns().content.findActor("start");
        // Both taps land before the press finishes, and only one GameScreen is ever handed to the
        // game.
        tap(start);
        tap(start);
        act(1.5f);
        assertEquals(1, screensSet(GameScreen.class));
    }

    @Test
    void theBackKeyReturnsToTheMenu() {
        openGuns().keyDown(Input.Keys.ESCAPE);
        act(1);
        assertInstanceOf(MainMenuScreen.class, game.getScreen());
    }
}

/*
 * Loads small files from loaders/ through the game's own AssetManager and checks which registered
 * loader handled each one and where it took its images from. A helper unloads a path before
 * loading it, so one file can be loaded again with another parameter in the same test. Several of
 * these assets share page.png, so identity checks against that texture show which atlas a font,
 * skin or effect really drew from.
 */
package app.loaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import core.HeadlessGame;

/** The four loaders, through the AssetManager that Game sets up, on the data in loaders/. */
class LoadersTest extends HeadlessGame {
    /**
     * Without the unload, the manager would keep the asset it already has and ignore the new
     * parameter; finishLoading makes the load complete before get.
     */
    private <T> T load(String path, Class<T> type, com.badlogic.gdx.assets.AssetLoaderParameters<T> parameter) {
        AssetManager assets = game.assets;
        if (assets.isLoaded(path)) assets.unload(path);
        assets.load(path, type, parameter);
        assets.finishLoading();
        return assets.get(path, type);
    }

    /**
     * AssetManager.get throws for an asset that isn't loaded, so this works only after an atlas
     * using page.png has been loaded.
     */
    private Texture page() {
        return game.assets.get("loaders/page.png", Texture.class);
    }

    @Test
    void aTextureAtlasLoadsItsPagesThroughTheManager() {
        TextureAtlas atlas = load("loaders/sprites.atlas", TextureAtlas.class, null);
        assertInstanceOf(TextureAtlasLoader.class, game.assets.getLoader(TextureAtlas.class));

        assertEquals(1, atlas.getTextures().size);
        assertSame(page(), atlas.findRegion("dot").getTexture());
        // Region x of 8 is read from sprites.atlas, so the region is taken from that atlas file.
        assertEquals(8, atlas.findRegion("dot").getRegionX());
        assertNotNull(atlas.findRegion("font"));
    }

    @Test
    void aBitmapFontTakesItsPageImagesOrARegionOfAnAtlas() {
        BitmapFont fromPages = load("loaders/font.fnt", BitmapFont.class, null);
        assertInstanceOf(BitmapFontLoader.class, game.assets.getLoader(BitmapFont.class));
        assertSame(game.assets.get("loaders/font.png", Texture.class), fromPages.getRegion().getTexture());
        assertNotNull(fromPages.getData().getGlyph('A'));

        BitmapFontLoader.BitmapFontParameter inAtlas = new BitmapFontLoader.BitmapFontParameter();
        inAtlas.atlasPath = "loaders/sprites.atlas";
        // With atlasPath set, the font takes its glyph region from sprites.atlas instead of its
        // own page image.
        BitmapFont fromAtlas = load("loaders/font.fnt", BitmapFont.class, inAtlas);
        assertSame(page(), fromAtlas.getRegion().getTexture());

        BitmapFontLoader.BitmapFontParameter noRegion = new BitmapFontLoader.BitmapFontParameter();
        noRegion.atlasPath = "loaders/skin.atlas";
        // skin.atlas has no region named font, so the load fails; the manager wraps the loader's
        // error, which is why the message is read from getCause.
        GdxRuntimeException error = assertThrows(GdxRuntimeException.class, () -> load("loaders/font.fnt", BitmapFont.class, noRegion));
        assertTrue(error.getCause().getMessage().contains("Could not find font region font"), error.toString());
    }

    @Test
    void aSkinLoadsWithTheAtlasNamedAfterItOrAGivenOne() {
        Skin own = load("loaders/skin.json", Skin.class, null);
        assertInstanceOf(SkinLoader.class, game.assets.getLoader(Skin.class));
        // With no parameter, the skin's atlas is the json path with .atlas in place of .json,
        // loaded first as a dependency.
        assertTrue(game.assets.isLoaded("loaders/skin.atlas"));
        assertEquals(Color.RED, own.getColor("red"));
        assertSame(page(), own.getRegion("dot").getTexture());

        ObjectMap<String, Object> resources = new ObjectMap<>();
        resources.put("blue", Color.BLUE);
        // The given atlas replaces skin.atlas, and the resources map adds the named blue colour to
        // the skin.
        Skin given = load("loaders/skin.json", Skin.class, new SkinLoader.SkinParameter("loaders/sprites.atlas", resources));
        assertNotNull(given.getRegion("font"));
        assertEquals(Color.BLUE, given.getColor("blue"));
    }

    @Test
    void aParticleEffectTakesItsImagesFromBesideItOrFromAnAtlas() {
        ParticleEffect beside = load("loaders/dots.p", ParticleEffect.class, null);
        assertInstanceOf(ParticleEffectLoader.class, game.assets.getLoader(ParticleEffect.class));
        assertEquals("dots", beside.getEmitters().first().getName());
        // The sprite is the 8-pixel-wide image found next to dots.p.
        assertEquals(8, beside.getEmitters().first().getSprites().first().getTexture().getWidth());

        ParticleEffectLoader.ParticleEffectParameter inAtlas = new ParticleEffectLoader.ParticleEffectParameter();
        inAtlas.atlasPath = "loaders/sprites.atlas";
        ParticleEffect fromAtlas = load("loaders/dots.p", ParticleEffect.class, inAtlas);
        assertSame(page(), fromAtlas.getEmitters().first().getSprites().first().getTexture());
    }
}

/*
 * Loads a BitmapFont through the AssetManager in two phases. getDependencies parses the font file,
 * or takes preloaded data, into the fontData field. It then declares either the atlas or one
 * Texture per page image as dependencies. Once those are loaded, loadSync builds the font from
 * them. fontData is instance state carried from the first call to the second, so both calls for
 * one font must run in that order.
 */
package app.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class BitmapFontLoader extends AsynchronousAssetLoader<BitmapFont, BitmapFontLoader.BitmapFontParameter> {
    public BitmapFontLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Written by getDependencies and read by loadSync for the same asset.
     */
    BitmapFont.BitmapFontData fontData;

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, BitmapFontParameter parameter) {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();

        // With preloaded data no dependency is declared at all, neither atlas nor page textures,
        // so loadSync finds them only if they are already in the manager.
        if (parameter != null && parameter.preloadedData != null) {
            fontData = parameter.preloadedData;
            return deps;
        }

        // Parses the font file here so its page image paths are known before any texture is
        // queued; flip defaults to false without a parameter.
        fontData = new BitmapFont.BitmapFontData(file, parameter != null ? parameter.flip : false);

        if (parameter != null && parameter.atlasPath != null) {
            deps.add(new AssetDescriptor<>(parameter.atlasPath, TextureAtlas.class));
        } else {
            // Declares one Texture per page image, resolved through the loader's resolver; without
            // a parameter the TextureParameter defaults are kept.
            for (int i = 0; i < fontData.getImagePaths().length; i++) {
                FileHandle resolved = resolve(fontData.getImagePath(i));
                TextureLoader.TextureParameter textureParams = new TextureLoader.TextureParameter();
                if (parameter != null) {
                    textureParams.genMipMaps = parameter.useMipMaps;
                    textureParams.minFilter = parameter.minFilter;
                    textureParams.magFilter = parameter.magFilter;
                }

                AssetDescriptor textureDesc = new AssetDescriptor<Texture>(resolved, Texture.class, textureParams);
                deps.add(textureDesc);
            }
        }

        return deps;
    }

    /**
     * Nothing runs off the GL thread: building the font needs the loaded textures, so all work is
     * in loadSync.
     */
    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, BitmapFontParameter parameter) {

    }

    @Override
    public BitmapFont loadSync (AssetManager manager, String fileName, FileHandle file, BitmapFontParameter parameter) {
        if (parameter != null && parameter.atlasPath != null) {
            TextureAtlas atlas = manager.get(parameter.atlasPath, TextureAtlas.class);
            // Only the first page is used; its image file name without extension is the region
            // name, e.g. page "font.png" looks up region "font".
            String regionName = file.sibling(fontData.imagePaths[0]).nameWithoutExtension().toString();
            TextureAtlas.AtlasRegion fontRegion = atlas.findRegion(regionName);
            if (fontRegion == null)
                throw new GdxRuntimeException("Could not find font region " + regionName + " in atlas " + parameter.atlasPath);
            return new BitmapFont(file, fontRegion);

        } else {
            // Wraps each page texture, fetched by its page image path, in a full-texture region,
            // in page order.
            Array<TextureRegion> regions = new Array<>(fontData.getImagePaths().length);
            for (int i = 0; i < fontData.getImagePaths().length; i++) {
                regions.add(new TextureRegion(manager.get(fontData.getImagePath(i), Texture.class)));
            }

            // The third argument is passed as true, so the font is built to use integer positions.
            return new BitmapFont(fontData, regions, true);
        }
    }

    /**
     * Defaults give no flip, no mipmaps and Nearest filtering; the mipmap and filter settings
     * reach only the page textures, not an atlas.
     */
    public static class BitmapFontParameter extends AssetLoaderParameters<BitmapFont> {
        public boolean flip = false;

        public boolean useMipMaps = false;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;

        /** If not null, this already loaded font data is used instead of reading the font file. */
        public BitmapFont.BitmapFontData preloadedData = null;

        /**
         * When set, the font's image comes from a region of this atlas instead of separate page
         * textures.
         */
        public String atlasPath = null;
    }
}

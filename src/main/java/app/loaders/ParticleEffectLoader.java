/*
 * Loads a ParticleEffect synchronously and takes its images from one of three places. An atlas is
 * used if atlasPath is given; it is declared as a dependency so it is loaded first. Otherwise a
 * pack file directory is used if given, and failing that the effect file's own directory.
 */
package app.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectLoader extends SynchronousAssetLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameter> {
    public ParticleEffectLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName,  FileHandle file, ParticleEffectParameter param) {
        // Stays null, not an empty array, when there is nothing to wait for.
        Array<AssetDescriptor> deps = null;
        if (param != null && param.atlasPath != null) {
            deps = new Array<>();
            deps.add(new AssetDescriptor(param.atlasPath, TextureAtlas.class));
        }
        return deps;
    }

    @Override
    public ParticleEffect load (AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter param) {
        ParticleEffect effect = new ParticleEffect();

        if (param != null && param.atlasPath != null) {
            // atlasPrefix is passed as given and may be null.
            effect.load(file, manager.get(param.atlasPath, TextureAtlas.class), param.atlasPrefix);
        } else if (param != null && param.packFile != null) {
            effect.load(file, param.packFile);
        } else {
            // Fallback with no parameter or no image source given.
            effect.load(file, file.parent()); // guess pack location
        }

        return effect;
    }

    /**
     * Only one image source is used, checked in the order atlasPath, packFile, default.
     */
    static public class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
        public String atlasPrefix;
        public FileHandle packFile;
        public String atlasPath;
    }
}

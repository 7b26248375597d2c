/*
 * Loads a scene2d Skin that depends on one TextureAtlas. getDependencies declares that atlas by
 * the parameter's path, or else by the skin file's path with an ".atlas" extension. loadSync
 * fetches the atlas and creates the skin through the overridable newSkin. It then adds any custom
 * resources and finally parses the skin file. Both methods derive the atlas path the same way and
 * must stay in step.
 */
package app.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class SkinLoader extends AsynchronousAssetLoader<Skin, SkinLoader.SkinParameter> {
    public SkinLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName,  FileHandle file,  SkinParameter parameter) {
        Array<AssetDescriptor> deps = new Array<>();

        // Default example: "ui/uiskin.json" depends on "ui/uiskin.atlas".
        if (parameter != null && parameter.atlasPath != null)
            deps.add(new AssetDescriptor(parameter.atlasPath, TextureAtlas.class));
        else
            deps.add(new AssetDescriptor(file.pathWithoutExtension() + ".atlas", TextureAtlas.class));

        return deps;
    }

    /**
     * All work is in loadSync.
     */
    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, SkinParameter parameter) {

    }

    @Override
    public Skin loadSync (AssetManager manager, String fileName, FileHandle file, SkinParameter parameter) {
        // Same default as getDependencies, so manager.get finds the atlas that was declared.
        String atlasPath = file.pathWithoutExtension() + ".atlas";
        ObjectMap<String, Object> resources = null;

        if (parameter != null) {
            if (parameter.atlasPath != null)
                atlasPath = parameter.atlasPath;

            if (parameter.resources != null)
                resources = parameter.resources;
        }

        TextureAtlas atlas = manager.get(atlasPath, TextureAtlas.class);
        Skin skin = newSkin(atlas);

        // Ability to add custom resources
        if (resources != null) {
            // Resources are added before skin.load so the skin file can refer to them by name.
            for (ObjectMap.Entry<String, Object> entry : resources.entries()) {
                skin.add(entry.key, entry.value);
            }
        }

        skin.load(file);
        return skin;
    }

    /**
     * Subclasses can override this to return their own Skin type.
     */
    protected Skin newSkin (TextureAtlas atlas) {
        return new Skin(atlas);
    }

    /**
     * Immutable once built; the no-argument form means the default atlas and no extra resources.
     */
    public static class SkinParameter extends AssetLoaderParameters<Skin> {
        public final String atlasPath;
        public final ObjectMap<String, Object> resources;

        public SkinParameter () {
            this(null, null);
        }

        public SkinParameter (String atlasPath, ObjectMap<String, Object> resources) {
            this.atlasPath = atlasPath;
            this.resources = resources;
        }
    }
}

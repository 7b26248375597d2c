/*
 * Loads a TextureAtlas in two phases. getDependencies parses the atlas file into the atlasData
 * field and declares one Texture per page, carrying over the page's format, mipmap and filter
 * settings. load then attaches each loaded texture to its page, builds the atlas and clears the
 * field.
 */
package app.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class TextureAtlasLoader extends SynchronousAssetLoader<TextureAtlas, TextureAtlasLoader.TextureAtlasParameter> {
	/**
	 * Holds parsed data from getDependencies until load; null afterwards.
	 */
	TextureAtlas.TextureAtlasData atlasData;

	public TextureAtlasLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
		// Page image paths are taken relative to the atlas file's directory.
		FileHandle imgDir = atlasFile.parent();

		if (parameter != null)
			atlasData = new TextureAtlas.TextureAtlasData(atlasFile, imgDir, parameter.flip);
		else
			atlasData = new TextureAtlas.TextureAtlasData(atlasFile, imgDir, false);

		Array<AssetDescriptor> dependencies = new Array();
		for (TextureAtlas.TextureAtlasData.Page page : atlasData.getPages()) {
			TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
			params.format = page.format;
			params.genMipMaps = page.useMipMaps;
			params.minFilter = page.minFilter;
			params.magFilter = page.magFilter;
			dependencies.add(new AssetDescriptor(page.textureFile, Texture.class, params));
		}
		return dependencies;
	}

	@Override
	public TextureAtlas load (AssetManager manager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
		// Every page must already have its texture loaded under its path, which the dependencies
		// above ensure.
		for (TextureAtlas.TextureAtlasData.Page page : atlasData.getPages()) {

			// backslashes in the page path are turned into forward slashes before the lookup
			page.texture = manager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);

		}
		TextureAtlas atlas = new TextureAtlas(atlasData);
		// Dropped so the loader keeps no reference once the atlas owns the data.
		atlasData = null;
		return atlas;
	}

	static public class TextureAtlasParameter extends AssetLoaderParameters<TextureAtlas> {
		public boolean flip = false;
	}
}

/*
 * Holds the shared texture atlases and font as static fields. load() builds them from internal
 * asset files, so it has to run before any code reads main, main2 or font.
 */
package com.sytera.grannyrun;

import com.sytera.text.AVFont;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class Assets {

	public static TextureManager main;
	public static TextureManager main2;

	public static AVFont font;

	public static Texture loadTexture(String file) {
		// Each call builds a new Texture from the internal asset path.
		return new Texture(Gdx.files.internal(file));
	}

	public static void load() {
		main = new TextureManager("data/graphics/png/main.png",
				"data/graphics/xml/main.xml");
		main2 = new TextureManager("data/graphics/png/main2.png",
				"data/graphics/xml/main2.xml");

		font = new AVFont("data/fonts/font.png", "data/fonts/font.xml", 3);
	}
}

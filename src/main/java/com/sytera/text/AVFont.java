package com.sytera.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A bitmap font: an image and its BMFont descriptor, drawn at a whole-number scale.
 */
public class AVFont {

	final BitmapFont font;
	final int scale;
	private final float height;

	public AVFont(String png, String xml, int scale) {
		font = new BitmapFont(Gdx.files.internal(xml),
				new TextureRegion(new Texture(Gdx.files.internal(png))), false);
		this.scale = scale;
		height = font.getCapHeight() * scale;
	}

	/**
	 * The glyph's advance at this font's scale, 0 for a character the font lacks.
	 */
	float getAdvance(char c) {
		BitmapFont.Glyph glyph = font.getData().getGlyph(c);
		return glyph == null ? 0 : glyph.xadvance * scale;
	}

	float getHeight() {
		return height;
	}
}

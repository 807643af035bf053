package com.sytera.text;

import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A line of text, laid out letter by letter with a spacing shared by all text objects. Its
 * position is the bottom left of the capitals.
 */
public class AVTextObject extends Entity {

	private static int spacing;
	private final AVFont font;
	private String text;

	public AVTextObject(AVFont font, String text) {
		this.font = font;
		this.text = text;
	}

	/**
	 * Extra pixels between letters, negative to close them up.
	 */
	public static void setSpacing(int spacing) {
		AVTextObject.spacing = spacing;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public float getWidth() {
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += font.getAdvance(text.charAt(i)) + (i > 0 ? spacing : 0);
		}
		return width;
	}

	@Override
	public float getHeight() {
		return font.getHeight();
	}

	@Override
	protected void drawSelf(Batch batch, float drawX, float drawY, float drawScaleX,
			float drawScaleY, float alpha) {
		font.font.getData().setScale(font.scale * drawScaleX, font.scale * drawScaleY);
		font.font.setColor(color.r, color.g, color.b, alpha);
		float top = drawY + getHeight() * drawScaleY;
		for (int i = 0; i < text.length(); i++) {
			font.font.draw(batch, text.substring(i, i + 1), drawX, top);
			drawX += (font.getAdvance(text.charAt(i)) + spacing) * drawScaleX;
		}
	}
}

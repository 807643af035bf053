package com.sytera.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

/**
 * A texture atlas: one image and an XML list of its named regions, each given as
 * &lt;SubTexture name="..." x="..." y="..." width="..." height="..."/&gt;.
 */
public class TextureManager {

	private final HashMap<String, AVTextureRegion> regions = new HashMap<String, AVTextureRegion>();

	public TextureManager(String png, String xml) {
		Texture texture = new Texture(Gdx.files.internal(png));
		for (XmlReader.Element e : new XmlReader().parse(Gdx.files.internal(xml))
				.getChildrenByName("SubTexture")) {
			regions.put(e.get("name"), new AVTextureRegion(texture, e.getInt("x"), e.getInt("y"),
					e.getInt("width"), e.getInt("height")));
		}
	}

	/**
	 * The same region object on every call for a name.
	 */
	public AVTextureRegion getTextureRegion(String name) {
		return regions.get(name);
	}
}

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class SpriteStore {

	// the one store of the game
	private static SpriteStore single = new SpriteStore();

	// every sprite loaded so far, by its path
	private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();

	public static SpriteStore get() {
		return single;
	}

	// loads the image at ref from the class path once, then hands back the same sprite
	public synchronized Sprite getSprite(String ref) {
		Sprite sprite = sprites.get(ref);
		if (sprite != null) {
			return sprite;
		}

		URL url = getClass().getClassLoader().getResource(ref);
		if (url == null) {
			fail("Can't find ref: " + ref);
		}

		try {
			sprite = new Sprite(ImageIO.read(url));
		} catch (IOException e) {
			fail("Failed to load: " + ref);
		}
		sprites.put(ref, sprite);
		return sprite;
	}

	// a missing image ends the game
	private void fail(String message) {
		System.err.println(message);
		System.exit(1);
	}

}

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

public class Sprite {

	// image, loaded once by the SpriteStore
	private Image image;

	public Sprite(Image image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth(null);
	}

	public int getHeight() {
		return image.getHeight(null);
	}

	// draws the image with its top left corner at x, y
	public void draw(Graphics g, int x, int y) {
		g.drawImage(image, x, y, null);
	}

	// draws the image at x, y turned by theta (radians) around cx, cy
	public void draw(Graphics2D g, int x, int y, int cx, int cy, double theta) {
		AffineTransform transform = g.getTransform();
		g.rotate(theta, cx, cy);
		g.drawImage(image, x, y, null);
		g.setTransform(transform);
	}

}

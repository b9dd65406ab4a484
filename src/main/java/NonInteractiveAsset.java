/**
 * Decorative scenery: it is drawn like any other asset and ignores every collision.
 */
public class NonInteractiveAsset extends Asset {

	public NonInteractiveAsset(){
		super();
	}

	public NonInteractiveAsset(double x, double y, String imgPath, TileMap tm) {
		super(x, y, imgPath, tm);
	}

	@Override
	public void collidedWith(Entity other) {
		// nothing to do here
	}

}

/*
 * Drives one running game end to end: a daemon thread runs the game's main, then the tests send
 * key and mouse events to the game panel, read private fields by reflection, and check frame
 * counts, positions, health and screen pixels. The tests share that one game and run in their
 * Order numbers, so later tests depend on where earlier ones left the player, the sword and the
 * entity list. Direct changes to live objects are wrapped in a pair of Esc presses so the loop
 * does not run while they are made. Some tests build their own maps and entities and call their
 * methods without the loop.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/*
 * One running game, started as its main does, shared by the tests in their order:
 * the level 0 tests use the objects where the map puts them, the portal test goes last.
 */
@TestMethodOrder(OrderAnnotation.class)
public class SwordboundTest {

	/**
	 * Every helper reads through this panel, so it must be found before any test runs.
	 */
	static Game game;

	@BeforeAll
	static void startGame() throws Exception {
		// A daemon thread lets the JVM exit after the tests even if main never returns.
		Thread main = new Thread(() -> Game.main(new String[0]));
		main.setDaemon(true);
		main.start();
		// Polls the open frames until the showing one titled Swordbound has a component, and takes
		// that first component as the game.
		waitFor(() -> {
			for (Frame frame : Frame.getFrames())
				if ("Swordbound".equals(frame.getTitle()) && frame.isShowing() && ((JFrame) frame).getContentPane().getComponentCount() > 0)
					game = (Game) ((JFrame) frame).getContentPane().getComponent(0);
			return game != null;
		});
	}

	/**
	 * Tries up to 100 times, 50 ms apart (about 5 s), then asserts once more, so a timeout fails
	 * the test instead of passing silently.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The press and release go straight to the game component, holdMillis apart; for example,
	 * key(VK_D, 300) holds right for 300 ms. The trailing 100 ms lets the loop act on the release
	 * before the caller reads state.
	 */
	static void key(int code, int holdMillis) throws InterruptedException {
		game.dispatchEvent(new KeyEvent(game, KEY_PRESSED, System.currentTimeMillis(), 0, code, CHAR_UNDEFINED));
		Thread.sleep(holdMillis);
		game.dispatchEvent(new KeyEvent(game, KEY_RELEASED, System.currentTimeMillis(), 0, code, CHAR_UNDEFINED));
		Thread.sleep(100);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Entity player() { return field(game, Game.class, "player"); }
	static List<Entity> entities() { return field(game, Game.class, "entities"); }
	static Point spawn() { return field(game, Game.class, "playerSpawnPoint"); }

	/**
	 * Throws NoSuchElementException when no entity of the type is left, because get is called on
	 * an empty Optional.
	 */
	static <T> T first(Class<T> type) {
		return type.cast(entities().stream().filter(type::isInstance).findFirst().get());
	}

	// Esc stands the game loop still, so the test may move the player
	static void placePlayer(double x, double y) throws InterruptedException {
		key(VK_ESCAPE, 50);
		player().setX(x);
		player().setY(y);
		player().setDx(0);
		key(VK_ESCAPE, 50);
	}

	static TileMap map(String path) { return new TileMap(game, path, 32); }

	@Test @Order(1)
	void keyOneOnTheMenuStartsLevelZero() throws Exception {
		// Waiting before the check shows that the frame count stays 0 while the menu is up.
		Thread.sleep(300);
		assertEquals(0, game.getCurrentFrame(), "the menu runs no game frames");
		key(VK_1, 50);
		waitFor(() -> game.getCurrentFrame() > 10);
		assertEquals(0, game.getLevel());
		assertEquals(1080, game.getWidth());
		assertEquals(736, game.getHeight());
	}

	@Test @Order(2)
	void escPausesAndResumesTheGameLoop() throws Exception {
		key(VK_ESCAPE, 50);
		long frame = game.getCurrentFrame();
		Thread.sleep(300);
		assertEquals(frame, game.getCurrentFrame());
		key(VK_ESCAPE, 50);
		waitFor(() -> game.getCurrentFrame() > frame);
	}

	@Test @Order(3)
	void mapsTurnColoursAndTextIntoTileIds() throws Exception {
		TileMap colours = map("maps/colours.png");
		int[] ids = { 1, 0, 3, 2, 10, 0 };
		// Reads row 0 of the colour map one column at a time against the expected ids.
		for (int col = 0; col < ids.length; col++) assertEquals(ids[col], colours.getTile(0, col));
		assertArrayEquals(new int[] { 0, 3, 10, 2, 1 }, map("maps/tiles.txt").map[1]);

		// beside or above the map is air; below row 23 the player has fallen out and dies
		assertEquals(1, colours.getTile(0, 6));
		assertEquals(1, colours.getTile(-1, 0));
		key(VK_ESCAPE, 50);
		// Reading row 24 also marks the player dead, so the game stays paused until that is
		// checked; after resuming, the test waits for the respawn.
		assertEquals(10, colours.getTile(24, 0));
		assertTrue(player().getDead());
		key(VK_ESCAPE, 50);
		waitFor(() -> !player().getDead());
	}

	@Test @Order(4)
	void playerRunsStopsAtAWallJumpsAndLands() throws Exception {
		// y 384 is where the player stands on the floor; the jump check later waits for the player
		// to return to it.
		placePlayer(700, 384);
		key(VK_D, 300);
		assertTrue(player().getX() > 750);
		key(VK_LEFT, 2500);
		// Holding left for 2.5 s is long enough to reach the wall at x 48 from about x 750.
		assertEquals(48, player().getX(), "stopped against the map's left wall");
		key(VK_W, 50);
		assertTrue(player().getY() < 384);
		waitFor(() -> player().getY() == 384);

		// a 16 ms frame that would carry the falling player 8 px into the floor sets it on top
		key(VK_ESCAPE, 50);
		player().setY(380);
		// At 0.5 px per ms, one 16 ms step moves the player from 380 to 388.
		player().setDy(0.5);
		player().falling = true;
		Method collision = Game.class.getDeclaredMethod("playerTileCollision", long.class);
		collision.setAccessible(true);
		collision.invoke(game, 16L);
		assertEquals(384, player().getY());
		key(VK_ESCAPE, 50);
	}

	@Test @Order(5)
	void cornersOnBlockingAndDeadlyTiles() {
		TileMap tiles = map("maps/tiles.txt");
		PlayerEntity body = new PlayerEntity(game, "", 0, 0, 32, 32, tiles);
		for (int col = 0; col < 5; col++) {
			// Moves the body one 32 px tile per step; the expected results line up with row 1 of
			// tiles.txt (0, 3, 10, 2, 1), so the bottom corners land in that row.
			body.calculateCorners(16 + 32 * col, 32);
			assertFalse(body.topLeft || body.topRight || body.topLeftDie);
			assertEquals(col < 3, body.bottomLeft && body.bottomRight, "tile ids 0, 3 and 10 block");
			assertEquals(col == 3, body.bottomLeftDie && body.bottomRightDie, "tile id 2 kills");
		}
	}

	@Test @Order(6)
	void weaponIsPickedUpFollowsThePlayerAndIsDropped() throws Exception {
		WeaponEntity sword = first(WeaponEntity.class);
		// Standing at the sword's x on the floor puts it in reach of E.
		placePlayer(sword.getX(), 384);
		key(VK_E, 50);
		assertTrue(sword.getEquiped());
		key(VK_D, 200);
		// The extra wait lets the sword catch up with the player before the x values are compared.
		Thread.sleep(300);
		assertEquals(player().getX(), sword.getX());
		key(VK_E, 50);
		assertFalse(sword.getEquiped());
		key(VK_D, 200);
		Thread.sleep(300);
		assertNotEquals(player().getX(), sword.getX());
	}

	@Test @Order(7)
	void spikesKillAndThePlayerComesBackAtTheSpawnPoint() throws Exception {
		// Lowering health first shows that the respawn restores the full 200.
		player().setHealth(50);
		placePlayer(2144, 384);
		waitFor(() -> field(game, Game.class, "waitingForRespawn"));
		Thread.sleep(500);
		Point screen = game.getLocationOnScreen();
		// A green value under 30 at the panel's corner means the red tint has built up.
		assertTrue(new Robot().getPixelColor(screen.x + 5, screen.y + 5).getGreen() < 30, "each frame of the death screen adds its red");
		waitFor(() -> player().getX() == spawn().getX() && !player().getDead());
		assertEquals(200, player().getHealth());
	}

	@Test @Order(8)
	void zombiesHitOncePer300msAndHealthAtZeroKills() {
		PlayerEntity body = new PlayerEntity(game, "", 0, 0, 32, 64, map("maps/m0.png"));
		EnemyEntity zombie = new EnemyEntity(game, "", 0, 0, 32, 64, null, 100, 100, 20, 0, 120, 100);
		// Two touches in a row take only one hit of 20, so health goes from 200 to 180.
		body.collidedWith(zombie);
		body.collidedWith(zombie);
		assertEquals(180, body.getHealth());
		body.doLogic(299);
		body.doLogic(1);
		body.collidedWith(zombie);
		assertEquals(180, body.getHealth(), "not before 300 ms");
		body.doLogic(0);
		body.setHealth(20);
		// At 20 health, one more hit reaches zero; after the next logic step the body is dead and
		// its health is back at 200.
		body.collidedWith(zombie);
		body.doLogic(0);
		assertTrue(body.getDead());
		assertEquals(200, body.getHealth());
	}

	@Test @Order(9)
	void equippedWeaponKillsAnEnemyInReach() throws Exception {
		WeaponEntity sword = first(WeaponEntity.class);
		EnemyEntity zombie = first(EnemyEntity.class);
		// The cursor goes to the left of the player, on the side where the zombie is placed.
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_MOVED, 0, 0, 100, 700, 0, false));
		key(VK_ESCAPE, 50);
		sword.setEquiped(true);
		zombie.setX(1170);
		zombie.setY(400);
		// Giving the zombie exactly the sword's damage means one hit removes it from the list.
		zombie.setHealth(sword.getDamage());
		player().setX(1200);
		player().setY(384);
		key(VK_ESCAPE, 50);
		waitFor(() -> !entities().contains(zombie));
	}

	@Test @Order(10)
	void hitsWaitForTheCoolDownAngerTheEnemyAndHealthRegenerates() {
		TileMap map = map("maps/m0.png");
		WeaponEntity sword = new WeaponEntity(game, "sprites/defaultsword.png", 1000, 300, map, true, 20, 72, 1000);
		EnemyEntity zombie = new EnemyEntity(game, "", 1050, 300, 32, 64, map, 100, 100, 20, 5, 120, 100);
		zombie.collidedWith(sword);
		zombie.collidedWith(sword);
		// The second touch falls within the cool-down, so only one 20-point hit lands (100 to 80).
		assertEquals(80, zombie.getHealth());
		zombie.move(999);
		zombie.collidedWith(sword);
		assertEquals(80, zombie.getHealth(), "within the cool-down");
		// 999 ms plus 1 ms completes the 1000 ms cool-down, so the next touch lands (80 to 60).
		zombie.move(1);
		zombie.collidedWith(sword);
		assertEquals(60, zombie.getHealth());

		zombie.setX(1050);
		zombie.doLogic(2000);
		// The zombie at x 1050 moves toward the sword at x 1000, so dx is negative.
		assertEquals(-120, zombie.getDx(), "chases the attacker");
		assertEquals(60, zombie.getHealth());
		zombie.doLogic(0);
		// Health goes from 60 to 65 on the next logic step after the chase step.
		assertEquals(65, zombie.getHealth());
	}

	@Test @Order(11)
	void respawnRingAndHealthPackAreUsedWithE() throws Exception {
		// This relies on the ring being the second entity the level creates.
		LootBoxEntity ring = (LootBoxEntity) entities().get(1);
		placePlayer(2700, 384);
		key(VK_E, 50);
		assertEquals(new Point(2700, 370), spawn());
		assertFalse(entities().contains(ring));

		LootBoxEntity pack = first(LootBoxEntity.class);
		player().setHealth(100);
		placePlayer(4700, 640);
		key(VK_E, 50);
		// The pack adds 75 to the 100 health set just before.
		assertEquals(175, player().getHealth());
		assertFalse(entities().contains(pack));
	}

	@Test @Order(12)
	void lootOfAnotherTypeChangesNothing() throws Exception {
		PlayerEntity body = new PlayerEntity(game, "", 0, 0, 32, 64, null);
		LootBoxEntity gold = new LootBoxEntity(game, "sprites/smallhealthpack.png", 10, 10, 24, 24, null, "gold", 75);
		Point before = new Point(spawn());
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		PrintStream out = System.out;
		key(VK_ESCAPE, 50);
		// ePressed is set while the game is paused, so the loop cannot act on it; stdout is
		// swapped only around the single collision call.
		game.ePressed = true;
		System.setOut(new PrintStream(said));
		gold.collidedWith(body);
		System.setOut(out);
		game.ePressed = false;
		key(VK_ESCAPE, 50);
		assertEquals("Invalid Type", said.toString().trim());
		assertEquals(200, body.getHealth());
		assertEquals(before, spawn());
	}

	@Test @Order(13)
	void debugOverlayAndHealthBarAreDrawn() throws Exception {
		Robot robot = new Robot();
		Point screen = game.getLocationOnScreen();
		BooleanSupplier overlay = () -> {
			// A pure white pixel in the top 600 by 45 px is taken as the sign that the overlay is
			// drawn.
			BufferedImage top = robot.createScreenCapture(new java.awt.Rectangle(screen.x, screen.y, 600, 45));
			for (int x = 0; x < 600; x++) for (int y = 0; y < 45; y++) if (top.getRGB(x, y) == 0xFFFFFFFF) return true;
			return false;
		};
		assertFalse(overlay.getAsBoolean());
		key(VK_F3, 50);
		waitFor(overlay);
		key(VK_F3, 50);

		// the bar 20 px above the player: green for the health left, red for the rest
		player().setHealth(100);
		Thread.sleep(200);
		int barY = screen.y + (int) player().getY() - 32 - 18;
		assertEquals(0xFF49D43D, robot.getPixelColor(screen.x + 470, barY).getRGB());
		// At 100 of 200 health, a point nearer the bar's left end is green and one further right
		// is red.
		assertEquals(0xFFFF0000, robot.getPixelColor(screen.x + 525, barY).getRGB());
		player().setHealth(200);
	}

	@Test @Order(14)
	void houseShowsItsInsideWhileThePlayerIsIn() throws Exception {
		InteractiveAsset house = new InteractiveAsset(game, 128, 144, "sprites/assets/houseout.png", "sprites/assets/housein.png", map("maps/m0.png"));
		BufferedImage image = new BufferedImage(256, 288, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// The inside shows only on the draw after a collision; the second draw, with no new
		// collision, shows the outside again.
		house.collidedWith(player());
		house.draw(g);
		assertEquals(ImageIO.read(getClass().getResource("sprites/assets/housein.png")).getRGB(0, 0), image.getRGB(9, 9));
		house.draw(g);
		assertEquals(ImageIO.read(getClass().getResource("sprites/assets/houseout.png")).getRGB(0, 0), image.getRGB(9, 9));
	}

	@Test @Order(15)
	void portalsLeadThroughTheLevelsToTheWinScreen() throws Exception {
		// 100 is the level number expected after the last portal.
		for (int next : new int[] { 1, 2, 3, 100 }) {
			Entity before = player();
			List<Asset> assets = field(game, Game.class, "assets");
			Asset[] portal = new Asset[1];
			// Polled because the new level's assets appear only after it loads; the portal is the
			// interactive asset whose private assetIsPortal flag is true.
			waitFor(() -> (portal[0] = assets.stream().filter(a -> a instanceof InteractiveAsset
					&& (boolean) field(a, InteractiveAsset.class, "assetIsPortal")).findFirst().orElse(null)) != null);
			placePlayer(portal[0].x, portal[0].y);
			// A new player object shows that the next level has loaded.
			waitFor(() -> player() != before);
			assertEquals(next, game.getLevel());
		}
	}
}

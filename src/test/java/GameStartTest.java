import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

public class GameStartTest {

	// starts the game as its main does and hands back its canvas once the window shows
	static Game startGame() throws InterruptedException {
		Thread main = new Thread(() -> Game.main(new String[0]));
		main.setDaemon(true);
		main.start();
		for (int i = 0; i < 200; i++) {
			for (Frame frame : Frame.getFrames()) {
				if ("Swordbound".equals(frame.getTitle()) && frame.isShowing() && ((JFrame) frame).getContentPane().getComponentCount() > 0) {
					return (Game) ((JFrame) frame).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no Swordbound window");
	}

	@Test
	public void keyOneOnTheMenuStartsLevelZero() throws InterruptedException {
		Game game = startGame();
		Thread.sleep(500);
		assertEquals(0, game.getCurrentFrame(), "the menu runs no game frames");

		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
		for (int i = 0; i < 100 && game.getCurrentFrame() < 10; i++) {
			Thread.sleep(50);
		}
		assertTrue(game.getCurrentFrame() >= 10, "the game loop runs");
		assertEquals(0, game.getLevel());
		assertEquals(1080, game.getWidth());
		assertEquals(736, game.getHeight());
	}

}

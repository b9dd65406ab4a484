import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class Game extends Canvas
{
	/** The stragey that allows us to use accelerate page flipping */
	private BufferStrategy strategy;
	/** True while the death screen is shown and the game loop waits for the respawn */
	private boolean waitingForRespawn = false;
	
	/** True if the game is currently "running", i.e. the game loop is looping */
	private boolean gameRunning = true;
	
	// Arraylist that will store every entity in a level
	private ArrayList<Entity> entities = new ArrayList<Entity>();
	private ArrayList<WeaponEntity> weaponEntities = new ArrayList<WeaponEntity>();
	private ArrayList<LootBoxEntity> lootBoxEntities = new ArrayList<LootBoxEntity>();
	// Arraylist that will store entities that will be removed on the next iterate;
	private ArrayList<Entity> removeEntities = new ArrayList<Entity>();
	
	private Entity player;
	private Point playerSpawnPoint = null;
	private TileMap tileMap;
	
	private boolean logicRequiredThisLoop = false;
	
	private boolean leftPressed;
	private boolean rightPressed;
	private static int mouseX;
	private static int mouseY;
	
	// Keybind variables
	protected boolean ePressed = false;
	
	private volatile char lastKeyPressed = '\u0000';
	
	private boolean toggleDegugger = false;
	
	private volatile boolean escPressed = false;
	private volatile boolean escHelded = false;
	private int escHeldTimmer = 0;
	
	private long currentFrame = 0;
	
	private int level = 0;
	
	/*
	 * Sprites and interactive objects
	 */
	private Sprite pausedBg = SpriteStore.get().getSprite("sprites/pausebg.png");
	private Sprite pressE = SpriteStore.get().getSprite("sprites/presse.png");
	private Sprite gameBg = null;
	private ArrayList<Asset> assets = new ArrayList<Asset>();
	
	private ArrayList<Integer> fpsStorage = new ArrayList<Integer>();
	
	/**
	 * Construct our game and set it running.
	 */
	public Game() 
	{
		// Creates the frame
		JFrame container = new JFrame("Swordbound");
		
		// Gets hold the content of the frame
		JPanel panel = (JPanel) container.getContentPane();
		
		// Sets the size of this component to the specified width and height
		panel.setPreferredSize(new Dimension(1080,736));
		panel.setLayout(null);
		
		// Set the bounds
		setBounds(0,0,1080,736);
		panel.add(this);
		
		setIgnoreRepaint(true);
		
		// Make the window more compact so there is no white corners
		container.pack();
		container.setResizable(false);
		// Makes sure that the frame is visible
		container.setVisible(true);
		
		// Creates a window listener that will Exit on Frame close
		container.addWindowListener(new WindowAdapter() 
		{
			@Override
			public void windowClosing(WindowEvent e) {System.exit(0);}
		});
		
		// Adds the key listener
		addKeyListener(new KeyInputHandler());
		
		// MouseListener and Motion Listener 
		addMouseListener(new MouseManager());
		addMouseMotionListener(new MouseManager());
		
		// Request focus to prevent loosing Key Events thanks to other components
		requestFocus();
		
		// Create an accelerated flip strategy with two buffers (also known as page flipping)
		createBufferStrategy(2);
		strategy = getBufferStrategy();
		
		// Starts everything
		menuScreen();
		level = 0;
		loadNewLevel();
		
		gameLoop();
	}
	
	/*
	 * Method used to show the menu screen, which is simply an image.
	 * Waits until '1' is pressed.
	 */
	private void menuScreen(){
		Sprite menu1 = SpriteStore.get().getSprite("sprites/menu1.png");
		
		gameBg = SpriteStore.get().getSprite("sprites/assets/menubg.jpg");
		
		while(lastKeyPressed != '1'){
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			
			// Check if esc is held for a while -> quit out game
			if(escHelded){
				escHeldTimmer++;
				if(escHeldTimmer > 94){ System.exit(0); }
			}else{ escHeldTimmer = 0; }
			
			g.setColor(new Color(179,239,246));
			g.fillRect(0, 0, 1080, 736);
			
			gameBg.draw(g, 0, -100);
			
			menu1.draw(g, 0, 0);
			
			g.dispose();
			strategy.show();
			
			// 60fps sleep
			try{ Thread.sleep(1000 / 60); }catch(Exception e){}
		}
		entities.clear();
		assets.clear();
	}
	
	/*
	 * Method to initate every entity in a level
	 */
	private void initEntities(){
		switch(level){
			case 0:
				initEntitiesLevel0();
				break;
			case 1:
				initEntitiesLevel1();
				break;
			case 2:
				initEntitiesLevel2();
				break;
			case 3:
				initEntitiesLevel3();
				break;
			case 100:
				initEntitiesLevelWin();
				break;
		}
		
		groupEntities();
	}
	
	/*
	 * Method to add every weaponEntity and lootBoxEntity into
	 * a arraylist for more efficent data managing
	 */
	private void groupEntities(){
		Entity entity;
		for(int i=0; i<entities.size(); i++){
			entity = entities.get(i);
			
			if(entity instanceof WeaponEntity){
				weaponEntities.add((WeaponEntity) entity);
			}
		}
		
		for(int i=0; i<entities.size(); i++){
			entity = entities.get(i);
			
			if(entity instanceof LootBoxEntity){
				lootBoxEntities.add((LootBoxEntity) entity);
			}
		}
	}
	
	/*
	 * Method to initate every interactive / graphical (2D) asset in the level
	 */
	private void initAssets(){
		switch(level){
			case 0:
				initAssetsLevel0();
				break;
			case 1:
				initAssetsLevel1();
				break;
			case 2:
				initAssetsLevel2();
				break;
			case 3:
				initAssetsLevel3();
				break;
			case 100:
				initAssetsLevelWin();
				break;
		}
	}
	
	/*
	 * level 0 entities
	 */
	private void initEntitiesLevel0(){
		EnemyEntity enemy = null;
		WeaponEntity sword = null;
		LootBoxEntity lootBox1 = null;
		LootBoxEntity lootBox2 = null;
		
		// Initiate tile map
		tileMap = new TileMap(this, "maps/m0.png", 32);
		tileMap.setTheme((byte) 1);
		
		// Set player spawn point
		playerSpawnPoint = new Point(700, 300);
		player = new PlayerEntity(this, "sprites/skins/armor1/", (int) playerSpawnPoint.getX(), (int) playerSpawnPoint.getY(), 32, 64, tileMap);
		
		sword = new WeaponEntity(this, "sprites/defaultsword.png",1025,370, tileMap, false, 20, 72, 1000);
		
		enemy = new EnemyEntity(this, "sprites/skins/zombie1/",3900,100, 32,64, tileMap, 100, 100,20,0,120,100);
		
		// Small Health Potion and respawn ring
		lootBox1 = new LootBoxEntity(this,"sprites/smallhealthpack.png",4700,670,24,24,tileMap,"health",75);
		lootBox2 = new LootBoxEntity(this,"sprites/respawnring1.png",2700,370,24,24,tileMap,"setSpawnpoint",-1);
			
		// Adds to entity arraylist
		entities.add(lootBox1);
		entities.add(lootBox2);
		entities.add(player);
		entities.add(sword);
		entities.add(enemy);
	}

	/*
	 * level 1 entities
	 */
	private void initEntitiesLevel1(){
		EnemyEntity enemy = null;
		EnemyEntity enemy2 = null;
		EnemyEntity enemy3 = null;
		EnemyEntity enemy4 = null;
		EnemyEntity enemy5 = null;
		WeaponEntity sword2 = null;
		LootBoxEntity lootBox1 = null;
		
		tileMap =   new TileMap(this, "maps/m1.png", 32);
		tileMap.setTheme((byte) 1);
		
		playerSpawnPoint = new Point(600, 300);
		player = new PlayerEntity(this, "sprites/skins/ninja/", (int) playerSpawnPoint.getX(), (int) playerSpawnPoint.getY(), 39, 60, tileMap);
		
		sword2 = new WeaponEntity(this, "sprites/bluesword.png", 800,700, tileMap, false, 50, 84, 250);
		
		entities.add(player);
		entities.add(sword2);
		
		lootBox1 = new LootBoxEntity(this, "sprites/smallhealthpack.png",2000, 640, 11, 25, tileMap, "health", 75);
		entities.add(lootBox1);
		
		enemy = new EnemyEntity(this, "sprites/skins/zombie1/",100,200, 32,64, tileMap, 200, 100,20,25,200,100);
		entities.add(enemy);
		enemy2 = new EnemyEntity(this, "sprites/skins/zombie1/",1200,300, 32,64, tileMap, 30, 300,30,1,100,800);
		entities.add(enemy2);
		enemy3 = new EnemyEntity(this, "sprites/skins/zombie1/",300,200, 32,64, tileMap, 10, 300,20,150,200,100);
		entities.add(enemy3);
		
		enemy4 = new EnemyEntity(this, "sprites/skins/zombie1/",1600,400, 32,64, tileMap, 30, 300,30,30,120,800);
		entities.add(enemy4);
		
		// Zombie(s) at random positions
		for(int i=0; i<5; i++) {
			enemy5 = new EnemyEntity(this, "sprites/skins/zombie1/",(int)(1000+(Math.random()*1500)),200, 32,64, tileMap, (int)(10+(30*Math.random())), 100,20,1,120,800);
			entities.add(enemy5);
		}
	}
	
	/*
	 * level 2 entities
	 */
	private void initEntitiesLevel2(){
		EnemyEntity enemy1 = null;
		EnemyEntity enemy2 = null;
		EnemyEntity enemy3 = null;
		EnemyEntity enemy4 = null;
		EnemyEntity enemy5 = null;
		WeaponEntity sword = null;
		WeaponEntity dagger = null;
		LootBoxEntity lootBox1 = null;
		LootBoxEntity lootBox2 = null;
		LootBoxEntity lootBox3 = null;
		
		// Initiate tile map
		tileMap = new TileMap(this, "maps/m2.png", 32);
		
		// Set player spawn point
		playerSpawnPoint = new Point(600, 64);
		player = new PlayerEntity(this, "sprites/skins/armor1/", (int) playerSpawnPoint.getX(), (int) playerSpawnPoint.getY(), 32, 64, tileMap);
		
		sword = new WeaponEntity(this, "sprites/defaultsword.png",200,600, tileMap, true, 20, 72, 1000);
		dagger = new WeaponEntity(this, "sprites/dagger.png",4608,544, tileMap, false, 10, 34, 100);
		
		entities.add(player);
		entities.add(sword);
		entities.add(dagger);
		
		// Health Potions and respawn ring
		lootBox1 = new LootBoxEntity(this,"sprites/smallhealthpack.png",1440,576,11,25,tileMap, "health", 50);
		entities.add(lootBox1);
		lootBox2 = new LootBoxEntity(this,"sprites/respawnring1.png",6500,650,24,24,tileMap,"setSpawnpoint",-1);
		entities.add(lootBox2);
		lootBox3 = new LootBoxEntity(this,"sprites/smallhealthpack.png",7840,512,11,25,tileMap, "health", 150);
		entities.add(lootBox3);
		enemy1 = new EnemyEntity(this, "sprites/skins/zombie1/",1000,500, 32,64, tileMap, 100, 100,20,10,200,100);
		entities.add(enemy1);
		enemy2 = new EnemyEntity(this, "sprites/skins/zombie1/",1200,500, 32,64, tileMap, 50, 300,2,3,100,1000);
		entities.add(enemy2);
		
		// Group of zombies
		for(int i=0; i<4; i++){
			enemy3 = new EnemyEntity(this, "sprites/skins/zombie1/",2112+(i*15),100, 32,64, tileMap, 30, 100,5,3,100,400);
			entities.add(enemy3);
		}
		
		enemy4 = new EnemyEntity(this, "sprites/skins/zombie1/",2720,200, 32,64, tileMap, 300, 300,10,3,320,100);
		entities.add(enemy4);

		// Group of zombies
		for(int i=0; i<8; i++){
			enemy3 = new EnemyEntity(this, "sprites/skins/zombie1/",4032+(i*15),100, 32,64, tileMap, 5, 10,5,3,100,400);
			entities.add(enemy3);
		}
		
		enemy4 = new EnemyEntity(this, "sprites/skins/zombie1/",7360,240, 32,64, tileMap, 300, 300,10,3,320,100);
		entities.add(enemy4);
		
		// Giant zombie
		enemy5 = new EnemyEntity(this, "sprites/skins/zombiegiant1/",8960,10, 108,204, tileMap, 0, 1200,10,5,20,500);
		entities.add(enemy5);
	}
	
	/*
	 * level 3 entities
	 */
	private void initEntitiesLevel3(){
		WeaponEntity shovel = null;
		WeaponEntity pickaxe = null;
		LootBoxEntity ring1 = null;
		
		EnemyEntity crawler1 = null;
		EnemyEntity crawler2 = null;
		EnemyEntity crawler3 = null;
		EnemyEntity crawler4 = null;
		EnemyEntity crawler5 = null;
		EnemyEntity crawler6 = null;
		EnemyEntity crawler7 = null;
		EnemyEntity crawler8 = null;
		
		tileMap =   new TileMap(this, "maps/m3.png", 32);
		tileMap.setTheme((byte) 2);
		
		playerSpawnPoint = new Point(800, 200);
		player = new PlayerEntity(this, "sprites/skins/miner/", (int) playerSpawnPoint.getX(), (int) playerSpawnPoint.getY(), 24, 50, tileMap);
		
		shovel = new WeaponEntity(this, "sprites/shovel.png", 200,600, tileMap, true, 40, 54, 500);
		pickaxe = new WeaponEntity(this, "sprites/pickaxe.png", 885,250, tileMap, false, 20, 58, 1000);
		ring1 = new LootBoxEntity(this,"sprites/respawnring1.png",2700,600,24,24,tileMap,"setSpawnpoint",-1);
		
		crawler1 = new EnemyEntity(this, "sprites/skins/crawler1/", 1000,500, 24,42, tileMap, 100, 100,20,0,120,500);
		crawler2 = new EnemyEntity(this, "sprites/skins/crawler1/", 1666,200, 24,42, tileMap, 100, 120,20,0,120,500);
		crawler3 = new EnemyEntity(this, "sprites/skins/crawler1/", 885,200, 24,42, tileMap, 10, 200,20,12,200,500);
		crawler4 = new EnemyEntity(this, "sprites/skins/crawler1/", 930,200, 24,42, tileMap, 10, 200,20,12,100,500);
		crawler5 = new EnemyEntity(this, "sprites/skins/crawler1/", 2169,480, 24,42, tileMap, 20, 300,20,5,100,500);
		crawler6 = new EnemyEntity(this, "sprites/skins/crawler1/", 2169,100, 24,42, tileMap, 20, 300,20,5,100,500);
		crawler7 = new EnemyEntity(this, "sprites/skins/crawler1/", 2639,500, 24,42, tileMap, 20, 300,20,30,300,500);
		crawler8 = new EnemyEntity(this, "sprites/skins/crawler1/", 3400,200, 24,42, tileMap, 20, 300,20,30,300,500);
		
	    entities.add(shovel);
	    entities.add(pickaxe);
	    entities.add(player);
	    entities.add(ring1);
	    
	    entities.add(crawler1);
	    entities.add(crawler2);
	    entities.add(crawler3);
	    entities.add(crawler4);
	    entities.add(crawler5);
	    entities.add(crawler6);
	    entities.add(crawler7);
	    entities.add(crawler8);
	}
	
	/*
	 * winscreen entities
	 */
	private void initEntitiesLevelWin(){
		tileMap = new TileMap(this, "maps/mwin.png", 32);
		playerSpawnPoint = new Point(600, 300);
		player = new PlayerEntity(this, "sprites/skins/armor1/", (int) playerSpawnPoint.getX(), (int) playerSpawnPoint.getY(), 32, 64, tileMap);
	}
	
	/*
	 * level0 Assets:
	 * tutorial infos, house and portal
	 */
	private void initAssetsLevel0(){
		// Creates the parallax background
		gameBg = SpriteStore.get().getSprite("sprites/assets/cloudbg.png");
		
		NonInteractiveAsset info1 = new NonInteractiveAsset(1025, 270,"sprites/assets/tutorial/etopickupweapon.png", tileMap);
		assets.add(info1);
		
		NonInteractiveAsset info2 = new NonInteractiveAsset(2000, 370,"sprites/assets/tutorial/spikesaredeath.png", tileMap);
		assets.add(info2);
		
		NonInteractiveAsset info3 = new NonInteractiveAsset(2700, 270,"sprites/assets/tutorial/etousering.png", tileMap);
		assets.add(info3);
		
		NonInteractiveAsset info4 = new NonInteractiveAsset(3528, 270,"sprites/assets/tutorial/enemyisbad.png", tileMap);
		assets.add(info4);
		
		NonInteractiveAsset info5 = new NonInteractiveAsset(4000, 270,"sprites/assets/tutorial/cooldowninfo.png", tileMap);
		assets.add(info5);
		
		NonInteractiveAsset info6 = new NonInteractiveAsset(4700, 620,"sprites/assets/tutorial/healthpackinfo.png", tileMap);
		assets.add(info6);
		
		NonInteractiveAsset info7 = new NonInteractiveAsset(4190, 620,"sprites/assets/tutorial/portalinfo.png", tileMap);
		assets.add(info7);
		
		InteractiveAsset info8 = new InteractiveAsset(this, 762, 400,"sprites/assets/tutorial/movementinfo.png","sprites/assets/tutorial/escinfo.png", tileMap);
		assets.add(info8);
		
		NonInteractiveAsset info9 = new NonInteractiveAsset(3050, 300,"sprites/assets/tutorial/mouseinfo.png", tileMap);
		assets.add(info9);
		
		InteractiveAsset house = new InteractiveAsset(this, 1500, 270,"sprites/assets/houseout.png","sprites/assets/housein.png", tileMap);
		assets.add(house);
		
		InteractiveAsset portal = new InteractiveAsset(this, 4000, 656,"sprites/assets/portalrings1.png","sprites/assets/portalrings2.png", tileMap);
		portal.setAssetIsPortal(true, 1);
		assets.add(portal);
	}
	
	/*
	 * level1 Assets:
	 * portal
	 */
	private void initAssetsLevel1(){
		// Creates the parallax background
		gameBg = SpriteStore.get().getSprite("sprites/assets/cloudbg.png");
		
		InteractiveAsset portal = new InteractiveAsset(this, 2630, 660,"sprites/assets/portalrings1.png","sprites/assets/portalrings2.png", tileMap);
		portal.setAssetIsPortal(true, 2);
		assets.add(portal);
	}
	
	/*
	 * level2 Assets:
	 * front background assets and portal
	 */
	private void initAssetsLevel2(){
		// Creates the parallax background
		gameBg = SpriteStore.get().getSprite("sprites/assets/cloudbg.png");
		
		NonInteractiveAsset front = new NonInteractiveAsset(5200, 368,"sprites/assets/m2frontassets.png", tileMap);
		assets.add(front);
		

		InteractiveAsset portal = new InteractiveAsset(this, 9730, 562,"sprites/assets/portalrings1.png","sprites/assets/portalrings2.png", tileMap);
		portal.setAssetIsPortal(true, 3);
		assets.add(portal);
	}
	
	private void initAssetsLevel3(){
		InteractiveAsset portal = new InteractiveAsset(this, 4208, 146,"sprites/assets/portalrings3.png","sprites/assets/portalrings4.png", tileMap);
		portal.setAssetIsPortal(true, 100);
		assets.add(portal);
	}
	
	private void initAssetsLevelWin(){
		gameBg = SpriteStore.get().getSprite("sprites/assets/winscreen.png");
	}
	
	/**
	 * notification that the game logic needs to be run once this frame
	 * and then recorded so that it is only run once.
	 */
	public void updateLogic() { logicRequiredThisLoop = true; }
	
	/**
	 * Remove an entity from the game. The entity removal
	 * should occur once the game logic has been completed for
	 * this loop.
	 * 
	 * @param entity The entity to remove
	 */
	public void removeEntity(Entity entity) { removeEntities.add(entity); }
	
	public void notifyWin(){
		
	}
	
	/**
	 * Loads and initiate a new level
	 */
	public void loadNewLevel(){
		gameBg = null;

		entities.clear();
		removeEntities.clear();
		weaponEntities.clear();
		lootBoxEntities.clear();
		assets.clear();
		initEntities();
		initAssets();
	}
	
	public void setPlayerSpawnPoint(int newX, int newY){ playerSpawnPoint.setLocation(newX, newY); }
	
	/**
	 * The main game loop for this game.
	 */
	public void gameLoop() {
		long lastLoopTime = System.currentTimeMillis();
		int lastLoopLevel = level;
		
		while (gameRunning) {
			if(!waitingForRespawn){
				long delta = System.currentTimeMillis() - lastLoopTime;
				lastLoopTime = System.currentTimeMillis();

				Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
				
				/*
				 * Check if we got a new level, fade out and load it
				 */
				if(level != lastLoopLevel){
					for(int i=0; i<80; i++){
						g.setColor(new Color(0,0,0,i));
						g.fillRect(0, 0, 1080, 736);
						strategy.show();
						
						try{ Thread.sleep(1000 / 80);
						}catch(Exception e){}
					
					}
					g.dispose();
					g = (Graphics2D) strategy.getDrawGraphics();
					loadNewLevel();
					lastLoopTime = System.currentTimeMillis();
				}
				lastLoopLevel = level;
				
				/*
				 * Checks for pause and death
				 */
				if(escPressed){ drawPause(g); lastLoopTime = System.currentTimeMillis(); }
				if(player.getDead()){ drawDeadScreen(); lastLoopTime = System.currentTimeMillis(); }
				
				// draw Background
				if(gameBg == null){
					g.setPaint(new GradientPaint(300, 0, new Color(150, 231, 240), 300, 500, new Color(179,239,246)));
					g.fillRect(0, 0, 1080, 736);
				}else
					gameBg.draw(g, (int) (tileMap.getX()/30), 0); 
				
				// Draws tilemap
				tileMap.draw(g,(int) player.getX(), 1);
				
				/*
				 * move every entity
				 */
				Entity entity;
				for(int i = 0; i < entities.size(); i++){
					entity = entities.get(i);
					entity.move(delta);
				}
				
				/*
				 * Draw every asset
				 */
				Asset asset;
				for(int i = 0; i < assets.size(); i++){
					asset = assets.get(i);
					asset.draw(g);
				}
				
				/* 
				 * Draw every entity
				 */
				try {for(int i = 0; i < entities.size(); i++){
					entity = entities.get(i);
					try{
						entity.draw(g);
					}catch(Exception e){}
				}}catch(Exception e){}
				
				drawHPBar(g);
				
				for(int i = 0; i<lootBoxEntities.size(); i++) {
					LootBoxEntity lbe = lootBoxEntities.get(i);
					if(lbe.getDrawPressEIcon()) {
						drawGUI(g,"pressE");
						lbe.setDrawPressEIcon(false);
					}
				}
				
				/*
				 * Checks if two entities have collided
				 */
				try{
					for (int i=0; i < entities.size(); i++) {
						for (int j=i+1; j < entities.size(); j++) {
							Entity me = entities.get(i);
							Entity him = entities.get(j);
							
							if (me.collidesWith(him)) {
								me.collidedWith(him);
								him.collidedWith(me);
							}
						}
					}
				}catch(Exception e){}
				
				/*
				 * asks every asset if the player is interacting with it
				 */
				Asset me;
				for(int i = 0; i < assets.size(); i++){
					me = assets.get(i);
					
					if((me instanceof InteractiveAsset) && me.collidesWith(player))
						me.collidedWith(player);
				}
				
				/*
				 * remove any entity that has been marked for clear up
				 */
				entities.removeAll(removeEntities);
				removeEntities.clear();
				
				/*
				 * if a physical game event has occured that might have affected the game, this is where we
				 * check it out
				 */
				if (logicRequiredThisLoop) {
					Entity entityTolive;
					for(int i = 0; i < entities.size(); i++){
						entityTolive = entities.get(i);
						entityTolive.doLogic(delta);
					}
					logicRequiredThisLoop = false;
				}
				
				/*
				 * Draws GUI
				 */
				drawGUI(g, "coolDown");
				/*
				 * Checks E interaction with weapons
				 * and draw pick/dropAble icon
				 */
				weaponInteraction(g);
				
				/*
				 * If F3 was pressed, draw the debugger HUD
				 */
				if(toggleDegugger){ drawDebugger(g, delta); }
	
				/*
				 * dispose of any resources held by the graphics context that we've finished with and display
				 * the results of our drawing
				 */
				g.dispose();
				strategy.show();
				
				/*
				 *  Checks and calculate Player movement and tile collision
				 */
				playerMovement(delta);
				playerTileCollision(delta);
				
				currentFrame++;
			}
			
			// Sleep the thread to give other threads some CPU time
			try{ Thread.sleep(1); }catch(Exception e){}
		}
	}
	
	/*
	 * Getter & Setter
	 */
	public boolean getLeftPressed() { return leftPressed; }
	public boolean getRightPressed() { return rightPressed; }
	
	public long getCurrentFrame() { return currentFrame; }
	public int getLevel(){ return level; }
	public void setLevel(int level){ this.level = level; }

	/*
	 * Player Movement
	 */
	private void playerMovement(long delta){
		// Movement in X
		if(player.left) {
			player.dx -= player.moveSpeed;
			if(player.dx < -(player.maxSpeed)) {
				player.dx = -(player.maxSpeed);
			}
		} else if(player.right) {
			player.dx += player.moveSpeed;
			if(player.dx > player.maxSpeed) {
				player.dx = (player.maxSpeed);
			}
		} else if(player.dx > 0){
			player.dx -= (player.stopSpeed*delta)/3;
			
			if(player.dx < 0) {
				player.dx = 0;
			}
		} else if(player.dx < 0){
			player.dx += (player.stopSpeed*delta)/3;
			
			if(player.dx > 0) {
				player.dx = 0;
			}
		}
	
		// Movement in Y
		if(player.jumping || player.falling) {
			
			player.dy += 0.01* delta;
			
			player.stopSpeed = 0.0001;
			player.falling = true;
		}
		else if(!player.jumping && !player.falling) {
			player.dy = 0;
			player.stopSpeed = 0.009;
			
			player.falling = false;
		}
	}
	
	/*
	 * Method that causes the player to die (lost all HP)
	 */
	public void playerIsOutOfBound(){
		player.setHealth(0);
		player.setDead(true);
	}
	
	/*
	 * Player Collision with the tile map
	 */
	private void playerTileCollision(long delta){
		int currCol =  tileMap.getColTile((int) player.getX());
		
		double toX = player.getX() + delta * player.getDx();
		double toY = player.getY() + delta * player.getDy();
		int currRow = tileMap.getRowTile((int) toY);
		
		double tempX = player.getX();
		double tempY = player.getY();
		
		player.calculateCorners(player.getX(), toY);
		
		/*
		 * Checks for death
		 */
		if(player.getDead()){
			player.setLeft(false);
			player.setRight(false);
			
			tempX = playerSpawnPoint.getX();
			tempY = playerSpawnPoint.getY();
			player.setDx(0);
			player.setDy(0);
			
			player.setDead(false);
		}
		
		if((player.topLeftDie || player.topRightDie || player.bottomLeftDie || player.bottomRightDie)
				&& !player.getDead()){
			player.setHealth(0);
			player.setDead(true);
		}
		
		if(player.getDy() < 0){
			if(player.topLeft || player.topRight){
				player.setDy(0);
				player.falling = true;
				player.jumping = false;
				
				tempY = currRow * tileMap.getTileSize() + player.getHeight() / 2;
			} else {
				tempY += delta * player.getDy(); 
			}
		}
		if(player.getDy() > 0){
			if(player.bottomLeft || player.bottomRight){
				player.setDy(0);
				
				if(player.falling) player.setDy(player.getDy()*0.1);
				player.falling = false;
				player.jumping = false;
				tempY = (currRow + 1) * tileMap.getTileSize() - player.getHeight() / 2;
			} else {
				tempY += delta * player.getDy();
			}
		}
		
		player.calculateCorners(toX, player.getY());
		
		if(player.getDx() < 0){
			if(player.topLeft|| player.bottomLeft){
				player.setDx(0);
				tempX = currCol * tileMap.getTileSize() + player.getWidth() / 2;
			} else {
				tempX += delta * player.getDx(); 
			}
		}

		if(player.getDx() > 0){
			if(player.topRight || player.bottomRight){
				player.setDx(0);
				tempX = (currCol + 1) * tileMap.getTileSize() - player.getWidth() / 2;
			} else {
				tempX += delta * player.getDx(); 
			}
		}
		
		if(!player.falling){
			player.calculateCorners(player.getX(), player.getY() + 1);
			if(!player.bottomLeft && !player.bottomRight)
				player.falling = true;
		}
		
		player.setX(tempX);
		player.setY(tempY);

		tileMap.setX(-player.getX() + 500);
	}
	
	/*
	 * draw Death Screen for a fixed time
	 */
	public void drawDeadScreen(){
		Sprite deadBg = SpriteStore.get().getSprite("sprites/youhavedied.png");
		long startTime =  System.currentTimeMillis();
		long currentTime =  System.currentTimeMillis();
		long timeElapsed = 0;
		waitingForRespawn = true; 

		while(timeElapsed <= 1280){
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			currentTime = System.currentTimeMillis();
			timeElapsed = currentTime-startTime;
			
			g.setColor(new Color(200,20,20,100));
			g.fillRect(0, 0, 1080, 736);
			
			deadBg.draw(g, 270, 300); 
			
			g.dispose();
			strategy.show();
			
			// 60fps sleep
			try{ Thread.sleep(1000 / 60); }catch(Exception e){}
		}
		
		waitingForRespawn = false;
	}
	
	/*
	 * Moves equiped weapons with the player, shows the 'e' icon
	 * and picks up or drops a weapon when 'e' is pressed
	 */
	private void weaponInteraction(Graphics2D g){
		WeaponEntity currentWeapon;
		for(int i=0; i<weaponEntities.size(); i++){
			currentWeapon = weaponEntities.get(i);
			
			// Follow Player if equiped
			if(currentWeapon.getEquiped()){
				currentWeapon.x=player.x;
				currentWeapon.y=player.y+8;
			}
			
			if(currentWeapon.getPlayerOnSword() && !currentWeapon.getEquiped()) drawGUI(g, "pressE");
			
			if(ePressed && currentWeapon.getPlayerOnSword()){
				if(currentWeapon.getEquiped()) currentWeapon.setEquiped(false);
				else currentWeapon.setEquiped(true);
				ePressed = false;
			}
		}
	}
	
	private void drawGUI(Graphics2D g, String mode){
		double tx = tileMap.getX();
		int ty = tileMap.getY();
		
		WeaponEntity entity;
		switch(mode){
		case "pressE":
			pressE.draw(g,(int) (tx+player.getX() - player.getWidth() / 2)-50,(int) (ty+player.getY() - player.getHeight() / 2));
			break;
			
		case "coolDown":
			for(int i=0; i<weaponEntities.size(); i++){
				entity = weaponEntities.get(i);
				
				if(entity.getEquiped()){
					g.setColor(new Color(30,30,30,230-(int) (200.0/entity.getCoolDown()*entity.getCoolDownTimer())));
					g.fillArc((int) (tx+player.getX() - player.getWidth() / 2)+50, (int) (ty+player.getY() - player.getHeight() / 2)-20, 20, 20, 0, (int) (360.0/entity.getCoolDown()*entity.getCoolDownTimer()));
				}
			}
			break;
		}
	}
	
	private void drawHPBar(Graphics2D g){
		double tx = tileMap.getX();
		int ty = tileMap.getY();
		
		Entity entity;
		for(int i=0; i<entities.size(); i++){
			entity = entities.get(i);
			
			if(entity.getHealth() == -1)
				continue;
			
			g.setColor(Color.red);
			g.fillRect((int) (tx+entity.getX()-entity.getWidth()/2)-entity.getWidth()/2,
					(int) (ty+entity.getY()-entity.getHeight()/2)-20, entity.getWidth()*2, 5);
			g.setColor(new Color(73,212,61));
			g.fillRect((int) (tx+entity.getX()-entity.getWidth()/2)-entity.getWidth()/2,
					(int) (ty+entity.getY()-entity.getHeight()/2)-20,(int) (((double) (entity.getWidth()*2)/(entity.getMaxHealth())*entity.getHealth())), 5);
		}
	}
	
	/*
	 * Draws the pause menu
	 */
	private void drawPause(Graphics2D g){
		int opacity = 0;
		
		while(escPressed || escHelded){
			// Darken the background a few times
			g.setColor(new Color(26 , 26 ,26 ,10));
			if(opacity < 25){ g.fillRect(0, 0, 1080, 736); opacity++;}
			
			pausedBg.draw(g,0,0);
			
			// Check if esc is held for a while -> quit out game
			if(escHelded) escHeldTimmer++;
			else escHeldTimmer = 0;
			if(escHeldTimmer > 94) System.exit(0);
			strategy.show();
			
			// about 30fps sleep
			try{ Thread.sleep(32); }catch(Exception e){}
		}
	}
	
	/*
	 * Draw the debug HUD, toggled with F3
	 */
	private void drawDebugger(Graphics2D g, long delta){
		Font font = new Font("Serif", Font.PLAIN, 20);
		int avgFPS = 0;
		
		// Can't divide by 0
		delta = (delta == 0) ? 1 : delta;
		
		/*
		 * FPS average if delta(s) is mostly stable
		 */
		fpsStorage.add(1000 / (int) delta);
		for(int d:fpsStorage) avgFPS+=d;
		
		// FPS, MousePosition and FrameNum
		g.setColor(Color.white);
		g.setFont(font);
		g.drawString((1000/delta)+"fps", 5, 20);
		g.drawString("Mouse Location: "+getMouseX()+"x  "+getMouseY()+"y", 100, 20);
		g.drawString("Frame#: "+currentFrame, 370, 20);
		g.drawString("Avg. FPS: "+avgFPS/fpsStorage.size()+"fps", 600, 20);
		
		// Player location
		g.drawString("Player Location(x, y): "+((int) player.getX())+" "+((int) player.getY()), 5, 40);
		g.drawString("Player Health: "+player.getHealth(), 360, 40);
	}
	
	private class KeyInputHandler extends KeyAdapter{
		private int pressCount = 1;
		/**
		 * Notification from AWT that a key has been pressed.
		 * 
		 * @param e The details of the key that was pressed
		 */ 
		public void keyPressed(KeyEvent e) {
			// Last key pressed is saved for the menu screen
			lastKeyPressed = (char) e.getKeyCode();
			
			// if we press the left key, record that the Location should be moving left
			if (player != null && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_A))) {
				player.setLeft(true);
			}
			
			// if we press the right arrow key, record that the Location should be moving right
			if (player != null && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_D))) {
				player.setRight(true);
			}
			
			// If jump, set isJumping to true
			if (player != null && ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_W))) {
				player.setJumping(true);
			}
			
			// If F3 pressed
			if (e.getKeyCode() == KeyEvent.VK_F3) {
				toggleDegugger = !toggleDegugger;
			}
			
			// If esc pressed
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				escPressed = !escPressed;
				escHelded = true;
			}
			
			// Interaction with asset or entity
			if (e.getKeyCode() == KeyEvent.VK_E) {
				ePressed = true;
			}
		}
		
		/**
		 * Notification from AWT that a key has been released.
		 * 
		 * @param e The details of the key that was released 
		 */
		public void keyReleased(KeyEvent e) {
			// if we released the left arrow key, record that the Location should stop moving left
			if (player != null && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_A))) {
				player.setLeft(false);
			}
			
			// if we released the right arrow key, record that the Location should stop moving right 
			if (player != null && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_D))) {
				player.setRight(false);
			}
			
			// If jump: set isJumping to false 
			if (player != null && ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_W))) {
				player.setJumping(false);
			}
			
			// If esc released
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				escHelded = false;
			}
			
			// Interaction with asset or entity
			if (e.getKeyCode() == KeyEvent.VK_E) {
				ePressed = false;
			}
		}
		
		/**
		 * Notification from AWT that a key has been typed. Note that typing a key means to both press and then release
		 * it.
		 * 
		 * @param e The details of the key that was typed.
		 */
	    public void keyTyped(KeyEvent e) {}
	}
	
	protected class MouseManager implements MouseListener, MouseMotionListener
	{
	    public MouseManager() {}
	    
	    public boolean isLeftPressed() {return leftPressed;}
	    public boolean isRightPressed() {return rightPressed;}
	    
	    public int getMouseX() { return mouseX; }
	    public int getMouseY() { return mouseY; }
	    
		@Override
		public void mouseClicked(MouseEvent e) {}
		
		@Override
		public void mouseEntered(MouseEvent e) {}
		@Override
		public void mouseExited(MouseEvent e) {}
		
		@Override
		public void mousePressed(MouseEvent e) {
			if(e.getButton() == MouseEvent.BUTTON1) leftPressed = true;
			else if(e.getButton() == MouseEvent.BUTTON3) rightPressed = true;
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			if(e.getButton() == MouseEvent.BUTTON1) leftPressed = false;
			else if(e.getButton() == MouseEvent.BUTTON3) rightPressed = false;
		}
		@Override
		public void mouseMoved(MouseEvent e) { mouseX=e.getX(); mouseY=e.getY(); }
		@Override
		public void mouseDragged(MouseEvent arg0) {}
	}
	/**
	 * Main Program
	 */
	public static void main(String[] argv) { new Game(); }

	public static int getMouseX() { return mouseX; }
	public static int getMouseY() { return mouseY; }
}

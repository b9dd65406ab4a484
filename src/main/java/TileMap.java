import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Grid of tile codes indexed map[row][col], loaded either from a text level file or from an image
 * with one pixel per tile.
 */
public class TileMap {

    private Game game;
    private double x;
    private int y;
    private int tileSize;
    public int[][] map;
    private int mapWidth;
    private int mapHeight;
    protected Sprite sprite;
    private byte theme;

    /**
     * Default tilemap's constructor
     */
    public TileMap() {
        game = null;
        x = 0;
        y = 0;
        tileSize = 0;
        map = null;
        mapWidth = 0;
        mapHeight = 0;
        sprite = null;
        theme = 0; //default theme
    }

    /**
     * contstrcutor with parameters
     *
     * @param game
     * @param filePath
     * @param tileSize
     */
    public TileMap(Game game, String filePath, int tileSize) {

        this.game = game;
        URL url = getClass().getClassLoader().getResource(filePath);
        theme = 0;
        this.tileSize = tileSize;//set size of each tile

        // Any path containing "txt" anywhere is read as text. Every other path is decoded as an
        // image.
        if (!filePath.contains("txt")) //if the filepath is a image, get tiles from image instead of text file
        {
            getTileMapFromImg(url);
        } else //read map size and tile values from level text file
        {

            // Text format: the first line is the column count, the second is the row count, then
            // one line per row of space-separated integers. Any failure here, such as a missing
            // resource, a short line or a bad number, is caught and only printed.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {

                // Read numbers of columns and rows
                mapWidth = Integer.parseInt(br.readLine());//read col
                mapHeight = Integer.parseInt(br.readLine());//read row
                // Rows come first, so cells are addressed map[row][col] everywhere.
                map = new int[mapHeight][mapWidth];//initialize the map array
                String delimiters = " ";//set delim

                /**
                 * Read in tile map values
                 */
                String line;
                for (int i = 0; i < mapHeight; i++) {

                    line = br.readLine();//read in line
                    // The delimiter is a single space. Tokens beyond mapWidth on a line are
                    // ignored.
                    String[] tokens = line.split(delimiters);//get the tokens

                    for (int k = 0; k < mapWidth; k++) {

                        map[i][k] = Integer.parseInt(tokens[k]);//get the tile value
                    }
                }

            } catch (Exception e) {
                System.out.println("Tile Map Loading Error!");
            }
        }
    }

    /**
     * create tile map from image
     *
     * @param url
     */
    private void getTileMapFromImg(URL url) {

        BufferedImage sourceImage = null;
        Color c = null;

        try {

            if (url == null) {
                System.out.println(url + " Img Tile Map Loading Error!");
            }

            sourceImage = ImageIO.read(url);// load image file to tilemap

        } catch (IOException e) {
            System.out.println(url + " Img Tile Map Loading Error!");
        }

        // Image width gives the column count and image height gives the row count.
        mapWidth = sourceImage.getWidth();
        mapHeight = sourceImage.getHeight();
        map = new int[mapHeight][mapWidth];

        for (int i = 0; i < mapHeight; i++) {

            for (int j = 0; j < mapWidth; j++) {

                // getRGB takes (x, y), so the column j comes before the row i. Color(int) drops
                // the alpha bits, so a pixel matches the opaque key colors below whatever its
                // transparency.
                c = new Color(sourceImage.getRGB(j, i));//get color from img and create a color object from it
                /**
                 * Determine a key color. If it is equal to one of our colors
                 * defined in our cases, map A number to that color which will
                 * be cooresponded to a tile
                 */
                if (c.equals(new Color(0, 0, 0))) {
                    // Pixels in any other color keep the array default of 0, which is the same
                    // code as green.
                    map[i][j] = 1;
                } else if (c.equals(new Color(255, 0, 0))) {
                    map[i][j] = 2;
                } else if (c.equals(new Color(0, 255, 0))) {
                    map[i][j] = 0;
                } else if (c.equals(new Color(100, 30, 0))) {
                    map[i][j] = 3;
                } else if (c.equals(new Color(200, 0, 200))) {
                    map[i][j] = 10;
                }
            }
        }

    }

    /**
     * set the tile set theme
     *
     * @param theme
     */
    public void setTheme(byte theme) {
        this.theme = theme;
    }

    /**
     * set x
     *
     * @param x
     */
    public void setX(double x) {
        this.x = x;
    }

    /**
     * set y
     *
     * @param y
     */
    public void setY(int y) {
        this.y = y;
    }

    /**
     * get collision rect col tile number
     *
     * @param x
     * @return
     */
    public int getColTile(int x) {
        // Integer division turns a pixel coordinate into a tile index. For example, with tileSize
        // 32, x = 70 gives column 2. Values from -31 to -1 also give 0, because division truncates
        // toward zero.
        return x / tileSize;
    }

    /**
     * get collision rect row tile number
     *
     * @param y
     * @return
     */
    public int getRowTile(int y) {
        return y / tileSize;
    }

    /**
     * get x
     *
     * @return
     */
    public double getX() {
        return x;
    }

    /**
     * get y
     *
     * @return
     */
    public int getY() {
        return y;
    }

    /**
     * get tile object at location
     *
     * @param row
     * @param col
     * @return
     */
    public int getTile(int row, int col) {

        // Any failed lookup lands in the catch. That includes indices outside the grid and a map
        // that was never loaded. Rows above 23 tell the game the player is out of bounds and
        // return 10. Every other failure returns 1.
        try {
            return map[row][col];
        } catch (Exception e) {

            //if play object is out of bounds dectected
            if (row > 23) {
                game.playerIsOutOfBound();
                return 10;
            }

        }

        return 1;
    }

    /**
     * get tile size
     *
     * @return
     */
    public int getTileSize() {
        return tileSize;
    }

    /**
     * Update our object
     */
    public void update() {

    }

    /**
     * Draw the tile map
     *
     * @param g
     * @param playerXPos
     * @param renderingDistance
     */
    public void draw(Graphics g, int playerXPos, int renderingDistance) {

        // Only a window of columns around the player is drawn. For example, with tileSize 32,
        // playerXPos 640 and renderingDistance 1, the window runs from column 4 (20 - 16) up to
        // column 40, or to mapWidth if that is smaller.
        int tileXStart = 0;//what tile to start drawing from
        int tileXEnd = 0;// the last tile to draw

        /**
         * If tile is less than or equali to 0, default to 0. else, default to
         * calculation result
         */
        tileXStart = (playerXPos / tileSize - 16) * renderingDistance <= 0 ? 0
                : (playerXPos / tileSize - 16) * renderingDistance;
        /**
         * If tile is greater than or equal to total map width, end to
         * mapwidth(last tile). else, default to calculation result
         */
        tileXEnd = (playerXPos / tileSize + 20) * renderingDistance >= mapWidth ? mapWidth
                : (playerXPos / tileSize + 20) * renderingDistance;

        /**
         * Loop through our map
         */
        for (int i = 0; i < mapHeight; i++) {

            for (int k = tileXStart; k < tileXEnd; k++) {

                int rc = map[i][k];//find which type of tile it is

                // The theme picks the sprite set. Themes other than 0, 1 and 2 draw nothing.
                // Themes 0 and 1 draw nothing for codes 1 and 10.
                if (theme == 0) //draw tile set 0 (forest)
                {
                    if (rc == 0)//tile
                    {
                        // The sprite is requested from SpriteStore again for every tile on every
                        // frame.
                        sprite = SpriteStore.get().getSprite("sprites/tile.png");
                        // The screen position is the map offset plus the tile's grid position. The
                        // double x is truncated to int first.
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw grass tile
                    } else if (rc == 2)//spikes
                    {
                        sprite = SpriteStore.get().getSprite("sprites/spikes.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw a spike
                    } else if (rc == 3)//underground tile
                    {
                        sprite = SpriteStore.get().getSprite("sprites/dirttile.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw a normal tile
                    }
                } else if (theme == 1)//draw tile set  (jungle)
                {
                    if (rc == 0)//tile
                    {
                        sprite = SpriteStore.get().getSprite("sprites/junglegrass.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw grass tile
                    } else if (rc == 2)//spikes
                    {
                        sprite = SpriteStore.get().getSprite("sprites/spikes.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw a spike
                    } else if (rc == 3)//underground tile
                    {
                        sprite = SpriteStore.get().getSprite("sprites/jungledirt.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw a normal tile
                    }
                } else if (theme == 2)//draw tile set  (toxic)
                {
                    if (rc == 0)//tile
                    {
                        sprite = SpriteStore.get().getSprite("sprites/stonetoptile1.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw grass tile
                    } else if (rc == 2)//spikes
                    {
                        sprite = SpriteStore.get().getSprite("sprites/toxictile.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw a spike
                    } else if (rc == 3)//underground tile
                    {
                        sprite = SpriteStore.get().getSprite("sprites/stonetile1.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw a normal tile
                    } else if (rc == 10) {
                        continue;
                    } else if (rc == 1) {
                        sprite = SpriteStore.get().getSprite("sprites/stonetilebg.png");
                        sprite.draw(g, (int) x + k * tileSize, y + i * tileSize);//draw a normal tile
                    }
                }
            }

        }

    }

}

/*
 * Runs the whole game on one canvas. A worker thread in run polls the key flags, moves the player
 * during play and asks for a repaint; paint then draws and advances whichever screen GAME_MODE
 * selects: intro, title menu, options, play, name entry, high-score table or the demo screen. The
 * two methods take turns through justUpdated: run requests a frame only when it is true and clears
 * it first, and paint draws only when it is false and sets it again. As a result, each step is
 * followed by exactly one drawn frame. The key callbacks only set or clear the GKEY flags, which
 * the screens read and sometimes clear to consume a press. During play, state passes to
 * gameObjects through its main_* fields before each frame's processing and is read back
 * afterwards.
 */
import java.io.IOException;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Klass som sköter allt grafikrelaterat - sköter även tangenter!

class myCanv extends Canvas implements Runnable {
	
	/**
	 * When true, FIRE during play pauses the step loop and LEFT resumes it; the value is also
	 * handed to gameObjects at construction.
	 */
	boolean SCREENSHOT_MODE = false;
	
	/**
	 * When true, play ends after 450 frames, a blinking label is drawn, and a finished game goes
	 * to mode 66 instead of the title.
	 */
	boolean DEMO_MODE = false;
	/**
	 * Frame counter reused for two things: the label blink during play (switches after 10 frames,
	 * wraps after 20) and the 75-frame hold of mode 66.
	 */
	int demoVerTimer = 0;
	
	/**
	 * Set by exitApp; run leaves its loop and performs the teardown.
	 */
	boolean APP_END = false;
	
	/**
	 * Used as the number of frames per second when scaling timers, e.g. the intro lasts
	 * targetFPS*4 = 60 frames. Actual pacing comes from the 36 ms minimum in paint.
	 */
	int targetFPS = 15;
	
	hiScore hiscoreTable = new hiScore();
	gameObjects objects = new gameObjects(SCREENSHOT_MODE);
	camera kamera = new camera();
	backgroundHandler bkg = new backgroundHandler();
	objectAdder adder = new objectAdder();
	
	fader fade;
	
	Image introImage;
	
	/**
	 * Digit images indexed by digit value, used for the score and the lives counter.
	 */
	Image[] hud_num = new Image[10];
	
	
	music musik = new music();
	
	mvs sp;
	Thread thread;
	
	
	int x = 20; // Main X-position
	int y = 20; // Main Y-position
	int mspeed = 3; // Hastighet huvudkaraktär
	int mx = 0;
	int my = 0;
	int ix; // X-position introbild
	int iy; // Y-position introbild
	/**
	 * Clip rectangle captured on the first paint; when redo is set it is replaced by the 128x128
	 * box.
	 */
	int wc;
	int hc;
	int xc;
	int yc;
	boolean db = false;
	int w;
	int h;
	int numColors;
	
	// Nedtryckta knappar
	boolean GKEY_UP = false;
	boolean GKEY_DOWN = false;
	boolean GKEY_LEFT = false;
	boolean GKEY_RIGHT = false;
	boolean GKEY_FIRE = false;
	/**
	 * Counts mainAnimation calls; every fifth call flips the player's animation frame.
	 */
	int turnCnt = 0;
	/**
	 * fireTimer spaces volleys to every third mainFire call; fireTimer2 alternates the level-3
	 * volley pattern.
	 */
	int fireTimer = 0;
	int fireTimer2 = 0;
	
	
	
	// Flow control
	boolean FIRST_PAINT = true;
	/**
	 * Handshake flag between run and paint; see the overview.
	 */
	boolean justUpdated = true;
	/**
	 * While true, paint draws nothing and run either waits (screenshot mode) or returns.
	 */
	boolean pause = false;
	
	// Timing start
	long tidNu = 0;
	/**
	 * tidNyss holds the time of the previous frame. fps is the rate of the last frame, and fpsC
	 * and fpsA sum 12 of those into the average fpsAW.
	 */
	long tidNyss = 0;
	long tidNyss2 = 0;
	int fps = 0; // Framesen per sekund
	int tidTCW = 0;
	int fpsC = 0;
	int fpsAW = 0;
	int fpsA = 0;
	// Timing end
	
	/*
	  GAME MODE 0 = intro
	  GAME MODE 1 = currently viewing title attract
	  GAME MODE 2 = currently in game
	  GAME MODE 3 = Options within title screen
	  GAME MODE 4 = Input your name
	  GAME MODE 5 = Highscore table
	  GAME MODE 66 = Demo buy screen
	  
	*/
	int GAME_MODE = 0;
	/**
	 * introTimer counts intro frames. titleTimer counts title frames. titleTimer2 is 9999 until
	 * Start is chosen, then holds the frame of the choice.
	 */
	int introTimer = 0;
	int titleTimer = 0;
	int titleTimer2 = 9999;
	/**
	 * Frames since the level started; compared against FFI to end the level or game.
	 */
	int gameTimer = 0;
	boolean GAME_OVER = false;
	boolean LEVEL_END = false;
	/**
	 * Current level. Play ends after level 4 is cleared, and odd and even levels use different
	 * music.
	 */
	int LEVEL = 1;
	/**
	 * Lives beyond the current one: gameLives*2 at start, displayed as playerLives+1.
	 */
	int playerLives = 2;
	int playerScore = 0;
	/**
	 * Six HUD digits filled by convertScore.
	 */
	int[] scoreTab = new int[6];
	String[] hiTableRankString = {"1...","2...","3...","4...","5..."};
	String[] hiTableScoreString = new String[5];
	String[] hiTableNameString = new String[5];
	/**
	 * Frame at which the ending of a level or game began; 29999 keeps it out of reach of gameTimer
	 * until an end is triggered.
	 */
	int FFI = 0;
	
	// game.set
	int gameType;
	int nompa;
	int nol;
	/**
	 * Twenty one-byte entries each, read from game.set in the constructor.
	 */
	int[] boss = new int[20];
	int[] songs = new int[20];
	
	// Highscore
	String[] bokstav = {"-","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Three indices into bokstav for the entered name; 0 is "-" and 1 to 26 are letters, so
	 * {1,0,0} shows "A--".
	 */
	int[] hsB = {1,0,0};
	int hsBpos = 0;
	int hsTimer = 0;
	/**
	 * Table position returned by checkForHiscore, or -1 when the score does not qualify.
	 */
	int hspos = -1;
	/**
	 * redo is set when the screen exceeds 128 in either direction; reX and reY are the offsets
	 * that center the 128x128 play area.
	 */
	boolean redo = false;
	int reX = 0;
	int reY = 0;
	
	/**
	 * Copies the five scores and names from the hiscore table into strings once, so mode 5 can
	 * draw them every frame without querying the table.
	 */
	public void createHiTableStrings() {
		for (int i=0;i<5;i++) {
			hiTableScoreString[i] = "" + hiscoreTable.getScore(i);
			hiTableNameString[i] = hiscoreTable.getName(i);
		}
	}
	
	// Options
	int selStart = 0xffffff;
	/**
	 * Menu item colors, recomputed every frame: the selected item gets the flashing gray and the
	 * others black.
	 */
	int selOptions = 0xffffff;
	int selExit = 0xffffff;
	
	int selBack = 0xffffff;
	int selDiff = 0xffffff;
	int selLives = 0xffffff;
	int selAudio = 0xffffff;
	
	
	
	/**
	 * Index of the highlighted menu item: 0 to 2 on the title screen, 0 to 3 in options.
	 */
	int sel = 0;
	/**
	 * flash steps by flashDir; on reaching 256 it is set to 192 and turns down, and at 0 it turns
	 * up. This gives 64,128,192,192,128,64,0,64… and a gray of flash*0x010101, e.g. 192 gives
	 * 0xC0C0C0.
	 */
	int flash = 0;
	int flashDir = +64;
	
	/**
	 * Options values: gameLives 0 to 2 shows 1, 3 or 5 lives; gameAudio is 0 or 1; gameDiff 0 to 2
	 * is passed to objects.loadAndInit.
	 */
	int gameLives = 1;
	int gameAudio = 0;
	int gameDiff = 1;
	
	/**
	 * Reads game.set: two skipped bytes, three single bytes, then 20 boss bytes and 20 song bytes.
	 * Any failure is swallowed and leaves the fields at zero. It then fixes the drawing size and
	 * loads the intro and digit images.
	 */
	public myCanv(Display d) {
		myF = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
		this.d = d;
		// Läs in Set-datan
		try {
			byte[] buff = new byte[64];
			DataInputStream is = new DataInputStream(this.getClass().getResourceAsStream("/sets/game.set"));
			
			is.readFully(buff,0,2); // Hopp
			is.read(buff,0,1);
			gameType = buff[0];
			is.read(buff,0,1);
			nompa = buff[0];
			is.read(buff,0,1);
			nol = buff[0];
			for (int f=0;f<20;f++) {
				is.read(buff,0,1);
				boss[f] = buff[0];
			}
			for (int f=0;f<20;f++) {
				is.read(buff,0,1);
				songs[f] = buff[0];
			}
			is.close();
		} catch (Exception e) {
		}
		
		// Shows this canvas at once; run waits for isShown before stepping.
		this.d.setCurrent(this);
		
		w = this.getWidth();  // getWidth 
		h = this.getHeight(); // getHeight
		
		// Större skärmar: rita spelet centrerat i en 128x128-yta
		if (w > 128) {
			// Example: a 176-pixel-wide screen gives reX = (176-128)/2 = 24, and w becomes 128, so
			// all game coordinates stay inside the 128 box.
			reX = (w - 128)/2;
			redo = true;
			w = 128;
		}
		
		if (h > 128) {
			reY = (h - 128)/2;
			redo = true;
			h = 128;
		}
		
		
		db = isDoubleBuffered();
		numColors = d.numColors();
		
		// Center of the drawing area, where full-screen images are anchored.
		ix = w/2; 
		iy = h/2;
		
		// Built after clamping, so fades cover only the 128x128 area on large screens.
		fade = new fader(w,h,targetFPS);
		
		// Skicka storleken till den nya bakgrundshanteraren också
		bkg.width = w;
		bkg.height = h;
		
		try {
			introImage = Image.createImage("/intro/tiger.png");
			for (int i=0;i<10;i++) {
				hud_num[i] = Image.createImage("/hud/" + i + ".png");
			}
		} catch (IOException e) {}
	}
	
	Font myF;
	
	/**
	 * Replaces the single shared image slot. During play this slot holds the HUD image drawn at
	 * 0,0 over the scene each frame.
	 */
	public void loadOtherImage(String fileName) { // Ladda en annan bild
		try {
			introImage = Image.createImage(fileName);
		} catch (IOException e) {}
	}
	
	public void loadTitleImage() {
		// Ladda titelbilden
		try {
			introImage = Image.createImage("/intro/title.png");
		} catch (IOException e) {}
	}
	
	/**
	 * Replaces introImage with a small image so the previous picture is no longer referenced.
	 */
	public void nullTitleImage() { // Frigör minnet
		try {
			introImage = Image.createImage("/intro/null.png");
		} catch (IOException e) {}
	}
	
	public void nullAllImages() {
		objects.nullAllImages();
	}
	
	/**
	 * Tile numbers must be loaded before the tileset, and the camera takes the size of tile layer
	 * 0, so the order matters. The player starts left of the screen: with w = 128, x = -42 and y =
	 * 96; objects receives that entry point before makeMainEnter.
	 */
	public void initLevel(int lev) { // Ladda en livel
		bkg.loadTileNumbers(lev); // Säg till vilken nivå som ska läsas in
		bkg.loadTileset(lev); // Läs in världens tileset
		kamera.load(lev,bkg.tilesWidth[0],bkg.tilesHeight[0]); // Sätt enheter för kameran
		objects.loadAndInit(lev,gameDiff);
		
		// Startposition för main, utanför skärmens vänsterkant
		x = -(w/3);
		y = (h/4)*3;
		
		objects.mainEnterX = x;
		objects.mainEnterY = y;
		
		
		
		objects.main_x = x;
		objects.main_y = y;
		
		objects.makeMainEnter();
		
		adder.load(lev); // Läs in objekten som ska läggas till
	}
	
	/**
	 * Ignores both arguments and toggles objects.objects[4][0] between frames 0 and 1. run calls
	 * it twice per step, so the toggle happens about every two and a half steps.
	 */
	public void mainAnimation(int anim, int ar) { // Sköter huvudfigurens animation
		turnCnt++;
		if (turnCnt >= 5) {
			objects.objects[4][0].animationCurrent++;
			if (objects.objects[4][0].animationCurrent == 2) {
				objects.objects[4][0].animationCurrent = 0;
			}
			turnCnt = 0;
		}
	}
	
	/**
	 * Called once per play frame whatever the FIRE key, so shooting is automatic; it fires on
	 * every third call and never during game over or level end. The volley depends on
	 * objects.main_level. Level 3 alternates a three-bullet set (fireTimer2 becomes 1) with a
	 * two-bullet set (fireTimer2 reaches 2 and resets); level 2 resets fireTimer2 so level 3
	 * starts with the three-bullet set.
	 */
	public void mainFire() { // Skjuter karaktären en kula
		if (!(GAME_OVER)) {
		    if (!(LEVEL_END)) {
			    fireTimer++;
			    if (fireTimer >= 3) {
				fireTimer = 0;
				if (objects.main_level == 1) {
					// Skjut en kula
					objects.add(1,1,x+4,y-3,-1,-1);
				} else if (objects.main_level == 2) {
					// Skjut tre små kulor
					objects.add(1,8,x+4,y-3,-1,-1);
					objects.add(1,9,x+4,y-3,-1,-1);
					objects.add(1,1,x+7,y-3,-1,-1);
					fireTimer2 = 0;
				} else if (objects.main_level == 3) {
					// Skjut fem kulor
					fireTimer2++;
					if (fireTimer2 >= 2) {
						objects.add(1,1,x+4,y-5,-1,-1);
						objects.add(1,1,x+4,y-1,-1,-1);
						fireTimer2 = 0;
					} else {
						objects.add(1,1,x+7,y-3,-1,-1);
						objects.add(1,1,x+4,y-7,-1,-1);
						objects.add(1,1,x+4,y+1,-1,-1);	
					}
				}			
			    }
		    }
		}
	}
	
	/**
	 * Splits playerScore into thousands, hundreds, tens and ones, e.g. 1234 gives 1,2,3,4. Two
	 * zero digits follow, so the HUD shows the score times 100, matching the playerScore*100
	 * passed to the hiscore table.
	 */
	public void convertScore() { // Omvandla score till bildelement
		int i1000 = playerScore/1000;
		int i100 = (playerScore - (i1000*1000))/100;
		int i10 = (playerScore - (i1000*1000) - (i100*100))/10;
		int i1 = (playerScore - (i1000*1000) - (i100*100) - i10*10);
		
		scoreTab[0] = i1000;
		scoreTab[1] = i100;
		scoreTab[2] = i10;
		scoreTab[3] = i1;
		scoreTab[4] = 0;
		scoreTab[5] = 0;
	}
	
	/**
	 * Only raises the flag; the teardown happens when run notices it.
	 */
	public void exitApp() {
		APP_END = true;
	}
	
	
	
	/**
	 * The first visible frame only captures the clip, blacks out the full screen when centering,
	 * and starts the frame clock. Every later frame first paces and measures timing, then runs the
	 * screen for GAME_MODE and finally sets justUpdated.
	 */
	protected void paint(Graphics g) {
		if (!(pause)) {
			if (!(justUpdated)) {
				if (FIRST_PAINT) {
					
					if (redo) {
						xc = g.getClipX();
						yc = g.getClipY();
						wc = g.getClipWidth();
						hc = g.getClipHeight();
						g.setColor(0x000000);
						g.fillRect(0,0,wc,hc);
						g.translate(reX,reY);
						g.setClip(0,0,128,128);
						xc = 0;
						yc = 0;
						wc = 128;
						hc = 128;
					} else {
						xc = g.getClipX();
						yc = g.getClipY();
						wc = g.getClipWidth();
						hc = g.getClipHeight();
						
						
					}
					FIRST_PAINT = false;
					tidNyss = System.currentTimeMillis();
					justUpdated = true;
				} else {
					
					// Applied again on every frame so drawing lands in the centered 128x128 box.
					if (redo) {
						g.translate(reX,reY);
						g.setClip(0,0,128,128);
					}
					
					
					// Beräkna hur många fps vi lyckas åstadkomma
					tidNu = System.currentTimeMillis(); // Hämta systemtiden
					long elapsed = tidNu - tidNyss;
					// Enforces at least 36 ms per frame: if 20 ms have passed it sleeps 16 ms. A
					// negative elapsed time (clock moved back) skips the sleep.
					if (elapsed < 36 && elapsed >= 0) {
						// Om vi körde för fort
						try {
							Thread.sleep(36 - elapsed);
						} catch (Exception e) {
						}
						tidNu = System.currentTimeMillis(); // Hämta systemtiden
					}
					// Guards against dividing by zero when two frames share a millisecond; e.g. 40
					// ms gives fps = 25.
					if (tidNu - tidNyss != 0) {
						fps = 1000/(int)(tidNu - tidNyss);
					}
					tidNyss2 = tidNyss;
					tidNyss = tidNu;
					fpsC++;
					fpsA = fpsA + fps;
					if (fpsC == 12) {
						fpsC = 0;
						fpsAW = (fpsA/12);
						fpsA = 0;
					}
					
					
					if (GAME_MODE == 0) {
						g.setFont(myF);
						fade.setType(1);
						// Visa introbild på hela skärmen
						g.drawImage(introImage,ix,iy,Graphics.HCENTER|Graphics.VCENTER);
						fade.out(g,introTimer,0);
						fade.in(g,introTimer,targetFPS*3);
						// After 60 frames at targetFPS 15, switches to the title with its image
						// and music, and resets the title timers.
						if (introTimer >= targetFPS*4) {
							loadTitleImage();
							introTimer = 0;
							titleTimer = 0;
							titleTimer2 = 9999;
							musik.load(0,"/aud/title.mid");
							musik.play(0x1c);
							GAME_MODE = 1;
							fade.setType(0);
						}
						introTimer++;
					} else if (GAME_MODE == 1) {
						g.setFont(myF);
						// Title screen attract
						g.drawImage(introImage,ix,iy,Graphics.HCENTER|Graphics.VCENTER);
						
						
						flash = flash + flashDir;
						if (flash == 256) {
							flash = 192;
							flashDir = -64;
						}
						
						if (flash == 0) {
							flashDir = +64;
						}
						
						selStart = 0;
						selOptions = 0;
						selExit = 0;
						if (sel == 0) selStart = flash + flash*256 + flash*256*256; 
						if (sel == 1) selOptions = flash + flash*256 + flash*256*256;
						if (sel == 2) selExit = flash + flash*256 + flash*256*256;
						
						// Navigation works only before Start is chosen. Each move sets titleTimer
						// to 45, which postpones the switch to the high-score table at 120 by 75
						// frames.
						if (titleTimer2 == 9999) {
							if (GKEY_DOWN) {
								titleTimer = targetFPS*3;
								sel++;
								if (sel==3) sel = 0;
								GKEY_DOWN = false;
							}
							if (GKEY_UP) {
								titleTimer = targetFPS*3;
								sel--;
								if(sel == -1) sel = 2;
								GKEY_UP = false;
							}
						}
						
						g.setColor(selStart);
						g.drawString("Start",64,58,Graphics.HCENTER|Graphics.TOP);
						g.setColor(selOptions);
						g.drawString("Options",64,72,Graphics.HCENTER|Graphics.TOP);
						g.setColor(selExit);
						g.drawString("Exit",64,86,Graphics.HCENTER|Graphics.TOP);
						g.setColor(0x000000);
						g.drawString("©2004 Gamestudio",64,112,Graphics.HCENTER|Graphics.TOP);
						
						// Choosing Start only records the frame; the game itself starts targetFPS
						// frames later, e.g. chosen at 50, started at 65, which leaves time for
						// the fade.
						if (GKEY_FIRE && titleTimer2 == 9999 && sel == 0) {
							// Starta nytt spel
							sel = 0;
							titleTimer2 = titleTimer;
						}
						if (GKEY_FIRE && titleTimer2 == 9999 && sel == 1) {
							sel = 0;
							GAME_MODE = 3;
						}
						if (GKEY_FIRE && titleTimer2 == 9999 && sel == 2) {
							// Avsluta spelet
							exitApp();
						}
						
						fade.out(g,titleTimer,0);
						fade.in(g,titleTimer,titleTimer2);
						
						// Resets all per-game state both here and in objects, then loads level 1.
						// FFI is pushed to 29999 so no ending triggers, and playerLives =
						// gameLives*2, e.g. 2 for "Lives: 3".
						if (titleTimer == titleTimer2 + targetFPS) {
							// Starta spelet
							// Öppna snabbt lvl1
							loadOtherImage("/hud/bkg.png");
							LEVEL = 1;
							objects.main_level = 1;
							objects.main_exp = 0;
							initLevel(LEVEL);
							FFI = 29999;
							playerLives = gameLives*2;
							objects.main_lives = playerLives;
							playerScore = 0;
							objects.main_score = playerScore;
							objects.main_levelup_counter = 0;
							objects.main_levelup = false;
							GAME_OVER = false;
							LEVEL_END = false;
							gameTimer = 0;
							objects.main_gameover = false;
							objects.main_levelend = false;
							objects.gameOverCounter = 0;
							System.gc();
							GAME_MODE = 2;
							fade.setType(1);
							if ((LEVEL&1) == 1) {
								musik.load(0,"/aud/ue.mid");
							} else {
								musik.load(0,"/aud/e.mid");
							}
							musik.play(0x1c);
						}
						
						titleTimer++;
						// After 120 frames with nothing chosen, shows the high-score table as an
						// attract screen.
						if (titleTimer == 120 && titleTimer2 == 9999) {
							createHiTableStrings();
							GAME_MODE = 5;
						}
						
					} else if (GAME_MODE == 3) {
						g.setFont(myF);
						g.drawImage(introImage,ix,iy,Graphics.HCENTER|Graphics.VCENTER);
						flash = flash + flashDir;
						if (flash == 256) {
							flash = 192;
							flashDir = -64;
						}
						
						if (flash == 0) {
							flashDir = +64;
						}
						
						selDiff = 0;
						selLives = 0;
						selAudio = 0;
						selBack = 0;
						if (sel == 0) selDiff = flash + flash*256 + flash*256*256; 
						if (sel == 1) selLives = flash + flash*256 + flash*256*256;
						if (sel == 2) selAudio = flash + flash*256 + flash*256*256;
						if (sel == 3) selBack = flash + flash*256 + flash*256*256;
						
						// Selection wraps over four rows. The audio row is skipped when music is
						// unsupported by moving sel from 2 to 3.
						if (GKEY_DOWN) {
							sel++;
							if (sel==4) sel = 0;
							GKEY_DOWN = false;
						}
						if (GKEY_UP) {
							sel--;
							if(sel == -1) sel = 3;
							GKEY_UP = false;
						}
						
						g.setColor(selDiff);
						if (gameDiff == 0)
							g.drawString("Difficulty: Easy",64,54,Graphics.HCENTER|Graphics.TOP);
						if (gameDiff == 1)
							g.drawString("Difficulty: Normal",64,54,Graphics.HCENTER|Graphics.TOP);
						if (gameDiff == 2)
							g.drawString("Difficulty: Hard",64,54,Graphics.HCENTER|Graphics.TOP);	
						g.setColor(selLives);
						
						if (gameLives == 0)
							g.drawString("Lives: 1",64,68,Graphics.HCENTER|Graphics.TOP);
						if (gameLives == 1)
							g.drawString("Lives: 3",64,68,Graphics.HCENTER|Graphics.TOP);
						if (gameLives == 2)
							g.drawString("Lives: 5",64,68,Graphics.HCENTER|Graphics.TOP);
						
						if (musik.supported) {
							g.setColor(selAudio);
							if (gameAudio == 0)
								g.drawString("Audio: Off",64,82,Graphics.HCENTER|Graphics.TOP);	
							if (gameAudio == 1)
								g.drawString("Audio: On",64,82,Graphics.HCENTER|Graphics.TOP);
						} else {
							if (sel==2) sel=3;	
						}
						g.setColor(selBack);
						g.drawString("Back",64,96,Graphics.HCENTER|Graphics.TOP);
						
						// LEFT and RIGHT adjust only the highlighted value and clamp it to its
						// range; each key flag is cleared so one press changes it by one step.
						if (GKEY_LEFT && sel==0) {
							GKEY_LEFT = false;
							gameDiff--;
							if (gameDiff==-1) gameDiff=0;
						}
						if (GKEY_RIGHT && sel==0) {
							GKEY_RIGHT = false;
							gameDiff++;
							if (gameDiff==3) gameDiff=2;
						}
						
						if (GKEY_LEFT && sel==1) {
							GKEY_LEFT = false;
							gameLives--;
							if (gameLives==-1) gameLives=0;
						}
						if (GKEY_RIGHT && sel==1) {
							GKEY_RIGHT = false;
							gameLives++;
							if (gameLives==3) gameLives=2;
						}
						if (GKEY_LEFT && sel==2) {
							GKEY_LEFT = false;
							gameAudio--;
							if (gameAudio==-1) gameAudio=0;
							musik.deActivate();
						}
						if (GKEY_RIGHT && sel==2) {
							GKEY_RIGHT = false;
							gameAudio++;
							if (gameAudio==2) gameAudio=1;
							musik.activate();
						}
						
						if (GKEY_FIRE && sel==3) {
							GKEY_FIRE = false;
							sel = 0;
							GAME_MODE = 1;
						}
					
					} else if (GAME_MODE == 2) {
						// Spelläget
						kamera.run();
						bkg.yPos = kamera.yPos;
						bkg.xPos = kamera.xPos;
						bkg.draw(g);
						objects.main_lives = playerLives;
						objects.main_score = playerScore;
						objects.main_gameover = GAME_OVER;
						objects.main_levelend = LEVEL_END;
						objects.main_x = x;
						objects.main_y = y;
						objects.collisionDetection();
						objects.processAll();
						objects.draw(g);
						x = objects.main_x;
						y = objects.main_y;
						playerLives = objects.main_lives;
						playerScore = objects.main_score;
						GAME_OVER = objects.main_gameover;
						LEVEL_END = objects.main_levelend;
						// At frame 450 in demo mode, setting FFI starts the same ending sequence
						// as a game over.
						if (DEMO_MODE) {
							// Efter 450 frames återgå till titelskärmen
							if (gameTimer == 450) {
								musik.stop(0);
								FFI = gameTimer;
							}
						}
						
						// FFI is moved to the current frame. When levelEndCounter is exactly 0 the
						// clear jingle starts, otherwise the music stops. Because a counter that
						// is not -1 is incremented right after, the 0 case matches on one frame
						// only.
						if (objects.playerState() == 1 || objects.levelEndCounter == 0) {
							if (objects.levelEndCounter == 0) { 
								musik.load(0,"/aud/clear.mid");
								musik.play(1);
							} else {
								musik.stop(0);
							}
							FFI = gameTimer;
						}
						
						if (objects.levelEndCounter != -1) {
							objects.levelEndCounter++;	
							LEVEL_END = true;
						}
						mainFire();
						adder.run(objects,targetFPS);
						// Drawn after the objects, so the HUD image covers the scene.
						g.drawImage(introImage,0,0,Graphics.TOP|Graphics.LEFT);
						
						if (DEMO_MODE) {
							g.setColor(0xff0000);
							demoVerTimer++;
							if (demoVerTimer > 10) {
								g.drawString("Version",64,112,Graphics.HCENTER|Graphics.TOP);
							} else {
								g.drawString("Demo",64,112,Graphics.HCENTER|Graphics.TOP);
							}
							if (demoVerTimer > 20) {
								demoVerTimer = 0;
							}
						}
						
						// Visa hp-mätare för senast träffade objekt
						if (objects.lasthit_obj != -1) {
							objects.lasthit_counter++;
							if (objects.lasthit_counter < 10) {
								int m = objects.objects[0][objects.lasthit_obj].hitsTotal;
								if (m > 1) {
									int k = (objects.objects[0][objects.lasthit_obj].hitsNum*64/m);
									if (k < 33) g.setColor(0xff0000); else g.setColor(0xffff00);
									g.fillRect(54,23,k,4);
								}
							} else {
								objects.lasthit_counter = 0;
								objects.lasthit_obj = -1;
							}
						}
					
						
						convertScore();
						for(int i=0;i<6;i++) {
							g.drawImage(hud_num[scoreTab[i]],36+i*9,8,Graphics.TOP|Graphics.LEFT);
						}
						
						// Shows the spare lives plus the current one, e.g. 2 spare shows 3.
						g.drawImage(hud_num[playerLives+1],111,8,Graphics.TOP|Graphics.LEFT);
						
						fade.out(g,gameTimer,0);
						fade.in(g,gameTimer,FFI,LEVEL_END,LEVEL);
						
						
						// Runs targetFPS frames after FFI so the fade can finish. A cleared level
						// 4 or a lost game goes to name entry or the title; another cleared level
						// loads the next one. Each level-end branch then waits until 8000 ms have
						// passed since t, with loading time included.
						if (gameTimer == FFI + targetFPS) {
							if (LEVEL_END) {
								// Gå till nästa nivå
								if (LEVEL == 4) {
									// Sista nivån, GAME OVER, gå till titelscreen
									// Kolla om vi får en highscore, om så är fallet, skriv
									// in personens namn, annars bara tillbaka
									long t = System.currentTimeMillis();
									nullAllImages();
									System.gc();
									loadTitleImage();
									LEVEL = 1;
									introTimer = 0;
									titleTimer = 0;
									titleTimer2 = 9999;
									GAME_OVER = false;
									LEVEL_END = false;
									GKEY_FIRE = false;
									GKEY_UP = false;
									GKEY_DOWN = false;
									System.gc();
									fade.setType(0);
									// Scores are compared in the same times-100 form as shown on
									// the HUD.
									hspos = hiscoreTable.checkForHiscore(playerScore*100);
									while ((System.currentTimeMillis() - t) < 8000) {}; // Vänta
									if (hspos == -1) {
										// Vanliga titelskärmen därifrån
										musik.load(0,"/aud/title.mid");
										musik.play(0x1c);
										GAME_MODE = 1;
									} else {
										// Skriv namn
										hsB[0] = 1;
										hsB[1] = 0;
										hsB[2] = 0;
										hsBpos = 0;
										hsTimer = 0;
										GAME_MODE = 4;
									}
									
								} else {
									// Gå till nästa level
									long t = System.currentTimeMillis();
									LEVEL++;
									nullAllImages();
									System.gc();
									initLevel(LEVEL);
									FFI = 29999;
									GAME_OVER = false;
									LEVEL_END = false;
									gameTimer = 0;
									objects.main_gameover = false;
									objects.main_levelend = false;
									objects.gameOverCounter = 0;
									// levelEndCounter is put back to -1 so the new level is not
									// treated as ending.
									objects.levelEndCounter = -1;
									System.gc();
									fade.setType(1);
									while ((System.currentTimeMillis() - t) < 8000) {}; // vänta
									if ((LEVEL&1) == 1) {
										musik.load(0,"/aud/ue.mid");
									} else {
										musik.load(0,"/aud/e.mid");
									}
									musik.play(0x1c);
									GAME_MODE = 2;
								}
							} else {
								// Game over or demo timeout. The high-score check still runs, but
								// in demo mode the result is overridden by the buy screen.
								nullAllImages();
								System.gc();
								loadTitleImage();
								LEVEL = 1;
								introTimer = 0;
								titleTimer = 0;
								titleTimer2 = 9999;
								GAME_OVER = false;
								LEVEL_END = false;
								GKEY_FIRE = false;
								GKEY_UP = false;
								GKEY_DOWN = false;
								System.gc();
								fade.setType(0);
								hspos = hiscoreTable.checkForHiscore(playerScore*100);
								if (hspos == -1) {
									// Vanliga titelskärmen därifrån
									musik.load(0,"/aud/title.mid");
									musik.play(0x1c);
									GAME_MODE = 1;
								} else {
									// Skriv namn
									hsB[0] = 1;
									hsB[1] = 0;
									hsB[2] = 0;
									hsBpos = 0;
									hsTimer = 0;
									GAME_MODE = 4;
								}
								if (DEMO_MODE) {
									demoVerTimer = 0;
									GAME_MODE = 66;	
								}
							}
						}
						
						
						

						// Advanced after the end check, so gameTimer == FFI + targetFPS is tested
						// exactly once per ending.
						gameTimer++;
					} else if (GAME_MODE == 66) {
						g.setFont(myF);
						flash = flash + flashDir;
						if (flash == 256) {
							flash = 192;
							flashDir = -64;
						}
						if (flash == 0) {
							flashDir = +64;
						}
						g.setColor(0x000028);
						g.fillRect(0,0,128,128);
						// Red stays full while green and blue follow flash, e.g. 192 gives
						// 0xFFC0C0.
						int c = flash + flash*256 + 0xff0000;
						g.setColor(0xffffff);
						g.drawString("Buy the",64,22,Graphics.HCENTER|Graphics.TOP);
						g.drawString("Full Version",64,36,Graphics.HCENTER|Graphics.TOP);
						g.drawString("Now!",64,50,Graphics.HCENTER|Graphics.TOP);
						g.setColor(c);
						g.drawString("www.gamestudio.example",64,76,Graphics.HCENTER|Graphics.TOP);
						// Efter 5 sekunder, gå till titleScreen, nolla timer
						demoVerTimer++;
						if (demoVerTimer >= 75) {
							demoVerTimer = 0;
							GAME_MODE = 1; // Gå till start attract
						}
					} else if (GAME_MODE == 4) {
						// Skriv in namn för highscore
						g.setFont(myF);
						g.drawImage(introImage,ix,iy,Graphics.HCENTER|Graphics.VCENTER);
						
						
						flash = flash + flashDir;
						if (flash == 256) {
							flash = 192;
							flashDir = -64;
						}
						
						if (flash == 0) {
							flashDir = +64;
						}
						
						// The letter being edited flashes in the same red-based color; the others
						// are white.
						int k = flash + flash*256 + 0xff0000;
						g.setColor(0xffffff);
						g.drawString("Great Score!",64,96,Graphics.HCENTER|Graphics.TOP);
						if (hsBpos == 0) g.setColor(k); else g.setColor(0xffffff);
						g.drawString(bokstav[hsB[0]],52,110,Graphics.HCENTER|Graphics.TOP);
						if (hsBpos == 1) g.setColor(k); else g.setColor(0xffffff);
						g.drawString(bokstav[hsB[1]],64,110,Graphics.HCENTER|Graphics.TOP);
						if (hsBpos == 2) g.setColor(k); else g.setColor(0xffffff);
						g.drawString(bokstav[hsB[2]],76,110,Graphics.HCENTER|Graphics.TOP);	
						
						// These flags are not cleared here, so a held key cycles the letter every
						// frame, wrapping 26 to 0 and 0 to 26.
						if (GKEY_RIGHT) {
							hsB[hsBpos]++;
							if (hsB[hsBpos] > 26) hsB[hsBpos] = 0;
						}
						if (GKEY_LEFT) {
							hsB[hsBpos]--;
							if (hsB[hsBpos] < 0) hsB[hsBpos] = 26;
						}
						// FIRE confirms the current letter. After the third, the name is stored at
						// hspos and the title returns; otherwise the next slot starts at "A".
						if (GKEY_FIRE) {
							GKEY_FIRE = false;
							hsBpos++;
							if (hsBpos == 3) {
								String nameS = bokstav[hsB[0]] + bokstav[hsB[1]] + bokstav[hsB[2]];
								hiscoreTable.setName(hspos,nameS);
									// Vanliga titelskärmen därifrån
								musik.load(0,"/aud/title.mid");
								musik.play(0x1c);
								GAME_MODE = 1;
								System.gc();
								
								
							} else {
								hsB[hsBpos] = 1;
							}
						}
						
						fade.out(g,hsTimer,0);
						hsTimer++;
						
					} else if (GAME_MODE == 5) {
						g.setFont(myF);
						g.drawImage(introImage,ix,iy,Graphics.HCENTER|Graphics.VCENTER);
						
						
						flash = flash + flashDir;
						if (flash == 256) {
							flash = 192;
							flashDir = -64;
						}
						
						if (flash == 0) {
							flashDir = +64;
						}
						
						// Each row advances a copy of flash by one more step, so the rows run one
						// phase apart and the color wave moves down the table. Blue stays at 0xff.
						int k = flash;
						int p = flashDir;
						g.setColor(0x0000ff + flash*256 + flash*256*256);
						
						for (int i=0;i<5;i++) {
							g.drawString(hiTableRankString[i],20,52 + i*14,Graphics.HCENTER|Graphics.TOP);
							g.drawString(hiTableScoreString[i],80,52+i*14,Graphics.RIGHT|Graphics.TOP);
							g.drawString(hiTableNameString[i],104,52+i*14,Graphics.HCENTER|Graphics.TOP);
							
							k += p;
							if (k == 256) {
								k = 192;
								p = -64;
							}
							if (k == 0) {
								p = 64;
							}
							
							g.setColor(0x0000ff + k*256 + k*256*256);
						}

						
						// Gå till titellägget efter några sekunder
						titleTimer++;
						// Returns after 225 frames or on FIRE. titleTimer starts at 45, so an idle
						// title comes back here after 75 frames.
						if ((titleTimer == 225) || (GKEY_FIRE)) {
							System.gc();
							GKEY_FIRE = false;
							titleTimer = targetFPS*3;
							GAME_MODE = 1;
						}
					}
					
					
					justUpdated = true;
				}
			}
		}
	}

	/**
	 * Game actions are checked first. When the device reports no action (0), the number keys 4, 6,
	 * 2 and 8 map to the directions. Presses are ignored during game over and level end.
	 */
	public void keyPressed (int keyCode) {
		// Tangenter ignoreras vid game over och nivåslut
		if (!(GAME_OVER || LEVEL_END)) {
			switch (getGameAction(keyCode)) {
			case LEFT:
				GKEY_LEFT = true;
				break;
			case RIGHT:	
				GKEY_RIGHT = true;
				break;
			case UP:
				GKEY_UP = true;
				break;
			case DOWN:
				GKEY_DOWN = true;
				break;
			case FIRE:
				GKEY_FIRE = true;
				break;
			case 0:
				switch (keyCode) {
				case KEY_NUM4:
					GKEY_LEFT = true;
					break;
				case KEY_NUM6:
					GKEY_RIGHT = true;
					break;
				case KEY_NUM2:
					GKEY_UP = true;
					break;
				case KEY_NUM8:
					GKEY_DOWN = true;
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Releases are handled in every state, so a key held through an ending does not stay set.
	 */
	public void keyReleased (int keyCode) {
		switch (getGameAction(keyCode)) {
		case LEFT:
			GKEY_LEFT = false;
			break;
		case RIGHT:	
			GKEY_RIGHT = false;
			break;
		case UP:
			GKEY_UP = false;
			break;
		case DOWN:
			GKEY_DOWN = false;
			break;
		case FIRE:
			GKEY_FIRE = false;
			break;
		case 0:
			switch (keyCode) {
			case KEY_NUM4:
				GKEY_LEFT = false;
				break;
			case KEY_NUM6:
				GKEY_RIGHT = false;
				break;
			case KEY_NUM2:
				GKEY_UP = false;
				break;
			case KEY_NUM8:
				GKEY_DOWN = false;
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The stored object receives destroyApp(false) and notifyDestroyed when run exits.
	 */
	public void setSuper(mvs sp) {
		this.sp = sp;
	}

	public void setThread(Thread th) {
		thread = th;
	}

	/**
	 * Loops until APP_END. When paused in screenshot mode it spins until LEFT is set; any other
	 * pause returns at once, skipping the teardown at the end.
	 */
	public void run() {
		while (!APP_END) {
			if (pause) {
				if (SCREENSHOT_MODE) {
					if (GKEY_LEFT) {
						justUpdated = true;
						pause = false;
					}
					continue;
				} else {
					return;
				}
			}

			// repaint has no effect while this canvas is not the one shown (at the start, before
			// setCurrent has taken effect), so the step waits until it is.
			if (justUpdated && isShown()) {
				// Cleared before the repaint so paint will draw. serviceRepaints blocks until
				// paint has run, so the next check sees the flag paint set again.
				justUpdated = false;
				if (GAME_MODE == 2) {
					if (SCREENSHOT_MODE) {
						if (GKEY_FIRE) {
							pause = true;
						}
					}

					// LEFT has priority over RIGHT and UP over DOWN. Both axes use mspeed pixels
					// per step.
					if (GKEY_LEFT) {
						x -= mspeed;
						mainAnimation(0,1);
					} else if (GKEY_RIGHT) {
						x += mspeed;
						mainAnimation(0,2);
					} else {
						mainAnimation(0,0);
					}
					
					if (GKEY_UP) {
						y -= mspeed;
						mainAnimation(1,1);
					} else if (GKEY_DOWN) {
						y += mspeed;
						mainAnimation(1,2);
					} else {
						mainAnimation(1,0);	
					}
					
					
					
					// Hitting an edge also clears that direction's key flag, so the key has to be
					// pressed again. The bottom limit applies only while objects.mainEnterMode is
					// below memTime - 9, and the top limit is 54.
					if (x > w) {
						x = w;
						GKEY_RIGHT = false;
					}
					if (x < 0) {
						x = 0;
						GKEY_LEFT = false;
					}
					if (y > h) {
						if (objects.mainEnterMode < objects.memTime - 9) {
							y = h;
							GKEY_DOWN = false;
						}
					}
					if (y < 54) {
						y = 54;
						GKEY_UP = false;
					}
				}

				repaint();
				serviceRepaints();
			}
		}
		// Exceptions during shutdown are ignored, so every step is attempted once.
		try { // Avsluta appen
			d.setCurrent(null);
			stop();
			sp.destroyApp(false);
			sp.notifyDestroyed();
		} catch (Exception e) {}
	}
	
	/**
	 * Setting justUpdated lets the next run iteration step immediately.
	 */
	public void unPause() {
		justUpdated = true;
		pause = false;
	}
	
	public void pause() {
		pause = true;
	}
	
	/**
	 * Closes the hiscore table and music, then drops the game object references.
	 */
	public void stop() {
		hiscoreTable.close();
		musik.close();
		objects = null;
		kamera = null;
		bkg = null;
		adder = null;
		System.gc();
	}
	
	Display d;
	
	/**
	 * Registers with the canvas and also keeps its own reference in listener.
	 */
	public void setCommandListener(CommandListener cl) {
		super.setCommandListener(cl);
		this.listener = cl;
	}
	
	CommandListener listener;
}

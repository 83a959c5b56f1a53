/*
 * Manages every in-game object in five fixed arrays of eleven slots each. add() fills a slot from
 * one of 40 numbered init templates, and loadAndInit reads the per-level movement scripts.
 * processAll steps each live object through its script, movement, animation, parent-following,
 * off-screen removal and timed spawning. collisionDetection then applies hits to these shared
 * slots, and draw renders them in layer order. Positions are held at 64 units per pixel and
 * directions at 1350 units per full turn. Slot 0 of array 4 is the main object, whose position
 * comes from main_x/main_y; lives, score, level and the game-over flag live here and are changed
 * by collisions.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

class gameObjects{

	/**
	 * When true, collisionDetection skips both checks against the main object, so it cannot be
	 * hit.
	 */
	boolean SCREENSHOT_MODE = false;

	/**
	 * Set by checkCol when an object from array 0 is damaged by array 1 but survives: the counter
	 * goes to 0 and lasthit_obj takes that object's slot index.
	 */
	int lasthit_counter = 50;
	int lasthit_obj = -1;

	/**
	 * Result of the latest add() call: the array and slot it filled and the size it copied.
	 * latestFailed is true when the target array had no free slot, and process() reads the others
	 * only when it is false.
	 */
	boolean 	latestFailed = false;
	int		latestType;
	int 		latestNumber;
	int[]	latestSize = new int[2];
	
	
	
	sinCosTab gradTab = new sinCosTab();
	/**
	 * Movement scripts indexed by the script byte of each record in the set file, so that byte
	 * must lie in 0..24.
	 */
	objectScripts [] script = new objectScripts[25];
	imageObjects images = new imageObjects();
	gameObjectInits inits = new gameObjectInits();

	final int NO_OBJ = 11;
	/**
	 * First index is the array type taken from the init's type field, second is the slot; status 0
	 * marks a free slot that add() may reuse.
	 */
	gameObject [][] objects = new gameObject[5][NO_OBJ];
	
	/**
	 * -1 means no level end is pending; add() sets it to 0 when init 39 is requested.
	 */
	int levelEndCounter = -1;
	
	/**
	 * Pixel coordinates of the main object; processArray copies them into its 1/64-pixel position
	 * every frame.
	 */
	int main_x, main_y;
	int mainEnterX, mainEnterY;
	/**
	 * Frames left of the entry sequence: 0 when not entering. memc toggles 0/1 during entry so
	 * draw() hides the main object every other frame, and memTime is the sequence length in
	 * frames.
	 */
	int mainEnterMode = 0;
	int memc = 0;
	int memTime = 35;
	
	int main_lives, main_score;
	int main_exp = 0;
	int main_level = 1;
	boolean main_levelup = false; int main_levelup_counter = 0;
	boolean main_gameover; int gameOverCounter = 0;
	
	boolean main_levelend;
	
	/**
	 * Source of unique IDs; a child compares its stored motherID against the mother slot's ID to
	 * notice the slot was reused.
	 */
	int idCounter = 0;
	
	public gameObjects(boolean screenshotMode){
		SCREENSHOT_MODE = screenshotMode;
		
		for(int c=0;c<NO_OBJ;c++){
			objects[0][c] = new gameObject();
			objects[1][c] = new gameObject();
			objects[2][c] = new gameObject();
			objects[3][c] = new gameObject();
			objects[4][c] = new gameObject();
		}
		for(int c=0;c<25;c++) script[c] = new objectScripts();
		
		gameOverCounter = 0;
	}
	
	
	
	/**
	 * Returns 1 on exactly one call, the first after main_gameover becomes true, and 0 on every
	 * other call; gameOverCounter is reset by the constructor and by a successful loadAndInit.
	 */
	public int playerState() {
		if (main_gameover) {
			gameOverCounter++;
			if (gameOverCounter == 1)
				return(1);
		}
		
		return(0);
	}
	
	
	
	/**
	 * Starts a new entry of the main object at mainEnterX/mainEnterY. It spawns init 0 with no
	 * owner and assumes that init lands in slot 0 of array 4, since it then sets that slot's
	 * animation frame to 1.
	 */
	public void makeMainEnter() {
		memc = 0;
		// The main object blinks and is immune for memTime frames; with memTime 35, processArray
		// moves it 3 px right in each of the first 10 frames, 30 px in total.
		mainEnterMode = memTime;
		main_x = mainEnterX;
		main_y = mainEnterY;
		add(0, -1, main_x, main_y, -1, -1);
		objects[4][0].animationCurrent = 1;
	}
	
	
	public void nullAllImages() {
		for (int c = 0; c < 40; c++) {
			if (inits.inits[c].imageNumber != -1) {
				images.nullImage(inits.inits[c].imageNumber, inits.inits[c].numberOfAnimations);
			}
		}
	}
	
	
	/**
	 * Empties every slot, then loads the init templates and their images, then the script set; the
	 * scripts must be read before add() uses them.
	 */
	public void loadAndInit(int setupNumber, int levelType) {
		byte [] dat = new byte[90];
		DataInputStream str;
		int lengths;

		levelEndCounter = -1;
		for (int c = 0; c < NO_OBJ; c++) {
			objects[0][c].status = 0;
			objects[1][c].status = 0;
			objects[2][c].status = 0;
			objects[3][c].status = 0;
			objects[4][c].status = 0;
		}

		inits.load(setupNumber, levelType);

		for (int c = 0; c < 40; c++) {
			if (inits.inits[c].imageNumber != -1) {
				images.load(inits.inits[c].imageNumber, inits.inits[c].imageFileNumber, inits.inits[c].numberOfAnimations);
			}
		}

		try{
			str = new DataInputStream(getClass().getResourceAsStream(
					"/sets/script" + setupNumber + ".set"));
			// Two header bytes whose product is the total record data length; Java bytes are
			// signed, so header and field values above 127 read as negative.
			str.readFully(dat, 0, 2);
			// each script record is 83 bytes long
			lengths = dat[0] * dat[1] / 83;
		
			// Record layout: byte 0 is the script index, 1 the initial speed, 2 the initial
			// direction step. Five 16-byte sub-step blocks follow from byte 3, of which 11 bytes
			// each are read; 3 + 5 * 16 = 83.
			for (int c = 0; c < lengths; c++) {
				str.readFully(dat, 0, 83);
				int x = dat[0];
			
				script[x].initSpeed = dat[1];
				script[x].initDir = dat[2];
			
				for ( int d = 0; d < 5; d++) {
					script[dat[0]].sub[d].time = dat[d * 16 + 3];
					script[dat[0]].sub[d].speedChange = dat[d * 16 + 4];
					script[dat[0]].sub[d].dirChange = dat[d * 16 + 5];
					script[dat[0]].sub[d].startCreation = dat[d * 16 + 6];
					script[dat[0]].sub[d].stopCreation = dat[d * 16 + 7];
					script[dat[0]].sub[d].aiming = dat[d * 16 + 8];
					script[dat[0]].sub[d].jumpTo = dat[d * 16 + 9];
					script[dat[0]].sub[d].facChange = dat[d * 16 + 10];
					script[dat[0]].sub[d].kill = dat[d * 16 + 11];
					script[dat[0]].sub[d].posXChange = dat[d * 16 + 12];
					script[dat[0]].sub[d].posYChange = dat[d * 16 + 13];
				}
			}
			str.close();
		
			// Reached only when the whole file was read; any exception during the read or close
			// skips this reset and leaves the scripts filled up to that point.
			gameOverCounter = 0;
		} catch (Exception e) {  }
	}
	
	
	/**
	 * Arrays are processed in the order 0, 1, 4, 3, 2, so objects spawned into a later array
	 * during this frame are also moved this frame.
	 */
	public void processAll() {
		processArray(0);
		processArray(1);
		processArray(4);
		processArray(3);
		processArray(2);
	}

	public void processArray(int type) {
		for (int c = 0; c < NO_OBJ; c++) {
			if (objects[type][c].status != 0) {
				// Slot 0 of array 4 runs no script: its position is overwritten from main_x/main_y
				// before process(), so only its own speed and the entry drift move it.
				if (type == 4 && c == 0) {
					
					objects[4][0].position[0] = main_x * 64;
					objects[4][0].position[1] = main_y * 64;
					
					if (mainEnterMode > 0) {
						memc++;
						if (memc == 2) memc = 0;
						// With memTime 35 this holds while mainEnterMode is 35 down to 26, ten
						// frames.
						if (mainEnterMode > memTime - 10) main_x+=3;
						mainEnterMode--;
					}
					
					process(type, c);
					// Ends the loop, so only slot 0 of array 4 is ever processed.
					c = 21;
				} else {
					runScript(type,c);
					process(type, c);
				}
			}
		}
	}
	
	
	/**
	 * Advances one object by one frame. It wraps its angles, moves it, steps its animation,
	 * follows its mother, removes it when off screen and, for arrays 0 and 4, fires its spawn
	 * slots. Each return after status is set to 0 skips the remaining steps.
	 */
	private void process(int type, int number) {
		int dx, dy;

		// Speed is stored multiplied by 30, so an init or script speed of 2 is stored as 60 and
		// moves 2 table units per frame.
		int speed=objects[type][number].speed/30, direction, facing;

		direction=objects[type][number].direction;
		facing=objects[type][number].facing;

		// Only one correction is applied, so angles must stay within one turn of the range
		// 0..1349; for example 1400 becomes 50.
		if (direction >= 1350) direction-=1350;
		if (direction < 0) direction+=1350;
		if (facing >= 1350) facing-=1350;
		if (facing < 0) facing+=1350;
	
		objects[type][number].facing=facing;
		objects[type][number].direction=direction;

		// 15 angle units per table row gives 90 rows for 0..1349; direction 50 reads row 3.
		direction=direction / 15;
	
		// positions are kept in 1/64 pixel units
		objects[type][number].position[0] += gradTab.gradTab[direction][0] * speed;
		objects[type][number].position[1] += gradTab.gradTab[direction][1] * speed;
	
		// Type 1 loops back to frame 0 and type 3 removes the object once its last frame is
		// reached; counters start at -1 from add(), so the first frame lasts one tick longer.
		if (objects[type][number].animationType != 0) {
			objects[type][number].animationCounter++;
			if (objects[type][number].animationCounter >= objects[type][number].animationSpeed) {
				objects[type][number].animationCounter = 0;
				objects[type][number].animationCurrent++;
				if (objects[type][number].animationCurrent == objects[type][number].animationMax) {
					if (objects[type][number].animationType == 1) {
						objects[type][number].animationCurrent = 0;
					}
					if (objects[type][number].animationType == 3) {
						objects[type][number].status = 0;
						return;
					}
				}
			}
		}
	
		// Hierarchy type 1 makes the object move with its mother: it is shifted by however far the
		// mother moved since the last frame.
		if (objects[type][number].hierarchyType == 1) {
			int m_t = objects[type][number].motherTyp;
			int m_n = objects[type][number].motherNo;

			// A different ID means the mother's slot was freed and reused by another object, so
			// the child dies with its mother.
			if ((objects[type][number].motherID != objects[m_t][m_n].ID) || objects[m_t][m_n].status == 0) {
				objects[type][number].status = 0;
				return;
			}

			objects[type][number].position[0] -= objects[type][number].motherPosition[0];
			objects[type][number].position[1] -= objects[type][number].motherPosition[1];
			objects[type][number].position[0] += objects[m_t][m_n].position[0];
			objects[type][number].position[1] += objects[m_t][m_n].position[1];

			objects[type][number].motherPosition[0] = objects[m_t][m_n].position[0];
			objects[type][number].motherPosition[1] = objects[m_t][m_n].position[1];
		}
	
	
		objects[type][number].screenPos[0] = objects[type][number].position[0] / 64;
		objects[type][number].screenPos[1] = objects[type][number].position[1] / 64;
	
		// Clip 1 removes the object once its image, with size as a margin, is wholly outside
		// 0..128 on either axis. For example, screenPos x -20 with size 16 gives -4 < 0, so it is
		// removed. Clip 2 allows 8 more pixels.
		if (objects[type][number].clip == 1) {
			if (objects[type][number].screenPos[0] + objects[type][number].size[0] < 0 || objects[type][number].screenPos[0] - objects[type][number].size[0] > 128
				|| objects[type][number].screenPos[1] + objects[type][number].size[1] < 0 || objects[type][number].screenPos[1] - objects[type][number].size[1] > 128) {
				objects[type][number].status = 0;
					return;
			}
		} else if (objects[type][number].clip == 2) {
			if (objects[type][number].screenPos[0] + objects[type][number].size[0] + 8 < 0 || objects[type][number].screenPos[0] - objects[type][number].size[0] - 8 > 128
				|| objects[type][number].screenPos[1] + objects[type][number].size[1] + 8 < 0 || objects[type][number].screenPos[1] - objects[type][number].size[1] - 8 > 128) {
				objects[type][number].status = 0;
				return;
			}
		}
	
		// Spawn slots fire only for objects in arrays 0 and 4; the spawn is positioned at
		// screenPos plus the slot's offset, and the owner's type and slot are passed so hierarchy
		// children can attach.
		if (type == 0 || type == 4) {
			for (int c = 0; c < 5; c++) {
				int typ = objects[type][number].creations[c].type;
				// low 3 bits: creation mode, bits 3-5: aiming mode
				int mode = typ & 7;
		
				if (objects[type][number].creations[c].active && (mode == 1||mode == 4)) {
					if (objects[type][number].creations[c].init != -1) {
						// Mode 4 is one-shot: the slot is switched off before firing, so it fires
						// on this frame only. Mode 1 fires each time counter reaches timer.
						if (mode == 4) objects[type][number].creations[c].active = false;
		
						objects[type][number].creations[c].counter++;
		
						if (mode == 4 || objects[type][number].creations[c].counter >= objects[type][number].creations[c].timer) {
							objects[type][number].creations[c].counter = 0;
						
							// Bits 8 and 16 select how the spawned object is aimed.
							mode = typ & 56;
							add(objects[type][number].creations[c].init, -1,
								objects[type][number].creations[c].offset[0] + objects[type][number].screenPos[0],
								objects[type][number].creations[c].offset[1] + objects[type][number].screenPos[1],
								type, number);
		
							if (latestFailed == false) {
								if (mode == 8) {
									// Aims at the main object: the vector runs from the main
									// object to the new one, and getRotationFor returns a table
									// step that is scaled back to angle units.
									dx = objects[latestType][latestNumber].position[0] - objects[4][0].position[0];
									dy = objects[latestType][latestNumber].position[1] - objects[4][0].position[1];
									direction = gradTab.getRotationFor(dx, dy);
									objects[latestType][latestNumber].direction = direction * 15;
								} else if (mode == 16) {
									// Adds the owner's facing to the new object's own facing, then
									// wraps both angles into 0..1349.
									direction = objects[type][number].facing + objects[latestType][latestNumber].facing;
									objects[latestType][latestNumber].direction = direction;
									objects[latestType][latestNumber].facing = direction;
									if (objects[latestType][latestNumber].facing < 0) objects[latestType][latestNumber].facing += 1350;
									if (objects[latestType][latestNumber].facing >= 1350) objects[latestType][latestNumber].facing -= 1350;
									if (objects[latestType][latestNumber].direction < 0) objects[latestType][latestNumber].direction += 1350;
									if (objects[latestType][latestNumber].direction >= 1350) objects[latestType][latestNumber].direction -= 1350;
								}
		
								// An offsetRotation of -99 means no extra turn; any other value is
								// a step count, so 2 adds 30 angle units. The result is not
								// wrapped here; process() wraps it next frame.
								direction =  objects[type][number].creations[c].offsetRotation;
								if (direction != -99) {
									direction *= 15;
									direction += objects[latestType][latestNumber].direction;
									objects[latestType][latestNumber].direction = direction;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Executes the object's current script sub-step. A sub-step with time 0 ends the script. The
	 * first tick of each sub-step applies its start/stop and kill actions, every tick adds its
	 * deltas, and after time ticks control jumps or moves on.
	 */
	private void runScript(int type, int number) {
		int script = objects[type][number].script, scr_c;

		if (script == -1) return;
		scr_c = objects[type][number].scriptPos;

		if (this.script[script].sub[scr_c].time != 0) {

			// Bit k of startCreation and stopCreation switches spawn slot k on or off; a mask of 5
			// touches slots 0 and 2, and -1 means no change.
			if (objects[type][number].scriptCounter == 0) {
				if (this.script[script].sub[scr_c].startCreation != -1) {
					int bit1 = this.script[script].sub[scr_c].startCreation & 1;
					int bit2 = this.script[script].sub[scr_c].startCreation & 2;
					int bit3 = this.script[script].sub[scr_c].startCreation & 4;
					int bit4 = this.script[script].sub[scr_c].startCreation & 8;
					int bit5 = this.script[script].sub[scr_c].startCreation & 16;
					if (bit1 == 1) objects[type][number].creations[0].active = true;
					if (bit2 == 2) objects[type][number].creations[1].active = true;
					if (bit3 == 4) objects[type][number].creations[2].active = true;
					if (bit4 == 8) objects[type][number].creations[3].active = true;
					if (bit5 == 16) objects[type][number].creations[4].active = true;
				}

				if (this.script[script].sub[scr_c].stopCreation != -1) {
					int bit1 = this.script[script].sub[scr_c].stopCreation & 1;
					int bit2 = this.script[script].sub[scr_c].stopCreation & 2;
					int bit3 = this.script[script].sub[scr_c].stopCreation & 4;
					int bit4 = this.script[script].sub[scr_c].stopCreation & 8;
					int bit5 = this.script[script].sub[scr_c].stopCreation & 16;
					if (bit1 == 1) objects[type][number].creations[0].active = false;
					if (bit2 == 2) objects[type][number].creations[1].active = false;
					if (bit3 == 4) objects[type][number].creations[2].active = false;
					if (bit4 == 8) objects[type][number].creations[3].active = false;
					if (bit5 == 16) objects[type][number].creations[4].active = false;
				}

				// Kill 1 removes the object silently; any other nonzero value first spawns its
				// type-2 slots, then removes it, and skips the deltas.
				if (this.script[script].sub[scr_c].kill != 0) {
					if (this.script[script].sub[scr_c].kill == 1) objects[type][number].status = 0;
					else {
						doCreation(type, number, 2);
						objects[type][number].status = 0;
					}
					return;
				}
			}
		
			// Deltas are added every tick, so time 10 with dirChange 15 turns the object ten table
			// steps in total; speedChange is added to the ×30 stored speed.
			objects[type][number].facing += this.script[script].sub[scr_c].facChange;
			objects[type][number].direction += this.script[script].sub[scr_c].dirChange;
			objects[type][number].speed += this.script[script].sub[scr_c].speedChange;
			objects[type][number].position[0] += this.script[script].sub[scr_c].posXChange * 64;
			objects[type][number].position[1] += this.script[script].sub[scr_c].posYChange * 64;

			objects[type][number].scriptCounter++;

			if (objects[type][number].scriptCounter == this.script[script].sub[scr_c].time) {
				objects[type][number].scriptCounter = 0;
		
				if (this.script[script].sub[scr_c].jumpTo != -1) {
					objects[type][number].scriptCounter = 0;
					objects[type][number].scriptPos = this.script[script].sub[scr_c].jumpTo;
					scr_c = objects[type][number].scriptPos;
				} else {
					objects[type][number].scriptPos++;
					// After the fifth sub-step the script ends; a jumpTo other than -1 can instead
					// loop, for example back to 0.
					if (objects[type][number].scriptPos == 5) objects[type][number].script = -1;
				}
			}
		} else {
			objects[type][number].script = -1;
		}
	}

	/**
	 * Spawns one object from each spawn slot whose type equals mode, at the owner's screen
	 * position plus the slot offset. Callers pass 2 and call it before clearing the owner's
	 * status, so the spawns can still attach to it.
	 */
	public void doCreation(int typ, int num, int mode) {
		for (int c = 0; c < 5; c++) {
			if (objects[typ][num].creations[c].type == mode) {
				add(objects[typ][num].creations[c].init, -1,
					objects[typ][num].creations[c].offset[0] + objects[typ][num].screenPos[0],
					objects[typ][num].creations[c].offset[1] + objects[typ][num].screenPos[1],
					typ, num);
			}
		}
	}
	
	
	/**
	 * Axis-aligned box overlap test: colSize holds half-widths in pixels, scaled to position
	 * units. The boxes overlap when an edge of either box lies within the other's span, and
	 * touching edges count.
	 */
	private boolean obj2obj(int typ1, int num1, int typ2, int num2) {
		int x1, y1, x2, y2;
		int temp11, temp12, temp21, temp22;

		x1 = objects[typ1][num1].colSize[0] * 64;
		x2 = objects[typ2][num2].colSize[0] * 64;
		temp11 = objects[typ1][num1].position[0] - x1;
		temp21 = objects[typ2][num2].position[0] - x2;
		temp12 = objects[typ1][num1].position[0] + x1;
		temp22 = objects[typ2][num2].position[0] + x2;
	
	
		// For example, spans 0..128 and 100..300 overlap because 128 lies in 100..300; the reverse
		// test catches one span fully inside the other.
		if ((temp11 >= temp21 && temp11 <= temp22)
			|| (temp12 >= temp21 && temp12 <= temp22)) x1 = 1; else x1 = 0;
		if ((temp21 >= temp11 && temp21 <= temp12)
			|| (temp22 >= temp11 && temp22 <= temp12)) x1 = 1;
	
		if (x1 == 0) return(false);

		y1 = objects[typ1][num1].colSize[1] * 64;
		y2 = objects[typ2][num2].colSize[1] * 64;
		temp11 = objects[typ1][num1].position[1] - y1;
		temp21 = objects[typ2][num2].position[1] - y2;
		temp12 = objects[typ1][num1].position[1] + y1;
		temp22 = objects[typ2][num2].position[1] + y2;
	
	
		if ((temp11 >= temp21 && temp11 <= temp22)
			|| (temp12 >= temp21 && temp12 <= temp22)) x1 = 1; else x1 = 0;
		if ((temp21 >= temp11 && temp21 <= temp12)
			|| (temp22 >= temp11 && temp22 <= temp12)) x1 = 1;
	
		if (x1 == 0) return(false);
		return(true);
	}
	
	/**
	 * Tests every live slot of typ1 against every live slot of typ2. Its outcome depends on typ2
	 * and typ1: array 1 deals damage, one array-0 object with image 7 sets the level, and anything
	 * else touching the main object costs a life.
	 */
	private void checkCol(int typ1, int typ2) {
		for (int cA = 0; cA < NO_OBJ; cA++) {
			if (objects[typ1][cA].status != 0) {
				for (int cB = 0; cB < NO_OBJ; cB++) {
					// An object that died this frame hits nothing more, and a main object that has
					// just re-entered is untouchable like the rest of its entry.
					if (objects[typ1][cA].status != 0 && objects[typ2][cB].status != 0
							&& (typ2 != 4 || mainEnterMode == 0)) {
						if (obj2obj(typ1, cA, typ2, cB) == true) {
							// The typ2 object's hitsNum is its damage. Targets at -98 or lower
							// take no damage, and a target at exactly -98 also leaves the shot
							// alive. A destroyed target scores three times its score value.
							if (typ2 == 1) {
							
								if (objects[typ1][cA].hitsNum > -98) {
									objects[typ1][cA].hitsNum -= objects[typ2][cB].hitsNum;
									if (objects[typ1][cA].hitsNum <= 0) {
										doCreation(typ1, cA, 2);
										objects[typ1][cA].status = 0;
										main_score += (objects[typ1][cA].score * 3);
									} else {
										lasthit_counter = 0;
										lasthit_obj = cA;
									}
								}
								if (objects[typ1][cA].hitsNum != -98) {
									doCreation(typ2, cB, 2);
									objects[typ2][cB].status = 0;
								}
							
							} else if (typ1 == 0 && objects[typ1][cA].imageNumber == 7) {
									
								// Animation frame 0, 1 or 2 sets main_level to 2, 3 or 1, and the
								// object is removed.
								if (objects[typ1][cA].animationCurrent == 0) {
									main_level = 2;
								} else if (objects[typ1][cA].animationCurrent == 1) {
									main_level = 3;
								} else if (objects[typ1][cA].animationCurrent == 2) {
									main_level = 1;
								}
								objects[typ1][cA].status = 0;
							
							} else {
								// The main object's type-2 spawns fire first; the object it
								// touched loses one hit unless it is at -99.
								doCreation(typ2, cB, 2);
							
								if (objects[typ1][cA].hitsNum != -99) {
									objects[typ1][cA].hitsNum--;
									if (objects[typ1][cA].hitsNum <= 0) {
										doCreation(typ1, cA, 2);
										objects[typ1][cA].status = 0;
									}
								}
							
								objects[typ2][cB].status = 0;
								// Losing a life resets the level to 1; lives going below 0 ends
								// the game instead of starting a new entry.
								main_level = 1;
								main_lives--;

								if (main_lives >= 0) {
									makeMainEnter();
								} else {
									main_gameover = true;
								}
							}
						}
					}
					// only the first slot of array 4 is checked
					if (typ2 == 4) cB = NO_OBJ + 10;
				}
			}
		}
	}
	
	/**
	 * Array 0 against array 1 is always checked; arrays 0 and 2 meet the main object only outside
	 * entry, level end and screenshot mode.
	 */
	public void collisionDetection() {
		checkCol(0, 1);
		if (mainEnterMode == 0 && !main_levelend && !SCREENSHOT_MODE) {
			checkCol(0, 4);
			checkCol(2, 4);
		}
	}
	
	
	/**
	 * Spawns init template typ into the first free slot of the array named by the template's type.
	 * wtyp/wno name the owner, or -1; a template with nonzero hierarchy needs a real owner because
	 * its ID and position are copied. Returns without spawning for init 39 and when the array is
	 * full.
	 */
	public void add(int typ, int startScript, int x, int y, int wtyp, int wno) {
		int typ2 = inits.inits[typ].type;	
		int start = 0;

		
		// init 39 marks the end of the level
		if (typ == 39) {
			
			levelEndCounter = 0;
			
			return;
		}
		
		// When the owner is in the same array, the search starts at the owner's slot, so slots
		// before it stay unused even when free.
		if (wno != -1 && wtyp == typ2) {
			start = wno;
		}

		for (int c = start; c < NO_OBJ; c++) {
			if (objects[typ2][c].status == 0) {
				
				objects[typ2][c].ID = idCounter;
				idCounter++;

				objects[typ2][c].status = 1;

				objects[typ2][c].imageNumber = inits.inits[typ].imageNumber;

				objects[typ2][c].position[0] = x * 64;
				objects[typ2][c].position[1] = y * 64;
	
				objects[typ2][c].clip = inits.inits[typ].clip;

				objects[typ2][c].hierarchyType = inits.inits[typ].hierarchy;

				if (inits.inits[typ].hierarchy != 0) {
					objects[typ2][c].hierarchyType = inits.inits[typ].hierarchy;
					objects[typ2][c].motherTyp = wtyp;
					objects[typ2][c].motherNo = wno;
					objects[typ2][c].motherID = objects[wtyp][wno].ID;
					objects[typ2][c].motherPosition[0] = objects[wtyp][wno].position[0];
					objects[typ2][c].motherPosition[1] = objects[wtyp][wno].position[1];
				}

				if (objects[typ2][c].imageNumber == -1) {
					objects[typ2][c].size[0] = 0;
					objects[typ2][c].size[1] = 0;
				} else {
					objects[typ2][c].size[0] = images.images[objects[typ2][c].imageNumber].size[0];
					objects[typ2][c].size[1] = images.images[objects[typ2][c].imageNumber].size[1];
				}

				objects[typ2][c].script = startScript;
				objects[typ2][c].scriptPos = 0;
				objects[typ2][c].scriptCounter = 0;

				// An explicit script sets direction, facing and speed; otherwise the template's
				// own script does. With no script at all the object starts still at angle 0.
				if (startScript != -1) {
					objects[typ2][c].direction = script[startScript].initDir * 15;
					objects[typ2][c].facing = script[startScript].initDir * 15;
					objects[typ2][c].speed = script[startScript].initSpeed * 30;
				} else {
					startScript = inits.inits[typ].script;
					if (startScript != -1) {
						objects[typ2][c].script = startScript;
						objects[typ2][c].direction = script[startScript].initDir * 15;
						objects[typ2][c].facing = script[startScript].initDir * 15;
						objects[typ2][c].speed = script[startScript].initSpeed * 30;
					} else {
						objects[typ2][c].facing = 0;
						objects[typ2][c].direction = 0;
						objects[typ2][c].speed = 0;
					}
				}

				// A template speed other than -99 overrides the script speed.
				if (inits.inits[typ].speed != -99) objects[typ2][c].speed = inits.inits[typ].speed * 30;

				objects[typ2][c].colSize[0] = inits.inits[typ].colSize[0];
				objects[typ2][c].colSize[1] = inits.inits[typ].colSize[1];

				objects[typ2][c].hitsNum = inits.inits[typ].hits;
				objects[typ2][c].hitsTotal = inits.inits[typ].hits;

				objects[typ2][c].animationType = inits.inits[typ].animType;
				objects[typ2][c].animationSpeed = inits.inits[typ].animSpeed;
				objects[typ2][c].animationMax = inits.inits[typ].numberOfAnimations;
				// All spawn slots start off; type 3 is turned into an already active one-shot type
				// 4, so it fires on the object's next process() call.
				objects[typ2][c].animationCurrent = 0; objects[typ2][c].animationCounter = -1;

				for (int d = 0;d < 5;d++) {
					objects[typ2][c].creations[d].type = inits.inits[typ].creations[d].type;
					objects[typ2][c].creations[d].init = inits.inits[typ].creations[d].init;
					objects[typ2][c].creations[d].offset[0] = inits.inits[typ].creations[d].offset[0];
					objects[typ2][c].creations[d].offset[1] = inits.inits[typ].creations[d].offset[1];
					objects[typ2][c].creations[d].timer = inits.inits[typ].creations[d].timer;
					objects[typ2][c].creations[d].counter = 0;
					objects[typ2][c].creations[d].active = false;
					objects[typ2][c].creations[d].offsetRotation = inits.inits[typ].creations[d].offsetRotation;

					if (objects[typ2][c].creations[d].type == 3) {
						objects[typ2][c].creations[d].type = 4;
						objects[typ2][c].creations[d].active = true;
					}
				}

				objects[typ2][c].score = inits.inits[typ].score;

				
				// Recorded so process() can aim the new object right after this call.
				latestType = typ2;
				latestNumber = c;
				latestSize[0] = objects[typ2][c].size[0];
				latestSize[1] = objects[typ2][c].size[1];
				
				latestFailed = false;
				return;
			}
		}
		
		latestFailed = true;
	}
	
	
	
	/**
	 * Draws each live slot of one array at its screen position and current animation frame, in
	 * slot order.
	 */
	public void drawArray(Graphics g, int arr) {
		for(int c=0;c<NO_OBJ;c++)
		if(objects[arr][c].status!=0)images.draw(g,objects[arr][c].imageNumber,objects[arr][c].animationCurrent,objects[arr][c].screenPos[0],objects[arr][c].screenPos[1]  );
	}
	
	/**
	 * Reused index buffer of drawSortedArray, rebuilt on each call.
	 */
	int sorted[]=new int[NO_OBJ];
	/**
	 * Sorts all slot indices, live or not, by vertical screen position, then draws live ones from
	 * top to bottom, so lower objects cover higher ones.
	 */
	public void drawSortedArray(Graphics g, int typ) {
		boolean finished;
		int temp, index;

		finished = false;
		for (int c = 0; c < NO_OBJ; c++) sorted[c] = c;
	
		// bubble sort by vertical screen position
		while (!finished) {
			finished = true;
			for (int c = 0; c < NO_OBJ - 1; c++) {
				if (objects[typ][sorted[c]].screenPos[1] > objects[typ][sorted[c + 1]].screenPos[1]) {
					temp = sorted[c];
					sorted[c] = sorted[c + 1];
					sorted[c + 1] = temp;
					finished = false;
				}
			}
		}
	
		for (int c = 0; c < NO_OBJ; c++) {
			index = sorted[c];
			if (objects[typ][index].status != 0) {
				images.draw(g,objects[typ][index].imageNumber,objects[typ][index].animationCurrent,
					objects[typ][index].screenPos[0],objects[typ][index].screenPos[1]);
			}
		}
	}
	
	/**
	 * Layers from bottom to top: array 0 sorted by height, then 1, the main object's array 4, 3
	 * and 2.
	 */
	public void draw(Graphics g) {
		drawSortedArray(g,0);
		drawArray(g,1);
		// During entry, array 4 is drawn only on frames where memc is 1, which makes the main
		// object blink.
		if (mainEnterMode > 0 && memc == 0) {
		} else {
			drawArray(g,4);
		}
		drawArray(g,3);
		drawArray(g,2);
	}
}

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class mvs extends MIDlet implements CommandListener {
	
	Command exitCommand = new Command("Exit", Command.SCREEN, 5);
	Command pauseCommand = new Command("Pause", Command.SCREEN, 5);
	Command continueCommand = new Command("Continue", Command.SCREEN, 5);
	
	myCanv canvs; // displayable
	Display display;
	Thread myThread;
	boolean pause = false;
	
	public mvs() {
	}
		
	/**это событие происходит при старте приложения*/
	public void startApp() {	
		// pause is true only after pauseApp, so a later startApp call resumes the existing canvas
		// instead of building a new one.
		if(!pause) { // first run only
			// создание главных сущностей
			display = Display.getDisplay(this);
			canvs = new myCanv(display);
			
			// добавление в displayable нашего объекта myCanv команд орабатывающихся классом mvs
			canvs.addCommand(pauseCommand);
			canvs.addCommand(exitCommand);
			canvs.setCommandListener(this);
			
			// перкдчфчение экрана на myCanv
			display.setCurrent(canvs);
			
			// передачаи myCanv ссылки на себя, т.к. в myCanv мы эту ссылку не передавали изначально
			canvs.setSuper(this);
		}else {
			// если уже приложение запущено и на паузе (pause == true)
			canvs.unPause();
			pause = false;
		}
			
	    // создание Thread и его запуск
		myThread = new Thread(canvs);
		// A Java Thread cannot be started twice, so each start or resume hands the canvas a fresh
		// thread.
		canvs.setThread(myThread);
		myThread.setPriority(Thread.MAX_PRIORITY);
		myThread.start();
	}
	
	public void pauseApp() {
		canvs.pause();
		pause = true;
	    myThread = null;
	}

	
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		canvs.APP_END = true;
	}
	
	public void commandAction(Command command, Displayable d) {
		if(command == exitCommand) {
			// Exit while paused first resumes exactly as startApp does.
			if(pause) {
				canvs.unPause();
				pause = false;
				myThread = new Thread(canvs);
				canvs.setThread(myThread);
				myThread.setPriority(Thread.MAX_PRIORITY);
				myThread.start();
			}
			// In mode 2, exit ends the game round rather than the application.
			if(canvs.GAME_MODE == 2) {
				canvs.GAME_OVER = true;
				canvs.objects.main_gameover = true;
				canvs.FFI = canvs.gameTimer;
			} else {
				canvs.APP_END = true;
			}
		}else if(command == pauseCommand){
			// Exit is removed and re-added so it always follows the swapped command.
			canvs.removeCommand(exitCommand);
			canvs.removeCommand(pauseCommand);
			canvs.addCommand(continueCommand);
			canvs.addCommand(exitCommand);
			
			try {
				pauseApp();	
			}catch(Exception e) {}
		}else if(command == continueCommand) {
			canvs.removeCommand(exitCommand);
			canvs.removeCommand(continueCommand);
			canvs.addCommand(pauseCommand);
			canvs.addCommand(exitCommand);
			
			try {
				startApp();	
			}catch(Exception e) {}
		}
	}
}

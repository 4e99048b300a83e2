package com.fenvidex.minesweeper;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvidex.menu.CommandScreen;
import com.fenvidex.menu.GameCanvas;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator inside this JVM, as the phone starts it, and presses the
 * device's keys on its canvas. Each test class runs in a JVM of its own (see the pom).
 */
public abstract class PhoneCase {

    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    protected GameCanvas canvas;

    @Before
    public final void startPhone() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "target/minesweeper.jad",
                MineSweeper.class.getName()});
        awaitCanvas();
    }

    @After
    public final void stopPhone() {
        canvas.shutdown();
    }

    protected final void awaitCanvas() throws InterruptedException {
        for (int i = 0; i < 100 && !(Display.getDisplay(MineSweeper.instance).getCurrent() instanceof GameCanvas); i++) {
            Thread.sleep(50);
        }
        canvas = (GameCanvas) Display.getDisplay(MineSweeper.instance).getCurrent();
    }

    /**
     * Presses the keys, then lets the canvas paint a few frames.
     */
    protected final void press(int... keys) throws InterruptedException {
        for (int i = 0; i < keys.length; i++) {
            canvas.keyPressed(keys[i]);
        }
        Thread.sleep(200);
    }

    protected final CommandScreen screen() {
        return GameCanvas.getCurrentScreen();
    }

    /**
     * Waits up to ten seconds for a screen of the given class, then for its first frames; the
     * splash takes four seconds.
     */
    protected final <T> T await(Class<T> screenClass) throws InterruptedException {
        for (int i = 0; i < 200 && !screenClass.isInstance(screen()); i++) {
            Thread.sleep(50);
        }
        assertTrue("current screen " + screen(), screenClass.isInstance(screen()));
        // a user sees the screen once it has painted
        Thread.sleep(200);
        return screenClass.cast(screen());
    }

    /**
     * Leaves the splash with sound off and waits for the main menu.
     */
    protected final MainMenuScreen toMenu() throws InterruptedException {
        press(SOFT_LEFT);
        return await(MainMenuScreen.class);
    }

    /**
     * From the main menu of a new start: New Game, then Easy.
     */
    protected final GameScreen newEasyGame() throws InterruptedException {
        toMenu();
        press(FIRE);
        await(LevelSelectScreen.class);
        press(FIRE);
        return await(GameScreen.class);
    }

    protected final MineModel model() {
        return MineSweeper.gameScreen.getGame();
    }

    /**
     * Moves the board's cursor with the arrow keys.
     */
    protected final void moveTo(int col, int row) throws InterruptedException {
        GridComponent board = MineSweeper.gameScreen.boardView;
        while (board.getCursorCol() != col) {
            canvas.keyPressed(board.getCursorCol() < col ? RIGHT : LEFT);
        }
        while (board.getCursorRow() != row) {
            canvas.keyPressed(board.getCursorRow() < row ? DOWN : UP);
        }
    }

    /**
     * The first cell, column by column, whose mine, neighbour count and revealed state match;
     * -1 for any neighbour count. Fails when there is none.
     */
    protected final int[] findCell(int mine, int neighbours, int revealed) {
        MineModel model = model();
        for (int x = 0; x < model.getColumns(); x++) {
            for (int y = 0; y < model.getRows(); y++) {
                if (model.getMineAt(x, y) == mine && model.getRevealedAt(x, y) == revealed
                        && (neighbours == -1 || model.getNeighbourCount(x, y) == neighbours)) {
                    return new int[] {x, y};
                }
            }
        }
        fail("no such cell");
        return null;
    }

    /**
     * A field the program holds, private or not.
     */
    protected static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    protected static Object getStatic(Class type, String name) throws Exception {
        return field(type, name).get(null);
    }

    protected static void setStatic(Class type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static Field field(Class type, String name) throws NoSuchFieldException {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}

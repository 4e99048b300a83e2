package com.fenvidex.menu;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's full-screen canvas. Its thread has the current screen paint into an off-screen image
 * each frame and then shows that image, so what a screen drew before stays until it draws over it.
 * Keys go to the current screen.
 */
public final class GameCanvas extends Canvas implements Runnable {

    private static CommandScreen current = null;

    public boolean debugMode = false;
    /**
     * The one popup: the game opens it as dialog, and the screens reach it as owner.
     */
    public final SubMenuItem dialog = new SubMenuItem();
    public final SubMenuItem owner = dialog;
    /**
     * Answers what the screens ask about the device's softkeys.
     */
    public final GameCanvas display = this;

    private final Object lock = new Object();
    private final Image buffer;
    private final int frameTime;
    private Thread thread = null;

    private GameCanvas(int rate) {
        setFullScreenMode(true);
        buffer = Image.createImage(getWidth(), getHeight());
        frameTime = 1000 / rate;
    }

    /**
     * A canvas that paints rate frames a second, showing screen if it is not null.
     */
    public static GameCanvas create(CommandScreen screen, int rate) {
        GameCanvas canvas = new GameCanvas(rate);
        if (screen != null) {
            canvas.setScreen(screen);
        }
        return canvas;
    }

    public static CommandScreen getCurrentScreen() {
        return current;
    }

    public final void setScreen(CommandScreen screen) {
        screen.setHost(this);
        current = screen;
    }

    public final void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * The paint thread ends after the frame it is in; start() begins a new one.
     */
    public final void pause() {
        thread = null;
    }

    public final void shutdown() {
        pause();
    }

    public final void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    public final boolean softkeysHidden() {
        return false;
    }

    public final boolean rightSoftkeyForced() {
        return false;
    }

    public final void run() {
        Graphics g = buffer.getGraphics();
        while (thread == Thread.currentThread()) {
            synchronized (lock) {
                g.setClip(0, 0, buffer.getWidth(), buffer.getHeight());
                current.paint(g);
            }
            repaint();
            delay(frameTime);
        }
    }

    protected final void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void keyPressed(int keyCode) {
        synchronized (lock) {
            current.keyPressed(keyCode);
        }
    }

    public final void keyRepeated(int keyCode) {
        synchronized (lock) {
            current.handleGameKey(keyCode);
        }
    }
}

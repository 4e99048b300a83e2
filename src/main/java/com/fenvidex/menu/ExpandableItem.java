/*
 * Shows a block of text in a bordered box, wrapped into lines that fit the inner width, and draws
 * the slice of lines that starts at scrollOffset. wrap() builds the line list once and keeps it in
 * lines. setText clears that list, so the next paint or key builds it again from the new text.
 * onKey moves scrollOffset one line at a time, between 0 and the wrapped line count minus the
 * lines that fit. paint draws that slice and, when there are more lines than fit, a scroll mark
 * inside the right edge.
 */
package com.fenvidex.menu;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the width of its box. While it is selected and scrollable, up and down scroll
 * it a line at a time.
 */
public class ExpandableItem extends MenuItem2 {

    public int textColor;
    public int backgroundColor;
    public int borderColor;
    /**
     * The border's colour while the item is selected.
     */
    public int focusColor;
    /**
     * The colour of the mark that shows where the text is scrolled to.
     */
    public int highlightColor;
    public int borderThickness = 1;
    public boolean scrollable = false;
    public Panel parentPanel = null;

    private Skin skin;
    private String text;
    private int scrollOffset;
    private boolean enabled = true;
    /**
     * The wrapped lines of text; null until the next paint or key wraps them again.
     */
    private Vector lines = null;

    /**
     * scrollOffset is the index of the first wrapped line drawn at the top of the box.
     */
    public ExpandableItem(boolean editable, String[] leftLabels, String text, int scrollOffset,
                          int width, int height, Skin skin, int textColor, int backgroundColor,
                          int borderColor, int focusColor, int highlightColor) {
        this.leftLabels = leftLabels;
        this.text = text;
        this.scrollOffset = scrollOffset;
        this.width = width;
        this.height = height;
        this.skin = skin;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.focusColor = focusColor;
        this.highlightColor = highlightColor;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setText(String text) {
        this.text = text;
        // Dropping the cached lines makes wrap() split the new text; without this the old lines
        // would still be drawn.
        lines = null;
        setDirty(true);
    }

    public final void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        setDirty(true);
    }

    public boolean acceptsKeys() {
        return enabled && selected;
    }

    public boolean onKey(int keyCode, int action) {
        // Any other key, or any key while not scrollable, is left for the screen. UP and DOWN are
        // used even at either end, so the screen does nothing more with them.
        if (!scrollable || (action != Canvas.UP && action != Canvas.DOWN)) {
            return false;
        }
        if (action == Canvas.UP && scrollOffset > 0) {
            setScrollOffset(scrollOffset - 1);
        } else if (action == Canvas.DOWN && scrollOffset < wrap().size() - visibleLines()) {
            setScrollOffset(scrollOffset + 1);
        }
        return true;
    }

    /**
     * The border plus two pixels of margin; with a thickness of 1, text starts 3 pixels in.
     */
    private int inset() {
        return borderThickness + 2;
    }

    /**
     * Only whole lines count: a height of 60, an inset of 3 and a line height of 14 give (60 - 6)
     * / 14 = 3.
     */
    private int visibleLines() {
        return (height - 2 * inset()) / skin.lineHeight();
    }

    /**
     * Breaks the text at its newlines and between words, so that each line fits the box.
     */
    private Vector wrap() {
        if (lines == null) {
            lines = new Vector();
            int textWidth = width - 2 * inset();
            String[] paragraphs = Utils.split(text, '\n');
            for (int i = 0; i < paragraphs.length; i++) {
                String[] words = Utils.split(paragraphs[i], ' ');
                // An empty paragraph gives one empty line, since split returns a single empty part
                // for it.
                String line = words[0];
                for (int j = 1; j < words.length; j++) {
                    String longer = line + " " + words[j];
                    // Words are never broken, so a single word wider than the box stays on its own
                    // line and overflows.
                    if (skin.stringWidth(longer) > textWidth) {
                        lines.addElement(line);
                        line = words[j];
                    } else {
                        line = longer;
                    }
                }
                // The last line of each paragraph is added here, so each newline in the text
                // starts a new line.
                lines.addElement(line);
            }
        }
        return lines;
    }

    public void paint(Graphics g) {
        Vector wrapped = wrap();
        g.setColor(backgroundColor);
        g.fillRect(left, top, width, height);
        // Each pass draws one rectangle a pixel further in, so the border is borderThickness
        // pixels wide.
        g.setColor(selected ? focusColor : borderColor);
        for (int i = 0; i < borderThickness; i++) {
            g.drawRect(left + i, top + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
        g.setFont(skin.font);
        g.setColor(textColor);
        int visible = visibleLines();
        for (int i = 0; i < visible && scrollOffset + i < wrapped.size(); i++) {
            g.drawString((String) wrapped.elementAt(scrollOffset + i), left + inset(),
                    top + inset() + i * skin.lineHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // The mark is sized in proportion: with height 60, 12 lines, 4 visible and offset 3, it
        // starts 60 * 3 / 12 = 15 pixels down and is 60 * 4 / 12 = 20 pixels long.
        if (scrollable && wrapped.size() > visible) {
            g.setColor(highlightColor);
            g.fillRect(left + width - inset(), top + height * scrollOffset / wrapped.size(),
                    2, height * visible / wrapped.size());
        }
    }
}

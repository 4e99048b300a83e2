package com.fenvidex.minesweeper;

import com.fenvidex.menu.CommandScreen;
import com.fenvidex.menu.Panel;
import com.fenvidex.menu.Utils;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends CommandScreen {

    /**
     * The left background is drawn at Panel.padding only when left labels exist and softkeys are
     * showing. The right background is drawn at Panel.margin.
     */
    public final void paintSoftkeys(Graphics g) {
        if (leftLabels!=null && !host.display.softkeysHidden()) {
            Utils.drawTile(g, Panel.padding,
                    MessageComponent.selection, Panel.cellSize,
                    Panel.tileSize, "/buttonBg1.png", -1);
            super.paintSoftkeys(g);
        }
        if (!host.display.softkeysHidden()||host.display.rightSoftkeyForced()) {
            // When softkeys are hidden but the right one is forced, its background is drawn
            // without checking for a right label.
            if (host.display.softkeysHidden()&&host.display.rightSoftkeyForced()) {
                Utils.drawTile(g, Panel.margin,
                        MessageComponent.selection, Panel.cellSize,
                        Panel.tileSize, "/buttonBg1.png", -1);
                super.paintSoftkeys(g);
                return;
            }
            if (rightLabels!=null && rightLabels[0]!=null &&
                    !rightLabels[0].equals("")) {
                Utils.drawTile(g, Panel.margin,
                        MessageComponent.selection, Panel.cellSize,
                        Panel.tileSize, "/buttonBg1.png", -1);
                super.paintSoftkeys(g);
            }
        }
    }
}

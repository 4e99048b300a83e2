/*
 * Draws a shared button background behind each softkey before the inherited softkey painting, for
 * the menu screens that extend it. The left side needs left labels and visible softkeys. The right
 * side is drawn in two cases: softkeys are visible and the first right label is non-empty, or
 * softkeys are hidden and the display forces the right softkey.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.CommandScreen;
import com.fenvidex.menu.Panel;
import com.fenvidex.menu.Utils;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends CommandScreen {

    /**
     * The left background is drawn at Panel.leftSoftkeyX only when left labels exist and softkeys
     * are showing. The right background is drawn at Panel.rightSoftkeyX.
     */
    public final void paintSoftkeys(Graphics g) {
        if (leftLabels!=null && !host.display.softkeysHidden()) {
            Utils.drawTile(g, Panel.leftSoftkeyX,
                    MessageComponent.softkeyTop, Panel.softkeyWidth,
                    Panel.softkeyHeight, "/buttonBg1.png", -1);
            super.paintSoftkeys(g);
        }
        if (!host.display.softkeysHidden()||host.display.rightSoftkeyForced()) {
            // When softkeys are hidden but the right key is forced, the right background is drawn
            // and the method returns without checking the right labels.
            if (host.display.softkeysHidden()&&host.display.rightSoftkeyForced()) {
                Utils.drawTile(g, Panel.rightSoftkeyX,
                        MessageComponent.softkeyTop, Panel.softkeyWidth,
                        Panel.softkeyHeight, "/buttonBg1.png", -1);
                super.paintSoftkeys(g);
                return;
            }
            if (rightLabels!=null && rightLabels[0]!=null &&
                    !rightLabels[0].equals("")) {
                Utils.drawTile(g, Panel.rightSoftkeyX,
                        MessageComponent.softkeyTop, Panel.softkeyWidth,
                        Panel.softkeyHeight, "/buttonBg1.png", -1);
                super.paintSoftkeys(g);
            }
        }
    }
}

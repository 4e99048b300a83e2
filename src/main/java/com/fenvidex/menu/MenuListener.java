package com.fenvidex.menu;

/**
 * Receives a screen's commands: a softkey as -1 and its label (LEFTSOFTKEY or RIGHTSOFTKEY in
 * menu mode), a chosen item as its id and name.
 */
public interface MenuListener {

    void handleSoftkeyName(int id, String name);
}

/*
 * Extends AppItem with screen, location and a wedgitId that defaults to -1; convertToShortcut in
 * AppItem creates these.
 */
package com.Zenvora.launcher.bean;

public class Shortcut extends AppItem {
    private static final long serialVersionUID = 6400042190051971913L;

    public int screen;
    public int location;
    public int wedgitId = -1;

}

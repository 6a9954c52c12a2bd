/*
 * Reads the default_workspace XML resource into four static lists of ten-slot String arrays, one
 * list each for hotseat, favorite, widget and folder entries. Each getter parses on demand.
 * parseWorkspace clears and refills all four lists, so every caller shares them, and a change made
 * by one caller stays until the next reparse.
 */
package com.Zenvora.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.Zenvora.launcher.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public final class WorkspaceXmlParser {

    /**
     * Raw lists whose elements are String[10] arrays. The first eight slots follow attributeNames,
     * slot 8 holds the desktop value as text, and slot 9 stays null.
     */
    static ArrayList hotseatItems = new ArrayList();
    static ArrayList favoriteItems = new ArrayList();
    static ArrayList widgetItems = new ArrayList();
    static ArrayList folderItems = new ArrayList();

    private static String getAttribute(XmlResourceParser parser, String name) {
        String str = "";
        try {
            // getAttributeValue returns null for an absent attribute, so the empty string is
            // returned only when the call throws.
            str = parser.getAttributeValue(null, name);

        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Parses only when this list is empty; parsing clears and refills all four lists, so a call
     * that finds its list empty reads the other kinds again without adding duplicates.
     */
    public static ArrayList getHotseatItems(Context context) {
        if (hotseatItems.size() == 0) {
            parseWorkspace(context);
        }
        return hotseatItems;
    }

    public static ArrayList getFavoriteItems(Context context) {
        // A layout with no favorite tags leaves this list empty, so every call parses the whole
        // resource again; the other three getters behave the same way.
        if (favoriteItems.size() == 0) {
            parseWorkspace(context);
        }
        return favoriteItems;
    }

    public static ArrayList getWidgetItems(Context context) {
        if (widgetItems.size() == 0) {
            parseWorkspace(context);
        }
        return widgetItems;
    }

    public static ArrayList getFolderItems(Context context) {
        if (folderItems.size() == 0) {
            parseWorkspace(context);
        }
        return folderItems;
    }

    /**
     * This order fixes the slot meaning in every parsed array: 0 title, 1 cls, 2 screen, 3 cellx,
     * 4 celly, 5 icon, 6 spanx, 7 spany.
     */
    public static String[] attributeNames = {
        "title", "cls", "screen", "cellx", "celly", "icon", "spanx", "spany"
    };

    private static void parseWorkspace(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace);
        hotseatItems.clear();
        favoriteItems.clear();
        widgetItems.clear();
        folderItems.clear();
        try {
            // desktop carries over between tags: hotset sets it to 1, appWidget and favorite set
            // it to 0, and favFolder leaves it unchanged. So a favFolder after a hotset records 1,
            // and one before any of those tags records -1.
            int desktop = -1;

            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;) {
                // getName is used only for START_TAG events, where it is non-null.
                String tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("hotset")) {

                            String[] args = new String[10];
                            // The array is added before it is filled; the list holds the same
                            // array, so the later writes show up in it.
                            hotseatItems.add(args);
                            desktop = 1;

                            args[0] = getAttribute(parser, attributeNames[0]);
                            args[1] = getAttribute(parser, attributeNames[1]);
                            args[2] = getAttribute(parser, attributeNames[2]);
                            args[3] = getAttribute(parser, attributeNames[3]);
                            args[4] = getAttribute(parser, attributeNames[4]);
                            args[5] = getAttribute(parser, attributeNames[5]);
                            args[6] = getAttribute(parser, attributeNames[6]);
                            args[7] = getAttribute(parser, attributeNames[7]);
                            args[8] = desktop + "";

                        } else if (tag.equals("appWidget")) {
                            String[] args = new String[10];
                            widgetItems.add(args);
                            desktop = 0;

                            args[0] = getAttribute(parser, attributeNames[0]);
                            args[1] = getAttribute(parser, attributeNames[1]);
                            args[2] = getAttribute(parser, attributeNames[2]);
                            args[3] = getAttribute(parser, attributeNames[3]);
                            args[4] = getAttribute(parser, attributeNames[4]);
                            args[5] = getAttribute(parser, attributeNames[5]);
                            args[6] = getAttribute(parser, attributeNames[6]);
                            args[7] = getAttribute(parser, attributeNames[7]);
                            args[8] = desktop + "";

                        } else if (tag.equals("favorite")) {
                            String[] args = new String[10];
                            favoriteItems.add(args);
                            desktop = 0;

                            args[0] = getAttribute(parser, attributeNames[0]);
                            args[1] = getAttribute(parser, attributeNames[1]);
                            args[2] = getAttribute(parser, attributeNames[2]);
                            args[3] = getAttribute(parser, attributeNames[3]);
                            args[4] = getAttribute(parser, attributeNames[4]);
                            args[5] = getAttribute(parser, attributeNames[5]);
                            args[6] = getAttribute(parser, attributeNames[6]);
                            args[7] = getAttribute(parser, attributeNames[7]);
                            args[8] = desktop + "";

                        } else if (tag.equals("favFolder")) {
                            String[] args = new String[10];
                            folderItems.add(args);

                            args[0] = getAttribute(parser, attributeNames[0]);
                            args[1] = getAttribute(parser, attributeNames[1]);
                            args[2] = getAttribute(parser, attributeNames[2]);
                            args[3] = getAttribute(parser, attributeNames[3]);
                            args[4] = getAttribute(parser, attributeNames[4]);
                            args[5] = getAttribute(parser, attributeNames[5]);
                            args[6] = getAttribute(parser, attributeNames[6]);
                            args[7] = getAttribute(parser, attributeNames[7]);
                            args[8] = desktop + "";
                        }
                        break;
                }
                // next advances to the following event, and the switch skips events that are not
                // start tags.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse error is printed, and the lists keep whatever was read before it.
            e.printStackTrace();
        }
    }
}

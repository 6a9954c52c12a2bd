/*
 * Reads the bundled default_workspace XML into three static lists of hotseat, favorite and widget
 * entries, parsed once and reused. Each entry is a String[10]: indexes 0–7 hold the attributes in
 * attributeNames order, index 8 holds the type (3 for widgets, 0 otherwise) and index 9 holds the
 * destination (1 for the hotseat, 0 otherwise). Each getter reparses all three lists whenever its
 * own list is empty.
 */
package com.Zenvora.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.Zenvora.launcher.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public final class WorkspaceParser {

	/**
	 * The order here sets the index of each attribute in every entry array, so callers depend on
	 * it staying the same.
	 */
	public static String[] attributeNames = {"title", "cls", "screen", "cellx", "celly", "icon", "spanx", "spany"};
	static ArrayList hotseatItems = new ArrayList(), 
					favoriteItems = new ArrayList(), 
					widgetItems = new ArrayList();
	
	/**
	 * Returns the parser's value for the attribute. The empty string is returned only when the
	 * lookup throws, since a missing attribute gives the parser's own result.
	 */
	private static String readAttribute(XmlResourceParser parser, String name) {
		String ret = "";
		try {
			ret = parser.getAttributeValue(null, name);
		}catch (Exception e) {
		}
		return ret;
	}
	
	public static ArrayList getHotseatItems(Context context) {
	    // An XML with no entries of this kind leaves the list empty, so each call reparses the
	    // whole file.
	    if (hotseatItems.size() == 0) {
	        parseWorkspace(context);
	    }    
		return hotseatItems;
	}
	
	public static ArrayList getFavoriteItems(Context context) {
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
	
	private static void parseWorkspace(Context context) {
		// All three lists are cleared and refilled together, so arrays that earlier calls got stay
		// as they are but are no longer in the lists.
		hotseatItems.clear();
		favoriteItems.clear();
		widgetItems.clear();
		XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace);
		try {
			int eventType = parser.getEventType();
			String name;
			String[] item;
			int dest = 0, type = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Non-tag events have no name. It is only compared inside START_TAG, so a null
				// name is never dereferenced.
				name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// The tag name is matched exactly as "hotset".
					if (name.equals("hotset")) {
						item = new String[10];
						hotseatItems.add(item);
						dest = 1;
						type = 0;
					} else if (name.equals("appWidget")) {
						item = new String[10];
						widgetItems.add(item);
						dest = 0;
						type = 3;
					} else if (name.equals("favorite")) {
						item = new String[10];
						favoriteItems.add(item);
						dest = 0;
						type = 0;
					} else {
						// Other tags such as the root are skipped. The explicit next and continue
						// have the same effect as the shared advance at the end of the loop.
						eventType = parser.next();
						continue;
					}
					for (int i = 0; i < attributeNames.length; i++) {
						item[i] = readAttribute(parser, attributeNames[i]);
					}
					item[8] = type + "";
					item[9] = dest + "";
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}
}

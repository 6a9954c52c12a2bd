/*
 * Plain holder for one bitmap with its loaded and pending flags.
 */
package com.Zenvora.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class IconState implements Serializable{

   public boolean loaded = false;

   public boolean pending = false;

   public Bitmap bitmap;

}

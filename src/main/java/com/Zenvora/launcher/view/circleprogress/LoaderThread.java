/*
 * A thread that runs a wallpaper loader and keeps its owning layout.
 */
package com.Zenvora.launcher.view.circleprogress;

class LoaderThread extends Thread {

	final TransRelativelayout owner;
	
	LoaderThread(TransRelativelayout owner , Runnable paperRun) {
		super( paperRun );
		this.owner = owner;
	}
}

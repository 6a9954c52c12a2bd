package com.mo8.process;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:进程信息<br>
 * </p>
 */
public class ProcessInfo {
	public String appName;
	public Drawable appIcon;
	public boolean isSystem;
	public boolean isWhiteProcess;
	/** 占用内存，字节 **/
	public long memory;
	public int pid;
	public int uid;
	public String pkgName;
	/** Other processes of the same package **/
	public List<ProcessInfo> services = new ArrayList<ProcessInfo>();
}

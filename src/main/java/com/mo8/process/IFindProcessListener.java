package com.mo8.process;

import java.util.List;

/**
 * <p>
 * Title: 搜索进程监听接口<br>
 * </p>
 */
public interface IFindProcessListener {

	/** 开始搜索 **/
	public void onFindProcessStart();

	/** 找到进程 **/
	public void onFindProcessUpdate(ProcessInfo processInfo);

	/** 搜索完成 **/
	public void onFindFinish(List<ProcessInfo> list);
}

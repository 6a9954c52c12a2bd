package com.mo8.process;

/**
 * <p>
 * Title: 一键清理进程监听接口<br>
 * </p>
 */
public interface IOneKeyKillProcessListener {

	/** 结束进程 **/
	public void onKillProcess(String processName);

	/** 清理进程完成 **/
	public void onKillFinish(int memory, String res);
}

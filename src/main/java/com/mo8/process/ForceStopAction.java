package com.mo8.process;

import com.mo8.action.DelayAction;

/**
 * <p>
 * Title:停止进程延迟执行操作<br>
 * </p>
 */
public abstract class ForceStopAction extends DelayAction {
}

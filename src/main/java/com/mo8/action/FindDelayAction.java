package com.mo8.action;

/**
 * <p>
 * Title:搜索延迟执行操作<br>
 * </p>
 * When one is queued right behind an action of its own class, DelayActionHandler skips that action.
 */
public abstract class FindDelayAction extends DelayAction {
}

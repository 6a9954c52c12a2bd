package com.Zenvora.launcher.listener;

/** A screen whose list a WrapperCallback refreshes. */
public interface RefreshListener {
}

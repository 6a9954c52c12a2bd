package com.Zenvora.launcher;

/** Told when a user has signed in. */
public interface UserChangeListener {
    void onUserChanged();
}

package com.calsano.mge;

/** A request to the game centre's account service, by its type: 0 signs in. */
public class MgeAccountTask {
    final int type;

    public MgeAccountTask(int type) {
        this.type = type;
    }
}

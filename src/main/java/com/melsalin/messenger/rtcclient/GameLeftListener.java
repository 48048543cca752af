/*
 * Single callback telling the listener that a game was left.
 */
package com.melsalin.messenger.rtcclient;

public interface GameLeftListener {
    void notifyGameLeft();
}

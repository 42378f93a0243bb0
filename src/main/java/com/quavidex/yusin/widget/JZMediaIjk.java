/*
 * Adds nothing of its own: the one constructor only passes the player view on to JZMediaSystem.
 */
package com.quavidex.yusin.widget;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The player engine of the playing screen. ijkplayer is not to be had here, so it plays through
 * what the machine has: Android's MediaPlayer, as the library's JZMediaSystem drives it.
 */
public class JZMediaIjk extends JZMediaSystem {
    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}

/*
 * Integer sound indices: BGM is passed to startBGM and TRUMPET to playSound.
 */
package com.sytera.grannyrun;

public class SoundIndex {

    public static final int BGM = 0;

    public static final int JUMP = 0;
    public static final int PIPE = 1;
    public static final int DIE = 2;
    public static final int TRUMPET = 3;

}

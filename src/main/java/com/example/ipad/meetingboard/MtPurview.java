package com.example.ipad.meetingboard;

/**
 * Rights the teacher gives a member, as bit flags: 1 video, 2 audio, 4 board.
 */
public class MtPurview {

    public static final int VIDEO = 1, AUDIO = 2, BOARD = 4;

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean getVideo() {
        return (value & VIDEO) != 0;
    }

    public boolean getAudio() {
        return (value & AUDIO) != 0;
    }

    public boolean getBoard() {
        return (value & BOARD) != 0;
    }
}

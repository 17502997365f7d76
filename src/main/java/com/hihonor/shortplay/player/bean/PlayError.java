package com.hihonor.shortplay.player.bean;

/**
 * A playback error as the player engine reports it: its code and description.
 */
public class PlayError {
    public final int code;

    public final String description;

    public PlayError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "PlayError{code=" + code + ", description=" + description + "}";
    }
}

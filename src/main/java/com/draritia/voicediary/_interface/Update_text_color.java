/*
 * Declares the callback through which a new text color is passed on.
 */
package com.draritia.voicediary._interface;

public interface Update_text_color {
    public void updateColor(int color);
}

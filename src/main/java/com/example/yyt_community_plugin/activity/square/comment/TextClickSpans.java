/*
 * A ClickableSpan whose background follows a pressed flag that the caller sets.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span of a text that TextMovementMethods clicks; it is shaded while pressed.
 */
public abstract class TextClickSpans extends ClickableSpan {
    private boolean isPressed;

    public void setPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call keeps the default link styling, and only the background is set on top of
        // it.
        super.updateDrawState(ds);
        // Transparent when not pressed, so the shade is cleared the next time the text is drawn.
        ds.bgColor = isPressed ? Color.LTGRAY : Color.TRANSPARENT;
    }
}

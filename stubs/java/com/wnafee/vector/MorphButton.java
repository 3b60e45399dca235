package com.wnafee.vector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Stand-in for vector-compat's MorphButton (not served): a button with two states, START and END,
 * that toggles on click; it shows "play" at START and "pause" at END.
 */
public class MorphButton extends CompoundButton {

  public enum MorphState {
    START, END
  }

  public MorphButton(Context context) {
    this(context, null);
  }

  public MorphButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClickable(true);
    setState(MorphState.START);
  }

  public void setState(MorphState state) {
    setChecked(state == MorphState.END);
  }

  public MorphState getState() {
    return isChecked() ? MorphState.END : MorphState.START;
  }

  @Override
  public void setChecked(boolean checked) {
    super.setChecked(checked);
    setText(checked ? "pause" : "play");
  }
}

package com.valvatec.guidelibrary;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface the live infrared picture is drawn on by GLFrameRenderer.
 */
public class GLFrameSurface extends GLSurfaceView {

  public GLFrameSurface(Context context) {
    super(context);
  }

  public GLFrameSurface(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

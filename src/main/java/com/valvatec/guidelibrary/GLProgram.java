/*
 * Draws one frame held as three 8-bit planes. buildProgram compiles and links the shaders and
 * looks up their handles. buildTextures uploads the planes into three textures, and drawFrame
 * binds them to units 0 to 2 and draws the quad. The program, handles, texture ids, frame size and
 * vertex buffers are shared state, so buildProgram and buildTextures must both run before
 * drawFrame. Each GL call needs the context current on the calling thread.
 */
package com.valvatec.guidelibrary;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * OpenGL ES 2.0 program that draws one YUV420P frame (three luminance textures) as a quad,
 * converting to RGB in the fragment shader. Used by GLFrameRenderer on the GL thread.
 */
public class GLProgram {
  private static final String TAG = "GLProgram";

  // full-screen quad, as a triangle strip
  static float[] squareVertices = {
    -1.0f, -1.0f,
     1.0f, -1.0f,
    -1.0f, 1.0f,
     1.0f, 1.0f,
  };

  // texture coordinates: row 0 of the frame is the top of the quad
  private static final float[] coordVertices = {
    0.0f, 1.0f,
    1.0f, 1.0f,
    0.0f, 0.0f,
    1.0f, 0.0f,
  };

  /**
   * Passes position and texture coordinate through unchanged, since the quad's corners are already
   * in clip space.
   */
  private static final String VERTEX_SHADER =
    "attribute vec4 vPosition;\n" +
    "attribute vec2 a_texCoord;\n" +
    "varying vec2 tc;\n" +
    "void main() {\n" +
    "  gl_Position = vPosition;\n" +
    "  tc = a_texCoord;\n" +
    "}\n";

  /**
   * Each plane is a luminance texture, so its byte arrives in the red channel scaled to 0..1.
   * Chroma is recentred by 0.5 before the full-range BT.601 conversion. Example: u and v samples
   * of 0.5 give u = v = 0, so the pixel is grey at brightness y.
   */
  private static final String FRAGMENT_SHADER =
    "precision mediump float;\n" +
    "uniform sampler2D tex_y;\n" +
    "uniform sampler2D tex_u;\n" +
    "uniform sampler2D tex_v;\n" +
    "varying vec2 tc;\n" +
    "void main() {\n" +
    "  float y = texture2D(tex_y, tc).r;\n" +
    "  float u = texture2D(tex_u, tc).r - 0.5;\n" +
    "  float v = texture2D(tex_v, tc).r - 0.5;\n" +
    "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
    "}\n";

  // which window this program draws into (0: the only one)
  private final int mWinPosition;
  /**
   * 0 means not yet linked or linking failed; buildProgram only creates a program while this is 0
   * or less.
   */
  private int program;
  private int positionHandle, coordHandle;
  private int yHandle, uHandle, vHandle;
  /**
   * -1 means no texture has been generated yet, which makes uploadPlane create one.
   */
  private int yTid = -1, uTid = -1, vTid = -1;
  private int videoWidth = -1, videoHeight = -1;
  private ByteBuffer verticeBuffer;
  private ByteBuffer coordBuffer;
  private boolean isProgBuilt = false;

  public GLProgram(int position) {
    mWinPosition = position;
  }

  public boolean isProgramBuilt() {
    return isProgBuilt;
  }

  /**
   * Keeps a quad set earlier through createBuffers and an already linked program, but looks the
   * handles up again on every call.
   */
  public void buildProgram() {
    if (verticeBuffer == null) {
      createBuffers(squareVertices);
    }
    if (program <= 0) {
      program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }
    positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
    coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
    yHandle = GLES20.glGetUniformLocation(program, "tex_y");
    uHandle = GLES20.glGetUniformLocation(program, "tex_u");
    vHandle = GLES20.glGetUniformLocation(program, "tex_v");
    isProgBuilt = true;
    Log.v(TAG, "program " + program + " built for window " + mWinPosition);
  }

  /**
   * Uploads the three planes; chroma planes are half the frame size in each direction.
   */
  public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
    boolean videoSizeChanged = (width != videoWidth || height != videoHeight);
    if (videoSizeChanged) {
      videoWidth = width;
      videoHeight = height;
    }
    yTid = uploadPlane(yTid, videoSizeChanged, y, width, height);
    // Chroma planes are sized by integer halving, e.g. a 384x288 frame gives 192x144 U and V
    // textures.
    uTid = uploadPlane(uTid, videoSizeChanged, u, width / 2, height / 2);
    vTid = uploadPlane(vTid, videoSizeChanged, v, width / 2, height / 2);
  }

  public void drawFrame() {
    GLES20.glUseProgram(program);
    // Stride 8 is two 4-byte floats per vertex, matching the x, y pairs in both buffers.
    GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, verticeBuffer);
    GLES20.glEnableVertexAttribArray(positionHandle);
    GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
    GLES20.glEnableVertexAttribArray(coordHandle);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTid);
    // Sampler uniforms take the texture unit index, so tex_y reads unit 0, tex_u unit 1 and tex_v
    // unit 2.
    GLES20.glUniform1i(yHandle, 0);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTid);
    GLES20.glUniform1i(uHandle, 1);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTid);
    GLES20.glUniform1i(vHandle, 2);

    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    // glFinish blocks the GL thread until the draw has completed.
    GLES20.glFinish();
    GLES20.glDisableVertexAttribArray(positionHandle);
    GLES20.glDisableVertexAttribArray(coordHandle);
  }

  /**
   * Sets the quad's corners (x, y pairs in clip space, triangle-strip order).
   */
  public void createBuffers(float[] vert) {
    // Four bytes per float; glVertexAttribPointer reads a direct buffer in native byte order.
    verticeBuffer = ByteBuffer.allocateDirect(vert.length * 4);
    verticeBuffer.order(ByteOrder.nativeOrder());
    verticeBuffer.asFloatBuffer().put(vert);
    verticeBuffer.position(0);

    // The texture coordinates never change, so their buffer is built once and kept when the quad
    // is replaced.
    if (coordBuffer == null) {
      coordBuffer = ByteBuffer.allocateDirect(coordVertices.length * 4);
      coordBuffer.order(ByteOrder.nativeOrder());
      coordBuffer.asFloatBuffer().put(coordVertices);
      coordBuffer.position(0);
    }
  }

  private int uploadPlane(int tid, boolean sizeChanged, Buffer data, int width, int height) {
    // A texture is created when none exists yet or when the frame size changed, and the old one is
    // deleted first. Otherwise the same id is reused and glTexImage2D re-specifies its storage.
    if (tid < 0 || sizeChanged) {
      if (tid >= 0) {
        GLES20.glDeleteTextures(1, new int[]{tid}, 0);
      }
      int[] textures = new int[1];
      GLES20.glGenTextures(1, textures, 0);
      tid = textures[0];
    }
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tid);
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
      GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    return tid;
  }

  private static int createProgram(String vertexSource, String fragmentSource) {
    int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
    int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
    int program = GLES20.glCreateProgram();
    if (program != 0) {
      GLES20.glAttachShader(program, vertexShader);
      GLES20.glAttachShader(program, pixelShader);
      GLES20.glLinkProgram(program);
      int[] linkStatus = new int[1];
      GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
      // On link failure the program is deleted and 0 is returned, so the next buildProgram tries
      // again.
      if (linkStatus[0] != GLES20.GL_TRUE) {
        Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
        GLES20.glDeleteProgram(program);
        program = 0;
      }
    }
    return program;
  }

  private static int loadShader(int shaderType, String source) {
    int shader = GLES20.glCreateShader(shaderType);
    if (shader != 0) {
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] compiled = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
      // A failed compile logs the info log, deletes the shader and yields 0.
      if (compiled[0] == 0) {
        Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
        GLES20.glDeleteShader(shader);
        shader = 0;
      }
    }
    return shader;
  }
}

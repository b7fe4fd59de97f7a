package com.valvatec.guidelibrary;

/**
 * One point of a GuideAnalyser, in infrared image pixels.
 */
public class GuidePoint {
  public int x;
  public int y;

  @Override
  public String toString() {
    return "GuidePoint{" + "x=" + x + ", y=" + y + '}';
  }
}

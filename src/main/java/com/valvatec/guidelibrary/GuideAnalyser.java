/*
 * Holds one measurement analyser: a name, type codes, its points, and integer measurement, result
 * and alarm fields that callers set directly. The constructor fills only the name, the two type
 * codes and the points, and toString prints only those.
 */
package com.valvatec.guidelibrary;

import java.util.Arrays;

public class GuideAnalyser {
  public String name;
  public int analyser_type;
  public int mark_type;
  public GuidePoint[] points;
  public int emiss;
  public int emiss_type;
  public int reflectT;
  public int distance;
  public int humidity;
  public int tmax;
  public int tmin;
  public int tavg;
  public int alarm_maxt;
  public int alarm_mint;
  public int alarm_avgt;
  public int alarm_type;
  public int show_type;

  public GuideAnalyser(String name, int analyser_type, int mark_type, GuidePoint[] points) {
    this.name = name;
    this.analyser_type = analyser_type;
    this.mark_type = mark_type;
    this.points = points;
  }

  @Override
  public String toString() {
    return "GuideAnalyser{" +
      "name='" + name + '\'' +
      ", analyser_type=" + analyser_type +
      ", mark_type=" + mark_type +
      ", points=" + Arrays.toString(points) +
      '}';
  }
}

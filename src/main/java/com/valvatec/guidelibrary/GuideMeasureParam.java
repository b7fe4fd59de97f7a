package com.valvatec.guidelibrary;

/**
 * Local measure parameters passed to GuideMedia.GetCurrentLocalParam / SetCurrentLocalParam.
 */
public class GuideMeasureParam {
}

package com.valvatec.guidelibrary;

/**
 * File parameters the media layer asks for when it writes a capture (GuideMedia.onGetFileParamCallBack).
 */
public class GuideFileParam {
}

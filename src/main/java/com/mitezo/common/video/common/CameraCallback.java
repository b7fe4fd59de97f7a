/*
 * Receives camera lifecycle events: open, close, recording, preview and errors.
 */
package com.mitezo.common.video.common;

public interface CameraCallback {

	void onOpen();

	void onClose();

	void onStartRecording();

	void onStopRecording();

	void onStartPreview();

	void onStopPreview();

	void onError(Exception e);
}

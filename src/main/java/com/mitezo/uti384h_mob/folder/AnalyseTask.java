/*
 * Analyses one measurement shape on the activity's worker pool, bracketed by two UI posts.
 * PostAnalyseTask first locks the region and updates its panel row. An AreaCounter then runs over
 * the image model and the region. PostDrawTask finally unlocks the region and refreshes the panel,
 * shape view and comparison records. Separate try blocks let each step run even if an earlier one
 * throws.
 */
package com.mitezo.uti384h_mob.folder;

import app.filebrowser.ui.AreaCounter;
import app.thermal.Region;

/**
 * 后台分析图形确保前端快速响应
 * @see ImgAnalyseActy
 */
public class AnalyseTask implements Runnable {
	public final ImgAnalyseActy acty;
	public final Region region;
	
	public AnalyseTask(ImgAnalyseActy.PreviewHandler handler, ImgAnalyseActy activity, Region shape) {
		acty = activity;
		region = shape;
	}
	
	@Override
	public void run() {
		// 1. 更新底部面板
		try {
			if (acty.shapeManager != null) {
				acty.shapeManager.rootView.post(new PostAnalyseTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 2. 分析图形数据
		try {
			AreaCounter analyser = new AreaCounter(acty, acty.imageModel, region);
			analyser.run();
			analyser.scaleInfo = null;
			analyser.region = null;
			analyser.context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 3. 更新底部面板
		try {
			if (acty.shapeManager != null) {
				acty.shapeManager.rootView.post(new PostDrawTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

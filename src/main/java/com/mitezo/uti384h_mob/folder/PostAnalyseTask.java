/*
 * Runs on the UI thread before analysis: sets the region's lock flag and refreshes its panel row,
 * or the parent line's row when the region is a sub line (type 6) of a line (type 2).
 */
package com.mitezo.uti384h_mob.folder;

import app.thermal.Region;

/**
 * 更新底部面板
 */
public class PostAnalyseTask implements Runnable {
	public final AnalyseTask owner;
	public PostAnalyseTask(AnalyseTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.region.isLocked = true;
		if (owner.region.shapeType == 6 && owner.region.parent.shapeType == 2) {// sub line
			Region parent = owner.region.parent;
			owner.acty.shapeManager.update(parent);
		}
		else {
			owner.acty.shapeManager.update(owner.region);
		}
	}
}

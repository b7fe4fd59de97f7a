/*
 * Runs on the UI thread after the AreaCounter run. It clears the region's lock flag, refreshes its
 * panel row and, except for points, its drawn view, sending a sub line (type 6) of a line to its
 * parent instead. It then rebuilds each comparison record whose joined lines contain the shape's
 * name, looking both shapes up by name and replacing the record through updateMatching. Records
 * that buildPairRecord rejects keep their old values.
 */
package com.mitezo.uti384h_mob.folder;

import app.thermal.Region;
import app.thermal.TextBlock;

import java.util.List;

/**
 * 分析完成后更新底部面板、图形视图及相关对比记录
 */
public class PostDrawTask implements Runnable {
	public final AnalyseTask owner;
	public PostDrawTask(AnalyseTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.region.isLocked = false;
		Region wrapper;
		if (owner.region.shapeType == 6 && owner.region.parent.shapeType == 2) {// sub line
			wrapper = owner.region.parent;
			owner.acty.shapeManager.update(wrapper);
			if (owner.acty.dragView != null) {
				owner.acty.dragView.refreshView(wrapper);
			}
		}
		else if (owner.region.shapeType == 1) {// point
			wrapper = owner.region;
			owner.acty.shapeManager.update(wrapper);
		}
		else {
			wrapper = owner.region;
			owner.acty.shapeManager.update(wrapper);
			if (owner.acty.dragView != null) {
				owner.acty.dragView.refreshView(owner.region);
			}
		}
		
		// 重新计算包含此图形的对比记录
		if (owner.acty.recordPanel != null && wrapper != null) {
			List<Region> regions = owner.acty.shapeManager.records;
			for (TextBlock item : owner.acty.recordPanel.records) {
				String match = item.joinLines();
				if (match.contains(wrapper.regionName)) {
					TextBlock replace = null;
					replace = ImgAnalyseActy.buildPairRecord(
							owner.acty.shapeManager.findByName(item.lines.get(0)),
							owner.acty.shapeManager.findByName(item.lines.get(1)));
					if (replace != null) {
						owner.acty.recordPanel.updateMatching(replace);
					}
				}
			}
		}
	}
}

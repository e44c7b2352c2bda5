/* Stand-in for the Baidu Map SDK, whose native map engine cannot run on the JVM: only the members the app calls. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Keeps the map's centre and its overlays; nothing is drawn. */
public class BaiduMap {
	private MapStatus status = new MapStatus(null);
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	public void setMapStatus(MapStatusUpdate update) {
		status = new MapStatus(update.target);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}
}

// Stand-in for the Baidu map SDK's MapStatusUpdate (a map renderer, not served here): a change of zoom and/or centre.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}

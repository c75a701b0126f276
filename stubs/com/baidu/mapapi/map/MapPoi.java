// Stand-in for the Baidu map SDK's MapPoi (a map renderer, not served here): the plain map shows no points of
// interest, so none is ever tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}

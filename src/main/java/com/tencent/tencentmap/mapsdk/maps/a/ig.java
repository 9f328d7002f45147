/*
 * j calls it with boxes and geometries as its search condition.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

/**
 * Function from A to R; with R = Boolean, a condition.
 */
public interface ig<A, R> {
    R a(A argument);
}

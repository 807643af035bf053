package com.sytera.flurry;

/**
 * A platform service that the base activity can hand out; this game uses none of it.
 */
public interface Flurry {
}

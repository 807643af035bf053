package com.sytera.twitter;

/**
 * A platform service that the base activity can hand out; this game uses none of it.
 */
public interface TwitterInterface {
}

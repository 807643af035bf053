/*
 * One friend's recorded run as sent by the server, with a display name filled locally.
 */
package com.sytera.grannyrun.network;

public class GhostData {
    public String userId;
    public float scoreDistance;
    public long scoreDate;
    public int scoreGates;
    public String ghostData;
    public String name;
}

/*
 * Inner part of the server's answer; only its ghost array is read.
 */
package com.sytera.grannyrun.network;

public class FunctionResponse {

    public String message;
    public String _function;
    public GhostData data[];
    public boolean outcome;


}

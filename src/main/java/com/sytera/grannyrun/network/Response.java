/*
 * Top-level shape Gson fills from the ghost server's answer; the ghosts sit under
 * functionResponse.data.
 */
package com.sytera.grannyrun.network;

public class Response {

    public boolean data;
    public FunctionResponse functionResponse;



}

/*
 * Receives whether a request succeeded, its parameters and received bytes.
 */
package com.mitezo.uti384h.socket.v2;

public  interface ReqCallback_V2 {
	
    void onResult(boolean isOK, RequestParam_V2 service,byte[] data);

}

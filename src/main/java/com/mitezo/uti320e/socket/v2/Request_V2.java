/*
 * Queue entry: a BaseRunnable runs itself; otherwise ReqRunnable_V2 executes mReqParam.
 */
package com.mitezo.uti320e.socket.v2;

public class Request_V2 {

   public RequestParam_V2 mReqParam ;
   public BaseRunnable mBaseRunnable ;
   public ReqCallback_V2 mReqCallback ;

}

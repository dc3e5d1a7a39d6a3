// Stand-in for Alipay face verification's ZIMResponse: the result code (1000 = passed) and its reason.
package com.alipay.face.api;

public class ZIMResponse {

    public int code;

    public String reason;
}

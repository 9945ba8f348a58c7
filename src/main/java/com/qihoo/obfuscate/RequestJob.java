package com.qihoo.obfuscate;

/**
 * A plain request that HttpRequester.send makes: the HTTP method, GET unless set.
 */
public final class RequestJob {
   /**
    * HttpRequester passes this to setRequestMethod as it stands.
    */
   String method = "GET";
}

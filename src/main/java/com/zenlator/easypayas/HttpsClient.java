package com.zenlator.easypayas;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

/**
 * The delegate's name for ApiClient.post: a failed call answers "" (which the caller's JSON
 * parse then rejects).
 */
public class HttpsClient {

    public static String sendData(List<NameValuePair> params, String url) {
        try {
            return ApiClient.post(params, url);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed call and an empty reply both answer "", so callers cannot tell them apart.
            return "";
        }
    }
}

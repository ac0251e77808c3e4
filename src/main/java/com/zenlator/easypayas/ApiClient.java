package com.zenlator.easypayas;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the payment server's calls: a form POST of the given fields to the given address,
 * answering the body of the reply. The server's base address is the app_url string, unless the
 * setting easyurdu.server.payments names another base, which then replaces everything before
 * "APICall/".
 */
public class ApiClient {

    /**
     * Fields are sent in list order. A null value is sent as empty, so the pair (name, null)
     * becomes "name=".
     */
    public static String post(List<NameValuePair> params, String url) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // For status 400 and above the error stream is read, so the server's error body comes
            // back as the answer instead of an exception. That stream can be null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            // The body is decoded as UTF-8 whatever charset the server names. No body answers "".
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Another name for post, with the same answer and the same failures.
     */
    public static String callApi(List<NameValuePair> params, String url) throws IOException {
        return post(params, url);
    }

    /**
     * Example: with the setting at "B/", "X/APICall/Login" becomes "B/APICall/Login". A url
     * without "APICall/" is used as is.
     */
    static String address(String url) {
        String base = System.getProperty("easyurdu.server.payments");
        int call = url.indexOf("APICall/");
        return base == null || call < 0 ? url : base + url.substring(call);
    }
}

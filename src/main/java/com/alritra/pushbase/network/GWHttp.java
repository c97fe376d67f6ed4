/*
 * Wraps one HttpURLConnection in a fluent builder. connect creates the connection from the URL,
 * the setters only record options, execute applies them and sends the request, and getBody reads
 * the reply and disconnects. The calls must follow that order, and each instance serves a single
 * request. A body is written only for methods other than GET, encoded with the chosen charset.
 */
package com.alritra.pushbase.network;

import com.alritra.pushbase.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class GWHttp {

    /**
     * Encodes the request body only; getBody decodes with its own argument.
     */
    private Charset charset = Charset.forName("UTF-8");
    /**
     * Timeouts are in milliseconds, 10 seconds each by default, and are applied to the connection
     * in execute.
     */
    private int readTimeout = 10000;
    private int connectTimeout = 10000;
    private String method = "GET";
    private boolean doInput = true;
    /**
     * Stays null unless setHeaders receives a map with a Cookie key.
     */
    private Map<String, String> headers = null;
    private String data = null;

    private GWHttp(){

    }

    private HttpURLConnection connection;

    private GWHttp(HttpURLConnection connection){
        this.connection = connection;
    }

    /**
     * A malformed address throws MalformedURLException, which is an IOException; no network
     * traffic happens here.
     */
    static public GWHttp connect(String gwUrl) throws IOException {
        URL url = new URL(gwUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        return new GWHttp(connection);
    }

    public GWHttp setReadTimeout(int readTimeout){
        this.readTimeout = readTimeout;
        return this;
    }

    public GWHttp setConnectTimeout(int connectTimeout){
        this.connectTimeout = connectTimeout;
        return this;
    }

    public GWHttp setMethod(String method){
        this.method = method;
        return this;
    }

    public GWHttp setHeaders(Map<String, String> headers){
        // Only the Cookie entry is copied and every other header is dropped; a map without Cookie
        // leaves earlier headers unchanged.
        if(headers.containsKey("Cookie")){
            this.headers = new HashMap<>();
            this.headers.put("Cookie", headers.get("Cookie"));
        }
        return this;
    }

    public GWHttp setDoInput(boolean doInput){
        this.doInput = doInput;
        return this;
    }

    public GWHttp setCharset(String charset){
        this.charset = Charset.forName(charset);
        return this;
    }

    /**
     * A String is used as it is. A Map becomes key=value pairs joined by & in its iteration order,
     * with no URL encoding. Any other type keeps the previous data.
     */
    public GWHttp setData(Object data){
        if(data == null){
            return this;
        }
        if(data instanceof String){
            this.data = (String) data;
        }else if(data instanceof Map) {
            Map map = (Map) data;
            StringBuilder dataBuilder = new StringBuilder();
            for(Object key:map.keySet()){
                dataBuilder.append(key + "=" + map.get(key) + "&");
            }
            // Trims the trailing &: for {a=1, b=2} the builder holds "a=1&b=2&", length 8, and
            // substring(0, 7) gives "a=1&b=2"; an empty map gives "".
            this.data = dataBuilder.toString().substring(0, dataBuilder.length()>0?dataBuilder.length()-1:dataBuilder.length());
        }

        LogUtils.i("GWHttp request params : " + this.data);

        return this;
    }

    public GWHttp execute() throws IOException{
        if(headers != null){
            for(String key:headers.keySet()){
                connection.setRequestProperty(key, headers.get(key));
            }
        }
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        // Upper-cased so that "post" is accepted; setRequestMethod throws ProtocolException for an
        // unknown method.
        connection.setRequestMethod(method.toUpperCase());
        connection.setDoInput(doInput);
        // GET never sends a body even when data is set. For other methods, getOutputStream
        // connects, so the headers and timeouts above must already be set.
        if(data != null && !method.equalsIgnoreCase("GET")){
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream, charset));
            bw.write(data);
            bw.flush();
            bw.close();
        }
        // Ignored if getOutputStream already connected; for a GET this opens the connection.
        connection.connect();
        return this;
    }

    public HttpURLConnection getConnection(){
        return connection;
    }

    /**
     * The charset argument is optional and defaults to UTF-8, independent of the request charset.
     * The connection is released once the body has been read or has failed.
     */
    public String getBody(String... charsetName){
        String charsetStr = "UTF-8";
        if(charsetName.length>0){
            charsetStr = charsetName[0];
        }
        try {
            StringBuilder response;
            // getInputStream throws for HTTP error statuses, so those responses return null
            // instead of their error body.
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charsetStr));
            String line = bufferedReader.readLine();
            response = new StringBuilder();
            // readLine strips line endings, so a multi-line body comes back joined without
            // newlines.
            while (line != null) {
                response.append(line);
                line = bufferedReader.readLine();
            }
            LogUtils.i("GWHttp response : " + response.toString());
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("GWHttp response : ERROR");
            return null;
        } finally {
            connection.disconnect();
        }
    }
}

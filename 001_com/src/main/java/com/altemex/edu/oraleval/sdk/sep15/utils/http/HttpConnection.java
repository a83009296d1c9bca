/*
 * Uploads a multipart body over HTTP to an evaluation endpoint and gathers the reply into a map
 * keyed by the KEY_ constants. create stores the settings and derives the multipart boundary from
 * the session id. setBodyStream wraps the input in an HttpBody using that boundary. connect then
 * opens and configures the connection, through an HTTP proxy when one is given. The body is sent
 * either whole by writeBody or piece by piece with transferChunk, which writes to the stream
 * writeBody obtained. getResponse reads the status, session header and text, and close releases
 * all three resources.
 */
package com.altemex.edu.oraleval.sdk.sep15.utils.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;

public class HttpConnection {
    /**
     * Keys of the getResponse map; KEY_RESPONSE_CODE is put first, the other keys only when their
     * value is found.
     */
    public static final Integer KEY_SESSION_ID = 1;
    public static final Integer KEY_JSON_BODY = 2;
    public static final Integer KEY_TEXT_BODY = 3;
    public static final Integer KEY_RESPONSE_CODE = 4;

    /**
     * Must match in HttpBody and in the Content-Type header set by connect, or the server cannot
     * split the parts.
     */
    private String boundary;
    private String formFieldName;
    private String fileName;

    private HttpBody body;

    private HttpURLConnection httpConnection;
    private OutputStream outputStream;
    
    private String deviceId;
    private String appKey;
    private String sessionId;
    private String proxyAddress;
    private int connectTimeout;
    private int readTimeout;
    
    public static HttpConnection create(int connectSocketTimeoutMS, int readTimeoutMS, String deviceId,
            String appKey, String formFieldName,String fileName, String sessionId, String proxyAddress) throws IOException {
        HttpConnection connection = new HttpConnection();
        // Hyphens are removed, so "ab-12-cd" becomes boundary "ab12cd"; a null sessionId throws
        // NullPointerException here.
        connection.boundary = sessionId.replaceAll("-", "");
        connection.formFieldName=formFieldName;
        connection.fileName=fileName;
    	connection.connectTimeout = connectSocketTimeoutMS;
    	connection.readTimeout = readTimeoutMS;
    	connection.deviceId = deviceId;
    	connection.appKey = appKey;
    	connection.sessionId = sessionId;
    	connection.proxyAddress = proxyAddress;
        return connection;
    }
    
    /**
     * Replaces any earlier body; it relies on the boundary, field name and file name stored by
     * create.
     */
    public void setBodyStream(InputStream inputStream){
        body=new HttpBody(boundary, formFieldName, fileName, inputStream);
    }
    
    /**
     * 开始连接
     * */
    public void connect(String host)throws IOException{
    	
    	if(proxyAddress!=null &&! proxyAddress.trim().equals("")){
			String [] tmp = proxyAddress.split(":");
			Proxy proxy = null;
			if (tmp.length==2){
				String ip = tmp[0];
				int port = Integer.parseInt(tmp[1]);
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ip, port));
			}else {
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(tmp[0], 80));
			}	
    		httpConnection = (HttpURLConnection) new URL(urlTemplate
    				.replace("_HOST_TBR_", host)).openConnection(proxy);

    	}else {
    		httpConnection = (HttpURLConnection) new URL(urlTemplate.replace("_HOST_TBR_", host)).openConnection();
    	}

		httpConnection.setConnectTimeout(connectTimeout);
		httpConnection.setReadTimeout(readTimeout);
		httpConnection.setDoOutput(true);
		// Chunked streaming sends the body without a known length and must be set before the
		// connection is opened.
		httpConnection.setChunkedStreamingMode(1);
		httpConnection.setRequestProperty("X-Attr", host);
		httpConnection.setRequestProperty("session-id", sessionId);
		httpConnection.setRequestProperty("device-id", deviceId);
		httpConnection.setRequestProperty("appkey", appKey);
		httpConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
    }
    
    public HttpBody getBody(){
       return body; 
    }
    
    
    /**
     * 将body一部分，大小为aSize的内容，写入http请求中。
     * 
     * @return 如果成功写入，返回写入的字节数；否则返回不大于0的读取结果；发生错误，继续抛异常。
     * */
    public int transferChunk(int aSize)throws IOException{
    	// Allocates a fresh buffer on every call; the byte[] overload lets a caller reuse one.
    	byte[] chunk = new byte[aSize];
    	return transferChunk(chunk);
    }
    
    /**
     * Returns body.read's result unchanged, so 0 or a negative value means nothing was written.
     */
    public int transferChunk(byte[] chunk)throws IOException{
        int len = body.read(chunk);
        if (len > 0) {
			outputStream.write(chunk, 0, len);
		}
        return len;
    }
    
    public HashMap<Integer, Object> getResponse() throws IOException{
    	HashMap<Integer, Object> ret = new HashMap<Integer, Object>(4);
    	// Asking for the response code completes the request if it has not been sent yet.
    	ret.put(KEY_RESPONSE_CODE, httpConnection.getResponseCode());
    	// The returned session-id header is recorded only for a 200 status.
    	if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {
			String sessionID = httpConnection.getHeaderField("session-id");
			if (!TextUtils.isEmpty(sessionID)) {
				ret.put(KEY_SESSION_ID, sessionID);
			}
		}
    	
    	InputStream input;
    	// getInputStream throws for error statuses, leaving a map with only the response code.
    	try {
			input = httpConnection.getInputStream();
			if (null == input) {
				return ret;
			}
		} catch (Exception e) {
			return ret;
		}
    	
    	ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
    	byte[] chunk = new byte[1024];
    	int len = 0;
    	// Reading stops at the first read returning 0 or -1.
    	do {
    		len = input.read(chunk);
    		if (len > 0) {
                out.write(chunk, 0, len);
            }
    	} while(len>0);
    	// Decodes with the platform default charset; only a leading '{' marks JSON, so leading
    	// whitespace puts the text under KEY_TEXT_BODY.
    	String text = new String(out.toByteArray());
		if (!text.startsWith("{")) {
			ret.put(KEY_TEXT_BODY, text);
		}else {
			ret.put(KEY_JSON_BODY, text);
		}
    	try {
    		input.close();
    	} catch (Exception e) {
		}
    	
    	return ret;
    }
    
    /**
     * 清理各种底层资源
     * */
    public void close()throws IOException{
    	// Each release has its own try so one failure does not skip the others; afterwards connect
    	// and setBodyStream are needed again.
    	try {
    		outputStream.close();
		} catch (Exception e) {
		}
    	try {
    		body.close();
		} catch (Exception e) {
		}
        try {
        	httpConnection.disconnect();
		} catch (Exception e) {
		}
        outputStream = null;
        body = null;
        httpConnection = null;
    }
    
    /**
     * connect only configures the request; this opens the socket.
     */
    public void openConnection2() throws Exception {
    	httpConnection.connect();
	}
    
    public void writeBody() throws Exception {
    	// Sends the whole body in 1024-byte pieces and leaves the stream open for closeOutput.
    	outputStream = httpConnection.getOutputStream();
    	int len = 0;
    	do {
    		byte[] chunk = new byte[1024];
    		len = body.read(chunk);
    		if (len > 0) {
				outputStream.write(chunk, 0, len);
			}
    	} while(len>0);
	}
    
    /**
     * Closing the stream ends the chunked request, which must happen before getResponse.
     */
    public void closeOutput() throws Exception {
    	outputStream.close();
	}
    
    
    
    /**
     * connect replaces _HOST_TBR_ with the host passed to it.
     */
    final static String urlTemplate = "http://_HOST_TBR_/eval/opus";
}

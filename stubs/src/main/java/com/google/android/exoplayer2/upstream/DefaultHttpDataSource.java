// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DefaultHttpDataSource, reads an http(s) uri with HttpURLConnection.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {

    private final String userAgent;
    private final TransferListener<? super DefaultHttpDataSource> listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final Map<String, String> requestProperties = new HashMap<>();
    private DataSpec dataSpec;
    private HttpURLConnection connection;
    private InputStream inputStream;

    public DefaultHttpDataSource(String userAgent, TransferListener<? super DefaultHttpDataSource> listener, int connectTimeoutMillis, int readTimeoutMillis) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        try {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            for (Map.Entry<String, String> e : requestProperties.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String range = "bytes=" + dataSpec.position + "-" + (dataSpec.length != C.LENGTH_UNSET ? dataSpec.position + dataSpec.length - 1 : "");
                connection.setRequestProperty("Range", range);
            }
            connection.setRequestProperty("User-Agent", userAgent);
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                closeConnection();
                throw new InvalidResponseCodeException(responseCode, dataSpec);
            }
            // A range answered with 200 and the whole body is read from byte zero in this stub,
            // while ExoPlayer first skips the requested position's bytes.
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            closeConnection();
            if (e instanceof HttpDataSourceException) {
                throw (HttpDataSourceException) e;
            }
            throw new HttpDataSourceException(e, dataSpec);
        }
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        long length = connection.getContentLength();
        return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : length >= 0 ? length : C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            int read = inputStream.read(buffer, offset, readLength);
            // End of stream always gives end of input here, even short of an expected length,
            // where ExoPlayer throws EOFException.
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (listener != null) {
                listener.onBytesTransferred(this, read);
            }
            return read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec);
        }
    }

    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public void close() throws HttpDataSourceException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec);
        } finally {
            inputStream = null;
            closeConnection();
            // Transfer end is reported after a failed open too in this stub, while ExoPlayer
            // reports it only after an open that succeeded.
            if (listener != null && dataSpec != null) {
                listener.onTransferEnd(this);
            }
        }
    }

    private void closeConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}

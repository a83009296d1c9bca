// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DefaultHttpDataSourceFactory, makes DefaultHttpDataSources with a user agent.
package com.google.android.exoplayer2.upstream;

/**
 * The stub always gives each source ExoPlayer's default 8-second connect and read timeouts. The
 * library's factory also has a constructor that takes both timeouts and a cross-protocol redirect
 * flag.
 */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this(userAgent, null);
    }

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DefaultHttpDataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent, listener, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS);
    }
}

// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DefaultDataSourceFactory, makes DefaultDataSources over a base (http) factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final TransferListener<? super DataSource> listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this(context, null, new DefaultHttpDataSourceFactory(userAgent, null));
    }

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener, DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DefaultDataSource createDataSource() {
        return new DefaultDataSource(context, listener, baseDataSourceFactory.createDataSource());
    }
}

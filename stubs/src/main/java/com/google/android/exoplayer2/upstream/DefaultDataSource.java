// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DefaultDataSource, reads file, content, asset and android.resource uris itself and anything else through the base (http) source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSource implements DataSource {

    private final Context context;
    private final TransferListener<? super DataSource> listener;
    private final DataSource baseDataSource;
    private DataSource remote;
    private InputStream local;
    private Uri uri;

    public DefaultDataSource(Context context, TransferListener<? super DataSource> listener, DataSource baseDataSource) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseDataSource = baseDataSource;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/android_asset/")) {
                local = context.getAssets().open(path.substring("/android_asset/".length()));
            } else {
                local = new FileInputStream(path);
            }
        } else if ("asset".equals(scheme)) {
            local = context.getAssets().open(uri.getPath().substring(1));
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            local = context.getContentResolver().openInputStream(uri);
            if (local == null) {
                throw new IOException("Could not open " + uri);
            }
        } else {
            remote = baseDataSource;
            return remote.open(dataSpec);
        }
        if (dataSpec.position > 0 && local.skip(dataSpec.position) < dataSpec.position) {
            throw new IOException("Could not skip to " + dataSpec.position);
        }
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        // Returns the requested length as given, which is C.LENGTH_UNSET for a plain DataSpec,
        // where the library returns the bytes actually left to read from a local file or asset.
        return dataSpec.length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (remote != null) {
            return remote.read(buffer, offset, readLength);
        }
        // Reads on past dataSpec.length, which is never enforced here; the library stops at the
        // requested length.
        int read = local.read(buffer, offset, readLength);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return remote != null ? remote.getUri() : uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (remote != null) {
                remote.close();
            } else if (local != null) {
                local.close();
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        } finally {
            remote = null;
            local = null;
        }
    }
}

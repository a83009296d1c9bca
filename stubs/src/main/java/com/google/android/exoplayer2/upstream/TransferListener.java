// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): TransferListener, told of data transfers (used by bandwidth meters).
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {

    void onTransferStart(S source, DataSpec dataSpec);

    void onBytesTransferred(S source, int bytesTransferred);

    void onTransferEnd(S source);
}

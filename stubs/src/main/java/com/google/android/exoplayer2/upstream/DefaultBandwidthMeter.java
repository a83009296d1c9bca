// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): DefaultBandwidthMeter, estimates bandwidth from the transfers it is told of.
package com.google.android.exoplayer2.upstream;

import android.os.SystemClock;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {

    private int streamCount;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;
    private long totalElapsedTimeMs;
    private long totalBytesTransferred;
    private long bitrateEstimate = NO_ESTIMATE;

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        if (streamCount == 0) {
            sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
        streamCount++;
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytes) {
        sampleBytesTransferred += bytes;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        if (streamCount <= 0) {
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        long sampleElapsedTimeMs = nowMs - sampleStartTimeMs;
        totalElapsedTimeMs += sampleElapsedTimeMs;
        totalBytesTransferred += sampleBytesTransferred;
        if (totalElapsedTimeMs > 0) {
            // A running average over all transfers, where the library takes a weighted median of
            // recent samples; e.g. 1,000,000 bytes over 2000 ms gives 4,000,000 bits/s.
            bitrateEstimate = totalBytesTransferred * 8000 / totalElapsedTimeMs;
        }
        if (--streamCount > 0) {
            sampleStartTimeMs = nowMs;
        }
        sampleBytesTransferred = 0;
    }
}

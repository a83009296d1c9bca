// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): BandwidthMeter, an estimate of the available bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {

    long NO_ESTIMATE = -1;

    long getBitrateEstimate();
}

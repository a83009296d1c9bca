// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): AdaptiveTrackSelection, with its Factory over a BandwidthMeter.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }

        public BandwidthMeter getBandwidthMeter() {
            return bandwidthMeter;
        }
    }

    @Override
    public int getSelectedIndex() {
        // Always 0 here; the library picks the index from the bandwidth estimate.
        return 0;
    }
}

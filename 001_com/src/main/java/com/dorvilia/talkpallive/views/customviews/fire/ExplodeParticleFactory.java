package com.dorvilia.talkpallive.views.customviews.fire;

/**
 * The kind of particles an ExplosionField breaks views into: small square fragments.
 */
public class ExplodeParticleFactory {

    /** Side of one fragment, in dp. */
    public static final int PART_SIZE_DP = 8;

    public ExplodeParticleFactory() {
    }
}

// Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner): CBViewHolderCreator, makes a Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}

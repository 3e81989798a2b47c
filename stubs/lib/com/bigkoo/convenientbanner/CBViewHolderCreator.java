// Stand-in for ConvenientBanner's CBViewHolderCreator: written from its callers.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}

package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;

/**
 * Reports the stream or sponsor category chosen as filter.
 */
public interface IRefreshFilterBack {

    void onRefreshRequest(Stream stream);

    void onRefreshRequest(SponsorCategory category);

}

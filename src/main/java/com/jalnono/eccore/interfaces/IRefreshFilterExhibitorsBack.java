package com.jalnono.eccore.interfaces;

import java.util.ArrayList;

/**
 * Reports the exhibitor categories chosen as filter.
 */
public interface IRefreshFilterExhibitorsBack {

    void onRefreshRequest(ArrayList<String> list);

}

// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.search.core;

/**
 * Base of every search answer: {@code error} tells whether the search found something.
 */
public class SearchResult {

    /**
     * Only two codes exist here; the Baidu SDK's ERRORNO has more, such as NETWORK_ERROR and
     * KEY_ERROR.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }
}

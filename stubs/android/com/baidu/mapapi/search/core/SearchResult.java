// Stand-in for the Baidu map SDK's SearchResult: the outcome of a search, NO_ERROR when it found a result.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
}

/*
 * Holds the current page and the page count as strings, each null until its setter runs, so
 * callers must parse them before comparing or doing arithmetic.
 */
package com.renrorio.app.model;

public class Pagination {

    private String currentPage;
    private String pageCount;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}

/*
 * Types the envelope whose data is one page of a list. Callers read the items, the page number,
 * the page size, the total, whether more pages follow and the next page's number. Several getters
 * return the same field under different names.
 */
package cn.symevia.android.talkmed.http.model;

import java.util.List;

/**
 * The envelope of a paged list: data is
 * {"items":[..],"page":1,"page_size":10,"total":25,"has_more":true,"next_page":2}.
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** The rows of this page. */
        private List<T> items;
        /** The page these rows are (from 1). */
        private int page;
        /**
         * Rows per page. With total 25 and size 10 there are three pages, and the last holds 5.
         */
        private int page_size;
        /** All rows on all pages. */
        private int total;
        /**
         * Taken as the server sent it, not worked out from page and total.
         */
        private boolean has_more;
        private int next_page;

        /**
         * May be null if the server leaves items out.
         */
        public List<T> getItems() {
            return items;
        }

        public List<T> getList() {
            return items;
        }

        public int getPage() {
            return page;
        }

        public int getPageIndex() {
            return page;
        }

        public int getPageSize() {
            return page_size;
        }

        public int getNextPage() {
            return next_page;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalNumber() {
            return total;
        }

        public boolean hasMore() {
            return has_more;
        }

        public boolean isHasMore() {
            return has_more;
        }

        public boolean getHasMore() {
            return has_more;
        }

        public boolean hasNextPage() {
            return has_more;
        }
    }
}

package com.dalretia.base;

import com.dalretia.base.bean.GenericlBean;

/**
 * Envelope of the v2 API: {"status": "0", "message": "...", "data": ..., "page": {"index": n}}.
 * A status of "0" means success; a numeric status maps to its text. Subclasses bind T and may add
 * their own fields (extra, paging).
 */
public class GenericResponse<T> extends GenericlBean {

    private String status;
    private String message;
    private T data;
    private Page page;

    /**
     * Position of a paged list in the envelope.
     */
    public static class Page {
        private int index;

        public int getIndex() {
            return index;
        }
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Never null: without a "page" key the index is 0.
     */
    public Page getPage() {
        if (page == null) {
            page = new Page();
        }
        return page;
    }
}

/*
 * Loads category pages through CategoryService and hands each valid list to the caller wrapped in
 * a CategoriesBean. It keeps the last loaded page index so that loadMore can ask for the next one.
 * Invalid lists are reported through the caller's onFailure, just like service errors.
 */
package com.fendatia.features.category.model;

import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.category.CategoriesBean;
import com.dalretia.service.category.CategoryBean;
import com.dalretia.service.category.CategoryService;

import java.util.List;

public class CategoryModel {
    /**
     * The page index last loaded; it starts at 0 and pullRefresh resets it to 0.
     */
    private int _pageIndex = 0;

    public void pullRefresh(String location, WebEvent event) {
        _pageIndex = 0;
        list(location, _pageIndex, event);
    }

    public void loadMore(String location, WebEvent event) {
        // loadMore asks for the next page but leaves the index alone until that page arrives
        // valid.
        list(location, _pageIndex + 1, event);
    }

    private void list(String location, int pageIndex, final WebEvent event) {
        CategoryService.list(location, "", pageIndex, true, new WebEvent<List<CategoryBean>>() {
            @Override
            public void onResponse(List<CategoryBean> list) {
                Logger.d("response %s", list);
                // A list that fails validation becomes a failure, and the page index is not
                // updated.
                if (!CategoriesBean.isValidate(list)) {
                    event.onFailure(new Throwable("Failed load"));
                    return;
                }
                // After a valid response the index is the page asked for; page 0 is the first page
                // too, so it counts as 1 and loadMore asks for page 2 next.
                _pageIndex = Math.max(pageIndex, 1);

                // The list is wrapped as results, which is the field CategoryFragment.buildTree
                // reads.
                CategoriesBean bean = new CategoriesBean();
                bean.results = list;
                event.onResponse(bean);
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.d("onFailure", t);
                event.onFailure(t);
            }
        });
    }
}

/*
 * Groups four lists: categories of LabelTag, banners and hot topics of SymbolItem, and items of
 * LinkCard. Getters return the stored list references and setters replace them. Nothing here
 * copies, filters or defaults a list, so an unset list is null.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

public class HomeData extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private List<LabelTag> categories;
    private List<SymbolItem> banners;
    private List<SymbolItem> hotTopics;
    private List<LinkCard> items;

    //~--- get methods -------------------------------------------------

    public List<LinkCard> getItems() {
        return items;
    }

    public List<LabelTag> getCategories() {
        return categories;
    }

    public List<SymbolItem> getBanners() {
        return banners;
    }

    public List<SymbolItem> getHotTopics() {
        return hotTopics;
    }

    //~--- set methods -------------------------------------------------

    public void setBanners(List<SymbolItem> banners) {
        this.banners = banners;
    }

    public void setHotTopics(List<SymbolItem> hotTopics) {
        this.hotTopics = hotTopics;
    }

    public void setCategories(List<LabelTag> categories) {
        this.categories = categories;
    }

    public void setItems(List<LinkCard> operationItemList) {
        this.items = operationItemList;
    }
}

package com.jalnono.eccore.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * One row of the menu grid. It keeps the list it is given, so items added to that list later
 * belong to the row.
 */
public class Row {
    String title;
    ArrayList<Item> itemlist;

    public Row(String title, ArrayList<Item> itemlist) {
        this.title = title;
        this.itemlist = itemlist;
    }

    /**
     * With ordered true, returns a copy sorted by each item's order value (equal values keep their
     * place); otherwise the list itself.
     */
    public ArrayList<Item> getItemlist(boolean ordered) {
        if (!ordered) {
            return itemlist;
        }
        ArrayList<Item> sorted = new ArrayList<>(itemlist);
        Collections.sort(sorted, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return a.getOrder() < b.getOrder() ? -1 : (a.getOrder() == b.getOrder() ? 0 : 1);
            }
        });
        return sorted;
    }
}

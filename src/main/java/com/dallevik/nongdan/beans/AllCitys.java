package com.dallevik.nongdan.beans;

import java.util.List;

/**
 * The city list read from assets/city.txt: {"data":[City, ...]}.
 */
public class AllCitys {

    private List<City> data;

    public List<City> getData() {
        return data;
    }
}

package com.dallevik.nongdan.beans;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A province or city from assets/city.txt ({"data":[City, ...]}), kept in the CITY table.
 * province_id is the id of the city's province (0 for a province itself).
 */
@Entity
public class City {

    @Id
    private Long id;
    private String name;
    private Long province_id;

    public City() {
    }

    public City(Long id, String name, Long province_id) {
        this.id = id;
        this.name = name;
        this.province_id = province_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Long province_id) {
        this.province_id = province_id;
    }
}

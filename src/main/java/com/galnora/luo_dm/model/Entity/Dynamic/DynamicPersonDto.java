/*
 * A liked-by person entry with a boxed id, a name and a logo.
 */
package com.galnora.luo_dm.model.Entity.Dynamic;

/**
 * 点赞的人
 */
public class DynamicPersonDto {
    private Integer id;
    private String name;
    private String logo;

    /**
     * The no-argument constructor leaves all three fields null; the three-argument one sets them
     * in id, name, logo order.
     */
    public DynamicPersonDto() {
    }

    public DynamicPersonDto(Integer id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

/*
 * SAX handler that builds a province, city, district tree from the address XML. startElement
 * creates each node, and endElement attaches finished cities to their province and finished
 * provinces to the list. The fields hold the current province and city between callbacks, and
 * districts are attached as soon as they start. getDataList returns the collected provinces once
 * parsing is done.
 */
package com.galnora.luo_dm.core.Util;

import com.galnora.luo_dm.model.Entity.map.CityModel;
import com.galnora.luo_dm.model.Entity.map.DistrictModel;
import com.galnora.luo_dm.model.Entity.map.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：解析 assets/province_data.xml：
 * &lt;root&gt;&lt;province name&gt;&lt;city name&gt;&lt;district name zipcode/&gt;&lt;/city&gt;&lt;/province&gt;&lt;/root&gt;
 */
public class LocationHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<>();
    /**
     * Current open province and city, replaced at each new start tag, so the XML must nest
     * districts inside a city inside a province.
     */
    private ProvinceModel provinceModel;
    private CityModel cityModel;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            provinceModel = new ProvinceModel();
            provinceModel.setName(attributes.getValue("name"));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(qName)) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
        } else if ("district".equals(qName)) {
            DistrictModel districtModel = new DistrictModel();
            districtModel.setName(attributes.getValue("name"));
            // Only the name attribute is read from a district.
            cityModel.getDistrictList().add(districtModel);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("city".equals(qName)) {
            // A city joins its province only at its end tag, after all its districts are in place.
            provinceModel.getCityList().add(cityModel);
        } else if ("province".equals(qName)) {
            provinceList.add(provinceModel);
        }
    }
}

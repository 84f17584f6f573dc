// Stand-in for AigeStudio's WheelAreaPicker (com.aigestudio.wheelpicker.widgets): three WheelPickers side by
// side for province, city and area, filled from the asset province_data.xml
// (<province name><city name><district name/></city></province>).
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

public class WheelAreaPicker extends LinearLayout {

    private List<String> provinces = new ArrayList<>();
    private List<List<String>> cities = new ArrayList<>();
    private List<List<List<String>>> areas = new ArrayList<>();

    private WheelPicker wpProvince;
    private WheelPicker wpCity;
    private WheelPicker wpArea;

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        wpProvince = addWheel(context);
        wpCity = addWheel(context);
        wpArea = addWheel(context);
        obtainData(context);
        wpProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                showCities(position, 0, 0);
            }
        });
        wpCity.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                showCities(wpProvince.getCurrentItemPosition(), position, 0);
            }
        });
        wpProvince.setData(provinces);
        showCities(0, 0, 0);
    }

    private WheelPicker addWheel(Context context) {
        WheelPicker wheelPicker = new WheelPicker(context);
        addView(wheelPicker, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheelPicker;
    }

    private void obtainData(Context context) {
        try {
            InputStream is = context.getAssets().open("province_data.xml");
            SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    String name = attributes.getValue("name");
                    if ("province".equals(qName)) {
                        provinces.add(name);
                        cities.add(new ArrayList<String>());
                        areas.add(new ArrayList<List<String>>());
                    } else if ("city".equals(qName)) {
                        cities.get(cities.size() - 1).add(name);
                        areas.get(areas.size() - 1).add(new ArrayList<String>());
                    } else if ("district".equals(qName)) {
                        List<List<String>> cityAreas = areas.get(areas.size() - 1);
                        cityAreas.get(cityAreas.size() - 1).add(name);
                    }
                }
            });
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCities(int province, int city, int area) {
        if (provinces.isEmpty()) {
            return;
        }
        wpProvince.setSelectedItemPosition(province);
        wpCity.setData(cities.get(province));
        wpCity.setSelectedItemPosition(city);
        wpArea.setData(areas.get(province).get(city));
        wpArea.setSelectedItemPosition(area);
    }

    /**
     * Moves the wheels to the first province, city and area whose names begin with the given texts
     * (callers pass the names without their last character); an unknown name leaves the first entry.
     */
    public void setInitialPosition(String province, String city, String area) {
        // Any name not found gives index 0, so this assumes the data has at least one province,
        // and that the chosen province has at least one city.
        int p = indexOf(provinces, province);
        int c = indexOf(cities.get(p), city);
        int a = indexOf(areas.get(p).get(c), area);
        showCities(p, c, a);
    }

    private int indexOf(List<String> names, String prefix) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).startsWith(prefix)) {
                return i;
            }
        }
        return 0;
    }

    public String getProvince() {
        return provinces.get(wpProvince.getCurrentItemPosition());
    }

    public String getCity() {
        return cities.get(wpProvince.getCurrentItemPosition()).get(wpCity.getCurrentItemPosition());
    }

    public String getArea() {
        List<String> cityAreas = areas.get(wpProvince.getCurrentItemPosition()).get(wpCity.getCurrentItemPosition());
        // A city without districts gives an empty string rather than an index into an empty list.
        return cityAreas.isEmpty() ? "" : cityAreas.get(wpArea.getCurrentItemPosition());
    }
}

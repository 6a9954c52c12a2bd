/*
 * Container for weather data: one group of seventeen string fields, and a second group with one
 * string and a list of entries of nine string fields each. Every string starts empty and the list
 * starts empty, so a field that was never filled reads as an empty string rather than null.
 */
package com.Zenvora.launcher.bean;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo {

    public WeatherC c = new WeatherC();
    public WeatherF f = new WeatherF();

    /**
     * The nested classes are not static, so code outside WeatherInfo needs an existing instance to
     * create one, as in info.new WeatherF1().
     */
    public class WeatherC{
        public String c1 = "";
        public String c2 = "";
        public String c3 = "";
        public String c4 = "";
        public String c5 = "";
        public String c6 = "";
        public String c7 = "";
        public String c8 = "";
        public String c9 = "";
        public String c10 = "";
        public String c11 = "";
        public String c12 = "";
        public String c13 = "";
        public String c14 = "";
        public String c15 = "";
        public String c16 = "";
        public String c17 = "";
    }

    public class WeatherF{
        public String f0 = "";
        /**
         * Starts as an empty list, so a loop over it runs zero times before any entry is added.
         */
        public List<WeatherF1> f1  = new ArrayList<WeatherF1>();
    }

    public class WeatherF1{
        public String fa = "";
        public String fb = "";
        public String fc = "";
        public String fd = "";
        public String fe = "";
        public String ff = "";
        public String fg = "";
        public String fh = "";
        public String fi = "";
    }
}

/*
 * Holds one game's catalog entry and passes it between components as a Parcelable. Every field is
 * a String except SystemTime and zh_index_update, which are ints. Values are stored and copied as
 * given, with no parsing or validation. writeToParcel and the Parcel constructor must visit the
 * fields in the same order with matching types, because a Parcel stores values by position, not by
 * name. CREATOR calls that constructor to rebuild items.
 */
package com.calsano.mge.json;

import android.os.Parcel;
import android.os.Parcelable;

public class GameItem implements Parcelable {

    public static final String GAME_ITEM_EXTRA = "game_item";

    private String zh_name;
    private String landscape_img;
    /**
     * An int, unlike the neighbouring fields, so it uses readInt and writeInt.
     */
    private int SystemTime;
    /**
     * Counts, sizes and ratings are kept as strings here, so a caller that needs numbers must
     * parse them.
     */
    private String player_num;
    private String online_url;
    private String appid;
    private String en_name;
    private String version;
    private String en_index;
    private String download_url;
    private String zh_index;
    private String description;
    private String packtool_id;
    /**
     * A String, while zh_index_update is an int; comparing the two needs a conversion.
     */
    private String en_index_update;
    private String orientation;
    private String portrait_img;
    private String category_3;
    private String category_1;
    private String category_2;
    private String icon_url;
    private String size;
    private String support_sdk;
    private String resource_type;
    /**
     * Stored as given; this class computes no digest and checks nothing against it.
     */
    private String md5;
    private String package_id;
    private String rating;
    /**
     * The second int field, written last and read last.
     */
    private int zh_index_update;

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getLandscape_img() {
        return landscape_img;
    }

    public void setLandscape_img(String landscape_img) {
        this.landscape_img = landscape_img;
    }

    /**
     * Returns 0 until set, the default for an int field.
     */
    public int getSystemTime() {
        return SystemTime;
    }

    public void setSystemTime(int SystemTime) {
        this.SystemTime = SystemTime;
    }

    public String getPlayer_num() {
        return player_num;
    }

    public void setPlayer_num(String player_num) {
        this.player_num = player_num;
    }

    public String getOnline_url() {
        return online_url;
    }

    public void setOnline_url(String online_url) {
        this.online_url = online_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEn_index() {
        return en_index;
    }

    public void setEn_index(String en_index) {
        this.en_index = en_index;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getZh_index() {
        return zh_index;
    }

    public void setZh_index(String zh_index) {
        this.zh_index = zh_index;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPacktool_id() {
        return packtool_id;
    }

    public void setPacktool_id(String packtool_id) {
        this.packtool_id = packtool_id;
    }

    public String getEn_index_update() {
        return en_index_update;
    }

    public void setEn_index_update(String en_index_update) {
        this.en_index_update = en_index_update;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getPortrait_img() {
        return portrait_img;
    }

    public void setPortrait_img(String portrait_img) {
        this.portrait_img = portrait_img;
    }

    public String getCategory_3() {
        return category_3;
    }

    public void setCategory_3(String category_3) {
        this.category_3 = category_3;
    }

    public String getCategory_1() {
        return category_1;
    }

    public void setCategory_1(String category_1) {
        this.category_1 = category_1;
    }

    public String getCategory_2() {
        return category_2;
    }

    public void setCategory_2(String category_2) {
        this.category_2 = category_2;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSupport_sdk() {
        return support_sdk;
    }

    public void setSupport_sdk(String support_sdk) {
        this.support_sdk = support_sdk;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getZh_index_update() {
        return zh_index_update;
    }

    public void setZh_index_update(int zh_index_update) {
        this.zh_index_update = zh_index_update;
    }

    /**
     * Rebuilding goes through this creator: createFromParcel calls the protected Parcel
     * constructor, and newArray returns an array of the requested length with null elements.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public GameItem createFromParcel(Parcel source) {
            return new GameItem(source);
        }

        @Override
        public GameItem[] newArray(int size) {
            return new GameItem[size];
        }
    };

    /**
     * Leaves every String null and both ints 0, for callers that fill the item with setters.
     */
    public GameItem() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field on only
     * one side shifts every later value, so dropping the readInt for SystemTime would misalign
     * player_num and everything after it.
     */
    protected GameItem(Parcel in) {
        zh_name = in.readString();
        landscape_img = in.readString();
        SystemTime = in.readInt();
        player_num = in.readString();
        online_url = in.readString();
        appid = in.readString();
        en_name = in.readString();
        version = in.readString();
        en_index = in.readString();
        download_url = in.readString();
        zh_index = in.readString();
        description = in.readString();
        packtool_id = in.readString();
        en_index_update = in.readString();
        orientation = in.readString();
        portrait_img = in.readString();
        category_3 = in.readString();
        category_1 = in.readString();
        category_2 = in.readString();
        icon_url = in.readString();
        size = in.readString();
        support_sdk = in.readString();
        resource_type = in.readString();
        md5 = in.readString();
        package_id = in.readString();
        rating = in.readString();
        zh_index_update = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zh_name);
        dest.writeString(landscape_img);
        dest.writeInt(SystemTime);
        dest.writeString(player_num);
        dest.writeString(online_url);
        dest.writeString(appid);
        dest.writeString(en_name);
        dest.writeString(version);
        dest.writeString(en_index);
        dest.writeString(download_url);
        dest.writeString(zh_index);
        dest.writeString(description);
        dest.writeString(packtool_id);
        dest.writeString(en_index_update);
        dest.writeString(orientation);
        dest.writeString(portrait_img);
        dest.writeString(category_3);
        dest.writeString(category_1);
        dest.writeString(category_2);
        dest.writeString(icon_url);
        dest.writeString(size);
        dest.writeString(support_sdk);
        dest.writeString(resource_type);
        dest.writeString(md5);
        dest.writeString(package_id);
        dest.writeString(rating);
        dest.writeInt(zh_index_update);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

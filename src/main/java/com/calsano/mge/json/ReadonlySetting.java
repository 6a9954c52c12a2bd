/*
 * Holds a set of settings as plain fields: two strings, two lists, a nested Laya configuration,
 * and two more strings. No method has logic: each getter returns the stored reference and each
 * setter replaces it, so a returned List is the very object the class holds. LayaConfigEntity
 * wraps one LayaEntity of six strings; UrlEntity is a separate holder of five strings.
 */
package com.calsano.mge.json;

import java.util.List;

public class ReadonlySetting {
    private String pn;
    private String version;
    /**
     * A raw List, so elements come back as Object and callers must cast them.
     */
    private List game_dev_only;
    /**
     * Null until set; getLaya_config().getLaya() needs both this field and the inner laya field to
     * be non-null.
     */
    private LayaConfigEntity laya_config;
    /**
     * Also a raw List; this class does not link it to UrlEntity, so whoever fills it decides the
     * element type.
     */
    private List url;
    private String single_game_url;
    private String sdk_build_type;

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List getGame_dev_only() {
        return game_dev_only;
    }

    /**
     * Stores the caller's list itself; later changes to that list show through the getter.
     */
    public void setGame_dev_only(List game_dev_only) {
        this.game_dev_only = game_dev_only;
    }

    public LayaConfigEntity getLaya_config() {
        return laya_config;
    }

    public void setLaya_config(LayaConfigEntity laya_config) {
        this.laya_config = laya_config;
    }

    public List getUrl() {
        return url;
    }

    public void setUrl(List url) {
        this.url = url;
    }

    public String getSingle_game_url() {
        return single_game_url;
    }

    public void setSingle_game_url(String single_game_url) {
        this.single_game_url = single_game_url;
    }

    public String getSdk_build_type() {
        return sdk_build_type;
    }

    public void setSdk_build_type(String sdk_build_type) {
        this.sdk_build_type = sdk_build_type;
    }

    /**
     * A wrapper with no logic; its one field is the LayaEntity.
     */
    public static class LayaConfigEntity {

        private LayaEntity laya;

        public LayaEntity getLaya() {
            return laya;
        }

        public void setLaya(LayaEntity laya) {
            this.laya = laya;
        }

        /**
         * Each field is a String kept as given; nothing here loads, parses or checks the names or
         * URLs.
         */
        public static class LayaEntity {
            private String name;
            private String initjar;
            private String fileList;
            private String loadingInfo;
            private String reflectClass;
            private String versionUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInitjar() {
                return initjar;
            }

            public void setInitjar(String initjar) {
                this.initjar = initjar;
            }

            public String getFileList() {
                return fileList;
            }

            public void setFileList(String fileList) {
                this.fileList = fileList;
            }

            public String getLoadingInfo() {
                return loadingInfo;
            }

            public void setLoadingInfo(String loadingInfo) {
                this.loadingInfo = loadingInfo;
            }

            public String getReflectClass() {
                return reflectClass;
            }

            public void setReflectClass(String reflectClass) {
                this.reflectClass = reflectClass;
            }

            public String getVersionUrl() {
                return versionUrl;
            }

            public void setVersionUrl(String versionUrl) {
                this.versionUrl = versionUrl;
            }
        }
    }

    /**
     * Five strings with no logic; no code here ties an instance to the url list.
     */
    public static class UrlEntity {

        private String language;
        private String game_list;
        private String init_game_list;
        private String banner_list;
        private String cocos_engine;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getGame_list() {
            return game_list;
        }

        public void setGame_list(String game_list) {
            this.game_list = game_list;
        }

        public String getInit_game_list() {
            return init_game_list;
        }

        public void setInit_game_list(String init_game_list) {
            this.init_game_list = init_game_list;
        }

        public String getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(String banner_list) {
            this.banner_list = banner_list;
        }

        public String getCocos_engine() {
            return cocos_engine;
        }

        public void setCocos_engine(String cocos_engine) {
            // Replaces the stored value, null included.
            this.cocos_engine = cocos_engine;
        }
    }
}

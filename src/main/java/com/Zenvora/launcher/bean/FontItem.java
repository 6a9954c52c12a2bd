package com.Zenvora.launcher.bean;

/** An installed font: its file and preview, or the default font (empty path). */
public class FontItem {
    private boolean defaultFont;
    private String fontPath;
    private String previewPath;
    public long lastModified;

    public boolean isDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(boolean defaultFont) {
        this.defaultFont = defaultFont;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    /** Two items are the same font when their font files are. */
    @Override
    public boolean equals(Object other) {
        return other instanceof FontItem && String.valueOf(fontPath).equals(String.valueOf(((FontItem) other).fontPath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(fontPath).hashCode();
    }
}

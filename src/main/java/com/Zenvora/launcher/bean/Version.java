/*
 * Serializable record for one version entry: id, numeric code, version text, title, content,
 * download URL and size text.
 */
package com.Zenvora.launcher.bean;

import java.io.Serializable;

public class Version implements Serializable {

	private static final long serialVersionUID = -3163243331762159288L;

	public int id;

	public int version_code;

	public String version;

	public String title;

	public String content;

	public String url;

	public String size;

}

/*
 * Maps a column element's required name and url attributes to read-only fields through Simple XML.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "column")
public class Column {
	@Attribute
	private String name;
	@Attribute
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}

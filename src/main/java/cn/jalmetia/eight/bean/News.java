/*
 * Maps a news element: id and title attributes are required, while pictUrl and content may be
 * absent and then read as null.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "news")
public class News {
	@Attribute
	private String id;
	@Attribute
	private String title;
	@Attribute(required = false)
	private String pictUrl;
	@Attribute(required = false)
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPictUrl() {
		return pictUrl;
	}

	public String getContent() {
		return content;
	}
}

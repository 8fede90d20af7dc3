/*
 * Maps the config root element with Simple XML into one clientInfo element and lists of menus,
 * columns and guide strings, all exposed read-only. The nested ClientInfo carries the keyword and
 * siteId attributes.
 */
package cn.jalmetia.eight.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The app's config, read from the bundled config.xml.
 */
@Root(name = "config")
public class Config {
	@Element
	private ClientInfo clientInfo;
	@ElementList
	private List<TabMenu> menus;
	@ElementList
	private List<Column> columns;
	/**
	 * Optional: with no guides element the list keeps its null default rather than becoming empty.
	 */
	@ElementList(entry = "guide", required = false)
	private List<String> guides;

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public List<TabMenu> getMenus() {
		return menus;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public List<String> getGuides() {
		return guides;
	}

	public static class ClientInfo {
		@Attribute
		private String keyword;
		@Attribute
		private String siteId;

		public String getKeyword() {
			return keyword;
		}

		public String getSiteId() {
			return siteId;
		}
	}
}

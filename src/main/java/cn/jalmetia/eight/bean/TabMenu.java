/*
 * Only name and the optional config attribute come from XML; the two drawable ids and the screen
 * class carry no annotation, so they stay 0 and null until their setters run.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A menu of the config. The application sets its icons and the screen it opens.
 */
@Root(name = "menu")
public class TabMenu {
	@Attribute
	private String name;
	@Attribute(required = false)
	private String config;
	private int menuId;
	private int menuNormalId;
	/**
	 * The Activity class the entry opens, or null when it opens none.
	 */
	private Class<?> instance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConfig() {
		return config;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getMenuNormalId() {
		return menuNormalId;
	}

	public void setMenuNormalId(int menuNormalId) {
		this.menuNormalId = menuNormalId;
	}

	public Class<?> getInstance() {
		return instance;
	}

	public void setInstance(Class<?> instance) {
		this.instance = instance;
	}
}

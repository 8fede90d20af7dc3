package cn.jalmetia.eight.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One group of a column's news from the news server, with the column's total count.
 */
@Root(name = "response")
public class Response {
	@Attribute
	private int total;
	@ElementList(inline = true, required = false)
	private List<News> news = new ArrayList<News>();

	public int getTotal() {
		return total;
	}

	public List<News> getNews() {
		return news;
	}
}
